/*
 * Feeds a RecyclerView of contacts that can be checked and searched by name. The visible list
 * lives in the static contacts field, shared by every instance: the constructor sets it, the
 * filter replaces it, and getItemCount and onBindViewHolder read it. Each bind sets the name,
 * number and check icon from selectedNumbers and attaches a ContactCheckListener for the row
 * position. It also starts a PhotoLoader that decodes the contact photo off the main thread and
 * sets it on the holder through ContactPhotoCallback.
 */
package app.contacts.adapter;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.contacts.selection.SelectionListener;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

public class ContactAdapter extends RecyclerView.Adapter implements Filterable {
    
    /**
     * Static, so constructing a second adapter replaces the list the first one reads.
     */
    public static ArrayList<Contact> contacts;
    /**
     * The list as given to the constructor; the filter narrows from it and empty text restores it.
     */
    public ArrayList<Contact> allContacts;
    /**
     * Phone numbers whose rows show the filled check icon; each bind tests membership with
     * contains.
     */
    public ArrayList<String> selectedNumbers = new ArrayList<>();
    public Context context;
    public Typeface typeface;
    public String regularFontName = "Roboto-Regular.ttf";
    public String mediumFontName = "Roboto-Medium.ttf";
    public String namePattern = "^[a-zA-Z].*";
    public SelectionListener selectionListener;

    /**
     * Returning the position gives every row its own view type, so RecyclerView only reuses a
     * holder for the same position it was built for.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    public ContactAdapter(Context context, ArrayList<Contact> contacts, ArrayList<String> selectedNumbers, SelectionListener selectionListener) {
        this.context = context;
        ContactAdapter.contacts = contacts;
        allContacts = contacts;
        this.selectedNumbers = selectedNumbers;
        this.selectionListener = selectionListener;
        this.typeface = Typeface.createFromAsset(context.getAssets(), this.regularFontName);
        Typeface.createFromAsset(context.getAssets(), this.mediumFontName);
        Pattern.compile(this.namePattern);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread with the list from performFiltering. Swapping the static
                // list and notifying redraws every row.
                ContactAdapter.contacts = (ArrayList) filterResults.values;
                ContactAdapter.this.notifyDataSetChanged();
            }

            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults values = new FilterResults();
                if (!charSequence.toString().isEmpty()) {
                    ArrayList<Contact> tempList = new ArrayList<>();
                    String text = charSequence.toString().toLowerCase();
                    for (Contact contact : allContacts) {
                        if (contact.name.toLowerCase().contains(text)) {
                            tempList.add(contact);
                        }
                    }
                    values.values = tempList;
                } else {
                    values.values = allContacts;
                }
                return values;
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates with attachToRoot false, because RecyclerView attaches the row itself.
        return new ContactViewHolder(((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.callerscreen_contact_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Drawable drawable;
        ContactViewHolder holder = (ContactViewHolder) viewHolder;
        // Any exception is printed and leaves the rest of the row unbound, including a null name
        // or number reaching toString in the log calls.
        try {
            String contactName = contacts.get(i).name;
            String contactNumber = contacts.get(i).number;
            Log.i("ContactName", " : " + contactName.toString());
            Log.i("ContactNumber", " : " + contactNumber.toString());
            holder.nameText.setText(contacts.get(i).name);
            holder.numberText.setText(contacts.get(i).number);
            holder.itemLayout.setOnClickListener(new ContactCheckListener(this,i));
            ImageView imageView = holder.checkImage;
            if (this.selectedNumbers.contains(contactNumber)) {
                drawable = this.context.getResources().getDrawable(R.drawable.ic_checked_row_fill);
            } else {
                drawable = this.context.getResources().getDrawable(R.drawable.ic_uncheck_row);
            }
            imageView.setImageDrawable(drawable);
            // A new loader is started on each bind, and its result is applied to this holder when
            // it finishes.
            new PhotoLoader(this.context, contacts.get(i).contactId, new ContactPhotoCallback(this, holder)).execute();
            holder.nameText.setTypeface(this.typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    /**
     * Loads one contact's photo in doInBackground and applies it in onPostExecute, which AsyncTask
     * runs on the main thread.
     */
    public static class PhotoLoader extends AsyncTask<Void, Void, Void> {
        public String contactId;
        public PhotoLoadCallback callback;
        public Context context;
        public Bitmap photo;

        public interface PhotoLoadCallback {
        }

        public PhotoLoader(Context context, String contactId, PhotoLoadCallback callback) {
            this.contactId = contactId;
            this.context = context;
            this.callback = callback;
        }

        @Override
        public Void doInBackground(Void... params) {
            ContentResolver contentResolver = this.context.getContentResolver();
            // default picture when the contact has no photo
            this.photo = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_cotact);
            try {
                // contactId is parsed as a long and appended to the contacts content URI. A null
                // stream means the contact has no photo, so the default picture stays.
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(this.contactId)));
                if (input != null) {
                    this.photo = BitmapFactory.decodeStream(input);
                }
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // The callback is cast to ContactPhotoCallback to reach the holder's photo view.
            super.onPostExecute(result);
            ((ContactPhotoCallback)this.callback).holder.photoView.setImageBitmap(this.photo);
        }
    }

    /**
     * Looks up the row's views once per holder, by the IDs in callerscreen_contact_item.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public ImageView checkImage;
        public CircleImageView photoView;
        public TextView nameText;
        public TextView numberText;
        public LinearLayout itemLayout;

        public ContactViewHolder(View view) {
            super(view);
            this.nameText = view.findViewById(R.id.tvname);
            this.numberText = view.findViewById(R.id.tvnumber);
            this.itemLayout = view.findViewById(R.id.linearitem);
            this.photoView = view.findViewById(R.id.ivcontact);
            this.checkImage = view.findViewById(R.id.checkContact);
        }
    }
}
