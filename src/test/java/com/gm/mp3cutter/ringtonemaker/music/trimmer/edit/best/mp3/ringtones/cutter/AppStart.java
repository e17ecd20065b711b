/*
 * Runs the app's launcher screens under Robolectric on a prepared device and prints what each
 * shows. It first registers MediaStoreStandIn for the "media" authority and inserts two songs,
 * then creates one empty file in the saved tones folder, so the screens that read the media store
 * or that folder have rows. Each activity of this package that answers MAIN with the LAUNCHER
 * category is built through its lifecycle, the main looper is drained so posted work runs, and
 * print walks the window's view tree depth first.
 */
package com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import media.MediaStoreStandIn;

/**
 * The start example (not a test): does the device's part, then starts each launcher activity of
 * the manifest and prints its rows. Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Registered before the inserts below so they and the screens' later queries reach the
        // in-memory table of MediaStoreStandIn.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // The two names differ in the case of their first letter, which makes it visible in the
        // printed order whether a screen's sort ignores case.
        for (String name : new String[]{"Morning Song.mp3", "evening song.mp3"}) {
            ContentValues song = new ContentValues();
            song.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
            // No DATA column is given, so these rows carry no file path.
            song.put(MediaStore.Audio.Media.ARTIST, "Some Artist");
            song.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            application.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        }
        // The same folder the saved tones tests use; the empty file below gives that screen one
        // row.
        File folder = new File(Environment.getExternalStorageDirectory(), "Best MP3 Cutter");
        folder.mkdirs();
        new File(folder, "my tone.mp3").createNewFile();

        // setPackage limits the query to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(application.getPackageName());
        for (ResolveInfo info : application.getPackageManager().queryIntentActivities(launcher, 0)) {
            Class<? extends Activity> screen =
                    Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // setup() runs create, start, post-create and resume, so the screen has loaded its
            // data before anything is printed.
            Activity activity = Robolectric.buildActivity(screen, launcher).setup().visible().get();
            // Runs work the screen posted to the main thread, such as list layout, before the tree
            // is read.
            ShadowLooper.idleMainLooper();
            System.out.println("== " + info.activityInfo.name);
            print(activity.getWindow().getDecorView());
        }
    }

    /** Prints the text of every shown TextView, one line a row of the screen. */
    private static void print(View view) {
        // Only shown, non-empty TextViews print, and Buttons and EditTexts count as TextViews; a
        // TextView is never descended into, and other leaf views print nothing.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Children print in their index order, which follows the order of the layout.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
