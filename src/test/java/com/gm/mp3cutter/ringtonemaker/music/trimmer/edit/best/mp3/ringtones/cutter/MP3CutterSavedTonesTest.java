/*
 * Checks the saved tones screen against files really created in the Best MP3 Cutter folder of
 * external storage, with MediaStoreStandIn as the media store. Each test makes its files through
 * start, which then builds the activity so it lists them, and drives rows through helpers: list
 * drains the main looper before reading the ListView, rows gives the shown names sorted, option
 * finds a row by its shown name and clicks one option of the dialog it opens, and rename fills the
 * rename dialog. Assertions then look at the files on disk, the started intents, the system
 * ringtone setting, toasts and the rows shown.
 */
package com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class MP3CutterSavedTonesTest {

    /**
     * Made again by setUp for each test; the first test briefly swaps it for a plain file.
     */
    private File folder;
    private Application application;

    @Before
    public void setUp() {
        // Registered before each test, so the ringtone test queries a table holding only the row
        // its own tap inserted.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        application = RuntimeEnvironment.getApplication();
        folder = new File(Environment.getExternalStorageDirectory(), "Best MP3 Cutter");
        folder.mkdirs();
    }

    /**
     * Files must exist before the activity is built because the screen reads the folder when it
     * starts; createNewFile gives false, and so fails the test, if a name already exists.
     */
    private MP3CutterSavedTones start(String... files) throws Exception {
        for (String file : files) {
            assertTrue(new File(folder, file).createNewFile());
        }
        return Robolectric.buildActivity(MP3CutterSavedTones.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
    }

    private static ListView list(MP3CutterSavedTones activity) {
        // Drains posted work so the ListView has laid out its child rows before they are counted.
        ShadowLooper.idleMainLooper();
        return activity.findViewById(R.id.list_all_songs_mp);
    }

    private static List<String> rows(MP3CutterSavedTones activity) {
        ListView listView = list(activity);
        List<String> names = new ArrayList<>();
        // Counts only the child views laid out now, so the short lists used here must fit on the
        // screen.
        for (int i = 0; i < listView.getChildCount(); i++) {
            names.add(((TextView) listView.getChildAt(i).findViewById(R.id.btn_song_name)).getText().toString());
        }
        // Natural String order, so assertions don't depend on the screen's row order; "new.mp3"
        // sorts before "other.mp3".
        names.sort(null);
        return names;
    }

    /** Taps the options of the row showing fileName, then the given option of the dialog. */
    private static void option(MP3CutterSavedTones activity, String fileName, int optionId) {
        ListView listView = list(activity);
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView name = listView.getChildAt(i).findViewById(R.id.btn_song_name);
            if (name.getText().toString().equals(fileName)) {
                // The options button opens a dialog, which then is the latest one.
                listView.getChildAt(i).findViewById(R.id.btn_options).performClick();
                ShadowDialog.getLatestDialog().findViewById(optionId).performClick();
                // Lets the chosen option's posted work finish before the test checks its effects.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test when no laid-out row shows that name.
        throw new AssertionError("no row " + fileName);
    }

    /** Renames the row showing fileName by typing entry into the rename dialog. */
    private static void rename(MP3CutterSavedTones activity, String fileName, String entry) {
        option(activity, fileName, R.id.button_rename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_rename)).setText(entry);
        // After the rename option the latest dialog is the rename dialog, so the text set just
        // above and this button both belong to it.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_change).performClick();
    }

    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The message is read from the view with the app's id text inside the toast's view.
        return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void listsEveryFileOfTheFolderAndTellsWhenItIsEmpty() throws Exception {
        // A folder that can't be listed shows the message as an empty one does.
        assertTrue(folder.delete() && folder.createNewFile());
        MP3CutterSavedTones unlisted = start();
        assertEquals("No Saved Tones to display...", ((TextView) unlisted.findViewById(R.id.tv_txt_mp)).getText().toString());
        // Puts a real folder back before the next start.
        assertTrue(folder.delete() && folder.mkdirs());

        MP3CutterSavedTones empty = start();
        assertEquals("No Saved Tones to display...", ((TextView) empty.findViewById(R.id.tv_txt_mp)).getText().toString());
        // An empty folder shows the message and no rows at all.
        assertEquals(0, list(empty).getChildCount());

        // Passes whatever order the files come in on disk, since rows sorts the names.
        assertEquals(Arrays.asList("a.mp3", "b.mp3"), rows(start("a.mp3", "b.mp3")));
    }

    @Test
    public void renameAddsMp3AndABlankEntryKeepsTheOldName() throws Exception {
        // tone has no extension, so renaming it to "new" shows that .mp3 is added and gives
        // new.mp3.
        MP3CutterSavedTones activity = start("tone", "other.mp3");

        rename(activity, "tone", "new");
        assertEquals(Arrays.asList("new.mp3", "other.mp3"), rows(activity));
        // The file itself is renamed on disk, not only the row text.
        assertTrue(new File(folder, "new.mp3").exists());

        // An entry of only spaces counts as blank and leaves other.mp3 as it was.
        rename(activity, "other.mp3", "  ");
        assertEquals(Arrays.asList("new.mp3", "other.mp3"), rows(activity));

        // The name of another saved tone doesn't replace that file.
        rename(activity, "new.mp3", "other");
        assertEquals(Arrays.asList("new.mp3", "other.mp3"), rows(activity));
    }

    @Test
    public void shareStartsAChooserForTheFullPath() throws Exception {
        MP3CutterSavedTones activity = start("a.mp3", "b.mp3");
        option(activity, "b.mp3", R.id.button_share);

        Intent chooser = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream is the file URI of the full path inside the folder, not the bare file name.
        assertEquals(Uri.fromFile(new File(folder, "b.mp3")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        // Only a part of the shared text is checked, so the rest of it may change freely.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("MP3 Cutter"));
    }

    @Test
    public void setAsRingtoneInsertsTheRowsFileAndMakesItTheDefault() throws Exception {
        MP3CutterSavedTones activity = start("a.mp3", "b.mp3");
        option(activity, "b.mp3", R.id.button_ringtone);

        // The default ringtone setting holds the URI of the row the app inserted; querying that
        // URI through the resolver shows the row exists and what it holds.
        String ringtone = Settings.System.getString(application.getContentResolver(), Settings.System.RINGTONE);
        try (Cursor row = application.getContentResolver().query(Uri.parse(ringtone),
                new String[]{MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("b.mp3", row.getString(0));
            // The test expects DATA to hold the full path under /sdcard, the external storage
            // directory in this environment.
            assertEquals("/sdcard/Best MP3 Cutter/b.mp3", row.getString(1));
        }
        assertEquals("Ringtone changed", toastText());
    }

    @Test
    public void deleteRemovesTheFileOnlyOnceConfirmed() throws Exception {
        MP3CutterSavedTones activity = start("a.mp3", "b.mp3");

        option(activity, "a.mp3", R.id.button_delete);
        // Cancelling the confirmation must leave the file on disk.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(new File(folder, "a.mp3").exists());

        option(activity, "a.mp3", R.id.button_delete);
        // Only the positive button deletes: the file goes, a toast tells so and the row leaves the
        // list.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new File(folder, "a.mp3").exists());
        assertEquals("Ringtone deleted", toastText());
        assertEquals(Arrays.asList("b.mp3"), rows(activity));
    }
}
