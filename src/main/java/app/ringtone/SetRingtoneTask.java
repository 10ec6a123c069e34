/*
 * Copies a bundled raw audio resource into a folder on external storage, then registers it in the
 * media store and either makes it a default sound or offers it for sharing. The work runs as an
 * AsyncTask: onPreExecute shows the loading dialog, doInBackground does the file copy off the main
 * thread and returns "Success" or "fail", and onPostExecute dismisses the dialog and, on success,
 * writes the media store row. The file field is the shared state: doInBackground sets it and
 * onPostExecute reads it. The context is needed from the start, since every step uses it.
 */
package app.ringtone;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.R;

import app.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class SetRingtoneTask extends AsyncTask<String, String, String> {
    public Context context;
    /**
     * Stays null until doInBackground runs, and onPostExecute only reads it after a "Success"
     * result.
     */
    public File file;
    public String fileName;
    /**
     * Values 1 and 2 match RingtoneManager.TYPE_RINGTONE and TYPE_NOTIFICATION, and 101 asks for
     * sharing instead. Any other value is handed straight to setActualDefaultRingtoneUri as the
     * sound type.
     */
    public int ringtoneType;
    public String title;

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        // onPostExecute dismisses whatever dialog AppUtils.loadingDialog holds, so showing and
        // dismissing go through that one static slot.
        AppUtils.showLoadingDialog(this.context);
    }

    public SetRingtoneTask(String fileName, String title, String label, int ringtoneType, Context context) {
        this.fileName = fileName;
        this.title = title;
        this.ringtoneType = ringtoneType;
        this.context = context;
    }

    // Copies the raw resource named after fileName into the app folder on external storage, unless it is already there.
    @Override // android.os.AsyncTask
    public String doInBackground(String[] params) {
        AssetFileDescriptor descriptor;
        try {
            // The folder sits at the external storage root and is named after the app_name string.
            File directory = new File(Environment.getExternalStorageDirectory() + File.separator + this.context.getResources().getString(R.string.app_name));
            // The result is ignored; if the folder cannot be made, opening the output stream
            // throws, and the catch below handles it.
            directory.mkdir();
            this.file = new File(directory, this.fileName);
            // A file left by an earlier run is reused without copying, so its length and content
            // come from that run.
            if (this.file.exists()) {
                return "Success";
            }
            try {
                // The resource name is fileName cut before its last character 46, so fileName must
                // contain that character; otherwise substring(0, -1) throws.
                descriptor = this.context.getContentResolver().openAssetFileDescriptor(Uri.parse("android.resource://" + this.context.getPackageName() + "/raw/" + this.fileName.substring(0, this.fileName.lastIndexOf(46))), "r");
            } catch (FileNotFoundException ignored) {
                // No output file has been created yet, so nothing needs cleaning up.
                return "fail";
            }
            byte[] buffer = new byte[1024];
            FileInputStream inputStream = descriptor.createInputStream();
            FileOutputStream outputStream = new FileOutputStream(this.file);
            // Copies the file in 1024-byte chunks until read returns -1 at end of stream; the
            // streams are closed however the copy ends.
            try {
                while (true) {
                    // Each read returns between 1 and 1024 bytes, and only that many are written.
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        return "Success";
                    }
                    outputStream.write(buffer, 0, read);
                }
            } finally {
                outputStream.close();
                inputStream.close();
                descriptor.close();
            }
        } catch (IOException e) {
            // Any IOException, including a failure to create the output file, ends up here.
            Log.d("Error....", e.toString());
            // A copy that failed partway is removed, so a later run copies it again.
            if (this.file != null) {
                this.file.delete();
            }
            return "fail";
        }
    }

    @Override // android.os.AsyncTask
    public void onPostExecute(String result) {
        // Clearing the static slot keeps a later onPostExecute from dismissing the same dialog
        // twice.
        Dialog dialog = AppUtils.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
            AppUtils.loadingDialog = null;
        }
        // doInBackground only returns string literals, so result is never null. On "fail" the
        // media store is left untouched.
        if (result.equals("Success")) {
            ContentResolver contentResolver = this.context.getContentResolver();
            ContentValues contentValues = new ContentValues();
            // The same absolute path is the key used below to find an existing row.
            contentValues.put("_data", this.file.getAbsolutePath());
            contentValues.put("title", this.title);
            contentValues.put("mime_type", "audio/mp3");
            contentValues.put("_size", Long.valueOf(this.file.length()));
            contentValues.put("artist", this.context.getString(R.string.app_name));
            // For example, type 2 marks the row as a notification sound and shows a toast, and 1
            // marks it as a ringtone with its own toast. Any other value, such as 101, is marked
            // is_ringtone with no toast.
            int type = this.ringtoneType;
            if (type != 1) {
                if (type != 2) {
                    contentValues.put("is_ringtone", Boolean.TRUE);
                } else {
                    contentValues.put("is_notification", Boolean.TRUE);
                    // This toast puts a space between the title and the message; the ringtone
                    // toast below does not.
                    Toast.makeText(this.context, this.title + " " + this.context.getString(R.string.ringi_info_setnotifitoast), Toast.LENGTH_SHORT).show();
                }
            } else {
                contentValues.put("is_ringtone", Boolean.TRUE);
                Toast.makeText(this.context, this.title + this.context.getString(R.string.ringi_info_setringtoast), Toast.LENGTH_SHORT).show();
            }
            // The media table is chosen from the volume the path lies on, so the query, insert and
            // update all hit the same table.
            Uri contentUriForPath = MediaStore.Audio.Media.getContentUriForPath(this.file.getAbsolutePath());
            // Looking the path up first means repeated runs update one row instead of inserting
            // duplicates.
            Cursor cursor = contentResolver.query(contentUriForPath, new String[]{"_id"}, "_data=?", new String[]{this.file.getAbsolutePath()}, null);
            Uri uri = null;
            if (cursor == null || cursor.getCount() <= 0) {
                if (cursor != null) {
                    cursor.close();
                }
                // insert can return null, and then no sound is set and nothing is shared.
                uri = contentResolver.insert(contentUriForPath, contentValues);
            } else {
                cursor.moveToFirst();
                long id = cursor.getLong(0);
                try {
                    // An update failure is swallowed, and the existing row's URI is still used,
                    // together with its old values.
                    contentResolver.update(contentUriForPath, contentValues, "_data=?", new String[]{this.file.getAbsolutePath()});
                } catch (Exception ignored) {
                }
                // For example, id 42 gives the table URI followed by /42.
                uri = ContentUris.withAppendedId(contentUriForPath, id);
                cursor.close();
            }
            if (uri != null) {
                int targetType = this.ringtoneType;
                // 101 means share the audio file instead of setting it
                if (targetType == 101) {
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    intent.setType("audio/mp3");
                    // This lets the app picked in the chooser read the media store URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    this.context.startActivity(Intent.createChooser(intent, "Share audio File"));
                    return;
                }
                RingtoneManager.setActualDefaultRingtoneUri(this.context, targetType, uri);
            }
        }
    }

    /**
     * Nothing calls publishProgress, so this is never reached with data.
     */
    @Override // android.os.AsyncTask
    public void onProgressUpdate(String[] values) {
    }
}
