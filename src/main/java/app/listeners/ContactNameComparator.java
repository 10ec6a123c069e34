package app.listeners;

import app.contacts.adapter.Contact;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_ContactListActivity;

import java.util.Comparator;

/**
 * contact comparator,compare contact names
 */
public class ContactNameComparator implements Comparator<Contact> {
    /**
     * The task argument is ignored; the comparator holds no state.
     */
    public ContactNameComparator(PhotoCallscreen_ContactListActivity.LoadContactsTask task) {
    }

    /**
     * compares contact names, ignoring case
     *
     * @param lhs contact obj
     * @param rhs contact obj
     * @return compare result
     */
    @Override
    public int compare(Contact lhs, Contact rhs) {
        // Case-insensitive, so "anna" and "Anna" compare equal. A null name on either contact
        // throws NullPointerException.
        return lhs.name.compareToIgnoreCase(rhs.name);
    }
}
