/*
 * Binds a list of Contact objects to rows inflated from list_row_contact, writing each contact's
 * name and number into the row's two text views. Each ViewHolder registers itself for clicks and
 * long presses on its whole row. It reports the row's current adapter position to the
 * ItemClickListener, which can turn that position back into a contact with getContact.
 */
package app.contacts.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contacts.model.Contact;

import com.evveNia.voicecalldial.R;

import java.util.List;

/**
 * Rows of contacts with name and number. A tap or a long press hands the row's position to the
 * listener.
 */
public class ContactRecyclerAdapter extends RecyclerView.Adapter<ContactRecyclerAdapter.ViewHolder> {

  public interface ItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
  }

  /**
   * Not final, because updateContacts swaps it; getItemCount and binding read whichever list is
   * current.
   */
  private List<Contact> contacts;
  private final LayoutInflater inflater;
  private final ItemClickListener listener;

  public ContactRecyclerAdapter(List<Contact> contacts, Context context,
                                ItemClickListener listener) {
    this.contacts = contacts;
    this.inflater = LayoutInflater.from(context);
    this.listener = listener;
  }

  public Contact getContact(int position) {
    return contacts.get(position);
  }

  /**
   * Shows the given list in place of the current one; the list passed in is not copied.
   */
  public void updateContacts(List<Contact> contacts) {
    this.contacts = contacts;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return contacts.size();
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Passing false lets the row take layout params from the parent while RecyclerView itself
    // attaches it.
    return new ViewHolder(inflater.inflate(R.layout.list_row_contact, parent, false));
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Contact contact = contacts.get(position);
    holder.nameView.setText(contact.getName());
    holder.numberView.setText(contact.getPhoneNumber());
  }

  /**
   * An inner class, so each holder reaches the adapter's listener.
   */
  class ViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnLongClickListener {
    final TextView nameView;
    final TextView numberView;

    ViewHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(R.id.tv_name);
      numberView = itemView.findViewById(R.id.tv_number);
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
      // The position is asked for at tap time, so it reflects any update made since the row was
      // bound.
      listener.onItemClick(getAdapterPosition());
    }

    @Override
    public boolean onLongClick(View view) {
      listener.onItemLongClick(getAdapterPosition());
      // Returning true consumes the long press, so the same touch does not also deliver a click.
      return true;
    }
  }
}
