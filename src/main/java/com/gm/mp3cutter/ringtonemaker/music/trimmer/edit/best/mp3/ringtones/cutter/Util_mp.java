/*
 * Static helpers for the player screen. shareFile offers a saved file to other apps through the
 * system share chooser, and setAsRing registers a file in MediaStore as a ringtone and makes it
 * the default.
 */
package com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;

class Util_mp {

    static void shareFile(Context context, String editedFilePath) {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("audio/*");

        Uri uri = Uri.fromFile(new File(editedFilePath));
        intent.putExtra(
                Intent.EXTRA_TEXT,
                "\n\n"
                        + "(Shared via - "
                        + context.getResources().getString(R.string.app_name)
                        + ")"
                        + "\n\n"
                        + "https://play.google.com/store/apps/details?id="
                        + context.getPackageName()
        );
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // FLAG_ACTIVITY_NEW_TASK is required because the caller passes an application context, and
        // starting an activity from a non-activity context needs a new task.
        context.startActivity(Intent.createChooser(intent, "Share via")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Log.d("TAG", "onClick: ");
    }

    /**
     * Replaces any MediaStore row for filePath/fileName with one flagged as ringtone only, then
     * makes the inserted row's URI the default ringtone. A refused insert leaves the ringtone as
     * it is.
     */
    static void setAsRing(Context context, String filePath, String fileName) {
        File newSoundFile = new File(filePath + File.separator + fileName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, fileName);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
        // The artist is fixed text and only IS_RINGTONE is true, so the row is not offered as a
        // notification, alarm or music track.
        values.put(MediaStore.Audio.Media.ARTIST, "Mp Cutter");
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        // Picks the internal or external audio table that matches the path, so the delete and the
        // insert below both target the same table.
        Uri newUri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());

        context.getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{newSoundFile.getAbsolutePath()});
        Uri ringUri = context.getContentResolver().insert(newUri, values);
        if (ringUri != null) {
            RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, ringUri);
        }
    }
}
