/*
 * Binds call-log entries to list rows: getCount reports the size of the list given to the
 * constructor, and getView fills one row per position from that list. Each row's four text views
 * are looked up once, kept in a ViewHolder stored as the view's tag, and reused when the list
 * recycles the row.
 */
package app.contacts.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evveNia.voicecalldial.R;

import app.contacts.model.CallLogEntry;

import java.util.List;

public class ContactAdapter extends ArrayAdapter<CallLogEntry> {
  private List<CallLogEntry> items = null;
  private LayoutInflater inflater = null;

  public ContactAdapter(Activity context, List<CallLogEntry> callLogs) {
    // The superclass gets resource id 0 and no objects; getCount and getView are overridden to
    // read items directly instead.
    super(context, 0);
    this.items = callLogs;
    inflater = context.getLayoutInflater();
  }

  public int getCount() {
    return items.size();
  }

  public View getView(int position, View convertView, ViewGroup parent) {
    final ViewHolder vh;
    // A recycled view without a tag is treated as new and inflated again, so only views carrying a
    // ViewHolder tag are ever cast to one.
    if (convertView == null || convertView.getTag() == null) {
      vh = new ViewHolder();
      convertView = inflater.inflate(R.layout.list_row_calllogs, null);
      vh.numberView = convertView.findViewById(R.id.textView_callnumber);
      vh.dateView = convertView.findViewById(R.id.textView_calldate);
      vh.durationView = convertView.findViewById(R.id.textView_callduration);
      vh.nameView = convertView.findViewById(R.id.textView_callname);
      convertView.setTag(vh);
    } else {
      vh = (ViewHolder) convertView.getTag();
    }

    CallLogEntry entry = items.get(position);
    String number = entry.getNumber();
    String date = entry.getDate();
    String duration = entry.getDuration();
    String name = entry.getName();

    vh.numberView.setText("Mobile:" + number);
    vh.dateView.setText(date + "");
    vh.durationView.setText(duration + " Secs");
    vh.nameView.setText(name);
    // length() measures the text just set, so a null or empty name ends up showing "UNKNOWN".
    if (vh.nameView.length() <= 0) {
      vh.nameView.setText("UNKNOWN");
    }
    return convertView;
  }

  private static class ViewHolder {
    TextView numberView;
    TextView dateView;
    TextView durationView;
    TextView nameView;
  }
}
