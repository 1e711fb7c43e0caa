/*
 * Robolectric tests of the main screen over PhoneProviderStandIn, which holds two contacts: Ann
 * Lee unstarred and Bob Ray starred. They cover the title and three tabs, and the permission
 * request with what the All page shows before and after it is answered. They also cover taps and
 * long presses on All and Favorites rows, and the search box filtering the shown page. The last
 * tests check that spoken matches show on the Search page and the first opens the call screen a
 * second later, and that a toast shows when no recognizer exists.
 */
package com.evveNia.voicecalldial;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.contacts.adapter.ContactPagerAdapter;
import app.contacts.data.SearchConfig;
import app.contacts.model.Contact;

import com.evveNia.voicecalldial.Activity.CallScreenActivity;
import com.evveNia.voicecalldial.Activity.ContactsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import phone.PhoneProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {
  /**
   * Order matters: the request test compares this array element by element with what the activity
   * asked for.
   */
  private static final String[] PERMISSIONS = {Manifest.permission.READ_CONTACTS,
      Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE};

  @Before
  public void setUp() {
    PhoneProviderStandIn.register();
    // Clears the matches kept in the SearchConfig singleton so each test's Search page starts
    // empty.
    SearchConfig.getInstance().setSearchResults(new ArrayList<Contact>());
    insertContact("Ann Lee", "5551", 0);
    insertContact("Bob Ray", "5552", 1);
  }

  private static void insertContact(String name, String number, int starred) {
    ContentValues values = new ContentValues();
    values.put(Phone.DISPLAY_NAME, name);
    values.put(Phone.NUMBER, number);
    values.put(Phone.STARRED, starred);
    RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, values);
  }

  /**
   * Grants first, so the activity finds the permissions on start; startActivity alone leaves them
   * as they are, which the permission test relies on.
   */
  private static ContactsActivity start() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    return startActivity();
  }

  private static ContactsActivity startActivity() {
    ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
    idle();
    return activity;
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The list of the page now shown. */
  private static RecyclerView page(ContactsActivity activity) {
    ViewPager pager = activity.findViewById(R.id.viewpager);
    // Each page's fragment keeps its list under the same rv_all id, so this lookup works on any
    // tab.
    return ((ContactPagerAdapter) pager.getAdapter()).getCurrentFragment().getView()
        .findViewById(R.id.rv_all);
  }

  private static RecyclerView showPage(ContactsActivity activity, int position) {
    ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position);
    idle();
    return page(activity);
  }

  /** The names in the rows that the list shows. */
  private static String names(RecyclerView list) {
    StringBuilder names = new StringBuilder();
    // Only rows that are laid out count, joined by ", "; an empty list gives an empty string.
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
      names.append(names.length() > 0 ? ", " : "").append(name.getText());
    }
    return names.toString();
  }

  private static Contact startedContact(Intent intent) {
    // Checks the target first, then reads the Contact back under KEY_CONTACT, the key
    // IntentFactory writes it with.
    assertEquals(CallScreenActivity.class.getName(), intent.getComponent().getClassName());
    return intent.getParcelableExtra("KEY_CONTACT");
  }

  @Test
  public void startsTitledWithThreeTabsAndShowsContactsOncePermissionIsGiven() {
    ContactsActivity activity = startActivity();
    assertEquals("Contacts", activity.getSupportActionBar().getTitle());
    TabLayout tabs = activity.findViewById(R.id.tabs);
    assertEquals(3, tabs.getTabCount());
    assertEquals(Arrays.asList("Search", "All", "Favorites"), Arrays.asList(
        tabs.getTabAt(0).getText(), tabs.getTabAt(1).getText(), tabs.getTabAt(2).getText()));

    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    assertArrayEquals(PERMISSIONS, request.requestedPermissions);
    // Before the answer, the All page's list has no adapter at all.
    assertNull(showPage(activity, 1).getAdapter());

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
        PackageManager.PERMISSION_GRANTED};
    // Answering with the request's own code and all three granted makes the activity load the
    // contacts, listed by name.
    activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS, granted);
    idle();
    assertEquals("Ann Lee, Bob Ray", names(showPage(activity, 1)));
  }

  @Test
  public void allAndFavoritesListContactsTapCallsAndLongPressTexts() {
    ContactsActivity activity = start();
    RecyclerView all = showPage(activity, 1);
    assertEquals("Ann Lee, Bob Ray", names(all));
    all.getChildAt(0).performClick();
    assertEquals("Ann Lee", startedContact(shadowOf(activity).getNextStartedActivity()).getName());
    // A long press on Bob Ray's row texts his number instead of calling.
    all.getChildAt(1).performLongClick();
    Intent sms = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, sms.getAction());
    assertEquals("smsto:5552", sms.getDataString());

    RecyclerView favorites = showPage(activity, 2);
    // Only Bob Ray is starred, so Favorites holds one row.
    assertEquals("Bob Ray", names(favorites));
    favorites.getChildAt(0).performClick();
    assertEquals("5552", startedContact(shadowOf(activity).getNextStartedActivity())
        .getPhoneNumber());

    // From here on, Robolectric only starts activities that resolve, so the SMS intent finds no
    // app and the toast shows instead.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    favorites.getChildAt(0).performLongClick();
    assertEquals(activity.getString(R.string.invalid_sms_app), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void searchBoxFiltersTheCurrentPageAndChangingPageEmptiesIt() {
    ContactsActivity activity = start();
    RecyclerView all = showPage(activity, 1);
    EditText searchBox = activity.findViewById(R.id.et_search);
    // Upper case still matches, so the filter ignores case.
    searchBox.setText("LEE");
    idle();
    assertEquals("Ann Lee", names(all));
    searchBox.setText("zed");
    idle();
    assertEquals("", names(all));
    // An empty box restores the page's whole list.
    searchBox.setText("");
    idle();
    assertEquals("Ann Lee, Bob Ray", names(all));

    searchBox.setText("bob");
    FloatingActionButton fab = activity.findViewById(R.id.fab);
    // With text in the box on the All page the mic button is gone; moving to the Search page
    // empties the box and brings it back.
    assertEquals(View.GONE, fab.getVisibility());
    showPage(activity, 0);
    assertEquals("", searchBox.getText().toString());
    assertEquals(View.VISIBLE, fab.getVisibility());
  }

  @Test
  public void spokenNameListsTheMatchesOnTheSearchPageAndPicksTheFirst() {
    ContactsActivity activity = start();
    activity.findViewById(R.id.fab).performClick();
    ShadowActivity.IntentForResult recognizer =
        shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.intent.getAction());
    assertEquals(1, recognizer.requestCode);
    // Drops the recognizer intent from the started queue, so later reads see only the call screen.
    shadowOf(activity).clearNextStartedActivities();

    Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
        new ArrayList<>(Arrays.asList("ann", "and")));
    shadowOf(activity).receiveResult(recognizer.intent, Activity.RESULT_OK, result);
    idle();
    assertEquals("Ann Lee", names(page(activity)));
    // Once matches show, the tap hint is hidden but still takes its space in the layout.
    assertEquals(View.INVISIBLE, activity.findViewById(R.id.tap_to).getVisibility());
    // Nothing starts yet; the first match is picked only after a one-second delay.
    assertNull(shadowOf(activity).getNextStartedActivity());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals("Ann Lee", startedContact(shadowOf(activity).getNextStartedActivity()).getName());

    // Filtered to nothing within the second, the list has no first contact to pick.
    shadowOf(activity).receiveResult(recognizer.intent, Activity.RESULT_OK, result);
    idle();
    EditText searchBox = activity.findViewById(R.id.et_search);
    searchBox.setText("zed");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertNull(shadowOf(activity).getNextStartedActivity());

    // A rebuilt Search page shows the kept matches, and clearing its filter shows them again.
    ContactsActivity rebuilt = startActivity();
    assertEquals("Ann Lee", names(page(rebuilt)));
    searchBox = rebuilt.findViewById(R.id.et_search);
    searchBox.setText("zed");
    idle();
    assertEquals("", names(page(rebuilt)));
    searchBox.setText("");
    idle();
    assertEquals("Ann Lee", names(page(rebuilt)));
  }

  @Test
  public void micWithoutARecognizerShowsAToast() {
    ContactsActivity activity = start();
    // With no resolvable recognizer the mic tap cannot start one, so the activity shows this
    // toast.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    activity.findViewById(R.id.fab).performClick();
    assertEquals("Sorry! Speech recognition is not supported in this device.",
        ShadowToast.getTextOfLatestToast());
  }
}
