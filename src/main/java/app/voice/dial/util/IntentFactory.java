/*
 * Static builders for three intents. The call screen intent gets the Contact as a Parcelable extra
 * under KEY_CONTACT, the SMS intent uses an smsto: URI, and calls use a tel: URI with the number
 * appended as given.
 */
package app.voice.dial.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.contacts.model.Contact;

import com.evveNia.voicecalldial.Activity.CallScreenActivity;

/**
 * Builds the intents that open the call screen, the SMS app and the dialer.
 */
public class IntentFactory {
  public static Intent createCallScreenIntent(Context context, Contact contact) {
    // Whoever reads the contact back must use this same KEY_CONTACT key.
    return new Intent(context, CallScreenActivity.class).putExtra("KEY_CONTACT", contact);
  }

  public static Intent createSmsIntent(String phoneNumber) {
    return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
  }

  /**
   * ACTION_CALL dials at once; ACTION_DIAL shows the dial window with the number first.
   */
  public static Intent createCallIntent(String phoneNumber, boolean showDialWindow) {
    return new Intent(showDialWindow ? Intent.ACTION_DIAL : Intent.ACTION_CALL,
        Uri.parse("tel:" + phoneNumber));
  }
}
