/*
 * Lists the files in a "Best MP3 Cutter" folder on external storage and offers playback, rename,
 * share, set-as-ringtone and delete for each one. onCreate creates the folder if needed and fills
 * the list through updateDataSet. updateDataSet rebuilds the static name list from disk and
 * attaches a new adapter; rename and delete call it again so the screen follows the folder. Every
 * click handler in the adapter reads the name list by index when clicked, not when the row was
 * built. Setting a ringtone replaces the file's media-store row with a flagged one and makes its
 * URI the default ringtone.
 */
package com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MP3CutterSavedTones extends AppCompatActivity {


    /**
     * Holds the bare file names, with no directory, in the order File.list returned them.
     * updateDataSet replaces it with a new list each time, and the adapter reads it on every
     * getCount, getView and click. Because it is static, the contents outlive this activity
     * instance.
     */
    public static List<String> allSoundsList;
    private ListView allSongsListView;
    private MediaPlayer mediaplayer;

    /**
     * Folder path set in onCreate before anything reads it. updateDataSet, rename, delete, share
     * and contact assignment all resolve names against it.
     */
    String path;
    TextView tv_txt;
    Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp_cutter_saved_tones);
        // Hides the status bar for this screen only. It runs after setContentView, so the flag
        // applies to the window already holding the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tv_txt = findViewById(R.id.tv_txt_mp);
        allSongsListView = findViewById(R.id.list_all_songs_mp);

        // The folder sits directly under the external storage root. Each name in allSoundsList is
        // joined to this path to reach its file.
        path = Environment.getExternalStorageDirectory() + File.separator + "Best MP3 Cutter";
        File myDir = new File(path);
        if (!myDir.exists()) {
            Log.e("dir", "onClick: mkdir");
            // The result of mkdirs is not checked. If the folder still cannot be created, list()
            // below returns null and the empty-folder message is shown instead of throwing.
            myDir.mkdirs();
        }
        // An empty or unlistable folder gets only the message text, and no adapter is set, so the
        // list view stays empty.
        String[] files = myDir.list();
        if (files != null && files.length != 0) {
            updateDataSet();
        } else {
            tv_txt.setText("No Saved Tones to display...");

        }


    }

    /**
     * Returns with the list view showing the folder's current contents. A null listing, from a
     * missing or unreadable folder, leaves an empty list rather than failing. A new adapter is
     * attached on every call, so rows built earlier are discarded along with their captured
     * positions.
     */
    final void updateDataSet() {

        allSoundsList = new ArrayList<>();

        File dir = new File(path);

        String[] children = dir.list();

        if (children != null) {
            Collections.addAll(allSoundsList, children);
        }

        SongsListAdapter songsListAdapter = new SongsListAdapter();
        allSongsListView.setAdapter(songsListAdapter);

    }

    /**
     * Two-button dialog for one file. One button runs the same media-store steps as the options
     * dialog's ringtone row and shows a result toast through customToast. The other opens
     * ChooseContactActivity with the file's full path under the "path" extra.
     */
    private void ringtoneDialog(final String fileName) {
        View view_dialog = getLayoutInflater().inflate(R.layout.mp3_dialog_set_ringtone, null);
        Button button_default = view_dialog.findViewById(R.id.button_default);
        Button button_assign = view_dialog.findViewById(R.id.button_assign);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view_dialog);
        dialog.show();
        button_default.setTypeface(typeface);
        button_assign.setTypeface(typeface);
        button_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String resPath = "/sdcard/Best MP3 Cutter/" + fileName;
                File newSoundFile = new File(resPath); //takes the file from the path specified.

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, fileName);
                // The size and duration written here are fixed literals, used the same way for
                // every file regardless of its real length.
                values.put(MediaStore.MediaColumns.SIZE, 215454);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                values.put(MediaStore.Audio.Media.DURATION, 230);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                values.put(MediaStore.Audio.Media.IS_ALARM, true);
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                Log.i("TAG", "the absolute path of the file is :" + newSoundFile.getAbsolutePath()); // this statement prints
                // out the absolute path of the file
                Uri newUri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());//content URI of the media table for this file
                // Any row already recorded for this exact DATA path is removed first. The insert
                // below then starts with no earlier entry for the same file.
                getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{newSoundFile.getAbsolutePath()}); //delete the existing entry for this file
                Uri ringUri = getContentResolver().insert(newUri, values); //insert the ringtone to the content provider.
                System.out.println("uri==" + newUri);

                Log.i("TAG", "the ringtone uri is :" + ringUri);
                // A refused insert leaves the current ringtone as it is.
                if (ringUri == null) {
                    dialog.dismiss();
                    return;
                }
                // Makes the new row the phone's default ringtone. Android only allows this call
                // when the app holds write access to system settings.
                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, ringUri);
                customToast(getString(R.string.ring_changed));

                dialog.dismiss();

            }
        });
        button_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MP3CutterSavedTones.this, ChooseContactActivity.class)
                        .putExtra("path", path + File.separator + fileName));
                dialog.dismiss();
            }
        });
    }


    /**
     * Opens an edit box pre-filled with the current name, with the cursor placed at its end. The
     * rename happens only when the change button is pressed; the close button only dismisses the
     * dialog.
     */
    final void renameDialog(final String fileName) {
        View view_dialog = getLayoutInflater().inflate(R.layout.mp3_dialog_rename, null);
        final EditText edt_rename = view_dialog.findViewById(R.id.edt_rename);
        Button button_change = view_dialog.findViewById(R.id.button_change);
        Button button_close = view_dialog.findViewById(R.id.button_close);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view_dialog);
        dialog.show();
        edt_rename.setTypeface(typeface);
        edt_rename.setText(fileName);
        edt_rename.setSelection(edt_rename.getText().length());
        button_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = edt_rename.getText().toString();
                // The blank check trims, but the name used later does not. For example, " tone "
                // becomes " tone .mp3", and an all-space entry falls back to the old name. When
                // the old name already ends in ".mp3", that fallback targets the existing file, so
                // nothing changes.
                if (newName.trim().equals("")) {
                    newName = fileName;
                }

                final File from = new File(path, fileName);


                // The suffix check is case-sensitive. "tone" becomes "tone.mp3" and "tone.mp3"
                // stays as it is, but "Tone.MP3" becomes "Tone.MP3.mp3". A name that another file
                // already has is not taken, so that file is kept.
                if (newName.endsWith(".mp3")) {
                    File to = new File(path, newName);
                    if (!to.exists()) {
                        // The boolean from renameTo is ignored. Success or failure shows up only
                        // in the list reload that follows.
                        from.renameTo(to);
                    }

                } else {
                    File to = new File(path, newName + ".mp3");
                    if (!to.exists()) {
                        from.renameTo(to);
                    }

                }

                // The list is rebuilt after every press of change, even when no rename happened.
                updateDataSet();
                dialog.dismiss();
            }
        });
        button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds a long toast from the custom layout, placed at the bottom and raised 54 pixels. Both
     * the ringtone and delete confirmations show through here.
     */
    final void customToast(String text) {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.mp3_custom_toast, findViewById(R.id.toast_layout_root));

        TextView text_toast = view.findViewById(R.id.text);
        text_toast.setText(text);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 54);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {

        if (mediaplayer != null)
            mediaplayer.release();
        super.onBackPressed();
    }

    /**
     * Row adapter whose count and labels come straight from allSoundsList. Items are reached by
     * index from that list rather than through getItem.
     */
    class SongsListAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return allSoundsList.size();
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            // A new row is inflated on every call; the recycled view passed in is not used.
            View customView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.mp3_item_list_data, null);
            Button songName = customView.findViewById(R.id.btn_song_name);
            ImageView imgbtn = customView.findViewById(R.id.btn_options);

            // position is captured by all the listeners below. Each one looks the name up again
            // when clicked, so it always uses whatever is at that index in the current list.
            songName.setText(allSoundsList.get(position));
            songName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player activity receives only the bare file name, not the folder path.
                    startActivity(new Intent(MP3CutterSavedTones.this, MP3PlayerActivity.class)
                            .putExtra("fileName", allSoundsList.get(position)));
                }
            });

            // Options dialog for this row, offering rename, share, ringtone and delete. Each
            // choice dismisses this dialog as it hands off.
            imgbtn.setOnClickListener(view1 -> {
                View view_dialog = getLayoutInflater().inflate(R.layout.mp3_dialog_more_options, null);
                final TextView text_fileName = view_dialog.findViewById(R.id.text_fileName);
                TableRow button_rename = view_dialog.findViewById(R.id.button_rename);
                TableRow button_share = view_dialog.findViewById(R.id.button_share);
                TableRow button_ringtone = view_dialog.findViewById(R.id.button_ringtone);
                final TableRow button_remove = view_dialog.findViewById(R.id.button_delete);
                TextView tv_rename = view_dialog.findViewById(R.id.tv_rename);
                TextView tv_share = view_dialog.findViewById(R.id.tv_share);
                TextView tv_ringtone = view_dialog.findViewById(R.id.tv_ringtone);
                final TextView tv_delete = view_dialog.findViewById(R.id.tv_delete);


                final Dialog dialog = new Dialog(MP3CutterSavedTones.this);
                dialog.setContentView(view_dialog);
                dialog.show();
                tv_rename.setTypeface(typeface);
                tv_share.setTypeface(typeface);
                tv_ringtone.setTypeface(typeface);
                tv_delete.setTypeface(typeface);
                text_fileName.setTypeface(typeface);
                text_fileName.setText(allSoundsList.get(position));
                button_rename.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rename dialog is opened before this options dialog is dismissed, so
                        // the two never depend on each other.
                        renameDialog(allSoundsList.get(position));
                        dialog.dismiss();
                    }
                });

                button_share.setOnClickListener(view11 -> {

                    // The share call gets the full file path, built from the folder and the name.
                    Util_mp.shareFile(getApplicationContext(), path + File.separator + allSoundsList.get(position));
                    dialog.dismiss();
                });

                // Same insert-and-set sequence as in ringtoneDialog. The difference is that the
                // success toast is built here and centred vertically instead of going through
                // customToast.
                button_ringtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String resPath = "/sdcard/Best MP3 Cutter/" + allSoundsList.get(position);
                        File newSoundFile = new File(resPath); //takes the file from the path specified.

                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
                        values.put(MediaStore.MediaColumns.TITLE, allSoundsList.get(position));
                        values.put(MediaStore.MediaColumns.SIZE, 215454);
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
                        values.put(MediaStore.Audio.Media.DURATION, 230);
                        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                        values.put(MediaStore.Audio.Media.IS_ALARM, true);
                        values.put(MediaStore.Audio.Media.IS_MUSIC, true);
                        Log.i("TAG", "the absolute path of the file is :" + newSoundFile.getAbsolutePath()); // this statement prints
                        // out the absolute path of the file
                        Uri newUri = MediaStore.Audio.Media.getContentUriForPath(newSoundFile.getAbsolutePath());//content URI of the media table for this file
                        getContentResolver().delete(newUri, MediaStore.MediaColumns.DATA + "=?", new String[]{newSoundFile.getAbsolutePath()}); //delete the existing entry for this file
                        Uri ringUri = getContentResolver().insert(newUri, values); //insert the ringtone to the content provider.
                        System.out.println("uri==" + newUri);

                        Log.i("TAG", "the ringtone uri is :" + ringUri);
                        // A refused insert leaves the current ringtone as it is.
                        if (ringUri == null) {
                            dialog.dismiss();
                            return;
                        }
                        RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, ringUri);
                        LayoutInflater inflater = getLayoutInflater();
                        View view = inflater.inflate(R.layout.mp3_custom_toast, findViewById(R.id.toast_layout_root));

                        TextView text = view.findViewById(R.id.text);
                        text.setText(getString(R.string.ring_changed));

                        Toast toast = new Toast(getApplicationContext());
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                        toast.setDuration(Toast.LENGTH_LONG);
                        toast.setView(view);
                        toast.show();

                        dialog.dismiss();
                    }
                });
                button_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The options dialog is dismissed right after this confirmation appears.
                        // Deleting therefore depends only on the captured position and the current
                        // list.
                        new AlertDialog.Builder(MP3CutterSavedTones.this)
                                .setMessage("Confirm to delete ringtone..."
                                        + allSoundsList.get(position) + " ?")
                                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {

                                        // The name is resolved against the folder again at
                                        // confirmation time, not when the options dialog opened.
                                        File file = new File(path, allSoundsList.get(position));
                                        try {
                                            // The canonical path is resolved before deleting. If
                                            // that throws IOException or the delete fails, no toast
                                            // is shown, but the options dialog is still dismissed
                                            // and the list is still reloaded below.
                                            if (file.getCanonicalFile().delete()) {
                                                customToast(getString(R.string.delete_msg));
                                            }

                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        // This dialog is the confirmation's own DialogInterface
                                        // parameter, which hides the outer options dialog. This
                                        // call closes the confirmation.
                                        dialog.dismiss();

                                        // The list is rebuilt whether or not the file was actually
                                        // removed.
                                        updateDataSet();
                                    }
                                })
                                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Do nothing.
                                    }

                                }).show();
                        dialog.dismiss();


                    }
                });


            });

            return customView;
        }

        @Override
        public Object getItem(int position) {

            // Always returns null; nothing shown here looks items up through the adapter.
            return null;
        }

        @Override
        public long getItemId(int position) {

            // Every row reports the same id, 0. The list view relies on position rather than ids.
            return 0;
        }


    }

}
