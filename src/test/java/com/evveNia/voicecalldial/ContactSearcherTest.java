/*
 * Runs ContactSearcher over five contacts against the spoken text " Mark", changing the tolerance
 * and one-contact settings through the default shared preferences.
 */
package com.evveNia.voicecalldial;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import app.contacts.model.Contact;
import app.voice.dial.util.ContactSearcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactSearcherTest {
  private final Context context = RuntimeEnvironment.getApplication();
  // Differences from "Mark": Mara 1/4, Mick Jones 2/4 (a word), Derek 3/5, Mike 3/4.
  private final List<Contact> contacts = Arrays.asList(contact("Mike"), contact("Derek Hill"),
      contact("Mick Jones"), contact(null), contact("Mara"));

  /**
   * Every contact gets the same number and no photo, so only names separate them; the null name
   * checks that blank names are skipped.
   */
  private static Contact contact(String name) {
    return new Contact(name, "555", null);
  }

  private List<String> search(String tolerance, boolean oneContact) {
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putString(context.getString(R.string.key_search_tolerance), tolerance)
        .putBoolean(context.getString(R.string.key_one_contact), oneContact)
        .commit();
    List<String> names = new ArrayList<>();
    // The leading space checks that the spoken text is trimmed before scoring.
    for (Contact contact : new ContactSearcher(context).search(contacts, " Mark")) {
      names.add(contact.getName());
    }
    return names;
  }

  @Test
  public void matchesWithinTheToleranceBestFirst() {
    // At 0.5, Derek at 0.6 and Mike at 0.75 fall out, while Mick Jones stays because the bound is
    // inclusive.
    assertEquals(Arrays.asList("Mara", "Mick Jones"), search("0.5", false));
    assertEquals(Arrays.asList("Mara", "Mick Jones", "Derek Hill"), search("0.7", false));
    // With one contact on, only the best match, Mara at 0.25, comes back.
    assertEquals(Arrays.asList("Mara"), search("0.7", true));
  }
}
