/*
 * Lists the audio files returned by AudioManagerUtils.getAllAudioFiles in a RecyclerView backed by
 * MusicListDataAdapter, sorted by name with case ignored. The search box in the options menu
 * filters by name as the user types. Each query builds a new vector from the full sorted list and
 * passes it to the adapter's refreshList, so filtering only reads musicFilesVector and never
 * alters it.
 */
package com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter.adapter.MusicListDataAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class MusicListActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    SearchView searchView;
    Vector<MusicFileDO> musicFilesVector;
    MusicListDataAdapter myDataAdapter;

    public static final int REQUEST_CODE_EDIT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mp3_my_music_list);

        recyclerView = findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(MusicListActivity.this);
        recyclerView.setLayoutManager(mLayoutManager);
        musicFilesVector = AudioManagerUtils.getAllAudioFiles(MusicListActivity.this);
        // Sorts in place before the adapter is built, so both the adapter and later filtering see
        // the files in name order.
        sortList();

        myDataAdapter = new MusicListDataAdapter(MusicListActivity.this, musicFilesVector);
        recyclerView.setAdapter(myDataAdapter);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setInputType(InputType.TYPE_CLASS_TEXT);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                // The text listener is installed only when the search item is selected, and each
                // selection replaces the previous listener; typing before the first selection
                // filters nothing.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextChange(String query) {
                        Vector<MusicFileDO> filteredArrayList = filterList(query);
                        if(filteredArrayList!=null && myDataAdapter != null)
                        {
                            myDataAdapter.refreshList(filteredArrayList);
                        }
                        return false;
                    }

                    @Override
                    public boolean onQueryTextSubmit(String query) {
                        return false;
                    }
                });
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns a new, non-null vector of the files whose name contains the query with case ignored,
     * kept in musicFilesVector's order. An empty query matches every file, which restores the
     * whole list; "ON", for example, keeps "Song.mp3" but drops "Tune.mp3".
     */
    Vector<MusicFileDO> filterList(String query)
    {
        Vector<MusicFileDO> tempVector = new Vector<>();
        int len = query.length();
        if(musicFilesVector!=null && musicFilesVector.size()>0)
        {
            for(MusicFileDO tempfileDO:musicFilesVector)
            {
                // A name shorter than the query cannot contain it, so it is skipped before any
                // lowercasing.
                if(len<=tempfileDO.fileName.length()){
                    if ((tempfileDO.fileName.toLowerCase()).contains(query.toLowerCase())) {
                        tempVector.add(tempfileDO);
                    }
                }
            }
        }
        return tempVector;
    }

    /**
     * Orders musicFilesVector in place by lowercased name using String.compareTo, so "beta.mp3"
     * comes before "Gamma.mp3" even though an exact comparison puts the capital G first.
     * Collections.sort is stable, so names that differ only in case keep their loaded order.
     */
    public void sortList() {
        class CustomComparator implements Comparator<MusicFileDO> {
            @Override
            public int compare(MusicFileDO o1, MusicFileDO o2) {
                return (o1.fileName.toLowerCase().compareTo(o2.fileName.toLowerCase()));
            }
        }

        Collections.sort(musicFilesVector, new CustomComparator());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
