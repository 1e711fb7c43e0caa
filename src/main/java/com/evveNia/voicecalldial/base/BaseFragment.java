/*
 * Declares two callback interfaces beside the base fragment class. Contact pages report taps and
 * long presses on a Contact, and the call screen reports a confirm or a cancel.
 */
package com.evveNia.voicecalldial.base;

import androidx.fragment.app.Fragment;

import app.contacts.model.Contact;

/**
 * Base of the app's fragments, with the callbacks that their hosting activities implement.
 */
public class BaseFragment extends Fragment {

  /** What the contact pages hand to ContactsActivity. */
  public interface ContactActionCallbacks {
    void onContactClicked(Contact contact);

    void onContactLongClicked(Contact contact);
  }

  /** What the call screen's buttons hand to CallScreenActivity. */
  public interface CallScreenCallbacks {
    void onCallConfirmed(Contact contact);

    void onCallCancelled();
  }
}
