/*
 * Has no layout of its own and works in two steps: onCreate keeps the file path from the starting
 * intent and at once opens the contact picker, then onActivityResult writes that path as the
 * picked contact's custom ringtone and closes. The path field is the only state linking the two
 * callbacks.
 */
package com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Lets the user pick one contact with the device's contact picker and gives that contact the
 * file in the "path" extra as its ringtone.
 */
public class ChooseContactActivity extends AppCompatActivity {

    /**
     * Checked in onActivityResult so that a result from any other request writes nothing.
     */
    private static final int REQUEST_CODE_PICK_CONTACT = 1;

    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept in a field because the picked contact only arrives in a later callback.
        path = getIntent().getStringExtra("path");
        startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                REQUEST_CODE_PICK_CONTACT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PICK_CONTACT && resultCode == RESULT_OK && data != null) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, Uri.fromFile(new File(path)).toString());
            // data.getData() is the picked contact's own URI, so the update touches that single
            // row.
            getContentResolver().update(data.getData(), values, null, null);
        }
        // Runs for every result, cancelled or not, so the empty screen never stays open.
        finish();
    }
}
