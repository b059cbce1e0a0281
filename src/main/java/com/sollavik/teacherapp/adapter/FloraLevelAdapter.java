/*
 * Shows FloraLevel entries with a plant count, the titles and subtitles, and a separate
 * description. Only view type 0 exists, so onCreateViewHolder always builds a FloraLevelHolder and
 * the cast in onBindViewHolder holds.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.FloraSnap.FloraLevel;

import java.util.List;

public class FloraLevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FloraLevel> levels;


    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * The context argument is not kept; rows inflate from the parent's context instead.
     */
    public FloraLevelAdapter(Context context, List<FloraLevel> results) {
        this.levels = results;
    }


    @Override
    public int getItemCount() {
        return levels.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder rawHolder, int position) {

        FloraLevel item = levels.get(position);

        final FloraLevelHolder holder = ((FloraLevelHolder) rawHolder);

        // Any count above one takes the plural: 3 shows 3 Plants and 1 shows 1 Plant, while 0 or a
        // negative count also takes the singular.
        holder.counterText.setText(item.getCounter_position()>1?item.getCounter_position()+" Plants":item.getCounter_position()+" Plant");
        holder.detailText.setText(item.getTitles()+" "+item.getSub_titles()+" "+item.getDescription());
        // This later call decides what detailText shows: the titles and subtitles joined by a
        // space. The description goes to its own view.
        holder.detailText.setText(item.getTitles()+" "+item.getSub_titles());
        holder.descriptionText.setText(item.getDescription());

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {

            case 0:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_flora_levels, parent, false);
                return new FloraLevelHolder(v1);
            // Never reached, since getItemViewType only returns 0.
            default:
                return null;
        }
    }

    public static class FloraLevelHolder extends RecyclerView.ViewHolder {
        AppCompatTextView counterText, detailText, descriptionText;
        public FloraLevelHolder(View itemView) {
            super(itemView);
            counterText = itemView.findViewById(R.id.tv_plant_counter);
            detailText = itemView.findViewById(R.id.tv_detail);
            descriptionText = itemView.findViewById(R.id.tv_description);
        }
    }

}
