/*
 * Drives CallScreenActivity through its settings. Each start writes the auto call, delay and dial
 * window preferences, then opens the screen for one contact through IntentFactory. The tests
 * advance the main looper's clock to check the countdown text, the call intent started and whether
 * the screen finishes.
 */
package com.evveNia.voicecalldial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import app.contacts.model.Contact;
import app.voice.dial.util.IntentFactory;

import com.evveNia.voicecalldial.Activity.CallScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallScreenActivityTest {
  private final Context context = RuntimeEnvironment.getApplication();

  private CallScreenActivity start(boolean autoCall, String delay, boolean dialWindow) {
    // commit writes synchronously, so the activity reads these values when it starts. All three
    // keys are rewritten each time, so a second start in the same test sees none of the first
    // one's values.
    PreferenceManager.getDefaultSharedPreferences(context).edit()
        .putBoolean(context.getString(R.string.key_auto_call), autoCall)
        .putString(context.getString(R.string.key_time_before_call), delay)
        .putBoolean(context.getString(R.string.key_show_dial_window_before_call), dialWindow)
        .commit();
    Intent intent = IntentFactory.createCallScreenIntent(context,
        new Contact("Ann Lee", "5551", null));
    CallScreenActivity activity =
        Robolectric.buildActivity(CallScreenActivity.class, intent).setup().get();
    // Runs only the tasks due now; later countdown steps wait for idleFor.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  private static String callingText(CallScreenActivity activity) {
    return ((TextView) activity.findViewById(R.id.tv_calling_to)).getText().toString();
  }

  @Test
  public void autoCallCountsDownThenCalls() {
    CallScreenActivity activity = start(true, "2", false);
    assertEquals("Ann Lee",
        ((TextView) activity.findViewById(R.id.tv_contact_name)).getText().toString());
    assertEquals("Calling in 2 seconds", callingText(activity));
    // One second on, the countdown text drops to the singular and no call has started yet.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals("Calling in 1 second", callingText(activity));
    assertNull(shadowOf(activity).getNextStartedActivity());

    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    Intent call = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:5551", call.getDataString());
    assertTrue(activity.isFinishing());

    // A zero delay places the call during start's own idle, with no clock advance.
    activity = start(true, "0", false);
    assertEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
    assertTrue(activity.isFinishing());
  }

  @Test
  public void withoutAutoCallOkDialsAndCancelCloses() {
    CallScreenActivity activity = start(false, "2", true);
    assertEquals(context.getString(R.string.auto_call_disabled_tv_text), callingText(activity));
    // Five seconds pass without a call, so no countdown runs when auto call is off.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    assertNull(shadowOf(activity).getNextStartedActivity());
    // With the dial window setting on, OK sends ACTION_DIAL instead of ACTION_CALL.
    activity.findViewById(R.id.btn_ok).performClick();
    Intent dial = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_DIAL, dial.getAction());
    assertEquals("tel:5551", dial.getDataString());
    assertTrue(activity.isFinishing());

    activity = start(false, "2", false);
    // Cancel closes the screen without starting any intent.
    activity.findViewById(R.id.btn_cancel).performClick();
    assertTrue(activity.isFinishing());
    assertNull(shadowOf(activity).getNextStartedActivity());
  }
}
