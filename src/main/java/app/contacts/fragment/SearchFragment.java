/*
 * Shows the results of a voice search and lets the user pick one. It starts from the results
 * stored in SearchConfig, then replaces them whenever a SpeechResultEvent arrives. The fragment
 * receives such events only while registered on the EventBus, from onStart to onStop. Taps and
 * long presses go to the host's ContactActionCallbacks. With auto-pick on, a delayed
 * SelectFirstRunnable taps the first row. filterContacts and refreshContacts both work on the
 * latest result list held in contacts.
 */
package app.contacts.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contacts.data.SearchConfig;
import app.contacts.list.ContactRecyclerAdapter;
import app.contacts.list.ListDivider;
import app.support.LogTags;
import app.support.SettingsPrefs;

import com.evveNia.voicecalldial.R;
import com.evveNia.voicecalldial.base.SearchableFragment;
import com.evveNia.voicecalldial.base.BaseFragment.ContactActionCallbacks;

import app.contacts.model.Contact;
import app.contacts.event.SpeechResultEvent;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFragment extends SearchableFragment
    implements ContactRecyclerAdapter.ItemClickListener {

  private static final String TAG = LogTags.tagFor(SearchFragment.class);
  private ContactRecyclerAdapter adapter;
  private boolean hasData = false;
  private boolean autoPick;
  private List<Contact> contacts;
  private RecyclerView recyclerView;
  private TextView tapToView;
  private TextView startSearchView;
  private ContactActionCallbacks callback;

  public static SearchFragment newInstance() {
    Bundle args = new Bundle();

    SearchFragment fragment = new SearchFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);
    try {
      callback = (ContactActionCallbacks) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(
          context.toString() + " must implement OnHeadlineSelectedListener");
    }
  }

  @Override
  public void onItemClick(int position) {
    Contact c = adapter.getContact(position);
    callback.onContactClicked(c);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_search_result, container, false);
    tapToView = v.findViewById(R.id.tap_to);
    startSearchView = v.findViewById(R.id.start_search);
    recyclerView = v.findViewById(R.id.rv_all);
    // Unlike the other lists, there is no null check here: getSearchResults must return a list, or
    // size() throws.
    List<Contact> contacts = SearchConfig.getInstance().getSearchResults();
    // The hint texts stay visible until there is at least one stored result or a speech result
    // arrives. Stored results enable refreshContacts, as a speech result does.
    if (contacts.size() > 0) {
      tapToView.setVisibility(View.INVISIBLE);
      startSearchView.setVisibility(View.INVISIBLE);
      hasData = true;
    }
    // The adapter is always created, even for an empty list, so event handling and filtering can
    // use it. Events arrive only after onStart, which follows view creation.
    adapter = new ContactRecyclerAdapter(contacts, getActivity(), this);
    this.contacts = contacts;

    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.addItemDecoration(new ListDivider(getActivity(), LinearLayoutManager.VERTICAL));
    recyclerView.setAdapter(adapter);
    return v;
  }

  @Override
  public void onItemLongClick(int position) {
    Contact contact = adapter.getContact(position);
    callback.onContactLongClicked(contact);
  }

  @Override
  public void filterContacts(String text) {
    List<Contact> searchList = new ArrayList<>();
    // Same matching as the other lists: a case-insensitive name substring, with unnamed contacts
    // skipped and contacts left unchanged.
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

  @Override
  public void refreshContacts() {
    if (hasData) {
      // The adapter receives a new list holding the same contacts, not the contacts field itself.
      adapter.updateContacts(new ArrayList<>(contacts));
    }
  }

  @Subscribe
  public void onMessageEvent(SpeechResultEvent event) {
    tapToView.setVisibility(View.INVISIBLE);
    startSearchView.setVisibility(View.INVISIBLE);
    adapter.updateContacts(event.contacts);
    this.contacts = event.contacts;
    hasData = true;
    autoPick = SettingsPrefs.isAutoPickEnabled(getActivity());
    // With auto-pick on and results present, the first entry is clicked after 1000 ms. The click
    // reads the adapter at that moment, so a list change within that second changes which contact
    // is picked, and a list filtered to nothing picks none.
    if (autoPick && adapter.getItemCount() > 0) {
      final Handler handler = new Handler();
      // The runnable is posted to a Handler created on the thread that delivers the event.
      handler.postDelayed(new SelectFirstRunnable(), 1000);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // Registration here and unregistration in onStop keep the two calls paired across each start
    // and stop.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  // Picks the first result of the list
  class SelectFirstRunnable implements Runnable {

    @Override
    public void run() {
      if (adapter.getItemCount() > 0) {
        onItemClick(0);
      }
    }
  }
}
