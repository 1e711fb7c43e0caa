/*
 * A DividerItemDecoration that draws the theme's list divider between rows, in the orientation
 * given.
 */
package app.contacts.list;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The line drawn between the rows of a contact list.
 */
public class ListDivider extends DividerItemDecoration {
  public ListDivider(Context context, int orientation) {
    super(context, orientation);
  }
}
