/*
 * Checks the song list screen against three songs inserted into MediaStoreStandIn before each
 * test. rows drains the main looper and reads the song name of each RecyclerView child in
 * on-screen order, so it shows both the sort and the search filter. The search test clicks the
 * search action and then types into the activity's searchView field directly.
 */
package com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class MusicListActivityTest {

    @Before
    public void addSongs() {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Inserted out of order with Banana capitalized: a plain String sort would put Banana
        // first because 'B' comes before 'a', so only a sort that ignores case gives apple,
        // Banana, cherry.
        for (String name : new String[]{"Banana.mp3", "cherry.mp3", "apple.mp3"}) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Audio.Media.ARTIST, "Artist");
            // Each row gets a path as well, unlike the rows of the start example.
            values.put(MediaStore.Audio.Media.DATA, "/music/" + name);
            values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mpeg");
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        }
    }

    private static List<String> rows(MusicListActivity activity) {
        RecyclerView recyclerView = activity.findViewById(R.id.my_recycler_view);
        // Lets the RecyclerView lay out its rows before they are read.
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        // Keeps on-screen order, so the assertions below also check the sort.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            TextView name = recyclerView.getChildAt(i).findViewById(R.id.text_song_name);
            names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void listsEverySongSortedByNameIgnoringCase() {
        MusicListActivity activity = Robolectric.setupActivity(MusicListActivity.class);
        assertEquals(Arrays.asList("apple.mp3", "Banana.mp3", "cherry.mp3"), rows(activity));
    }

    @Test
    public void searchNarrowsRowsByNameAndAnEmptyQueryShowsAll() {
        MusicListActivity activity = Robolectric.setupActivity(MusicListActivity.class);
        // Clicks the search action first, before the activity's searchView field is read.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        SearchView searchView = activity.searchView;

        // Only Banana.mp3 contains "an", so matching it with "AN" shows that the filter ignores
        // case.
        searchView.setQuery("AN", false);
        assertEquals(Arrays.asList("Banana.mp3"), rows(activity));
        // A query that matches nothing leaves no rows.
        searchView.setQuery("zzz", false);
        assertEquals(Arrays.asList(), rows(activity));
        // An empty query brings every row back, still in sorted order.
        searchView.setQuery("", false);
        assertEquals(Arrays.asList("apple.mp3", "Banana.mp3", "cherry.mp3"), rows(activity));
    }
}
