/*
 * Shows a list of ClassNote entries as rows with the comment, the position and a formatted date.
 * Edit, delete and open taps on a row go to an AchievementActionListener that the caller supplies.
 * The adapter reads the caller's list directly, so the caller owns it and must notify the adapter
 * after changing it. Holders are never recycled, and each bind captures its item and position in
 * the click lambdas. Item ids are the row positions.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.model.ClassNote;
import com.sollavik.teacherapp.utils.AppUtils;

import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.AchievementHolder> {

    private LayoutInflater inflater;
    List<ClassNote> achievements = Collections.emptyList();
    AchievementActionListener listener;

    /**
     * Callback contract for row actions. onDelete receives the position the row had when it was
     * last bound, not the holder's current adapter position.
     */
    public interface AchievementActionListener {
        void onDelete(ClassNote data, int position);
        void onOpen(ClassNote data);
        void onEdit(ClassNote data);
    }

    public AchievementAdapter(Context context, List<ClassNote> achievements, AchievementActionListener listener) {
        inflater = LayoutInflater.from(context);
        this.achievements = achievements;
        this.listener = listener;
        // Ids come from getItemId, which returns the position, so an id names a slot rather than a
        // particular note.
        setHasStableIds(true);
    }

    @NonNull
    @Override
    public AchievementHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_student_achievement, parent, false);
        return new AchievementHolder(view);
    }

    /**
     * The three click helpers forward straight to the listener and ignore the clicked view. The
     * listener must be non-null, or a tap throws.
     */
    private void onEditClick(ClassNote data, View view) {
        listener.onEdit(data);
    }

    private void onDeleteClick(ClassNote data, int position, View view) {
        listener.onDelete(data, position);
    }

    private void onItemClick(ClassNote data, View view) {
        listener.onOpen(data);
    }

    @Override
    public void onBindViewHolder(@NonNull AchievementHolder holder, final int position) {
        ClassNote item = achievements.get(position);
        holder.commentText.setText(item.getComment());
        // An empty position string shows N/A. getPosition() must not be null, because equals is
        // called on it.
        holder.positionText.setText(item.getPosition().equals("")?"N/A":item.getPosition());
        // The stored timestamp goes to AppUtils.formatDate with the input pattern yyyy-MM-dd
        // HH:mm:ss and the display pattern dd-MMM-yyyy hh:mm aa, which is day, short month name,
        // year and a 12-hour clock with an AM/PM marker.
        holder.dateText.setText(AppUtils.formatDate(item.getAddDate(), "yyyy-MM-dd HH:mm:ss", "dd-MMM-yyyy hh:mm aa"));
        holder.editButton.setOnClickListener(v -> onEditClick(item, v));
        // Passes the position this row was bound at. If the list changes, that value stays the
        // same until the row is bound again.
        holder.deleteButton.setOnClickListener(v -> onDeleteClick(item, position, v));
        holder.rootLayout.setOnClickListener(v -> onItemClick(item, v));
    }

    @Override
    public int getItemCount() {
        return achievements.size();
    }

    @Override
    public void setHasStableIds(boolean b) {
        super.setHasStableIds(b);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class AchievementHolder extends RecyclerView.ViewHolder {

        AppCompatTextView commentText, positionText, dateText;
        AppCompatImageView editButton, deleteButton;
        ConstraintLayout rootLayout;

        public AchievementHolder(View itemView) {
            super(itemView);
            // With recycling off, a holder is never handed to another position, so each row keeps
            // its own listeners.
            setIsRecyclable(false);
            commentText = itemView.findViewById(R.id.tv_comment);
            positionText = itemView.findViewById(R.id.tv_position);
            dateText = itemView.findViewById(R.id.tv_date);
            editButton = itemView.findViewById(R.id.img_edit);
            deleteButton = itemView.findViewById(R.id.img_delete);
            rootLayout = itemView.findViewById(R.id.rootLayout);
        }
    }

}
