/*
 * Shows the device's contacts as a checklist and returns the chosen phone numbers to the caller.
 * onCreate binds the views and starts LoadContactsTask. The task's onPreExecute preselects
 * preference keys, doInBackground reads the contacts provider into a sorted list, and
 * onPostExecute builds the adapter over the activity's contacts and selectedIds lists. The
 * check-all and done handlers then read and rewrite selectedIds, the same list handed to the
 * adapter, and call notifyDataSetChanged so the rows redraw.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.contacts.adapter.Contact;
import app.contacts.adapter.ContactAdapter;
import app.listeners.ContactListCallback;
import app.listeners.ContactNameComparator;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class PhotoCallscreen_ContactListActivity extends AppCompatActivity {

    public Context context;
    public ContactAdapter contactAdapter;
    public RecyclerView contactList;
    /**
     * doInBackground replaces this reference with a new list rather than filling it, so any
     * reference taken before loading ends points at the emptied old list.
     */
    public ArrayList<Contact> contacts = new ArrayList<>();
    public ImageView checkAllIcon;
    public LinearLayout doneLayout, checkAllLayout;
    public RelativeLayout progressLayout;
    /**
     * The check-all handler fills this with contact numbers, while preselection fills it with keys
     * from the VideoSave preferences.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    public TextView headerText;
    public String videoUri, txt;
    public String currentNumber;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.callerscreen_activity_contact_list);
        context = this;
        headerText = findViewById(R.id.my_header_text);
        doneLayout = findViewById(R.id.loutDone);
        progressLayout = findViewById(R.id.relpbar);
        contactList = findViewById(R.id.rcvclist);
        checkAllIcon = findViewById(R.id.checkAll);
        checkAllLayout = findViewById(R.id.loutCheckClick);
        videoUri = getIntent().getStringExtra("SetVideoURI");
        int sWidth = this.getResources().getDisplayMetrics().widthPixels;
        int sHeight = this.getResources().getDisplayMetrics().heightPixels;
        headerText.setText(R.string.contact_list);

        // Orientation 1 is LinearLayoutManager.VERTICAL, with no reversed layout.
        contactList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        contactList.setVisibility(View.GONE);
        new LoadContactsTask().execute();
        checkAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts as a toggle: if every contact is already selected it clears them all,
                // otherwise it selects every number. For example, with 3 contacts and 2 selected,
                // the list is cleared and refilled with all 3 numbers.
                if (selectedIds.size() == contacts.size()) {
                    selectedIds.clear();
                    checkAllIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_unselected));
                } else {
                    selectedIds.clear();
                    for (int i = 0; i < contacts.size(); i++) {
                        selectedIds.add(contacts.get(i).number);
                    }
                    checkAllIcon.setImageDrawable(getResources().getDrawable(R.drawable.ic_check_selected));
                }
                contactAdapter.notifyDataSetChanged();
            }
        });
        doneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the screen stays open and only shows a toast.
                if(selectedIds.size() != 0) {
                    Intent output_list = new Intent();
                    // When everything is selected, only CheckAllSelect=true is sent and the list
                    // is cleared, so the caller gets no Data_V. Otherwise it gets false plus the
                    // selected numbers. The value -1 is RESULT_OK.
                    if (selectedIds.size() == contacts.size()) {
                        selectedIds.clear();
                        output_list.putExtra("CheckAllSelect", true);
                    } else {
                        output_list.putExtra("CheckAllSelect", false);
                        output_list.putExtra("Data_V", selectedIds);
                    }
                    setResult(-1, output_list);
                    finish();
                }else {
                    Toast.makeText(context, "Please Select Any Contact", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public class LoadContactsTask extends AsyncTask<Void, Void, Void> {
        public final PhotoCallscreen_ContactListActivity activity = PhotoCallscreen_ContactListActivity.this;

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The adapter is created here, after loading, over the sorted contacts list and the
            // preselected ids.
            contactAdapter = new ContactAdapter(context, PhotoCallscreen_ContactListActivity.this.contacts, PhotoCallscreen_ContactListActivity.this.selectedIds, new ContactListCallback(this));
            contactList.setAdapter(contactAdapter);
            contactList.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Every preference entry whose value, as a string, equals the incoming video URI has
            // its key preselected. If no URI was passed, equals(null) is false and nothing is
            // preselected.
            SharedPreferences all = getSharedPreferences("VideoSave", MODE_PRIVATE);
            Map<String, ?> allEntries = all.getAll();
            selectedIds.clear();
            for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                if (entry.getValue().toString().equals(videoUri)) {
                    selectedIds.add(entry.getKey());
                }
            }
            contactList.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            // Runs on the main thread before the background read, so the old list is empty while
            // the progress view shows.
            contacts.clear();
        }

        @Override
        public Void doInBackground(Void[] params) {
            // This local list shadows the field. It is built off the main thread and only assigned
            // to the field once complete.
            ArrayList<Contact> contacts = new ArrayList<Contact>();
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(Contacts.CONTENT_URI, null, null, null, null);
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Contact c = new Contact();
                    String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup._ID));
                    // Placeholders keep the contact id, so a contact with no display name or no
                    // number still gets a row.
                    String name = "No name for " + contactId;
                    String number = "No number for " + contactId;
                    if (cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)) != null) {
                        name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
                    }
                    // HAS_PHONE_NUMBER is read as a string and parsed. For contacts with numbers,
                    // each phone row is scanned and the last non-null DATA1 wins. With two
                    // numbers, only the second is kept.
                    if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(Phone.HAS_PHONE_NUMBER))) > 0) {
                        Cursor pCur = contentResolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
                        while (pCur.moveToNext()) {
                            if (pCur.getString(pCur.getColumnIndex(Phone.DATA1)) != null) {
                                number = pCur.getString(pCur.getColumnIndex(Phone.DATA1));
                            }
                        }
                        pCur.close();
                    }
                    c.contactId = contactId;
                    c.name = name;
                    c.number = number;
                    contacts.add(c);
                }
            }
            cursor.close();
            // The field is swapped for the freshly built list and then sorted in place by
            // ContactNameComparator.
            PhotoCallscreen_ContactListActivity.this.contacts = contacts;

            Collections.sort(PhotoCallscreen_ContactListActivity.this.contacts, new ContactNameComparator(this));
            return null;
        }
    }

    /**
     * Goes through onBackPressed, which only finishes the activity, so no result is set.
     */
    public void back(View view) {
        onBackPressed();
    }

    public void nothing(View view) {
    }
}
