/*
 * Shows the favorite contacts from SearchConfig, using the same layout and RecyclerView id as the
 * all-contacts list. Row taps and long presses go to the host's ContactActionCallbacks, which
 * onAttach stores. filterContacts narrows the shown rows by name without changing the stored list.
 * refreshContacts reloads the favorites, but only if the first load in onCreateView found a list.
 */
package app.contacts.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.data.SearchConfig;
import app.contacts.list.ContactRecyclerAdapter;
import app.contacts.list.ListDivider;
import app.support.LogTags;

import com.evveNia.voicecalldial.R;
import com.evveNia.voicecalldial.base.SearchableFragment;
import com.evveNia.voicecalldial.base.BaseFragment.ContactActionCallbacks;

import app.contacts.model.Contact;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends SearchableFragment
          implements ContactRecyclerAdapter.ItemClickListener {
      private static final String TAG = LogTags.tagFor(FavoritesFragment.class);
      private ContactRecyclerAdapter adapter;
      /**
       * This is true only after onCreateView received a non-null favorites list; while it is
       * false, adapter is null and refreshContacts does nothing.
       */
      private boolean hasData = false;
      private List<Contact> contacts;
      private RecyclerView recyclerView;
      private ContactActionCallbacks callback;

      public static FavoritesFragment newInstance() {
         Bundle args = new Bundle();
         FavoritesFragment fragment = new FavoritesFragment();
         fragment.setArguments(args);
         return fragment;
      }

      @Override public void onAttach(Activity context) {
         super.onAttach(context);
         try {
            // The host activity must implement ContactActionCallbacks, or attaching throws a
            // ClassCastException.
            callback = (ContactActionCallbacks) context;
         } catch (ClassCastException e) {
            throw new ClassCastException(
                context.toString() + " must implement OnHeadlineSelectedListener");
         }
      }

      @Override public void onItemClick(int position) {
         // position refers to the adapter's current rows, which may be a filtered subset of
         // contacts.
         Contact c = adapter.getContact(position);
         callback.onContactClicked(c);
      }

      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
         View v = inflater.inflate(R.layout.fragment_all, container, false);
         recyclerView = v.findViewById(R.id.rv_all);
         // A null favorites list leaves the RecyclerView with no adapter and the fragment with no
         // data.
         List<Contact> contacts = SearchConfig.getInstance().getFavorites();
         this.contacts = contacts;
         if (contacts != null) {
            adapter = new ContactRecyclerAdapter(contacts, getActivity(), this);
            hasData = true;
         }

         recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
         recyclerView.setItemAnimator(new DefaultItemAnimator());
         recyclerView.addItemDecoration(new ListDivider(getActivity(), LinearLayoutManager.VERTICAL));
         recyclerView.setAdapter(adapter);
         return v;
      }

      @Override public void onItemLongClick(int position) {
         Contact contact = adapter.getContact(position);
         callback.onContactLongClicked(contact);
      }

      @Override public void filterContacts(String text) {
         // This is a case-insensitive substring match on the name, so "bo" keeps "Bob" and "Robo".
         // An empty text keeps every named contact, and contacts with no name are dropped.
         // contacts stays intact, so each call starts again from all favorites.
         List<Contact> searchList = new ArrayList<>();
         if (contacts != null) {
            for (Contact contact : contacts) {
               String name = contact.getName();
               if (name != null && StringUtils.containsIgnoreCase(name, text)) {
               searchList.add(contact);
               }
            }
            adapter.updateContacts(searchList);
         }
      }

      @Override public void refreshContacts() {
         if (hasData){
         // The stored list is replaced too, so later filtering applies to the reloaded favorites.
         List<Contact> contacts = SearchConfig.getInstance().getFavorites();
            this.contacts = contacts;
            adapter.updateContacts(contacts);
            }
      }
   }
