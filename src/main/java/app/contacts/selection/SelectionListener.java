/*
 * Empty marker type; ContactCheckListener casts its instance to ContactListCallback.
 */
package app.contacts.selection;

public interface SelectionListener {
}
