/*
 * Supplies the three tabs of a pager, in this order: search, all contacts and favorites. getItem
 * builds a fresh fragment for positions 0 to 2, and getPageTitle returns the matching string. Both
 * return null for any other position. setPrimaryItem records the fragment the pager currently
 * treats as primary, so callers can reach it through getCurrentFragment.
 */
package app.contacts.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.contacts.fragment.AllContactsFragment;
import app.contacts.fragment.FavoritesFragment;
import app.contacts.fragment.SearchFragment;

import com.evveNia.voicecalldial.R;

public class ContactPagerAdapter extends FragmentPagerAdapter {
   private Context context;
   private Fragment currentFragment;
   public ContactPagerAdapter(FragmentManager fragmentManager, Context context) {
      super(fragmentManager);
      this.context=context;
   }
   @Override public int getCount() {
      // This must match the cases in getPageTitle and getItem; a higher count without a new case
      // makes getItem return null for the extra position.
      return 3;
   }
   @Override public CharSequence getPageTitle(int position){
      switch (position){
         case 0: return context.getString(R.string.search_tab);
         case 1: return context.getString(R.string.all_tab);
         case 2: return context.getString(R.string.fav_tab);
      }
      return null;
   }

   // Remembers the fragment handed in whenever it differs from the stored one
   @Override
   public void setPrimaryItem(ViewGroup container, int position, Object object) {
      if (getCurrentFragment() != object){
      currentFragment = ((Fragment) object);
      }
      // The super call runs even when the fragment is unchanged, so the base adapter's own
      // primary-item handling always happens.
      super.setPrimaryItem(container, position, object);
   }

   @Override
   public Fragment getItem(int position) {
      switch (position){
         case 0: return SearchFragment.newInstance();
         case 1: return AllContactsFragment.newInstance();
         case 2: return FavoritesFragment.newInstance();
      }
      return null;
   }

   /**
    * Null until setPrimaryItem has run at least once.
    */
   public Fragment getCurrentFragment() {
      return currentFragment;
   }
}
