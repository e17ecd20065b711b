/*
 * Shows one saved audio file from the "Best MP3 Cutter" folder on external storage, named by the
 * "fileName" intent extra. The user can play or pause it, change the music volume, make it the
 * default ringtone, hand it to ChooseContactActivity or share it. onCreate fills the static
 * fileName and filePath before any button can be tapped, and the click handlers, the ringtone
 * dialog and Util_mp.shareFile all read those statics. The MediaPlayer is created lazily on the
 * first play tap and released when the screen is left.
 */
package com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class MP3PlayerActivity extends AppCompatActivity {

    /**
     * Static so the dialog's click handler can read it as MP3PlayerActivity.fileName; each
     * onCreate overwrites it, so the most recently created instance's name is the one seen.
     */
    public static String fileName;
    /**
     * Full path of the shown file, built as path plus separator plus fileName; used for playback,
     * sharing and contact assignment.
     */
    public static String filePath;
    String path;

    /**
     * Null until the first play tap; playPauseAudio takes null to mean no player exists yet.
     */
    MediaPlayer mediaplayer;
    ImageView btnPlay;
    private AlphaAnimation btnClickEffect;
    private SeekBar seekBar = null;
    private AudioManager audioManager = null;
    public static Uri uri_ring;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.mp3_activity_player);

        // Cleared before reading the extra, so a missing "fileName" extra leaves it null rather
        // than keeping an earlier screen's value.
        fileName = null;

        final TextView textFileName = findViewById(R.id.text_file_name);
        btnPlay = findViewById(R.id.btn_play);
        ImageView btnSetRingtone = findViewById(R.id.btn_set_ringtone);
        ImageView btnShare = findViewById(R.id.btn_share);
        TextView textPlay = findViewById(R.id.textView_play);
        TextView textViewSetRing = findViewById(R.id.textView_set_ring);
        TextView textViewShare = findViewById(R.id.textView_share);
        seekBar = findViewById(R.id.seekBar);

        // Must run after seekBar is looked up above, because initControls dereferences it.
        initControls();
        btnClickEffect = new AlphaAnimation(1F, 0.2F);

        fileName = getIntent().getStringExtra("fileName");
        path = Environment.getExternalStorageDirectory() + File.separator + "Best MP3 Cutter";

        textFileName.setText(fileName);
        // When the extra is missing, string concatenation turns the null name into the text
        // "null", so the path ends in "/null".
        filePath = path + File.separator + fileName;

        btnPlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                v.startAnimation(btnClickEffect);
                playPauseAudio();
            }
        });

        btnSetRingtone.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                v.startAnimation(btnClickEffect);

                ringtoneDialog(fileName);
            }
        });

        // Hands the path to Util_mp.shareFile with the application context, which is why that
        // helper starts the chooser as a new task.
        btnShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                v.startAnimation(btnClickEffect);
                Util_mp.shareFile(getApplicationContext(), filePath);
            }
        });

    }

    /**
     * Opens a dialog with two choices, making the file the default ringtone or assigning it to a
     * contact; each choice dismisses the dialog when it finishes.
     */
    private void ringtoneDialog(String fileName) {

        LayoutInflater li = getLayoutInflater();
        View dialogView = li.inflate(R.layout.mp3_dialog_set_ringtone, null);

        final Button buttonDefault = dialogView.findViewById(R.id.button_default);
        final Button buttonAssign = dialogView.findViewById(R.id.button_assign);

        final Dialog dialog = new Dialog(MP3PlayerActivity.this);
        dialog.setContentView(dialogView);


        dialog.show();

        buttonDefault.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The file is located from a fixed /sdcard prefix and the static name, independent
                // of the path field set in onCreate.
                String resPath = "/sdcard/Best MP3 Cutter/" + MP3PlayerActivity.fileName;
                File newSoundFile = new File(resPath);

                // Unlike Util_mp.setAsRing, this row is flagged as ringtone, notification, alarm
                // and music at once, and carries fixed SIZE and DURATION numbers.
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, MP3PlayerActivity.fileName);
                values.put(MediaStore.MediaColumns.SIZE, 215454);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.DURATION, 230);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                Log.i("TAG", "the absolute path of the file is :" + newSoundFile.getAbsolutePath());

                // Remove any existing media entry for this file before inserting it again
                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());
                // "_data" is the name of the DATA column filled below, so the delete matches rows
                // by the same absolute path that the insert writes, and repeated taps leave one
                // row.
                getContentResolver().delete(newUri, "_data=?", new String[]{newSoundFile.getAbsolutePath()});
                Uri ring_uri = getContentResolver().insert(newUri, values);
                System.out.println("uri=="+newUri);
                Log.i("TAG", "the ringtone uri is :" + ring_uri);
                // A refused insert leaves the current ringtone as it is.
                if (ring_uri == null) {
                    dialog.dismiss();
                    return;
                }

                // Writes the inserted row's content URI as the system default ringtone; because
                // this changes a system setting, it needs the permission to modify system
                // settings.
                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, ring_uri);

                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.mp3_custom_toast, findViewById(R.id.toast_layout_root));

                TextView text = layout.findViewById(R.id.text);
                text.setText(getString(R.string.ring_changed));

                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();

                dialog.dismiss();
            }
        });

        buttonAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the full path under the "path" extra; the dialog closes right after the
                // contact picker is started.
                Intent intent = new Intent(MP3PlayerActivity.this, ChooseContactActivity.class);
                intent.putExtra("path", filePath);
                startActivity(intent);
                dialog.dismiss();
            }
        });

    }

    /**
     * Plays or pauses the audio.
     */
    public void playPauseAudio() {

        Log.d("TAG", "playPauseAudio: " + mediaplayer);


        // An existing player toggles: pause keeps the position, and start resumes from it, or from
        // the beginning once playback has completed.
        if (mediaplayer != null) {
            if (mediaplayer.isPlaying()) {
                mediaplayer.pause();
                btnPlay.setImageResource(R.drawable.play);
            } else {
                mediaplayer.start();
                btnPlay.setImageResource(R.drawable.btn_pause);
            }
        } else {
            try {
                Uri sound = Uri.fromFile(new File(filePath));
                uri_ring = Uri.parse(sound + fileName);

                // create returns null when the file cannot be opened, so the start call throws;
                // the catch prints the trace, mediaplayer stays null, and the next tap tries
                // again.
                mediaplayer = MediaPlayer.create(getApplicationContext(), sound);
                mediaplayer.start();//no need to call prepare(); create() does that for you

                btnPlay.setImageResource(R.drawable.btn_pause);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Ties the seek bar to the music stream volume: its range is 0 to the stream's maximum index
     * and its starting position is the current index. Any exception, such as a null seekBar, is
     * printed and leaves the bar unbound.
     */
    private void initControls() {
        try {

            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            seekBar.setMax(audioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC));

            seekBar.setProgress(audioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC));

            // The listener is attached after setProgress, so setting the starting position does
            // not write the volume back.
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar arg0) {
                }

                @Override
                public void onProgressChanged(SeekBar arg0, int progress, boolean arg2) {
                    // Every progress change, whether from touch or from code, sets the volume
                    // index directly; flag 0 shows no volume panel and plays no sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            progress, 0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (mediaplayer != null) {
            // Frees the native player when leaving by Back. Other ways of leaving the screen free
            // it in onDestroy.
            mediaplayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        if (mediaplayer != null) {
            mediaplayer.release();
        }
        super.onDestroy();
    }
}
