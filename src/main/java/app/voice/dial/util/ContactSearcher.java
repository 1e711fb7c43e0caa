/*
 * search trims and lowercases the spoken text and each contact name with the default locale, then
 * scores every contact whose name is not blank. It keeps the contacts within the tolerance read
 * from SettingsPrefs and sorts them by score. When the one-contact setting is on, it cuts the list
 * to its first entry.
 */
package app.voice.dial.util;

import android.content.Context;

import app.contacts.model.Contact;
import app.support.SettingsPrefs;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Matches spoken text against contact names. The difference of two strings is their edit distance
 * divided by the length of the longer one; a contact's difference is the smallest of its full name
 * and each word of it. Contacts whose difference is within the search tolerance match, best first.
 */
public class ContactSearcher {
  private final Context context;

  public ContactSearcher(Context context) {
    this.context = context;
  }

  public List<Contact> search(List<Contact> contacts, String spokenText) {
    List<Contact> matches = new ArrayList<>();
    // A null contact list yields an empty, mutable list rather than an exception.
    if (contacts == null) {
      return matches;
    }
    double tolerance = SettingsPrefs.getSearchTolerance(context);
    String spoken = spokenText.trim().toLowerCase(Locale.getDefault());
    final Map<Contact, Double> differences = new HashMap<>();
    for (Contact contact : contacts) {
      // Skipping blank names keeps the divisor in difference above zero, since a trimmed non-blank
      // name and each of its words have at least one character.
      if (StringUtils.isBlank(contact.getName())) {
        continue;
      }
      String name = contact.getName().trim().toLowerCase(Locale.getDefault());
      double best = difference(spoken, name);
      // Example: for spoken "mark" and the name "mick jones", the full name scores 8/10, "mick"
      // 2/4 and "jones" 5/5, so the contact's difference is 0.5.
      for (String word : name.split("\\s+")) {
        best = Math.min(best, difference(spoken, word));
      }
      // The bound is inclusive: a difference equal to the tolerance, such as 0.5 at tolerance 0.5,
      // still matches.
      if (best <= tolerance) {
        differences.put(contact, best);
        matches.add(contact);
      }
    }
    // A stable sort: contacts that differ equally keep their order.
    Collections.sort(matches, new Comparator<Contact>() {
      @Override
      public int compare(Contact a, Contact b) {
        return Double.compare(differences.get(a), differences.get(b));
      }
    });
    if (SettingsPrefs.isOneContactEnabled(context) && matches.size() > 1) {
      // The sublist is copied into a new list, so the result is not a view over matches.
      return new ArrayList<>(matches.subList(0, 1));
    }
    return matches;
  }

  private static double difference(String a, String b) {
    return (double) StringUtils.getLevenshteinDistance(a, b) / Math.max(a.length(), b.length());
  }
}
