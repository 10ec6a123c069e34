/*
 * Creates the songs database helper and keeps the table's three column names in table order.
 */
package app.ringtone;

import android.content.Context;

public class SongStore {
    public String[] columns = {"id", "name", "showName"};
    public SongDatabaseHelper helper;

    public SongStore(Context context) {
        this.helper = new SongDatabaseHelper(context);
    }
}
