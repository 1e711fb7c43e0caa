/*
 * Gives subclasses two helpers: addFragment adds a tagged fragment to a container, and
 * setToolbarTitle titles the action bar when there is one.
 */
package com.evveNia.voicecalldial.base;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's screens: puts a fragment in a container and titles the action bar.
 */
public class BaseActivity extends AppCompatActivity {
  protected void addFragment(int containerId, Fragment fragment, String tag) {
    // commit is asynchronous, so the fragment is not attached until the transaction runs on the
    // main thread.
    getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).commit();
  }

  protected void setToolbarTitle(String title) {
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle(title);
    }
  }
}
