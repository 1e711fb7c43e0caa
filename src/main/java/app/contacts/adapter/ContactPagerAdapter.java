package app.contacts.adapter;

import android.content.Context;
import android.view.ViewGroup;

import b.j.a.c_2;
import b.j.a.h;
import b.j.a.m;

import app.contacts.fragment.AllContactsFragment;
import app.contacts.fragment.FavoritesFragment;
import app.contacts.fragment.SearchFragment;

import com.evveNia.voicecalldial.R;

/**
 * Three pages in fixed order: 0 search, 1 all contacts, 2 favorites. Titles and fragments must
 * keep the same positions.
 */
public class ContactPagerAdapter extends m {
   private Context context;
   private c_2 currentFragment;
   public ContactPagerAdapter(h fragmentManager, Context context) {
      super(fragmentManager);
      this.context=context;
   }
   /**
    * Must match the number of cases in the two switches below.
    */
   @Override public int c() {
      return 3;
   }
   @Override public CharSequence e(int position){
      switch (position){
         case 0: return context.getString(R.string.search_tab);
         case 1: return context.getString(R.string.all_tab);
         case 2: return context.getString(R.string.fav_tab);
      }
      // Positions outside 0 to 2 have no title.
      return null;
   }

   // Remembers the fragment handed in whenever it differs from the stored one
   @Override
   public void l(ViewGroup container, int position, Object object) {
      if (getCurrentFragment() != object){
      currentFragment = ((c_2) object);
      }
      super.l(container, position, object);
   }

   @Override
   public c_2 p(int position) {
      switch (position){
         case 0: return SearchFragment.newInstance();
         case 1: return AllContactsFragment.newInstance();
         case 2: return FavoritesFragment.newInstance();
      }
      // Positions outside 0 to 2 produce no fragment.
      return null;
   }

   /**
    * Null until l has run at least once.
    */
   public c_2 getCurrentFragment() {
      return currentFragment;
   }
}
