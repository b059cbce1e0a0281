/*
 * Shows subjects in a RecyclerView, one row per Subject, with its title, primary and secondary
 * teacher names and an edit icon. Tapping the icon hands the row position and the Subject to
 * OnSubjectEditListener. Holders are marked not recyclable, so each row's views are bound for a
 * single subject.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.GetSubjectTeacher.Subject;

import java.util.Collections;
import java.util.List;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {

    /**
     * Starts as an empty list, but the constructor overwrites it with the list it is given.
     */
    List<Subject> subjects = Collections.emptyList();
    private LayoutInflater inflater;
    OnSubjectEditListener listener;
    public SubjectAdapter(Context context, List<Subject> subjects,OnSubjectEditListener listener) {
        inflater = LayoutInflater.from(context);
        this.subjects = subjects;
        this.listener=listener;
    }

    @Override
    public SubjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_assign_subject, parent, false);
        return new SubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubjectViewHolder holder, int position) {

        Subject subject=subjects.get(position);

        holder.subjectNameView.setText(subject.getSubjectTitle());
        // A teacher name is written only when the teacher object exists and has a non-empty name;
        // otherwise the text keeps what the layout defines.
        if(subject.getPrimaryTeacher()!=null && !TextUtils.isEmpty(subject.getPrimaryTeacher().getName())){
            holder.primaryTeacherView.setText(subject.getPrimaryTeacher().getName());
        }

        if(subject.getSecondaryTeacher()!=null && !TextUtils.isEmpty(subject.getSecondaryTeacher().getName())){
            holder.secondaryTeacherView.setText(subject.getSecondaryTeacher().getName());
        }

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position and subject are the values captured when the row was bound.
                listener.onEditRequested(position,subject);
            }
        });

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemCount() {
        return subjects.size();
    }

    class SubjectViewHolder extends RecyclerView.ViewHolder
    {

        AppCompatTextView subjectNameView,primaryTeacherView,secondaryTeacherView;
        ImageView editButton;

        public SubjectViewHolder(View itemView) {
            super(itemView);
            // With recycling off, every row gets a fresh holder, so a row with a missing teacher
            // never shows a name left over from another subject.
            setIsRecyclable(false);
            subjectNameView= itemView.findViewById(R.id.tv_subject_name);
            primaryTeacherView= itemView.findViewById(R.id.tv_primary_teacher);
            secondaryTeacherView= itemView.findViewById(R.id.tv_secondary_teacher);
            editButton= itemView.findViewById(R.id.img_edit_subject);

        }
    }

    public interface OnSubjectEditListener{
        void onEditRequested(int position, Subject subject);
    }
}
