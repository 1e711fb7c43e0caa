/*
 * Checks that the call log menu item in ContactsActivity starts CallLogs. CallLogs must list the
 * inserted calls newest first with name, "Mobile:" number and duration in seconds, showing UNKNOWN
 * when no cached name is stored. The test also checks that its back view finishes the activity.
 */
package com.evveNia.voicecalldial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evveNia.voicecalldial.Activity.CallLogs;
import com.evveNia.voicecalldial.Activity.ContactsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import phone.PhoneProviderStandIn;

@RunWith(RobolectricTestRunner.class)
public class CallLogsTest {
  /**
   * The name goes into CACHED_NAME; a null stores the call without one.
   */
  private static void insertCall(String number, String name, long date, int type, int seconds) {
    ContentValues values = new ContentValues();
    values.put(CallLog.Calls.NUMBER, number);
    values.put(CallLog.Calls.CACHED_NAME, name);
    values.put(CallLog.Calls.DATE, date);
    values.put(CallLog.Calls.TYPE, type);
    values.put(CallLog.Calls.DURATION, seconds);
    RuntimeEnvironment.getApplication().getContentResolver()
        .insert(CallLog.Calls.CONTENT_URI, values);
  }

  /**
   * Joins a row's name, number and duration texts with " | " so one assertion checks the whole
   * row.
   */
  private static String row(ListView list, int position) {
    View row = list.getChildAt(position);
    return text(row, R.id.textView_callname) + " | " + text(row, R.id.textView_callnumber) + " | "
        + text(row, R.id.textView_callduration);
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  @Test
  public void opensFromTheMenuListsTheLatestCallsNewestFirstAndBackCloses() throws InterruptedException {
    PhoneProviderStandIn.register();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
        Manifest.permission.READ_CALL_LOG);
    insertCall("5551", "Ann Lee", 1000L, CallLog.Calls.INCOMING_TYPE, 30);
    // Dated later than the first call, so it must be listed first; its missing name and zero
    // seconds exercise the fallbacks.
    insertCall("5552", null, 2000L, CallLog.Calls.MISSED_TYPE, 0);

    ContactsActivity contacts = Robolectric.buildActivity(ContactsActivity.class).setup().get();
    shadowOf(contacts).clickMenuItem(R.id.action_call_logs);
    // The intent the menu click started is fed to a real CallLogs build, since Robolectric records
    // started activities without launching them.
    CallLogs activity = Robolectric.buildActivity(CallLogs.class,
        shadowOf(contacts).getNextStartedActivity()).setup().get();
    ListView list = activity.findViewById(R.id.calllogs_listview);
    // The calls are read on the loader's background thread.
    for (int i = 0; i < 500 && list.getChildCount() < 2; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals("UNKNOWN | Mobile:5552 | 0 Secs", row(list, 0));
    assertEquals("Ann Lee | Mobile:5551 | 30 Secs", row(list, 1));

    activity.findViewById(R.id.iv_back).performClick();
    assertTrue(activity.isFinishing());
  }
}
