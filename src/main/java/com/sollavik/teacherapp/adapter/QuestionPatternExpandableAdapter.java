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
import com.sollavik.teacherapp.pojo.u1.ContentItem;
import com.sollavik.teacherapp.pojo.u1.SubjectInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Student corner answer page: one group per subject, one child per item. Each of an item's
 * attachments shows as an icon, and an item with an answer key gets an "Answer Key" link; a tap
 * hands the file path and a file name made from the item title to the listener.
 */
public class QuestionPatternExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<SubjectInfo> subjects;
    private HashMap<SubjectInfo, List<ContentItem>> itemsBySubject;
    private AttachmentListener listener;

    public QuestionPatternExpandableAdapter(Context context, List<SubjectInfo> subjects, HashMap<SubjectInfo, List<ContentItem>> itemsBySubject, AttachmentListener listener) {
        this.context = context;
        this.subjects = subjects;
        this.itemsBySubject = itemsBySubject;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return subjects.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ContentItem> items = itemsBySubject.get(subjects.get(groupPosition));
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return subjects.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return itemsBySubject.get(subjects.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_corner_group, parent, false);
        }
        TextView subjectText = convertView.findViewById(R.id.tv_corner_subject);
        subjectText.setText(SyllabusExpandableAdapter.groupTitle(subjects.get(groupPosition)));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_corner_child, parent, false);
        }
        final ContentItem item = (ContentItem) getChild(groupPosition, childPosition);
        final String[] files = SyllabusExpandableAdapter.attachmentsOf(item);
        final String fileName = item.getTitle();

        TextView titleText = convertView.findViewById(R.id.tv_corner_title);
        titleText.setText(item.getTitle());
        // The title opens the first attachment; with none, an empty path goes to the listener.
        titleText.setOnClickListener(v -> listener.onAttachmentClick(files.length > 0 ? files[0] : "", fileName));

        LinearLayout container = convertView.findViewById(R.id.lin_corner_attachments);
        container.removeAllViews();
        AttachmentAdapter iconAdapter = new AttachmentAdapter(context, files);
        for (int i = 0; i < files.length; i++) {
            final String file = files[i];
            View icon = iconAdapter.getView(i, null, container);
            icon.findViewById(R.id.img_download_link).setOnClickListener(v -> listener.onAttachmentClick(file, fileName));
            container.addView(icon);
        }

        TextView keyText = convertView.findViewById(R.id.tv_corner_key);
        if (TextUtils.isEmpty(item.getKeyAttachment())) {
            keyText.setVisibility(View.GONE);
        } else {
            keyText.setVisibility(View.VISIBLE);
            keyText.setText("Answer Key");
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
