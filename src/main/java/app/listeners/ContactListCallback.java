/*
 * Adapts a LoadContactsTask to the SelectionListener type; it only keeps the task in a final field
 * and declares no methods of its own.
 */
package app.listeners;

import app.contacts.selection.SelectionListener;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_ContactListActivity;

/**
 * contact list callback
 */
public class ContactListCallback implements SelectionListener {

    public final PhotoCallscreen_ContactListActivity.LoadContactsTask task;

    public ContactListCallback(PhotoCallscreen_ContactListActivity.LoadContactsTask task) {
        this.task = task;
    }
}
