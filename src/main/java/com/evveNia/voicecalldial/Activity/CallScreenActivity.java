/*
 * Shows the calling screen for one contact passed in the intent under "KEY_CONTACT", and places
 * the call either when the user confirms or, if auto call is on, after a countdown. The countdown
 * is a CountdownRunnable posted on the handler and kept in countdownTask; each tick updates the
 * CallingFragment and reposts itself one second later. Pausing, destroying or cancelling removes
 * that runnable and nulls the field, and nothing in this class restarts it.
 */
package com.evveNia.voicecalldial.Activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.ActionBar;

import app.contacts.fragment.CallingFragment;
import app.contacts.model.Contact;
import app.support.LogTags;
import app.support.SettingsPrefs;
import app.voice.dial.util.IntentFactory;

import com.evveNia.voicecalldial.R;
import com.evveNia.voicecalldial.base.BaseActivity;
import com.evveNia.voicecalldial.base.BaseFragment;

public class CallScreenActivity extends BaseActivity implements BaseFragment.CallScreenCallbacks {
  private static final String LOG_TAG = LogTags.tagFor(CallScreenActivity.class);

  /**
   * Created while the activity is constructed on the main thread, so the countdown runs on the UI
   * thread and may update the fragment directly.
   */
  private final Handler handler = new Handler();
  private Runnable countdownTask;
  private Contact contact;

  private int autoCallDelay = 2;
  private boolean autoCallEnabled;
  private int dialCount = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_call_screen);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }
    contact = getIntent().getExtras().getParcelable("KEY_CONTACT");

    if (contact != null) {
      addFragment(R.id.call_container,
          CallingFragment.newInstance(contact),
          "CallingFragmentTag");
    }

    autoCallEnabled = SettingsPrefs.isAutoCallEnabled(this);

    if (autoCallEnabled) {
      autoCallDelay = SettingsPrefs.getAutoCallDelay(this);
      // If the fragment isn't found yet, the runnable receives null and repeats the tag lookup on
      // each run until it finds one.
      CallingFragment callingFragment =
          (CallingFragment) getSupportFragmentManager().findFragmentByTag("CallingFragmentTag");
      startCountdown(callingFragment, autoCallDelay);
    }
  }

  void startCountdown(CallingFragment callingFragment, int autoCallDelay) {
    countdownTask = new CountdownRunnable(handler, callingFragment, autoCallDelay, contact.getPhoneNumber());
    handler.post(countdownTask);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    handler.removeCallbacks(countdownTask);
    countdownTask = null;
  }

  @Override
  protected void onPause() {
    super.onPause();
    handler.removeCallbacks(countdownTask);
    countdownTask = null;
    overridePendingTransition(0, android.R.anim.fade_out);
  }

  @Override
  public void onCallCancelled() {
    handler.removeCallbacks(countdownTask);
    countdownTask = null;
    finish();
  }

  @Override
  public void onCallConfirmed(Contact contact) {
    CallingFragment callingFragment =
        (CallingFragment) getSupportFragmentManager().findFragmentByTag("CallingFragmentTag");
    // Each confirmation increments dialCount and shows it in the fragment before the call intent
    // is started.
    dialCount++;
    callingFragment.updateCountdown("" + dialCount);
    Intent callIntent = IntentFactory.createCallIntent(contact.getPhoneNumber(),
        SettingsPrefs.isShowDialWindowBeforeCall(this));
    try {
      startActivity(callIntent);
    } catch (ActivityNotFoundException e) {
      // No app can place the call; the screen closes anyway.
    }
    finish();
  }

  /**
   * A Runnable that counts down the given number of seconds on the calling
   * fragment and then dials the contact's phone number.
   */
  class CountdownRunnable implements Runnable {

    private int secondsLeft;
    private CallingFragment fragment;
    private String phoneNumber;
    private Handler handler;

    CountdownRunnable(Handler handler, CallingFragment fragment, int secondsLeft,
                      String phoneNumber) {
      this.fragment = fragment;
      this.secondsLeft = secondsLeft;
      this.handler = handler;
      this.phoneNumber = phoneNumber;
    }

    @Override
    public void run() {
      if (fragment == null) {
        fragment = (CallingFragment) getSupportFragmentManager().findFragmentByTag("CallingFragmentTag");
      }
      // With a delay of 3, the runs show 3, 2 and 1 a second apart, then a fourth run shows 0 and
      // dials; a delay of 0 dials on the first run.
      if (secondsLeft > 0) {
        fragment.updateCountdown("" + secondsLeft);
        secondsLeft--;
        // Reposts the activity's countdownTask field, the same object removeCallbacks cancels in
        // onPause, onDestroy and onCallCancelled.
        handler.postDelayed(countdownTask, 1000);
      } else if (secondsLeft == 0 && phoneNumber != null) {
        // A null number or a failed start ends the countdown here, since nothing is reposted on
        // this branch.
        fragment.updateCountdown("" + secondsLeft);
        Intent callIntent = IntentFactory.createCallIntent(phoneNumber,
            SettingsPrefs.isShowDialWindowBeforeCall(fragment.getContext()));
        try {
          startActivity(callIntent);
          finish();
        } catch (ActivityNotFoundException e) {
          // No app can place the call; stay on this screen.
        }
      }
    }
  }
}
