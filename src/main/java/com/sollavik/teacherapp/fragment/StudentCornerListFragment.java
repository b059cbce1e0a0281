/*
 * Shows one student-corner section as an expandable list of subjects, each with its content items.
 * newInstance packs the page position, the result and a URL into arguments. onCreateView unpacks
 * them, sets up one-open-group behaviour, and calls populateList. populateList picks the section
 * by position (0 divided, 1 question papers, 2 answer, 3 pattern), sorts each subject's items by
 * numeric id in descending order, and fills groupList and childMap. Position 2 uses
 * QuestionPatternExpandableAdapter and every other position uses SyllabusExpandableAdapter. Both
 * open attachments in WebviewActivity under AuthApiClient.baseUrl plus "dl/sc/".
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.WebviewActivity;
import com.sollavik.teacherapp.adapter.QuestionPatternExpandableAdapter;
import com.sollavik.teacherapp.adapter.SyllabusExpandableAdapter;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.questionpaper.ContentItem;
import com.sollavik.teacherapp.pojo.questionpaper.QuestionPaperResult;
import com.sollavik.teacherapp.pojo.questionpaper.SubjectBundle;
import com.sollavik.teacherapp.pojo.questionpaper.SubjectContent;
import com.sollavik.teacherapp.pojo.questionpaper.SubjectGroup;
import com.sollavik.teacherapp.pojo.questionpaper.SubjectInfo;
import com.sollavik.teacherapp.pojo.questionpaper.SubjectSection;
import com.sollavik.teacherapp.retrofit.AuthApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link StudentCornerListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class StudentCornerListFragment extends BaseFragment {

    /**
     * These three are filled from the arguments in onCreateView before populateList reads them.
     */
    public int position = 0;
    public QuestionPaperResult studentCorner;
    /**
     * Set from the "URL" argument, then overwritten with the download prefix on the first
     * attachment tap.
     */
    public String baseUrl = "";
    RecyclerView recyclerView;
    SyllabusExpandableAdapter syllabusAdapter;
    QuestionPatternExpandableAdapter questionPatternAdapter;
    ExpandableListView expandableList;
    SweetAlertDialog progressDialog;
    /**
     * -1 means no group is expanded yet. Otherwise it is the index of the last group opened.
     */
    private int expandedGroup = -1;

    public StudentCornerListFragment() {
        // Required empty public constructor
    }


    public static StudentCornerListFragment newInstance(int position, QuestionPaperResult studentCorner, String url) {
        StudentCornerListFragment fragment = new StudentCornerListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        // Stored as Serializable, so QuestionPaperResult must implement Serializable for the
        // Bundle to hold it.
        args.putSerializable("StudentCorner", studentCorner);
        args.putString("URL", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * groupList index i matches the section's entry i. childMap is keyed by that same SubjectInfo
     * object, and both adapters receive the pair.
     */
    List<SubjectInfo> groupList = new ArrayList<>();
    HashMap<SubjectInfo, List<ContentItem>> childMap = new HashMap<>();

    public void populateList() {
        Log.d("Page Position => ", String.valueOf(position));

        // Shown and dismissed within this one synchronous call on the main thread.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // Cleared first so a repeated call rebuilds the lists instead of appending a second copy
        // of every group.
        groupList.clear();
        childMap.clear();

        String title = "";
        if (position == 0) {
            // A null or empty section leaves both collections empty. An adapter is still attached,
            // showing no groups.
            if (studentCorner.getDivided() != null && studentCorner.getDivided().size() > 0) {

                List<SubjectGroup> data = studentCorner.getDivided();
                for (int i = 0; i < data.size(); i++) {
                    SubjectInfo obj = data.get(i).getSubject();
                    List<ContentItem> dataItems = studentCorner.getDivided().get(i).getData();
                    // Sorts in place by parsing each id as an int, newest first; ids "3", "12",
                    // "7" become 12, 7, 3. This also reorders the list inside studentCorner.
                    Collections.sort(dataItems,(a,b)-> Integer.parseInt(b.getId()) - Integer.parseInt(a.getId()));
                    // Because the list was cleared, add at index i always appends, keeping the
                    // group's index aligned with its map key.
                    groupList.add(i, obj);
                    childMap.put(groupList.get(i), dataItems);
                }
            }
            // The title is passed only to SyllabusExpandableAdapter. Position 3 leaves it as "",
            // and position 2's adapter takes no title.
            title = "Syllabus";
        } else if (position == 1) {
            if (studentCorner.getQuePaper() != null && studentCorner.getQuePaper().size() > 0) {
                List<SubjectBundle> data = studentCorner.getQuePaper();
                for (int i = 0; i < data.size(); i++) {
                    SubjectInfo obj = data.get(i).getSubject();
                    List<ContentItem> dataItems = studentCorner.getQuePaper().get(i).getData();
                    Collections.sort(dataItems,(a,b)-> Integer.parseInt(b.getId()) - Integer.parseInt(a.getId()));
                    groupList.add(i, obj);
                    childMap.put(groupList.get(i), dataItems);
                }
            }
            title = "Question Paper";
        } else if (position == 2) {
            if (studentCorner.getAnswer() != null && studentCorner.getAnswer().size() > 0) {
                List<SubjectContent> data = studentCorner.getAnswer();
                for (int i = 0; i < data.size(); i++) {
                    SubjectInfo obj = data.get(i).getSubject();
                    List<ContentItem> dataItems = studentCorner.getAnswer().get(i).getData();

                    Collections.sort(dataItems,(a,b)-> Integer.parseInt(b.getId()) - Integer.parseInt(a.getId()));
                    groupList.add(i, obj);
                    childMap.put(groupList.get(i), dataItems);
                }
            }
            title = "Question Pattern";
        } else if (position == 3) {
            if (studentCorner.getQuePattern() != null && studentCorner.getQuePattern().size() > 0) {
                List<SubjectSection> data = studentCorner.getQuePattern();
                for (int i = 0; i < data.size(); i++) {
                    SubjectInfo obj = data.get(i).getSubject();
                    List<ContentItem> dataItems = studentCorner.getQuePattern().get(i).getData();
                    Collections.sort(dataItems,(a,b)-> Integer.parseInt(b.getId()) - Integer.parseInt(a.getId()));
                    groupList.add(i, obj);
                    childMap.put(groupList.get(i), dataItems);
                }
            }
        }

        // Position 2, the answer section, gets the question-pattern adapter. Every other position,
        // including 3, gets the syllabus adapter.
        if (this.position != 2) {
            syllabusAdapter = new SyllabusExpandableAdapter(getActivity(), groupList, childMap, title, new SyllabusExpandableAdapter.AttachmentListener() {
                @Override
                public void onAttachmentClick(String attachmentUrl, String attachmnentFilename) {
                    // A null or empty attachment path shows an "Invalid Url" toast instead of
                    // opening anything.
                    if (attachmentUrl != null && !attachmentUrl.isEmpty()) {
                        Log.d("Attachment URL :: ", attachmentUrl);
                        Log.d("Attachment FileName :: ", attachmnentFilename);
                        // The link is the fixed prefix plus the item's path; a path "a.pdf" opens
                        // AuthApiClient.baseUrl + "dl/sc/a.pdf", tagged "sc" for WebviewActivity.
                        baseUrl = (AuthApiClient.baseUrl + "dl/sc/");
                        startActivity(WebviewActivity.createIntent(getActivity(), baseUrl + attachmentUrl, attachmnentFilename, "sc"));

                    } else {
                        Toast.makeText(getContext(), "Invalid Url", Toast.LENGTH_LONG).show();
                    }
                }
            });
            expandableList.setAdapter(syllabusAdapter);
            syllabusAdapter.notifyDataSetChanged();
        } else {
            questionPatternAdapter = new QuestionPatternExpandableAdapter(getActivity(), groupList, childMap, new QuestionPatternExpandableAdapter.AttachmentListener() {
                @Override
                public void onAttachmentClick(String attachmentUrl, String attachmnentFilename) {
                    // Same handling as the syllabus adapter: an empty path gives the toast,
                    // otherwise the prefixed link opens in WebviewActivity.
                    if (attachmentUrl != null && !attachmentUrl.isEmpty()) {
                        Log.d("Attachment URL :: ", attachmentUrl);
                        Log.d("Attachment FileName :: ", attachmnentFilename);
                        baseUrl = (AuthApiClient.baseUrl + "dl/sc/");
                        startActivity(WebviewActivity.createIntent(getActivity(), baseUrl + attachmentUrl, attachmnentFilename, "sc"));

                    } else {
                        Toast.makeText(getContext(), "Invalid Url", Toast.LENGTH_LONG).show();
                    }
                }
            });
            expandableList.setAdapter(questionPatternAdapter);
            questionPatternAdapter.notifyDataSetChanged();
        }

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();

        }


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_student_corner, container, false);
        // Created before populateList runs at the end of this method, because populateList shows
        // and dismisses it.
        progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setContentText("Loading");
        progressDialog.setTitleText(getString(R.string.app_name));
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_stydent_corner);
        expandableList = (ExpandableListView) view.findViewById(R.id.lvExp);
        new LinearLayoutManager(getActivity());


        // Arguments are read on every view creation, so a recreated view rebuilds the same section
        // from the same data.
        Bundle bundle = getArguments();
        // The Bundle from getArguments() is assumed present, which holds when the fragment is made through
        // newInstance.
        studentCorner = (QuestionPaperResult) bundle.getSerializable("StudentCorner");
        baseUrl = bundle.getString("URL");
        position = bundle.getInt("position");


        // Turns off change animations on the RecyclerView's default item animator, when it is a
        // SimpleItemAnimator.
        RecyclerView.ItemAnimator anim = recyclerView.getItemAnimator();
        if (anim instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) anim).setSupportsChangeAnimations(false);
        }
        if (studentCorner == null) {
            Log.d("On Creeate View Student Corner", "Not null");
        }
        expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // keep only one group expanded at a time
                if (expandedGroup != -1 && groupPosition != expandedGroup) {
                    expandableList.collapseGroup(expandedGroup);
                }
                // Records the group just opened. A manual collapse does not reset this, so
                // reopening that same group collapses nothing.
                expandedGroup = groupPosition;
            }
        });
        // Runs last because it needs the dialog, the expandable list and the unpacked arguments.
        populateList();


        return view;
    }
}
