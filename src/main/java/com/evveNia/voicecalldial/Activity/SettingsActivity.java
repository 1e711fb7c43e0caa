/*
 * Fills the activity's content view with a SettingsFragment through the framework fragment
 * manager.
 */
package com.evveNia.voicecalldial.Activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.contacts.fragment.SettingsFragment;

/**
 * Hosts the settings screen.
 */
public class SettingsActivity extends AppCompatActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On a recreate the fragment manager restores the existing fragment, so adding one only on a
    // fresh start avoids a second copy.
    if (savedInstanceState == null) {
      getFragmentManager().beginTransaction()
          .replace(android.R.id.content, new SettingsFragment())
          .commit();
    }
  }
}
