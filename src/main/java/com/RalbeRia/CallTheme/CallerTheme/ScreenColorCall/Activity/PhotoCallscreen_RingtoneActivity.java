/*
 * Shows a full-screen list of bundled ringtones under a banner ad, and fills a SQLite songs table
 * on first run. onCreate picks one banner source from the AdConfigHolder flags. If the stored
 * lastVersion is below 1 it starts InsertSongsTask with an empty adapter; otherwise it reads the
 * rows at once through loadSongs. The task wipes and refills the table off the main thread, then
 * records the version and gives the adapter a fresh read. A static MediaPlayer is shared by every
 * instance: onCreate replaces it, onPause pauses it and back stops it.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import app.util.AppUtils;

import callscreen.ringtone.RingtoneAdapter;
import app.ads.AdConfigHolder;
import app.ads.AdManager;
import app.ringtone.SongInfo;
import app.ringtone.SongStore;
import app.util.StringHelper;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;

public class PhotoCallscreen_RingtoneActivity extends AppCompatActivity {
    public FrameLayout adLayout;
    public AdView adView;
    public NativeAdLayout adContainer;
    /**
     * Static, so the player outlives a single instance of this screen and is the same object for
     * all of them.
     */
    public static MediaPlayer mediaPlayer;
    public RecyclerView ringtoneList;
    public RingtoneAdapter ringtoneAdapter;
    public SharedPreferences preferences;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.callerscreen_activity_ringtone);

        adContainer = findViewById(R.id.fbnative_banner_ad_container);
        adLayout = findViewById(R.id.adrelative);
        // Local FrameLayout for the AdMob slot. It shadows the AdView field of the same name,
        // which is why the Facebook branch writes through this.adView.
        FrameLayout adView = findViewById(R.id.adViewAdaptiveBanner);

        // Facebook wins when both flags are 1, and AdMob is used only when the Facebook flag is
        // not 1. With neither flag at 1, all three ad views are set to GONE so they take no space.
        if (AdConfigHolder.config.facebookBannerEnabled == 1) {
            adContainer.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
            this.adView = new AdView(PhotoCallscreen_RingtoneActivity.this, AdConfigHolder.config.bannerAdId, AdSize.BANNER_HEIGHT_50);
            adContainer.addView(this.adView);
            this.adView.loadAd();


        } else if (AdConfigHolder.config.adMobBannerEnabled == 1) {
            AdManager.getInstance().loadBannerAd(this, adView, AdManager.getInstance().getBannerSize(this, adView));
            adView.setVisibility(View.VISIBLE);
            adLayout.setVisibility(View.VISIBLE);
        } else {
            adView.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
        }

        ringtoneList = findViewById(R.id.rcvRingtone);

        // Seed the songs table once until the stored version catches up
        preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Defaults to 0 when never written, so a first launch has 0 < 1 and seeds. Once
        // onPostExecute stores 1, later launches skip the task and read the table straight away.
        int lastVersion = preferences.getInt("lastVersion", 0);
        int currentVersion = 1;
        boolean seeding = currentVersion > lastVersion;
        if (seeding) {
            // This runs in the background. Until it ends the table is not read here: the list
            // starts empty and onPostExecute fills it.
            new InsertSongsTask(this).execute(new String[]{""});
        }

        // onPause and onBackPressed call this player directly, so it must be assigned before the
        // screen can pause or go back. The one an earlier screen left is let go first.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.stop();
        // Orientation 1 is LinearLayoutManager.VERTICAL, and false keeps the items in
        // top-to-bottom order.
        LinearLayoutManager manager = new LinearLayoutManager(this, 1, false);
        ringtoneAdapter = new RingtoneAdapter(this, seeding ? new ArrayList<SongInfo>() : loadSongs());
        ringtoneList.setLayoutManager(manager);
        ringtoneList.setItemAnimator(new DefaultItemAnimator());
        ringtoneList.setAdapter(ringtoneAdapter);
    }

    /**
     * Reads the songs table into the rows the adapter shows.
     */
    public ArrayList<SongInfo> loadSongs() {
        // Each call builds its own SongStore and closes the database before returning, so every
        // call is a full open, read and close.
        SongStore database = new SongStore(this);
        SQLiteDatabase db = database.helper.getReadableDatabase();
        // With no selection, grouping or ordering, every row of songs comes back in whatever order
        // SQLite yields.
        Cursor cursor = db.query(
                "songs",   //table to query
                database.columns,            //columns to return
                null,        //columns for the WHERE clause
                null,        //values for the WHERE clause
                null,            //columns to group by
                null,             //columns to filter by row groups
                null);           //sort order

        ArrayList<SongInfo> songInfo = new ArrayList<>();

        // moveToFirst is false on an empty table, so the do-while is skipped and an empty list is
        // returned.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                // Reads by position, so these indexes depend on the column order in
                // database.columns. Index 2 is the label shown and index 1 becomes the file name.
                String name = cursor.getString(2);
                String rawName = cursor.getString(1);
                // Example: a stored value of sound3 becomes sound3.mp3.
                String newName = rawName + ".mp3";

                songInfo.add(new SongInfo(name, newName));
            } while (cursor.moveToNext());
        }
        // Rows are copied into songInfo before the cursor and the database are closed, so the
        // adapter never reads from the cursor.
        if (cursor != null) {
            cursor.close();
        }
        db.close();
        return songInfo;
    }

    @Override
    public void onResume() {
        super.onResume();
        // currentPath is static on RingtoneAdapter. Clearing it before notifyDataSetChanged makes
        // every row redraw against an empty path.
        RingtoneAdapter.currentPath = "";
        ringtoneAdapter.notifyDataSetChanged();
    }

    public void back(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Playback is stopped before finishing because the player is static and is not released
        // when this instance goes away.
        mediaPlayer.stop();
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        mediaPlayer.pause();
    }

    /**
     * Non-static inner class, so onPostExecute can reach this activity's preferences,
     * ringtoneAdapter and loadSongs.
     */
    public class InsertSongsTask extends AsyncTask<String, String, String> {
        public Context context;
        public SongStore database;

        public InsertSongsTask(Context context) {
            this.context = context;
            database = new SongStore(context);
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, and the dialog it opens is dismissed
            // in onPostExecute.
            AppUtils.showLoadingDialog(context);
        }

        /**
         * params is ignored, so the empty string passed from onCreate has no effect.
         */
        @Override
        public String doInBackground(String... params) {
            //delete all old records
            database.helper.getWritableDatabase().delete("songs", null, null);

            // Deleting first makes the seed repeatable: running the task again leaves the same 13
            // rows rather than duplicates.
            SQLiteDatabase writableDatabase = database.helper.getWritableDatabase();
            // Each row pairs a key (name) with a display label (showName), and loadSongs later
            // turns the rows into list entries.
            writableDatabase.insert("songs", null, StringHelper.contentValuesOf("name", "sound1", "showName", "Sound 1"));
            writableDatabase.close();
            writableDatabase = database.helper.getWritableDatabase();
            writableDatabase.insert("songs", null, StringHelper.contentValuesOf("name", "sound2", "showName", "Sound 2"));
            writableDatabase.close();
            writableDatabase = database.helper.getWritableDatabase();
            writableDatabase.insert("songs", null, StringHelper.contentValuesOf("name", "sound3", "showName", "Sound 3"));
            writableDatabase.close();
            writableDatabase = database.helper.getWritableDatabase();
            writableDatabase.insert("songs", null, StringHelper.contentValuesOf("name", "sound4", "showName", "Sound 4"));
            writableDatabase.close();
            writableDatabase = database.helper.getWritableDatabase();
            writableDatabase.insert("songs", null, StringHelper.contentValuesOf("name", "sound5", "showName", "Sound 5"));
            writableDatabase.close();
            writableDatabase = database.helper.getWritableDatabase();
            writableDatabase.insert("songs", null, StringHelper.contentValuesOf("name", "sound6", "showName", "Sound 6"));
            writableDatabase.close();
            writableDatabase = database.helper.getWritableDatabase();
            writableDatabase.insert("songs", null, StringHelper.contentValuesOf("name", "sound7", "showName", "Sound 7"));
            writableDatabase.close();
            writableDatabase = database.helper.getWritableDatabase();
            writableDatabase.insert("songs", null, StringHelper.contentValuesOf("name", "sound8", "showName", "Sound 8"));
            writableDatabase.close();
            writableDatabase = database.helper.getWritableDatabase();
            writableDatabase.insert("songs", null, StringHelper.contentValuesOf("name", "sound9", "showName", "Sound 9"));
            writableDatabase.close();
            writableDatabase = database.helper.getWritableDatabase();
            writableDatabase.insert("songs", null, StringHelper.contentValuesOf("name", "sound10", "showName", "Sound 10"));
            writableDatabase.close();
            writableDatabase = database.helper.getWritableDatabase();
            writableDatabase.insert("songs", null, StringHelper.contentValuesOf("name", "sound11", "showName", "Sound 11"));
            writableDatabase.close();
            writableDatabase = database.helper.getWritableDatabase();
            writableDatabase.insert("songs", null, StringHelper.contentValuesOf("name", "sound12", "showName", "Sound 12"));
            writableDatabase.close();
            writableDatabase = database.helper.getWritableDatabase();
            writableDatabase.insert("songs", null, StringHelper.contentValuesOf("name", "sound13", "showName", "Sound 13"));
            writableDatabase.close();

            // The result is unused, and onPostExecute receives null.
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // The static dialog reference is checked because it may already be null. Setting it to
            // null afterwards keeps a later call from dismissing a stale dialog.
            if (AppUtils.loadingDialog != null) {
                AppUtils.loadingDialog.dismiss();
                AppUtils.loadingDialog = null;
            }
            SharedPreferences.Editor editor = preferences.edit();
            int currentVersion = 1;
            // Stores the value onCreate compares against. While both stay 1, later launches skip
            // seeding.
            editor.putInt("lastVersion", currentVersion);
            editor.apply();
            // Replaces the adapter's empty list with a fresh read now that the 13 rows exist, then
            // redraws.
            ringtoneAdapter.items = loadSongs();
            ringtoneAdapter.notifyDataSetChanged();
        }
    }
}
