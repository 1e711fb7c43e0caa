/*
 * Reads the app's settings from the default shared preferences; each method finds its key through
 * a string resource and falls back to a fixed default when the key is unset. The two numeric
 * settings are stored as strings and parsed on every call, so a stored or default value that isn't
 * a number throws NumberFormatException.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evveNia.voicecalldial.R;

public class SettingsPrefs {
  /**
   * Returns the countdown length that CallScreenActivity counts down in one-second steps;
   * Integer.parseInt means a stored value such as "2.5" throws instead of rounding.
   */
  public static int getAutoCallDelay(Context context) {
    SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
    String delayVal = spref.getString(context.getString(R.string.key_time_before_call),
                                      context.getString(R.string.default_auto_call_delay));
    return Integer.parseInt(delayVal);
  }

  public static double getSearchTolerance(Context context) {
    SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
    String toleranceVal = spref.getString(context.getString(R.string.key_search_tolerance),
                                          context.getString(R.string.default_search_tolerance));
    return Double.parseDouble(toleranceVal);
  }

  public static boolean isAutoCallEnabled(Context context) {
    SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
    return spref.getBoolean(context.getString(R.string.key_auto_call), false);
  }

  public static boolean isAutoPickEnabled(Context context) {
    SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
    // Unlike the other switches, auto pick is treated as on when the user has never set it.
    return spref.getBoolean(context.getString(R.string.key_auto_pick), true);
  }

  public static boolean isShowDialWindowBeforeCall(Context context) {
    SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
    return spref.getBoolean(context.getString(R.string.key_show_dial_window_before_call), false);
  }

  public static boolean isOneContactEnabled(Context context) {
    SharedPreferences spref = PreferenceManager.getDefaultSharedPreferences(context);
    return spref.getBoolean(context.getString(R.string.key_one_contact), false);
  }


}
