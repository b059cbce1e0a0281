/*
 * Lists class sections as tappable rows titled "class - section" and reports the tapped row to
 * SectionClickListener with its position and section. Rows are inflated from row_class_section
 * through a LayoutInflater built from the constructor's context. Each bind logs the section and
 * class ids before it sets the title and the click handler. Holders opt out of recycling, and ids
 * equal positions.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.ClassSection;

import java.util.Collections;
import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.SectionViewHolder> {

    /**
     * The empty default is replaced in the constructor by the caller's list, which is kept by
     * reference.
     */
    List<ClassSection> sections= Collections.emptyList();
    private LayoutInflater inflater;
    SectionClickListener listener;
    public SectionAdapter(Context context, List<ClassSection> sections, SectionClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.sections = sections;
        this.listener = listener;
        // Set in the constructor, before any RecyclerView observes the adapter, which is the only
        // time stable ids may still be changed.
        setHasStableIds(true);
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_class_section, parent, false);
        SectionViewHolder holder = new SectionViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        final ClassSection section = sections.get(position);
        Log.d("Section ID : ",section.getSectionId());
        Log.d("Class ID : ",section.getSectionClassId());
        // Section "A" of class "5" reads "5 - A".
        holder.titleText.setText(section.getClassTitle()+" - "+section.getSectionTitle());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position passed is the one captured when this row was bound.
                listener.onSectionClicked(position, section);
            }
        });

    }


    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    class SectionViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout container;
        AppCompatTextView titleText;
        public SectionViewHolder(View v) {
            super(v);
            // With recycling off, rows that scroll away are discarded and new ones are inflated
            // instead of being rebound.
            setIsRecyclable(false);
            container= (RelativeLayout) v.findViewById(R.id.rel_main);
            titleText= (AppCompatTextView) v.findViewById(R.id.tv_section_title);
            ImageView imgView= (ImageView) v.findViewById(R.id.img_view);
        }
    }

    public interface SectionClickListener {
        void onSectionClicked(int pos, ClassSection section);
    }
}
