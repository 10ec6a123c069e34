/*
 * Opens the SQLite file dbSongs.db at version 1, holding one songs table with an integer primary
 * key id and text columns name and showName. Any version change, up or down, drops and recreates
 * the table, so every stored row is lost.
 */
package app.ringtone;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SongDatabaseHelper extends SQLiteOpenHelper {

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS songs");
        db.execSQL("CREATE TABLE songs(id INTEGER PRIMARY KEY,name TEXT,showName TEXT)");
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        database.execSQL("CREATE TABLE songs(id INTEGER PRIMARY KEY,name TEXT,showName TEXT)");
    }

    public SongDatabaseHelper(Context context) {
        // The null factory selects the default cursor factory.
        super(context, "dbSongs.db", null, 1);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS songs");
        database.execSQL("CREATE TABLE songs(id INTEGER PRIMARY KEY,name TEXT,showName TEXT)");
    }
}
