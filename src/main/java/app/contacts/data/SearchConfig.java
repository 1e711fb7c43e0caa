/*
 * Keeps one shared instance holding the phone's contacts, the starred subset and the latest voice
 * search matches. load fills the two contact lists from the contacts provider. The getters hand
 * out those same list objects, and setSearchResults replaces the match list.
 */
package app.contacts.data;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import androidx.core.content.ContextCompat;

import app.contacts.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the phone's contacts for the pages, and the latest voice search matches. The contact lists
 * stay null while the contacts cannot be read.
 */
public class SearchConfig {
  /**
   * Created when the class loads, so getInstance never returns null and every caller shares these
   * lists.
   */
  private static final SearchConfig INSTANCE = new SearchConfig();

  private List<Contact> allContacts;
  private List<Contact> favorites;
  /**
   * Starts empty rather than null, unlike the contact lists, so getSearchResults returns an empty
   * list before any search.
   */
  private List<Contact> searchResults = new ArrayList<>();

  public static SearchConfig getInstance() {
    return INSTANCE;
  }

  /**
   * Reads every contact with a phone number, by name; the starred ones are the favorites.
   */
  public void load(Context context) {
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS)
        != PackageManager.PERMISSION_GRANTED) {
      allContacts = null;
      favorites = null;
      return;
    }
    // Phone rows are one per phone number, so a contact with two numbers yields two Contact
    // objects. The column indexes read below follow this projection's order.
    Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
        new String[] {Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI, Phone.STARRED},
        null, null, Phone.DISPLAY_NAME + " ASC");
    // On a null cursor the lists keep whatever an earlier load left in them.
    if (cursor == null) {
      return;
    }
    List<Contact> all = new ArrayList<>();
    List<Contact> starred = new ArrayList<>();
    while (cursor.moveToNext()) {
      Contact contact = new Contact(cursor.getString(0), cursor.getString(1), cursor.getString(2));
      all.add(contact);
      if (cursor.getInt(3) == 1) {
        starred.add(contact);
      }
    }
    cursor.close();
    allContacts = all;
    favorites = starred;
  }

  public List<Contact> getAllContacts() {
    return allContacts;
  }

  public List<Contact> getFavorites() {
    return favorites;
  }

  public List<Contact> getSearchResults() {
    return searchResults;
  }

  public void setSearchResults(List<Contact> searchResults) {
    this.searchResults = searchResults;
  }
}
