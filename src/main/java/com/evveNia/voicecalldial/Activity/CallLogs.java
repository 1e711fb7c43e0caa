/*
 * Shows the device's most recent calls in a list. onCreate starts a CallLogLoader, which shows a
 * progress dialog and then fills callLogs from the call-log provider on a worker thread through
 * loadCallLogs. Back on the main thread, the loader hands the list to a ContactAdapter and
 * dismisses the dialog. The back arrow goes through onBackPressed, and list taps log the tapped
 * position.
 */
package com.evveNia.voicecalldial.Activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.contacts.adapter.ContactAdapter;
import app.contacts.model.CallLogEntry;

import com.evveNia.voicecalldial.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CallLogs extends AppCompatActivity {

ContactAdapter adapter;
public ImageView backButton;
ProgressDialog progressDialog;
private static String lastNumber;
private String lastDuration= null, lastType = null;
private List<CallLogEntry> callLogs = new ArrayList<>();
private ListView listView = null;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.calllogs);

    backButton = findViewById(R.id.iv_back);
    backButton.setOnClickListener(new BackClickListener());
    CallLogLoader callLogLoader = new CallLogLoader();
    // execute() runs onPreExecute at once on this thread, but onPostExecute is posted to the main
    // thread and so runs after onCreate returns, by which point listView below is already set.
    callLogLoader.execute();

    listView = findViewById(R.id.calllogs_listview);
    listView.setOnItemClickListener(new CallLogItemClickListener());
}

public void loadCallLogs() {
    // Without READ_CALL_LOG nothing is read and callLogs stays empty, so the list shows no rows.
    if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {

        // Newest first; the loop stops after the 25 newest calls, as the provider refuses a LIMIT in
        // the sort order.
        Cursor phones = getContentResolver().query(CallLog.Calls.CONTENT_URI,null,null,null,CallLog.Calls.DATE + " DESC");

        // Entries are appended to callLogs, which is not cleared here; each activity instance
        // fills it once, from the loader started in its own onCreate.
        while (callLogs.size() < 25 && phones.moveToNext()) {
            int numberIndex = phones.getColumnIndex(CallLog.Calls.NUMBER);
            int typeIndex = phones.getColumnIndex(CallLog.Calls.TYPE);
            int durationIndex = phones.getColumnIndex(CallLog.Calls.DURATION);

            lastNumber = phones.getString(numberIndex);
            lastType = phones.getString(typeIndex);
            // DATE holds epoch milliseconds; the pattern gives a 12-hour time with its AM/PM
            // marker, two spaces, then the full month name and the day of month, in the default
            // locale.
            String dateString = (new SimpleDateFormat("hh:mm a  MMMM dd ")
                    .format(new Date(Long.parseLong(phones.getString(phones.getColumnIndex(CallLog.Calls.DATE))))));
            String contactName = phones.getString(phones.getColumnIndex(CallLog.Calls.CACHED_NAME));
            lastDuration = phones.getString(durationIndex);

            if(contactName != null) {
                contactName = phones.getString(phones.getColumnIndex(CallLog.Calls.CACHED_NAME));
            }

            String callType = null;
            // Call types other than outgoing, incoming and missed leave callType null in the
            // entry.
            switch (Integer.parseInt(lastType)) {
                case CallLog.Calls.OUTGOING_TYPE :
                    callType =  "OUTGOING";
                    break;
                case CallLog.Calls.INCOMING_TYPE :
                    callType =  "INCOMING";
                    break;
                case CallLog.Calls.MISSED_TYPE :
                    callType = "MISSED";
                    break;

            }

            callLogs.add(new CallLogEntry(callType, lastNumber, dateString, lastDuration, contactName));
        }
        phones.close();
    }
}
@Override
protected void onResume(){
    super.onResume();

}
  class CallLogItemClickListener implements AdapterView.OnItemClickListener {

      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
          Log.d("POSition", "Value" + position);
          callLogs.get(position).getName();
          callLogs.get(position).getNumber();
          callLogs.get(0).getName();
      }
  }

    class CallLogLoader extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Runs on a worker thread; loadCallLogs reads the provider and fills callLogs but
            // touches no views.
            loadCallLogs();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Back on the main thread, the filled list is bound to the view and the dialog opened
            // in onPreExecute is closed.
            adapter = new ContactAdapter(CallLogs.this, callLogs);
            listView.setAdapter(adapter);
            progressDialog.dismiss();

            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {

            progressDialog = ProgressDialog.show(CallLogs.this,"Loading Call Logs", "Please Wait");
            super.onPreExecute();
        }
    }
    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Sends the back arrow through the same handling as the system back key.
            CallLogs.this.onBackPressed();
        }

    }
        public void onBackPressed() {
            super.onBackPressed();
        }
    }
