package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.questionpaper.ContentItem;
import com.sollavik.teacherapp.pojo.questionpaper.SubjectInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Student corner page (syllabus, question papers, question patterns): one group per subject, one
 * child per item. Each of an item's attachments shows as an icon; tapping the icon or the item's
 * title (or its answer key link) hands the attachment path and a file name made from the page title and the item title to
 * the listener.
 */
public class SyllabusExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<SubjectInfo> subjects;
    private HashMap<SubjectInfo, List<ContentItem>> itemsBySubject;
    private String title;
    private AttachmentListener listener;

    public SyllabusExpandableAdapter(Context context, List<SubjectInfo> subjects, HashMap<SubjectInfo, List<ContentItem>> itemsBySubject, String title, AttachmentListener listener) {
        this.context = context;
        this.subjects = subjects;
        this.itemsBySubject = itemsBySubject;
        this.title = title;
        this.listener = listener;
    }

    /**
     * The "attachments" array when the server sent one, otherwise the single "attachment", otherwise
     * nothing.
     */
    static String[] attachmentsOf(ContentItem item) {
        // An empty array counts as absent, so it falls through to the single attachment field.
        if (item.getAttachments() != null && item.getAttachments().length > 0) {
            return item.getAttachments();
        }
        if (!TextUtils.isEmpty(item.getAttachment())) {
            return new String[]{item.getAttachment()};
        }
        // An empty array rather than null, so callers can loop over the result and test its length
        // without a null check.
        return new String[0];
    }

    static String groupTitle(SubjectInfo subject) {
        // For example "Mathematics (V - A)".
        if (TextUtils.isEmpty(subject.getClassTitle())) {
            // Without a class title the section title is dropped as well, even when it is set.
            return subject.getSubjectFullName();
        }
        // Without a section the result is, for example, "Mathematics (V)".
        return subject.getSubjectFullName() + " (" + subject.getClassTitle()
                + (TextUtils.isEmpty(subject.getSectionTitle()) ? "" : " - " + subject.getSectionTitle()) + ")";
    }

    /**
     * Adds one download icon per attachment to the container, each reporting its own path.
     */
    private static void bindAttachments(Context context, LinearLayout container, final String[] files, final String fileName, final AttachmentListener listener) {
        // Child rows are reused, so the previous item's icons are removed first. Otherwise icons
        // would pile up across items.
        container.removeAllViews();
        AttachmentAdapter iconAdapter = new AttachmentAdapter(context, files);
        for (int i = 0; i < files.length; i++) {
            final String file = files[i];
            // No view is offered for reuse here, so each attachment gets its own icon view.
            View icon = iconAdapter.getView(i, null, container);
            // Each click handler captures its own file, so icon i reports files[i] and not the
            // last path in the loop.
            icon.findViewById(R.id.img_download_link).setOnClickListener(v -> listener.onAttachmentClick(file, fileName));
            container.addView(icon);
        }
    }

    @Override
    public int getGroupCount() {
        return subjects.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A subject with no entry in the map shows as a group with no children.
        List<ContentItem> items = itemsBySubject.get(subjects.get(groupPosition));
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return subjects.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this has no null guard. It must only be called for positions
        // that getChildrenCount counted.
        return itemsBySubject.get(subjects.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id does not follow its item
        // when the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is unique only within its group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows are reused, so the title is set on every call, not only when the row is
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_corner_group, parent, false);
        }
        TextView subjectText = convertView.findViewById(R.id.tv_corner_subject);
        subjectText.setText(groupTitle(subjects.get(groupPosition)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_corner_child, parent, false);
        }
        final ContentItem item = (ContentItem) getChild(groupPosition, childPosition);
        final String[] files = attachmentsOf(item);
        // For example, title "Syllabus" and item "Term 1" give "Syllabus Term 1". A null or empty
        // title gives "Term 1".
        final String fileName = TextUtils.isEmpty(title) ? item.getTitle() : title + " " + item.getTitle();

        TextView titleText = convertView.findViewById(R.id.tv_corner_title);
        titleText.setText(item.getTitle());
        // The title opens the first attachment; with none, an empty path goes to the listener.
        titleText.setOnClickListener(v -> listener.onAttachmentClick(files.length > 0 ? files[0] : "", fileName));

        bindAttachments(context, (LinearLayout) convertView.findViewById(R.id.lin_corner_attachments), files, fileName, listener);

        // Question papers may carry an answer key beside their attachments.
        TextView keyText = convertView.findViewById(R.id.tv_corner_key);
        // Visibility is set in both branches because a reused row may still show the previous
        // item's key link.
        if (TextUtils.isEmpty(item.getKeyAttachment())) {
            keyText.setVisibility(View.GONE);
        } else {
            keyText.setVisibility(View.VISIBLE);
            keyText.setText("Answer Key");
            // For example, "Syllabus Term 1 Answer Key".
            keyText.setOnClickListener(v -> listener.onAttachmentClick(item.getKeyAttachment(), fileName + " Answer Key"));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public interface AttachmentListener {
        void onAttachmentClick(String attachmentUrl, String attachmnentFilename);
    }
}
