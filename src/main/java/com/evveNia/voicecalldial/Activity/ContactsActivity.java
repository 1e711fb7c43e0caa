/*
 * Main contacts screen: a tabbed ViewPager of contact pages, a search box that filters whichever
 * page is current, and a button that starts voice search. A spoken result is matched by
 * ContactSearcher against the contacts held by the SearchConfig singleton, stored back there as
 * the search results and posted on the EventBus as a SpeechResultEvent. Missing permissions are
 * requested together; when the answer arrives, the contacts are loaded again and the pages rebuilt
 * if that now succeeds. Tapping a contact opens the call screen, a long press opens an SMS app,
 * and switching pages resets the search and shows the button on the first page but hides it on the
 * next two.
 */
package com.evveNia.voicecalldial.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import app.contacts.adapter.ContactPagerAdapter;
import app.contacts.data.SearchConfig;
import app.contacts.model.Contact;
import app.support.LogTags;
import app.voice.dial.util.ContactSearcher;
import app.voice.dial.util.IntentFactory;
import app.contacts.event.SpeechResultEvent;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.evveNia.voicecalldial.R;
import com.evveNia.voicecalldial.base.BaseActivity;
import com.evveNia.voicecalldial.base.BaseFragment;
import com.evveNia.voicecalldial.base.SearchableFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactsActivity extends BaseActivity implements BaseFragment.ContactActionCallbacks,
    ViewPager.OnPageChangeListener {
  private static final String LOG_TAG = LogTags.tagFor(ContactsActivity.class);
  /**
   * All three are asked for in one request; its request code 2 is not checked when the result
   * comes back.
   */
  private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,
      Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE};

  private FloatingActionButton fab;
  private TabLayout tabLayout;
  private ViewPager viewPager;
  private EditText searchBox;
  private SearchableFragment fragment;

  private ContactSearcher contactSearcher;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main2);

    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    setToolbarTitle(getString(R.string.contacts));
    contactSearcher = new ContactSearcher(this);

    fab = findViewById(R.id.fab);

    fab.setOnClickListener(new FabClickListener());

    // Loaded before the pager adapter is created; if getAllContacts() is still null when the
    // permission answer arrives, onRequestPermissionsResult loads again.
    SearchConfig.getInstance().load(this);
    // One missing permission is enough to request all three at once, and the break keeps it to a
    // single request.
    for (String permission : PERMISSIONS) {
      if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, PERMISSIONS, 2);
        break;
      }
    }
    viewPager = findViewById(R.id.viewpager);
    viewPager.setAdapter(new ContactPagerAdapter(getSupportFragmentManager(),
        getApplicationContext()));

    tabLayout = findViewById(R.id.tabs);
    if (tabLayout != null) {
      tabLayout.setupWithViewPager(viewPager);
    }

    // Two listeners are attached: pageListener, whose callbacks are empty, and this activity,
    // whose onPageSelected clears the search and sets the button.
    viewPager.setOnPageChangeListener(pageListener);
    viewPager.addOnPageChangeListener(this);

    searchBox = findViewById(R.id.et_search);
    searchBox.addTextChangedListener(new SearchTextWatcher());
  }

  /**
   * Once the contacts can be read, the pages are built again to show them.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
    super.onRequestPermissionsResult(requestCode, permissions, results);
    // Reloads only if nothing was loaded before, and replaces the adapter only if the reload now
    // yields contacts, so a denial leaves the existing pages in place.
    if (SearchConfig.getInstance().getAllContacts() == null) {
      SearchConfig.getInstance().load(this);
      if (SearchConfig.getInstance().getAllContacts() != null) {
        viewPager.setAdapter(new ContactPagerAdapter(getSupportFragmentManager(),
            getApplicationContext()));
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_contacts, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_call_logs) {
      startActivity(new Intent(this, CallLogs.class));
      return true;
    } else if (item.getItemId() == R.id.action_settings) {
      startActivity(new Intent(this, SettingsActivity.class));
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Listener for Fab Button
   */
  class FabClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
      startVoiceSearch();
    }
  }

  ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
  };

  private void clearWindowFocus() {
    getWindow().getDecorView().clearFocus();
  }

  public void hideFab(){
    if (fab != null) {
      fab.hide();

    }
  }

  /**
   * Hides the soft keyboard through the window token of the focused view; with a null activity or
   * no focused view it does nothing.
   */
  public void hideKeyboard(Activity activity) {
    if (null != activity) {
      InputMethodManager inputManager= (InputMethodManager) activity
              .getSystemService(Context.INPUT_METHOD_SERVICE);
      if (activity.getCurrentFocus() != null)
        inputManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }
  }

  public void showFab(){
    if (fab != null) {
      fab.show();
    }
  }


  /**
   * Request code 1 ties this launch to the matching case in onActivityResult. The language is the
   * default locale as a BCP 47 tag such as en-US, and the free-form model accepts arbitrary speech
   * such as names.
   */
  public void startVoiceSearch() {
    Intent speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault().toLanguageTag());
    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    speechIntent.putExtra(RecognizerIntent.EXTRA_PROMPT,
        getString(R.string.speak_something));
    try {
      startActivityForResult(speechIntent, 1);
    } catch (ActivityNotFoundException | SecurityException  anfe) {
      Toast.makeText(getApplicationContext(),
          "Sorry! Speech recognition is not supported in this device.",
          Toast.LENGTH_SHORT).show();
    }
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    switch (requestCode) {
      case 1:
        // A cancelled recognizer or a null result intent leaves the previous search results
        // untouched.
        if (resultCode == RESULT_OK && intent != null) {
          ArrayList<String> thingsYouSaid =
                  intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
          //Get the first result which we are interested in
          String speechResult = thingsYouSaid.get(0);
          // The speech text is matched against SearchConfig's contacts, which keeps the result, and
          // the result is sent as a SpeechResultEvent.
          List<Contact> matches =
                  contactSearcher.search(SearchConfig.getInstance().getAllContacts(), speechResult);
          SearchConfig.getInstance().setSearchResults(matches);
          EventBus.getDefault().post(new SpeechResultEvent(matches));
        }
        break;
    }
  }
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  @Override
  public void onContactClicked(Contact contact) {
    startActivity(IntentFactory.createCallScreenIntent(getApplicationContext(), contact));
    // Fades the call screen in over this one; CallScreenActivity's onPause sets the matching
    // fade-out when it leaves.
    overridePendingTransition(android.R.anim.fade_in,
        android.R.anim.fade_out);
  }

  @Override
  public void onContactLongClicked(Contact contact) {
    try {
      // The SMS intent is built from the phone number alone; if no app handles it, a toast is
      // shown instead.
      startActivity(IntentFactory.createSmsIntent(contact.getPhoneNumber()));
    } catch (ActivityNotFoundException ex) {
      Toast.makeText(this, R.string.invalid_sms_app, Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onPageSelected(int position) {
    clearWindowFocus();
    hideKeyboard(this);
    if(searchBox != null){
      // Clearing the text fires SearchTextWatcher, which calls filterContacts and so clearFilter
      // on the page the adapter reports as current.
      this.searchBox.setText("");
    }
    // Page 0 shows the voice button, pages 1 and 2 hide it, and any other position leaves it as it
    // was.
    switch (position) {
      case 0:
        showFab();
        break;
      case 1:
        hideFab();
        break;
      case 2:
        hideFab();
        break;
    }
  }

  /**
   * Monitor text on the SearchEditText
   */
  class SearchTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
      filterContacts(s);
    }
  }

  /**
   * Asks the adapter for its current fragment on every change, so the filter follows page
   * switches; the adapter must be a ContactPagerAdapter and its pages SearchableFragments, or the
   * casts throw.
   */
  private void filterContacts(Editable s) {
    String query = s.toString();
    this.fragment = (SearchableFragment)
        ((ContactPagerAdapter) viewPager.getAdapter()).getCurrentFragment();
    //Null check the fragment
    if (this.fragment == null) {
      return;
    }

    // An empty query clears the filter rather than filtering on the empty string.
    if (query.equals("")){
      this.fragment.clearFilter();
      return;
    }

    this.fragment.filter(query);
  }
}
