/*
 * Toggles one contact's selection when its row is clicked. The listener reaches the contact list
 * activity through the adapter's selectionListener, cast to ContactListCallback. It keeps the
 * selection in the activity's selectedIds, keyed by phone number. After flipping the row's check
 * icon, it updates the activity's select-all icon by comparing the count of selected numbers with
 * the count of listed contacts.
 */
package app.contacts.adapter;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.contacts.selection.SelectionListener;
import app.listeners.ContactListCallback;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_ContactListActivity;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

public class ContactCheckListener implements View.OnClickListener {

    public final ContactAdapter adapter;
    /**
     * Position captured at bind time. It indexes the activity's contacts, not the adapter's
     * list.
     */
    public final int position;

    public ContactCheckListener(ContactAdapter contactAdapter, int position) {
        this.adapter = contactAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SelectionListener listener = adapter.selectionListener;
        ContactListCallback callback = (ContactListCallback) listener;
        PhotoCallscreen_ContactListActivity activity = callback.task.activity;
        // The number is also kept on the activity as currentNumber, and the toggle below reads it
        // from there.
        activity.currentNumber = activity.contacts.get(position).number;
        // The check icon is looked up inside the clicked view, which is the row's item layout.
        ImageView checkView = v.findViewById(R.id.checkContact);
        String state;
        // toggle the selection of the clicked number
        if (activity.selectedIds.contains(activity.currentNumber)) {
            checkView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_uncheck_row));
            activity.selectedIds.remove(activity.currentNumber);
            state = " : False";
        } else {
            checkView.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_checked_row_fill));
            activity.selectedIds.add(activity.currentNumber);
            state = " : True";
        }
        Log.i("onClick", state);
        // the select-all box shows whether every contact is selected
        ImageView selectAllView;
        Resources resources;
        int drawableId;
        // Compares counts only: with 5 contacts and 4 selected, tapping the fifth makes 5 equal 5
        // and shows the selected icon; tapping it again gives 4 and the unselected icon.
        if (activity.selectedIds.size() == activity.contacts.size()) {
            selectAllView = activity.checkAllIcon;
            resources = activity.getResources();
            drawableId = R.drawable.ic_check_selected;
        } else {
            selectAllView = activity.checkAllIcon;
            resources = activity.getResources();
            drawableId = R.drawable.ic_check_unselected;
        }
        selectAllView.setImageDrawable(resources.getDrawable(drawableId));
    }
}
