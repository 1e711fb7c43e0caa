/*
 * Shows the settings screen defined in R.xml.settings and keeps the summaries of the auto-call
 * delay and search tolerance lists matched to the stored values. onCreate fills both summaries
 * once. From onResume to onPause the fragment listens for shared-preference changes. Any change
 * rewrites both summaries, whichever key changed. The shown values come from SettingsPrefs, not
 * from the preference objects themselves.
 */
package app.contacts.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import app.support.SettingsPrefs;

import com.evveNia.voicecalldial.R;

public class SettingsFragment extends PreferenceFragment
      implements SharedPreferences.OnSharedPreferenceChangeListener {
   private String delayValue;
   private ListPreference delayPref;
   private String toleranceValue;
   private ListPreference tolerancePref;

   /**
    * Maps the stored tolerance, as text, to a label: "0.5" gives low, "0.6" normal and "0.7" high.
    * Any other text gives an empty label.
    */
   private String getToleranceLabel(String toleranceValue) {
      String r = "";
      switch (toleranceValue) {
         case "0.5":
            r = getActivity().getString(R.string.low_tolerance);
            break;
         case "0.6":
            r = getActivity().getString(R.string.normal_tolerance);
            break;
         case "0.7":
            r = getActivity().getString(R.string.high_tolerance);
            break;
         default:
            r = "";
      }
      return r;
   }

   private void updateDelaySummary() {
      // The delay is shown as its stored number, with no label mapping.
      delayValue = String.valueOf(SettingsPrefs.getAutoCallDelay(getActivity()));
      updateSummary(delayPref, delayValue, getString(R.string.delay));
   }

   private void updateToleranceSummary() {
      toleranceValue = String.valueOf(SettingsPrefs.getSearchTolerance(getActivity()));
      updateSummary(tolerancePref, getToleranceLabel(toleranceValue), getString(R.string.tolerance));
   }

   /**
    * Every "$" in the current_value template becomes newValue, then every occurrence of the value
    * string becomes key. For a template "value is $" with value "value", a delay of 5 and key
    * "Delay", the result is "Delay is 5". Because "$" is replaced first, a newValue containing the
    * value string gets replaced as well.
    */
   private void updateSummary(Preference preference, String newValue, String key) {
      String summary = getString(R.string.current_value);
      summary = summary.replace("$", newValue);
      preference.setSummary(summary.replace(getString(R.string.value), key));
   }

   @Override public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      addPreferencesFromResource(R.xml.settings);
      delayPref = (ListPreference) findPreference(getString(R.string.key_time_before_call));
      tolerancePref = (ListPreference) findPreference(getString(R.string.key_search_tolerance));
      updateDelaySummary();
      updateToleranceSummary();
   }

   @Override public void onPause() {
      super.onPause();
      // This unregisters the listener that onResume registers, so no summary updates run while the
      // screen is paused.
      getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
   }

   @Override public void onResume() {
      super.onResume();
      getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
   }

   @Override
   public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
      // The key is ignored, so both summaries are rebuilt on every preference change.
      updateDelaySummary();
      updateToleranceSummary();
   }
}
