package com.sollavik.teacherapp.adapter;

import android.content.Context;

import com.sollavik.teacherapp.pojo.questionpaper.ContentItem;
import com.sollavik.teacherapp.pojo.questionpaper.SubjectInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Student corner answer page: the syllabus page's groups and rows, with file names made from the
 * item title alone.
 */
public class QuestionPatternExpandableAdapter extends SyllabusExpandableAdapter {

    public QuestionPatternExpandableAdapter(Context context, List<SubjectInfo> subjects, HashMap<SubjectInfo, List<ContentItem>> itemsBySubject, AttachmentListener listener) {
        // A null title makes the parent class build each file name from the item title alone, with
        // no page-title prefix.
        super(context, subjects, itemsBySubject, null, listener);
    }
}
