/*
 * Tests the ringtone list screen against a fake MediaStore and a background queue the test runs by
 * hand. setUp routes AsyncTask work into the background list so each test decides when seeding,
 * copying and registering finish. It also pauses the Choreographer so frames advance only with the
 * clock, installs MediaProvider under the MediaStore authority, and gives sound1 and sound2
 * one-second media info. open() starts the activity and runs its queued work; menu() taps a row,
 * picks an option in the dialog that opens and runs the task it queues. copied() gives the path
 * where the screen is expected to write a sound before registering it.
 */
package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ads.AdConfigHolder;
import app.config.AdConfig;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_RingtoneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Ringtone screen: seeded list, play/stop, set as ringtone/notification, share. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Runnables handed to the overridden AsyncTask executor, run first-in first-out by
     * runBackground().
     */
    private final List<Runnable> background = new ArrayList<>();
    private MediaProvider media;

    /** The phone's MediaStore: rows keyed by "_data", any row is audio. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Inserted values kept in insertion order; a row's id is its index plus one.
         */
        final List<ContentValues> rows = new ArrayList<>();
        /**
         * Counts update calls; an update never changes the stored rows.
         */
        int updates;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "audio/mp3"; }
        @Override public Uri insert(Uri uri, ContentValues v) {
            rows.add(v);
            // Ids are 1-based, so the first insert yields id 1, which the parseId == 1 checks rely
            // on.
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String order) {
            // Only args[0] is compared with each row's _data and the selection text is ignored, so
            // callers must pass the file path as the first argument, and every row needs _data.
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            for (int i = 0; i < rows.size(); i++) {
                if (rows.get(i).getAsString("_data").equals(args[0])) c.addRow(new Object[]{i + 1});
            }
            return c;
        }
        @Override public int update(Uri uri, ContentValues v, String sel, String[] args) {
            updates++;
            // Reports one changed row without storing the new values.
            return 1;
        }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
    }

    @Before
    public void setUp() {
        AdConfigHolder.config = new AdConfig();
        // AsyncTasks wait here until the test runs them, as a background thread would finish later.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // Frames only as the clock moves; else idle() would run the equalizer's frames until the sound ends.
        ShadowChoreographer.setPaused(true);
        // Registered under MediaStore.AUTHORITY so the screen's MediaStore queries, inserts and
        // updates reach this provider.
        media = Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // Only these two sounds are played in the tests; their 1000 ms length lets the
        // end-of-sound check finish within a single one-second idle.
        for (int res : new int[]{R.raw.sound1, R.raw.sound2}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + res),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
    }

    private ActivityController<PhotoCallscreen_RingtoneActivity> start() {
        return Robolectric.buildActivity(PhotoCallscreen_RingtoneActivity.class,
                new Intent(app, PhotoCallscreen_RingtoneActivity.class)).setup();
    }

    private ActivityController<PhotoCallscreen_RingtoneActivity> open() {
        ActivityController<PhotoCallscreen_RingtoneActivity> c = start();
        runBackground();
        return c;
    }

    private void runBackground() {
        while (!background.isEmpty()) background.remove(0).run();
        settle();
    }

    /** Lets a few frames pass (layout, equalizer bars). */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private View row(PhotoCallscreen_RingtoneActivity a, int i) {
        // Settling first gives RecyclerView a layout pass; findViewHolderForAdapterPosition
        // returns null for a row that has not been laid out.
        settle();
        return a.ringtoneList.findViewHolderForAdapterPosition(i).itemView;
    }

    private void play(PhotoCallscreen_RingtoneActivity a, int i) {
        row(a, i).findViewById(R.id.btn_play).performClick();
        settle();
    }

    /** Shows pause and the equalizer (and hides the menu) while the row plays. */
    private void assertPlaying(PhotoCallscreen_RingtoneActivity a, int i, boolean playing) {
        View r = row(a, i);
        int icon = shadowOf(((ImageView) r.findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId();
        assertEquals(playing ? R.drawable.ic_pause : R.drawable.ic_play, icon);
        assertEquals(playing ? View.VISIBLE : View.GONE, r.findViewById(R.id.equalizer_view).getVisibility());
        assertEquals(playing ? View.GONE : View.VISIBLE, r.findViewById(R.id.moreImg).getVisibility());
    }

    private void menu(PhotoCallscreen_RingtoneActivity a, int i, int option) {
        row(a, i).performClick();
        // The row click is expected to open a dialog, and the option is looked up in the latest
        // dialog shown.
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
        runBackground();
    }

    private File copied(String name) {
        // The app_name string names the folder under external storage.
        return new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/" + name);
    }

    @Test
    public void freshInstallListsThirteenSoundsOnceSeeded() {
        PhotoCallscreen_RingtoneActivity a = start().get();
        // On a fresh install, starting queues exactly one task: the seeding.
        assertEquals(1, background.size());
        // While seeding is pending the screen does not open the database, so the two cannot race.
        assertFalse(app.getDatabasePath("dbSongs.db").exists());
        // The list stays empty until that task runs.
        assertEquals(0, a.ringtoneList.getAdapter().getItemCount());
        runBackground();
        assertEquals(13, a.ringtoneList.getAdapter().getItemCount());
        for (int i = 0; i < 13; i++) {
            assertEquals("Sound " + (i + 1), a.ringtoneAdapter.items.get(i).name);
        }
        assertEquals("Sound 1", ((TextView) row(a, 0).findViewById(R.id.header_title)).getText().toString());
        // A dialog must have been shown while seeding, since getLatestDialog would otherwise be
        // null, and it must be gone once seeding ends.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void secondOpenDoesNotSeedAgain() {
        // The first open seeds and runs its task; the second start must queue nothing and still
        // list all 13.
        open();
        PhotoCallscreen_RingtoneActivity a = start().get();
        assertTrue(background.isEmpty());
        assertEquals(13, a.ringtoneList.getAdapter().getItemCount());
    }

    @Test
    public void playStartsTheSoundAndPlayAgainStopsIt() {
        PhotoCallscreen_RingtoneActivity a = open().get();
        play(a, 0);
        // mediaPlayer is a static field of the activity class, so it is read through the class and
        // outlives any one instance.
        assertTrue(PhotoCallscreen_RingtoneActivity.mediaPlayer.isPlaying());
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sound1),
                shadowOf(PhotoCallscreen_RingtoneActivity.mediaPlayer).getDataSource());
        assertPlaying(a, 0, true);
        play(a, 0);
        assertFalse(PhotoCallscreen_RingtoneActivity.mediaPlayer.isPlaying());
        assertPlaying(a, 0, false);
    }

    @Test
    public void otherRowSwitchesEndShowsStoppedLeavingStops() {
        ActivityController<PhotoCallscreen_RingtoneActivity> c = open();
        PhotoCallscreen_RingtoneActivity a = c.get();
        play(a, 0);
        play(a, 1);
        MediaPlayer player = PhotoCallscreen_RingtoneActivity.mediaPlayer;
        assertEquals(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.sound2),
                shadowOf(player).getDataSource());
        assertPlaying(a, 0, false);
        assertPlaying(a, 1, true);

        // One second is the clip length registered in setUp, so once it passes the row shows its
        // stopped state again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertPlaying(a, 1, false);

        play(a, 0);
        // Pausing the activity stops playback; back after resuming leaves the player STOPPED and
        // the activity finishing.
        c.pause();
        assertFalse(PhotoCallscreen_RingtoneActivity.mediaPlayer.isPlaying());
        c.resume();
        a.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(PhotoCallscreen_RingtoneActivity.mediaPlayer).getState());
        assertTrue(a.isFinishing());
    }

    @Test
    public void ringtoneCopiesRegistersAndSetsDefault() throws Exception {
        PhotoCallscreen_RingtoneActivity a = open().get();
        // Row 2 is Sound 3, which has no media info; setting it as ringtone copies and registers
        // it without playing it.
        menu(a, 2, R.id.relativeViewRingtone);
        File file = copied("sound3.mp3");
        assertTrue(file.exists());
        // The copy must have the raw resource's exact length.
        assertEquals(app.getResources().openRawResourceFd(R.raw.sound3).getLength(), file.length());
        ContentValues row = media.rows.get(0);
        assertEquals(file.getAbsolutePath(), row.getAsString("_data"));
        assertTrue(row.getAsBoolean("is_ringtone"));
        Uri set = RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE);
        // The default ringtone points at the first inserted row, id 1, under the MediaStore
        // authority.
        assertEquals(1, ContentUris.parseId(set));
        assertEquals(MediaStore.AUTHORITY, set.getAuthority());
        assertEquals("Sound 3 is set as ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void soundWithoutRawFileFailsAndCopiesNothing() {
        PhotoCallscreen_RingtoneActivity a = open().get();
        // doInBackground is called directly on the task; a name with no matching raw resource
        // returns "fail".
        assertEquals("fail", new app.ringtone.SetRingtoneTask("nosound.mp3", "No sound", "", 1, a).doInBackground(new String[0]));
        assertFalse(copied("nosound.mp3").exists());
    }

    @Test
    public void notificationReusesCopiedFileThenRingtoneReusesRow() throws Exception {
        PhotoCallscreen_RingtoneActivity a = open().get();
        File file = copied("sound1.mp3");
        file.getParentFile().mkdirs();
        // A one-byte file is put where sound1 would be copied; its length still being 1 afterwards
        // shows the existing file is reused, not overwritten.
        Files.write(file.toPath(), new byte[]{7});
        menu(a, 0, R.id.relativeViewNotification);
        assertEquals(1, file.length());
        assertTrue(media.rows.get(0).getAsBoolean("is_notification"));
        assertEquals(1, ContentUris.parseId(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_NOTIFICATION)));
        // Setting the notification sound leaves the default ringtone unset.
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));

        menu(a, 0, R.id.relativeViewRingtone);
        // The second action finds the row by path through query and updates it instead of
        // inserting: one row, one update.
        assertEquals(1, media.rows.size());
        assertEquals(1, media.updates);
        assertEquals(1, ContentUris.parseId(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE)));
    }

    @Test
    public void withoutWriteSettingsGrantOffersSystemScreen() {
        // Denying WRITE_SETTINGS through AppOps makes the screen ask for the grant instead of
        // copying or registering anything.
        shadowOf((AppOpsManager) app.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        PhotoCallscreen_RingtoneActivity a = open().get();
        menu(a, 0, R.id.relativeViewRingtone);
        assertTrue(media.rows.isEmpty());
        assertFalse(copied("sound1.mp3").exists());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is expected to open the system's write-settings page for this
        // package, started for a result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void shareSendsRegisteredSoundThroughChooser() {
        PhotoCallscreen_RingtoneActivity a = open().get();
        // Row 1 is Sound 2; sharing copies and registers it, then sends its content uri (id 1)
        // through a chooser without changing the default ringtone.
        menu(a, 1, R.id.relativeViewShare);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/mp3", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(1, ContentUris.parseId(stream));
        assertEquals(copied("sound2.mp3").getAbsolutePath(), media.rows.get(0).getAsString("_data"));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
    }
}
