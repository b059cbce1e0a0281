/*
 * Shows one row per student submission for an assignment, taking rows from filteredSubmissions,
 * which getFilter replaces with either all submissions or those of one section. Unless readOnly is
 * set, each bind turns the status code into a label and picks the comment text. It also wires a
 * popup menu whose choices go to the AssignmentListener, and builds a four-column attachment grid
 * from two JSON string arrays. Attachment taps come back through onAttachmentSelected to the same
 * listener. With the first constructor no rows appear until a filter has published results,
 * because filteredSubmissions starts out null.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.assignment.StudentSubmission;
import com.sollavik.teacherapp.pojo.attachments.AttachmentRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AssignmentSubmissionAdapter extends RecyclerView.Adapter<AssignmentSubmissionAdapter.AssignmentViewHolder> implements Filterable {

    /**
     * Full list handed in by the caller; the filter reads it and builds results from it without
     * changing it.
     */
    private List<StudentSubmission> submissions;
    /**
     * Rows actually shown; either the same list object as submissions or a new list built by the
     * filter.
     */
    private List<StudentSubmission> filteredSubmissions;
    private LayoutInflater inflater;
    /**
     * Student ids gathered by populateSearchNames and emptied by clearSearch.
     */
    private List<String> searchNames = new ArrayList<>();
    private Context context;
    /**
     * When true, rows show only name and numbers; status, comment, attachments and the option menu
     * are hidden.
     */
    private boolean readOnly;
    private AssignmentListener listener;

    /**
     * Passes a popup choice to the listener by menu item id; other ids do nothing. It returns true
     * in every case, so the click counts as handled even when there is no listener.
     */
    private boolean onMenuItemClicked(int position, final StudentSubmission submission, MenuItem menuItem) {
        if (listener == null) {
            return true;
        }
        switch (menuItem.getItemId()) {
            case R.id.menu_history:
                listener.onHistoryRequested(position, submission);
                break;
            case R.id.menu_comment:
                listener.onCommentRequested(position, submission);
                break;

        }
        return true;
    }

    private void showPopupMenu(AssignmentViewHolder holder, final StudentSubmission submission, final int position,
                               View view) {
        // The menu is anchored to the row's option icon.
        PopupMenu popupMenu = new PopupMenu(context, holder.optionImage);
        popupMenu.getMenuInflater().inflate(R.menu.assignment_menu, popupMenu.getMenu());
        // The comment entry is offered only for status "0"; any other value, including null, hides
        // it.
        if("0".equals(submission.getAssignmentStatus())){
            popupMenu.getMenu().findItem(R.id.menu_comment).setVisible(true);
        }else{
            popupMenu.getMenu().findItem(R.id.menu_comment).setVisible(false);
        }
        // position and submission are the values captured when the row was bound.
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            return onMenuItemClicked(position, submission, menuItem);
        });
        popupMenu.show();
    }

    /**
     * Used as the click callback of each row's attachment grid; it does nothing when no listener
     * was given.
     */
    private void onAttachmentSelected(AttachmentRecord attachment) {
        if (listener != null)
            listener.onAttachmentClicked(attachment);
    }

    /**
     * This constructor leaves filteredSubmissions null, so getItemCount returns 0 and nothing is
     * bound until getFilter publishes a result.
     */
    public AssignmentSubmissionAdapter(Context context, List<StudentSubmission> assignments,
                                       boolean readOnly, AssignmentListener listener) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.submissions = assignments;
        this.readOnly = readOnly;
        this.listener = listener;
    }

    // The callback is accepted but not kept; this variant shows the whole list right away.
    public AssignmentSubmissionAdapter(Context context, List<StudentSubmission> assignments,
                                       boolean readOnly, ActionCallback callback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.submissions = assignments;
        this.filteredSubmissions = assignments;
        this.readOnly = readOnly;
    }

    @Override
    public void onBindViewHolder(final AssignmentViewHolder holder, final int position) {
        // Positions index the filtered list, not submissions.
        final StudentSubmission submission = filteredSubmissions.get(position);
        holder.nameText.setText(submission.getStudentRollNo() + " - " + submission.getName());
        holder.admissionText.setText(submission.getStudentRegisterNo());
        if (readOnly) {
            holder.statusText.setVisibility(View.GONE);
            holder.commentLayout.setVisibility(View.GONE);
            holder.attachmentHint.setVisibility(View.GONE);
            holder.attachmentList.setVisibility(View.GONE);
            holder.optionImage.setVisibility(View.GONE);
            // The click listener is removed so that a recycled row which was once editable does
            // not keep opening another row's menu.
            holder.optionImage.setOnClickListener(null);
        } else {
            // Status codes map as "0" Submitted, "1" Approved and "2" Rejected; null or any other
            // value shows Pending.
            String status = "Pending";
            if (submission.getAssignmentStatus() != null) {
                if (submission.getAssignmentStatus().equals("0"))
                    status = "Submitted";
                else if (submission.getAssignmentStatus().equals("1"))
                    status = "Approved";
                else if (submission.getAssignmentStatus().equals("2"))
                    status = "Rejected";
            }
            holder.statusText.setText("Status : " + status);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.commentLayout.setVisibility(View.VISIBLE);
            // For status "0" the student's description is shown; for any other status, the
            // teacher's comment is shown.
            holder.commentText.setText("0".equals(submission.getAssignmentStatus()) ?
                    submission.getDescription() : submission.getTeacherComment());
            holder.optionImage.setVisibility(View.VISIBLE);
            holder.optionImage.setOnClickListener(view -> showPopupMenu(holder, submission, position, view));

            // Records come from two JSON arrays of strings. Entries of getAttachment fill the
            // attachment field and entries of getS3Attachment fill the S3 field, each entry
            // becoming its own record. If either string is null or not a JSON array, the exception
            // is swallowed and that source adds nothing. Example: a two-entry attachment array and
            // a missing S3 string give two records.
            List<AttachmentRecord> records = new ArrayList<>();
            try {
                JSONArray attachment = new JSONArray(submission.getAttachment());
                for (int i = 0; i < attachment.length(); i++) {
                    AttachmentRecord attach = new AttachmentRecord();
                    attach.setAttachment(attachment.getString(i));
                    records.add(attach);
                }
            }catch (Exception ignored){}
            try {
               JSONArray s3Attachment = new JSONArray(submission.getS3Attachment());
               for (int i = 0; i < s3Attachment.length(); i++) {
                   AttachmentRecord attach = new AttachmentRecord();
                  attach.setS3Attachment(s3Attachment.getString(i));
                   records.add(attach);
               }
           }catch (Exception ignored){}

            // The grid is hidden when there is nothing to show or the submission is Approved or
            // Rejected, so attachments appear only for Submitted, Pending or unknown statuses.
            if (records.isEmpty() || "1".equals(submission.getAssignmentStatus()) || "2".equals(submission.getAssignmentStatus())) {
                holder.attachmentList.setVisibility(View.GONE);
                holder.attachmentHint.setVisibility(View.GONE);
            } else {
                holder.attachmentHint.setVisibility(View.VISIBLE);
                holder.attachmentList.setVisibility(View.VISIBLE);
                // A fresh layout manager and adapter are set on every bind, with four thumbnails
                // per grid row.
                holder.attachmentList.setLayoutManager(new GridLayoutManager(context, 4));
                AttachmentImageAdapter adapter = new AttachmentImageAdapter(context, records,
                        this::onAttachmentSelected);
                holder.attachmentList.setAdapter(adapter);
            }

        }
    }

    @Override
    public AssignmentViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        final View view = inflater.inflate(R.layout.row_assignments_submitted_students, viewGroup, false);
        return new AssignmentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Zero while filteredSubmissions is still null.
        return filteredSubmissions == null ? 0 : filteredSubmissions.size();
    }

    /**
     * Only the id list is emptied; the shown rows stay as they are, though the whole list is
     * redrawn.
     */
    public void clearSearch() {
        this.searchNames.clear();
        notifyDataSetChanged();
    }



    /**
     * Rebuilds the id list from the full list, not the filtered one; with no submissions it leaves
     * both the ids and the display unchanged.
     */
    public void populateSearchNames() {
        if (submissions.size() > 0) {
            searchNames.clear();
            for (StudentSubmission submission : submissions) {
                searchNames.add(submission.getStudentId());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Marker type that selects the second constructor; it declares no methods.
     */
    public interface ActionCallback{

    }

    class AssignmentViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        TextView admissionText;
        TextView statusText;
        ImageView optionImage;
        TextView commentText;
        LinearLayout commentLayout;
        TextView attachmentHint;
        RecyclerView attachmentList;

        public AssignmentViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tvName);
            admissionText = view.findViewById(R.id.tvAdmNumber);
            AppCompatCheckBox checkBox = view.findViewById(R.id.checkbox);
            optionImage = view.findViewById(R.id.imgOption);
            statusText = view.findViewById(R.id.tvStatus);
            commentText = view.findViewById(R.id.tvComment);
            commentLayout = view.findViewById(R.id.layoutComment);
            attachmentHint = view.findViewById(R.id.hintAttachment);
            attachmentList = view.findViewById(R.id.recyclerAttachment);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // performFiltering runs off the UI thread, so it only reads submissions and builds
                // a result.
                Log.d("Search Text : ", charSequence.toString());
                String filterString = charSequence.toString();
                List<StudentSubmission> result;
                // "0" selects every section
                if (filterString.equals("0")) {
                    result = submissions;
                } else {
                    List<StudentSubmission> filteredList = new ArrayList<>();
                    for (StudentSubmission filterName : submissions) {
                        // Exact, case-sensitive match of the section id against the filter text;
                        // e.g. the filter "3" keeps only rows whose section id is "3".
                        if (filterName.getStudentSectionId().equals(filterString)) {
                            filteredList.add(filterName);
                        }
                    }
                    result = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the UI thread; the shown list is swapped wholesale and every row is
                // rebound.
                filteredSubmissions = (ArrayList<StudentSubmission>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Callbacks for menu choices and attachment taps; position is the row's adapter position at
     * bind time.
     */
    public interface AssignmentListener {
        void onCommentRequested(int position, StudentSubmission submission);

        void onHistoryRequested(int position, StudentSubmission submission);

        void onAttachmentClicked(AttachmentRecord attachment);
    }
}
