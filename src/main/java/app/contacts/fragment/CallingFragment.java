/*
 * Shows the call screen for one contact: its name and photo, a countdown line, and confirm and
 * cancel buttons. newInstance puts the contact in the arguments, and onCreateView reads it back.
 * Button taps go to the host's CallScreenCallbacks, which onAttach stores. Code outside this class
 * calls updateCountdown with the seconds left, and each call rewrites the countdown line. When
 * auto-call is off, and after any pause, the line shows the auto-call-disabled message instead.
 */
package app.contacts.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.support.LogTags;
import app.support.SettingsPrefs;

import com.bumptech.glide.Glide;

import com.evveNia.voicecalldial.R;
import com.evveNia.voicecalldial.base.BaseFragment;
import com.evveNia.voicecalldial.base.BaseFragment.CallScreenCallbacks;

import app.contacts.model.Contact;

public class CallingFragment extends BaseFragment implements View.OnClickListener {
  private final String TAG = LogTags.tagFor(CallingFragment.class);
  private ImageView avatar;
  private ImageView callAvatar;
  private ImageView okButton;
  private ImageView cancelButton;
  private TextView callingText;
  private TextView nameText;
  private Contact contact;
  private boolean autoCallEnabled;
  private CallScreenCallbacks callback;

  /**
   * The public no-argument constructor lets the framework recreate the fragment; the contact then
   * still comes from the saved arguments.
   */
  public  CallingFragment() {}
  public static CallingFragment newInstance(Contact contact) {
    CallingFragment fragment = new CallingFragment();
    Bundle args = new Bundle();
    // The contact travels in the arguments bundle under "KEY_CONTACT", which onCreateView reads back.
    args.putParcelable("KEY_CONTACT", contact);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Activity context) {
    super.onAttach(context);
    try {
      // The host activity must implement CallScreenCallbacks, or attaching fails with a
      // ClassCastException.
      callback = (CallScreenCallbacks) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(
          context.toString() + " must implement OnHeadlineSelectedListener");
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_call, container, false);
    callAvatar = v.findViewById(R.id.call_avatar);
    avatar = v.findViewById(R.id.iv_avatar);
    okButton = v.findViewById(R.id.btn_ok);
    cancelButton = v.findViewById(R.id.btn_cancel);
    callingText = v.findViewById(R.id.tv_calling_to);
    nameText = v.findViewById(R.id.tv_contact_name);
    cancelButton.setOnClickListener(this);
    okButton.setOnClickListener(this);

    Bundle args = getArguments();
    if (args != null) {
      contact = args.getParcelable("KEY_CONTACT");
      if (contact != null) {
        if (contact.getName() != null) {
          nameText.setText(contact.getName());
        }
        // With a photo URI, Glide loads the photo into avatar and the call_avatar placeholder is
        // hidden; without one, the placeholder stays visible.
        if (contact.getPhotoUri() != null) {
          Glide.with(getContext()).load(contact.getPhotoUri()).into(avatar);
          callAvatar.setVisibility(View.INVISIBLE);
        } else {
          callAvatar.setVisibility(View.VISIBLE);
        }
      }
    }
    // The setting is read each time the view is created, so a change made elsewhere takes effect
    // when the view is rebuilt.
    autoCallEnabled = SettingsPrefs.isAutoCallEnabled(getActivity());
    if (!autoCallEnabled) {
      callingText.setText(R.string.auto_call_disabled_tv_text);
    }
    return v;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  public void updateCountdown(String n) {
    // n must be a decimal integer string, or Integer.valueOf throws NumberFormatException, and the
    // fragment must be attached for getActivity. For "3" the text is calling_in_text + "3" +
    // seconds; for "1" it uses the singular string; for "0" it is just calling. A negative value
    // takes the singular branch because it is not above 1.
    final Integer i = Integer.valueOf(n);
    StringBuilder value = new StringBuilder();
    if (i != 0) {
      value.append(getActivity().getString(R.string.calling_in_text));
      value.append(n);
      if (i > 1) {
        value.append(getActivity().getString(R.string.seconds));
      } else {
        value.append(getActivity().getString(R.string.second));
      }
    } else {
      value.setLength(0);
      value.append(getActivity().getString(R.string.calling));
    }
    callingText.setText(value.toString());
  }

  @Override
  public void onClick(View view) {
    int id = view.getId();
    switch (id) {
      case R.id.btn_ok:
        {
          // contact is null here if the arguments carried no contact, and the callback receives
          // that null.
          callback.onCallConfirmed(contact);
          break;
        }
      case R.id.btn_cancel:
        callback.onCallCancelled();
        break;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // After a pause the line shows the disabled message instead of the last countdown value, until
    // updateCountdown runs again.
    callingText.setText(R.string.auto_call_disabled_tv_text);
  }
}
