/*
 * Binds a Vector of MusicFileDO values to RecyclerView rows inflated from mp3_music_list_item,
 * putting each file's name and artist into the row's two TextViews. The adapter keeps a reference
 * to the caller's Vector, not a copy, and refreshList swaps in another Vector and redraws all
 * rows.
 */
package com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter.MusicFileDO;
import com.gm.mp3cutter.ringtonemaker.music.trimmer.edit.best.mp3.ringtones.cutter.R;

import java.util.Vector;

/**
 * One row per music file, showing its name and artist.
 */
public class MusicListDataAdapter extends RecyclerView.Adapter<MusicListDataAdapter.ViewHolder> {

    /**
     * Used only to get a LayoutInflater for new rows.
     */
    private final Context context;
    /**
     * Not final because refreshList replaces it; rows read it when bound, so changes made to the
     * same Vector show only after a notify call.
     */
    private Vector<MusicFileDO> musicFiles;

    public MusicListDataAdapter(Context context, Vector<MusicFileDO> musicFiles) {
        this.context = context;
        this.musicFiles = musicFiles;
    }

    /**
     * Shows the given files in place of the current rows.
     */
    public void refreshList(Vector<MusicFileDO> musicFiles) {
        this.musicFiles = musicFiles;
        // Redraws every row, since no per-item difference between the old and new lists is worked
        // out.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row root its layout params.
        return new ViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.mp3_music_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position runs from 0 to getItemCount() - 1 of the Vector held now, so a list must be
        // replaced through refreshList to keep the count and the data in step.
        MusicFileDO musicFileDO = musicFiles.get(position);
        holder.textSongName.setText(musicFileDO.fileName);
        holder.textArtistName.setText(musicFileDO.fileArtistName);
    }

    @Override
    public int getItemCount() {
        return musicFiles.size();
    }

    /**
     * Looks up the two TextViews once per inflated row, so binding a reused row does not search
     * the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView textSongName;
        final TextView textArtistName;

        ViewHolder(View itemView) {
            super(itemView);
            textSongName = itemView.findViewById(R.id.text_song_name);
            textArtistName = itemView.findViewById(R.id.text_artist_name);
        }
    }
}
