/*
 * Shows class notes as rows with title, class, subject and a reformatted date, in one of two modes
 * fixed at construction. In editable mode each row shows edit and delete icons that report to
 * ClassNoteListener. In read-only mode those icons are hidden and a teacher-name group is shown
 * instead. In both modes, tapping the row calls onOpen with the note and the base URL the adapter
 * was built with. The note list is held by reference and indexed by position on every bind.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.notes.NoteItem;
import com.sollavik.teacherapp.utils.AppUtils;

import java.util.List;

public class ClassNotesAdapter extends RecyclerView.Adapter<ClassNotesAdapter.ClassNoteViewHolder> {

    private LayoutInflater inflater;
    private List<NoteItem> items;
    private String baseUrl;
    private boolean readOnly;
    private ClassNoteListener listener;

    public ClassNotesAdapter(Context context, List<NoteItem> items, String baseUrl, boolean readOnly,
                             ClassNoteListener listener) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        this.baseUrl = baseUrl;
        this.readOnly = readOnly;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ClassNoteViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_classnotes, parent, false);
        return new ClassNoteViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ClassNoteViewHolder holder, int position) {
        NoteItem item = items.get(position);
        holder.titleText.setText(item.getNoteTitle());
        holder.classText.setText(item.getClassTitle());
        holder.subjectText.setText(item.getSubjectTitle());
        // The stored date-time is passed to AppUtils.formatDate along with the pattern it arrives
        // in and the day-month-year pattern shown on screen.
        String dateString = AppUtils.formatDate(item.getDateTime(), "yyyy-MM-dd hh:mm:ss",
                "dd-MMM-yyyy");
        holder.dateText.setText(dateString);

        // readOnly never changes after construction, so every row takes the same branch.
        if (!readOnly) {
            holder.editButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.teacherGroup.setVisibility(View.GONE);

            // The position handed to the listener is the one captured at this bind.
            holder.editButton.setOnClickListener(view -> onEditClick(position, item, view));
            holder.deleteButton.setOnClickListener(view -> onDeleteClick(position, item, view));

        } else {
            holder.editButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.teacherGroup.setVisibility(View.VISIBLE);

            // A missing full name is shown as a blank name.
            holder.teacherNameText.setText(item.getFullName() == null ? "" : item.getFullName()
            );
        }
        holder.rowView.setOnClickListener(view -> onItemClick(position, item, view));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void onEditClick(int position, NoteItem item, View view) {
        listener.onEdit(position, item);
    }

    private void onDeleteClick(int position, NoteItem item, View view) {
        listener.onDelete(position, item);
    }

    /**
     * Row taps forward the adapter's base URL along with the note, so the listener gets it without
     * holding its own copy.
     */
    private void onItemClick(int position, NoteItem item, View view) {
        listener.onOpen(position, item, baseUrl);
    }


    /**
     * onEdit and onDelete can only fire when the adapter is editable, because their icons are
     * wired only in that mode; onOpen fires in both modes.
     */
    public interface ClassNoteListener {
        void onEdit(int pos, NoteItem item);

        void onDelete(int pos, NoteItem item);

        void onOpen(int pos, NoteItem item, String baseUrl);
    }

    class ClassNoteViewHolder extends RecyclerView.ViewHolder {
        View rowView;
        TextView titleText;
        TextView dateText;

        TextView subjectText;
        TextView classText;

        ImageView editButton;
        ImageView deleteButton;
        Group teacherGroup;
        TextView teacherNameText;


        public ClassNoteViewHolder(@NonNull View itemView) {
            super(itemView);
            rowView = itemView;

            titleText = itemView.findViewById(R.id.tvTitle);

            dateText = itemView.findViewById(R.id.tvAssigneddate);
            subjectText = itemView.findViewById(R.id.tvSubject);
            classText = itemView.findViewById(R.id.tvClass);

            editButton = itemView.findViewById(R.id.img_edit);
            deleteButton = itemView.findViewById(R.id.img_delete);
            teacherGroup = itemView.findViewById(R.id.groupTeacherName);
            TextView headerTeacherName = itemView.findViewById(R.id.headerTeacherName);
            teacherNameText = itemView.findViewById(R.id.tvTeacherName);
        }
    }
}
