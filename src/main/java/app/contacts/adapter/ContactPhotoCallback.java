/*
 * Carries the view holder whose photo view PhotoLoader fills; the adapter argument is not kept.
 */
package app.contacts.adapter;

public class ContactPhotoCallback implements ContactAdapter.PhotoLoader.PhotoLoadCallback {

    public final ContactAdapter.ContactViewHolder holder;

    public ContactPhotoCallback(ContactAdapter contactAdapter, ContactAdapter.ContactViewHolder holder) {
        this.holder = holder;
    }
}
