/*
 * Collects every audio entry the media store lists on external storage as MusicFileDO values,
 * copying six columns of each row as text into fields of the same order.
 */
package com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.Vector;

public class AudioManagerUtils {

    /**
     * Reads every row of the media store's audio table into one MusicFileDO each. Gives an empty
     * Vector, never null, when the query returns no cursor.
     */
    public static Vector<MusicFileDO> getAllAudioFiles(Context context) {
        Vector<MusicFileDO> musicFiles = new Vector<>();
        // The order of these columns fixes the cursor indices read below (0 is the id, 5 the MIME
        // type), so a column added or moved here must be matched in the getString calls.
        String[] projection = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ALBUM,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.MIME_TYPE
        };
        // No selection and no sort order are passed, so every row of the external audio table
        // comes back in the provider's own order, and any sorting is left to the caller.
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor == null) {
            return musicFiles;
        }
        while (cursor.moveToNext()) {
            MusicFileDO musicFileDO = new MusicFileDO();
            // The id is read as text like the other columns.
            musicFileDO.fileId = cursor.getString(0);
            musicFileDO.fileName = cursor.getString(1);
            musicFileDO.fileAlbumName = cursor.getString(2);
            musicFileDO.fileArtistName = cursor.getString(3);
            musicFileDO.filePath = cursor.getString(4);
            musicFileDO.fileType = cursor.getString(5);
            musicFiles.add(musicFileDO);
        }
        // Closed only after the loop has read every row; the strings copied into the MusicFileDO
        // fields stay usable afterwards.
        cursor.close();
        return musicFiles;
    }
}
