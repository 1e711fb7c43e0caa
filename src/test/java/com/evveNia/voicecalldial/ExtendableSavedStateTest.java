/*
 * Round-trips an ExtendableSavedState holding two named bundles through a Parcel, then checks that
 * the super state and each bundle's value come back unchanged.
 */
package com.evveNia.voicecalldial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.os.Parcel;

import androidx.customview.view.AbsSavedState;

import app.ext.state.ExtendableSavedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExtendableSavedStateTest {
  @Test
  public void namedBundlesComeBackFromAParcel() {
    ExtendableSavedState state = new ExtendableSavedState(AbsSavedState.EMPTY_STATE);
    Bundle first = new Bundle();
    first.putString("text", "one");
    Bundle second = new Bundle();
    second.putInt("count", 2);
    state.states.put("first", first);
    state.states.put("second", second);

    Parcel parcel = Parcel.obtain();
    state.writeToParcel(parcel, 0);
    // Writing leaves the position at the end of the data, so it must be rewound before CREATOR can
    // read it back.
    parcel.setDataPosition(0);
    ExtendableSavedState read = ExtendableSavedState.CREATOR.createFromParcel(parcel);
    parcel.recycle();

    // assertSame rather than assertEquals, so the shared EMPTY_STATE instance itself must be
    // restored.
    assertSame(AbsSavedState.EMPTY_STATE, read.getSuperState());
    assertEquals(2, read.states.size());
    assertEquals("one", read.states.get("first").getString("text"));
    assertEquals(2, read.states.get("second").getInt("count"));
  }
}
