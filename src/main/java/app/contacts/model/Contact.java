/*
 * An immutable contact that can travel in an Intent as a Parcelable. writeToParcel writes name,
 * number and photo URI, and the private constructor reads them back in the same order through
 * CREATOR.
 */
package app.contacts.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A phone contact: name, phone number and photo URI (null when the contact has no photo).
 */
public class Contact implements Parcelable {
  private final String name;
  private final String phoneNumber;
  private final String photoUri;

  public Contact(String name, String phoneNumber, String photoUri) {
    this.name = name;
    this.phoneNumber = phoneNumber;
    this.photoUri = photoUri;
  }

  private Contact(Parcel in) {
    // Java evaluates these arguments left to right, so the reads match the write order; reordering
    // either side would swap fields.
    this(in.readString(), in.readString(), in.readString());
  }

  public String getName() {
    return name;
  }

  public String getPhoneNumber() {
    return phoneNumber;
  }

  public String getPhotoUri() {
    return photoUri;
  }

  @Override
  public int describeContents() {
    // Zero, because the parcel holds only strings and no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(name);
    out.writeString(phoneNumber);
    out.writeString(photoUri);
  }

  public static final Creator<Contact> CREATOR = new Creator<Contact>() {
    @Override
    public Contact createFromParcel(Parcel in) {
      return new Contact(in);
    }

    @Override
    public Contact[] newArray(int size) {
      return new Contact[size];
    }
  };
}
