/*
 * Runs as a Robolectric test method so the app can be launched off-device. It registers
 * PhoneProviderStandIn, fills it with four contacts and one call, grants three permissions and
 * starts ContactsActivity. It can feed a spoken name through the mic flow, then draws the window
 * into a bitmap saved as a PNG. The main looper is drained after each step so the screen has
 * settled before it is drawn.
 */
package com.evveNia.voicecalldial;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.speech.RecognizerIntent;
import android.view.View;

import com.evveNia.voicecalldial.Activity.ContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import phone.PhoneProviderStandIn;

/**
 * The start: runs ContactsActivity in Robolectric, the app's host here, over the phone provider
 * stand-in with a few contacts and calls, the permissions given as a user gives them. With
 * -Dsay=NAME the mic is tapped and NAME is handed back as the speech recognizer's result. Writes a
 * PNG of the screen to target/contacts-screen.png and prints its path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  /**
   * Writes one phone row with the columns SearchConfig.load reads back; starred 1 puts the contact
   * on Favorites.
   */
  private static void insertContact(ContentResolver resolver, String name, String number,
                                    int starred) {
    ContentValues values = new ContentValues();
    values.put(Phone.DISPLAY_NAME, name);
    values.put(Phone.NUMBER, number);
    values.put(Phone.STARRED, starred);
    resolver.insert(Phone.CONTENT_URI, values);
  }

  private static void insertCall(ContentResolver resolver, String number, long date, int type) {
    ContentValues values = new ContentValues();
    values.put(CallLog.Calls.NUMBER, number);
    values.put(CallLog.Calls.DATE, date);
    values.put(CallLog.Calls.TYPE, type);
    values.put(CallLog.Calls.DURATION, 42);
    resolver.insert(CallLog.Calls.CONTENT_URI, values);
  }

  @Test
  public void start() throws IOException {
    PhoneProviderStandIn.register();
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    insertContact(resolver, "Alice Martin", "+15550100", 1);
    insertContact(resolver, "Bruno Diaz", "+15550101", 0);
    insertContact(resolver, "Carla Stone", "+15550102", 1);
    insertContact(resolver, "Daniel Moss", "+15550103", 0);
    // Dated now, so this outgoing call to the second contact's number is the newest entry.
    insertCall(resolver, "+15550101", System.currentTimeMillis(), CallLog.Calls.OUTGOING_TYPE);
    // Granted before the activity is built, so the activity starts with contacts readable, as
    // after a user allowed all three.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
        Manifest.permission.CALL_PHONE);

    ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
    // Runs the work the start posted to the main thread before anything is read from the screen.
    shadowOf(Looper.getMainLooper()).idle();
    // Without -Dsay, the empty default skips the voice step and the screen is drawn as started.
    String said = System.getProperty("say", "");
    if (!said.isEmpty()) {
      activity.findViewById(R.id.fab).performClick();
      ShadowActivity.IntentForResult recognizer =
          shadowOf(activity).getNextStartedActivityForResult();
      Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
          new ArrayList<>(Collections.singletonList(said)));
      shadowOf(activity).receiveResult(recognizer.intent, Activity.RESULT_OK, result);
      // Only tasks already due run here; the clock is not advanced, so the drawing shows the
      // matches before any delayed pick of the first one.
      shadowOf(Looper.getMainLooper()).idle();
    }

    View screen = activity.getWindow().getDecorView();
    // Sized from the decor view as laid out by setup; NATIVE graphics mode makes the draw produce
    // real pixels.
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
        Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // The target directory must already exist, or opening the stream throws.
    File png = new File("target", "contacts-screen.png");
    try (FileOutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Contacts screen written to " + png.getAbsolutePath());
  }
}
