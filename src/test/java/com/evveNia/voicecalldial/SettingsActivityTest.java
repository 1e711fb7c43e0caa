/*
 * Opens the settings screen from the contacts screen's menu, finds the two list preferences in the
 * fragment shown in the content view, and checks their summaries for the default values and again
 * after the tolerance value changes.
 */
package com.evveNia.voicecalldial;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import com.evveNia.voicecalldial.Activity.ContactsActivity;
import com.evveNia.voicecalldial.Activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
  @Test
  public void opensFromTheMenuAndSummariesShowAndFollowTheValues() {
    ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
    shadowOf(contacts).clickMenuItem(R.id.action_settings);
    // The intent that the menu click started is used to build the activity, so the test follows
    // the same launch path as the menu.
    SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class,
        shadowOf(contacts).getNextStartedActivity()).setup().get();
    // Running the main looper lets pending work finish, such as the fragment transaction, before
    // the fragment is looked up.
    shadowOf(Looper.getMainLooper()).idle();
    PreferenceFragment fragment = (PreferenceFragment)
        activity.getFragmentManager().findFragmentById(android.R.id.content);
    ListPreference delay = (ListPreference)
        fragment.findPreference(activity.getString(R.string.key_time_before_call));
    ListPreference tolerance = (ListPreference)
        fragment.findPreference(activity.getString(R.string.key_search_tolerance));
    assertEquals("Current delay: 3", delay.getSummary().toString());
    assertEquals("Current tolerance: Normal", tolerance.getSummary().toString());

    // The summary must follow the new value at once: "0.7" reads as High.
    tolerance.setValue("0.7");
    assertEquals("Current tolerance: High", tolerance.getSummary().toString());
  }
}
