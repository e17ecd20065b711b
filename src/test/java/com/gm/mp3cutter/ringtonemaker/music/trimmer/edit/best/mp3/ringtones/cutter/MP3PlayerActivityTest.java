/*
 * Drives MP3PlayerActivity the way a user reaches it: setUp creates tone.mp3 as the only saved
 * tone, and openPlayer builds the saved tones screen, taps its first row and starts the player
 * with the exact intent that tap produced. Playback runs on Robolectric's ShadowMediaPlayer, which
 * opens a source only after addMediaInfo has registered it, so a test that skips that step sees a
 * file that can't be opened. The ringtone tests go through the set-ringtone dialog and check the
 * system setting and the media rows, while the contact tests follow the started intent into
 * ChooseContactActivity and feed it picker results.
 */
package com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import media.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class MP3PlayerActivityTest {

    private Application application;
    private File tone;
    /**
     * Kept so a test can walk the player through later lifecycle steps itself.
     */
    private ActivityController<MP3PlayerActivity> controller;

    /** A media store that refuses every row. */
    public static class RefusingMediaStore extends MediaStoreStandIn {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Registered anew for each test, so each starts with an empty media table.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        application = RuntimeEnvironment.getApplication();
        File folder = new File(Environment.getExternalStorageDirectory(), "Best MP3 Cutter");
        folder.mkdirs();
        tone = new File(folder, "tone.mp3");
        // The only file, so it is always the saved tones screen's first row.
        assertTrue(tone.createNewFile());
    }

    /** Opens the player the way the saved tones' row tap does. */
    private MP3PlayerActivity openPlayer() {
        MP3CutterSavedTones savedTones = Robolectric.buildActivity(MP3CutterSavedTones.class).setup().get();
        ShadowLooper.idleMainLooper();
        ListView listView = savedTones.findViewById(R.id.list_all_songs_mp);
        // Tapping a row's name is what opens the player.
        listView.getChildAt(0).findViewById(R.id.btn_song_name).performClick();
        // The intent the tap started is reused, so the player gets exactly the extras the saved
        // tones screen passes.
        Intent opened = shadowOf(savedTones).getNextStartedActivity();
        controller = Robolectric.buildActivity(MP3PlayerActivity.class, opened).setup();
        return controller.get();
    }

    private static int imageOf(ImageView view) {
        // getCreatedFromResId gives the drawable resource the ImageView shows, so tests compare
        // resource ids instead of images.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playAndPauseSwitchTheImage() {
        // Registered under the file URI of tone with a duration of 1000 ms and no preparation
        // delay, so the player can open and prepare it at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(application, Uri.fromFile(tone)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        MP3PlayerActivity player = openPlayer();
        assertEquals("tone.mp3", ((TextView) player.findViewById(R.id.text_file_name)).getText().toString());
        ImageView play = player.findViewById(R.id.btn_play);

        play.performClick();
        // mediaplayer is a field of the activity that the test reads directly.
        assertTrue(player.mediaplayer.isPlaying());
        assertEquals(R.drawable.btn_pause, imageOf(play));
        play.performClick();
        assertEquals(false, player.mediaplayer.isPlaying());
        assertEquals(R.drawable.play, imageOf(play));

        // Leaving the screen by any way but Back (Up, rotation) frees the player too.
        play.performClick();
        // Kept in a local so the check below still reaches this player whatever the activity later
        // does with its field.
        MediaPlayer playing = player.mediaplayer;
        // Ends the activity without Back; the END state means release() was called on that player.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
    }

    @Test
    public void aFileThatCannotBeOpenedPlaysNothing() {
        // No media info is registered here, so tone.mp3 can't be opened: the player field stays
        // null and the button keeps the play image.
        MP3PlayerActivity player = openPlayer();
        ImageView play = player.findViewById(R.id.btn_play);
        play.performClick();
        assertNull(player.mediaplayer);
        assertEquals(R.drawable.play, imageOf(play));
    }

    @Test
    public void seekBarSetsTheMusicVolume() {
        AudioManager audioManager = (AudioManager) application.getSystemService(AudioManager.class);
        SeekBar seekBar = openPlayer().findViewById(R.id.seekBar);
        // The seek bar spans the music stream's volume range, so one step of the bar is one volume
        // step.
        assertEquals(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), seekBar.getMax());
        // Setting progress from code still reaches the bar's change listener, with fromUser false,
        // which sets the stream volume to 3.
        seekBar.setProgress(3);
        assertEquals(3, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void shareStartsAChooserForTheFullPath() {
        // The player's share button must build the same chooser as the saved tones screen.
        openPlayer().findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(application).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(tone), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void defaultRingtoneInsertsTheFileAndMakesItTheDefault() {
        // A media store that refuses the row keeps the old ringtone and shows no success toast.
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        // Any earlier value works here; the test only checks that it stays.
        String old = "content://media/internal/audio/media/1";
        Settings.System.putString(application.getContentResolver(), Settings.System.RINGTONE, old);
        MP3PlayerActivity player = openPlayer();
        player.findViewById(R.id.btn_set_ringtone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_default).performClick();
        assertEquals(old, Settings.System.getString(application.getContentResolver(), Settings.System.RINGTONE));
        // No toast of any kind was shown.
        assertNull(ShadowToast.getLatestToast());

        // Registering the normal provider again replaces the refusing one for "media", so the same
        // open player now succeeds.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        player.findViewById(R.id.btn_set_ringtone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_default).performClick();

        String ringtone = Settings.System.getString(application.getContentResolver(), Settings.System.RINGTONE);
        // Reads back the row through the URI the setting now holds.
        try (Cursor row = application.getContentResolver().query(Uri.parse(ringtone),
                new String[]{MediaStore.MediaColumns.TITLE}, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("tone.mp3", row.getString(0));
        }
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("Ringtone changed", ((TextView) toast.getView().findViewById(R.id.text)).getText().toString());
    }

    /**
     * First half of the contact tests: checks that the player passes the file's absolute path as
     * the "path" extra and that ChooseContactActivity at once asks the contact picker for a
     * result.
     */
    private ChooseContactActivity assignToContact() {
        MP3PlayerActivity player = openPlayer();
        player.findViewById(R.id.btn_set_ringtone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_assign).performClick();
        Intent opened = shadowOf(player).getNextStartedActivity();
        assertEquals(tone.getAbsolutePath(), opened.getStringExtra("path"));
        ChooseContactActivity chooser = Robolectric.buildActivity(ChooseContactActivity.class, opened).setup().get();
        // Gives the intent the activity started for a result, that is the contact picker.
        Intent pick = shadowOf(chooser).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        return chooser;
    }

    @Test
    public void assignToContactSetsThatContactsRingtone() {
        ChooseContactActivity chooser = assignToContact();
        // Contact id 7 has no meaning of its own; the update must target exactly the URI the
        // picker returned.
        Uri contact = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7);
        // receiveResult finds the waiting request by an equal intent, so this one must match the
        // picker intent the activity started.
        shadowOf(chooser).receiveResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                Activity.RESULT_OK,
                new Intent().setData(contact));

        // The resolver's shadow keeps each update statement sent to it; the first one is the
        // ringtone write.
        ShadowContentResolver.UpdateStatement update =
                shadowOf(application.getContentResolver()).getUpdateStatements().get(0);
        assertEquals(contact, update.getUri());
        assertEquals(Uri.fromFile(tone).toString(),
                update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void aCancelledPickWritesNothing() {
        ChooseContactActivity chooser = assignToContact();
        shadowOf(chooser).receiveResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                Activity.RESULT_CANCELED, null);
        // A cancelled pick with no data writes nothing but still closes the screen.
        assertTrue(shadowOf(application.getContentResolver()).getUpdateStatements().isEmpty());
        assertTrue(chooser.isFinishing());
    }
}
