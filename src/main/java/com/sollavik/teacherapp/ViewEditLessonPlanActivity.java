/*
 * Compares an old and a new version of a lesson plan side by side. onCreate decodes both versions
 * with Gson from the JSON strings in the lp_obj_old and lp_obj_new extras, binds the views and
 * sets up three lists, then calls populateViews once. populateViews writes the old values, the new
 * values (blank where missing) and each version's attachments. It also copies each version's meta
 * periods into the lists the days adapter already holds. A row with a new value is shown only when
 * both versions have that value and the two differ.
 */
package com.sollavik.teacherapp;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.adapter.EditPlanDaysAdapter;
import com.sollavik.teacherapp.adapter.LessonAttachmentsAdapter;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.homework.HomeworkResult;
import com.sollavik.teacherapp.pojo.homework.LessonPeriod;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ViewEditLessonPlanActivity extends BaseActivity {

    TextView subjectsView;
    TextView lessonsView;
    TextView lessonDateView;
    TextView homeWorkView;
    TextView portionsView;

    TextView newSubjectsView;
    TextView newLessonsView;
    TextView newLessonDateView;
    TextView newHomeWorkView;
    TextView newPortionsView;

    RecyclerView daysList;
    RecyclerView oldAttachmentsList;
    RecyclerView newAttachmentsList;
    /**
     * Built over oldMetaList and newMetaList, so those list objects must keep their identity.
     * populateViews adds to them and then notifies this adapter.
     */
    EditPlanDaysAdapter daysAdapter;

    LinearLayout subjectsRow;
    LinearLayout lessonsRow;
    LinearLayout lessonDateRow;
    LinearLayout assignRow;
    LinearLayout portionRow;

    /**
     * Reassigned in onCreate before the adapter is made, so the adapter and populateViews share
     * the same instances.
     */
    List<LessonPeriod> oldMetaList = new ArrayList<>();
    List<LessonPeriod> newMetaList = new ArrayList<>();

    /**
     * Decoded from the intent extras; each stays null when its extra is absent.
     */
    HomeworkResult oldPlan;
    HomeworkResult newPlan;

    private void onBackClicked(View view) {
        finish();
    }

    /**
     * Must run after onCreate has bound the views and created daysAdapter. Old values are written
     * as they are, while each new value falls back to an empty string when newPlan or that field
     * is null.
     */
    public void populateViews() {
        subjectsView.setText(oldPlan.getSubjectName());
        lessonsView.setText(oldPlan.getLessonName());

        String fromDateOnly = "";
        String toDateOnly = "";
        // Dates arrive as yyyy-MM-dd and are shown as dd-MMM-yyyy, with the month as a short name.
        // If the from date fails to parse, the to date is not tried, both stay empty and the text
        // reads " To ".
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = simpleDateFormat.parse(oldPlan.getFromDate());
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
            fromDateOnly = sdf.format(date);

            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            date = simpleDateFormat.parse(oldPlan.getToDate());
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            toDateOnly = sdf.format(date);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        lessonDateView.setText(fromDateOnly + " To " + toDateOnly);

        homeWorkView.setText(oldPlan.getAssignments());
        portionsView.setText(oldPlan.getIncomplete());

        Log.d("Meta Size :", "" + oldPlan.getMeta().size());
        // Appends the meta periods to the list the days adapter holds rather than replacing it.
        oldMetaList.addAll(oldPlan.getMeta());

        // Attachment links are built from the API base URL plus dl/lp/, and the adapter gets the
        // tag Old for this version.
        oldAttachmentsList.setAdapter(new LessonAttachmentsAdapter(this, AuthApiClient.baseUrl + "dl/lp/", "Old", oldPlan.getAttachments()));

        newSubjectsView.setText((newPlan != null && newPlan.getSubjectName() != null) ? newPlan.getSubjectName() : "");
        newLessonsView.setText((newPlan != null && newPlan.getLessonName() != null) ? newPlan.getLessonName() : "");

        String fromDateOnly1 = "";
        String toDateOnly1 = "";
        // The new range is formatted only when both dates exist; otherwise the row text is " To ".
        if (newPlan != null && newPlan.getFromDate() != null && newPlan.getToDate() != null) {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = simpleDateFormat.parse(newPlan.getFromDate());
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
                fromDateOnly1 = sdf.format(date);

                simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                date = simpleDateFormat.parse(newPlan.getToDate());
                sdf = new SimpleDateFormat("dd-MMM-yyyy");
                toDateOnly1 = sdf.format(date);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
        }

        newLessonDateView.setText(fromDateOnly1 + " To " + toDateOnly1);

        newHomeWorkView.setText((newPlan != null && newPlan.getAssignments() != null) ? newPlan.getAssignments() : "");

        newPortionsView.setText((newPlan != null && newPlan.getIncomplete() != null) ? newPlan.getIncomplete() : "");

        newMetaList.addAll(newPlan.getMeta());

        newAttachmentsList.setAdapter(new LessonAttachmentsAdapter(this, AuthApiClient.baseUrl + "dl/lp/", "New", newPlan.getAttachments()));

        // Each comparison row is shown only when the old and new values are both non-null and
        // different.
        setRowVisibility(subjectsRow, oldPlan.getSubjectName(), newPlan.getSubjectName());

        setRowVisibility(assignRow, oldPlan.getAssignments(), newPlan.getAssignments());
        // The date row compares the formatted strings, so if neither plan's dates parse, both
        // sides are " To " and the row is hidden.
        setRowVisibility(lessonDateRow, fromDateOnly + " To " + toDateOnly, fromDateOnly1 + " To " + toDateOnly1);

        setRowVisibility(lessonsRow, oldPlan.getLessonName(), newPlan.getLessonName());

        setRowVisibility(portionRow, oldPlan.getIncomplete(), newPlan.getIncomplete());


        // Refreshes the days list after both meta lists have been filled.
        daysAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the row only when both values are non-null and not equal; equal values, or a null on
     * either side, hide it. For example, subjects Maths and Science show the row, while Maths and
     * Maths, or Maths and null, hide it.
     */
    public void setRowVisibility(LinearLayout layout, String option1, String option2) {
        if (option1 != null) {
            if (option2 != null) {
                if (!option1.equals(option2)) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }
            } else {
                layout.setVisibility(View.GONE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogue_view_edit_lp);

        oldMetaList = new ArrayList<>();
        newMetaList = new ArrayList<>();
        final SweetAlertDialog loadingDialog = new SweetAlertDialog(ViewEditLessonPlanActivity.this, SweetAlertDialog.PROGRESS_TYPE);
        loadingDialog.setContentText("Loading");
        loadingDialog.setTitleText(getString(R.string.app_name));

        if (getIntent() != null && getIntent().hasExtra("plan_id")) {
            getIntent().getStringExtra("plan_id");
        }

        if (getIntent() != null && getIntent().hasExtra("lp_obj_old")) {
            Log.d("Lesson PLan Data : ", getIntent().getStringExtra("lp_obj_old"));
            // Both plans are decoded with Gson from JSON strings in the extras.
            oldPlan = new Gson().fromJson(getIntent().getStringExtra("lp_obj_old"), HomeworkResult.class);
        }

        if (getIntent() != null && getIntent().hasExtra("lp_obj_new")) {
            Log.d("Lesson PLan Data : ", getIntent().getStringExtra("lp_obj_new"));
            newPlan = new Gson().fromJson(getIntent().getStringExtra("lp_obj_new"), HomeworkResult.class);
        }


        TextView tvTitle = (TextView) findViewById(R.id.titleHeader);
        tvTitle.setText("Lesson Plan Changes");

        ImageView imgBack = (ImageView) findViewById(R.id.img_back);

        // The back arrow closes the screen.
        imgBack.setOnClickListener(v -> onBackClicked(v));

        subjectsView = (TextView) findViewById(R.id.tv_subjects);
        lessonsView = (TextView) findViewById(R.id.tv_lessons);
        lessonDateView = (TextView) findViewById(R.id.tv_lesson_date);
        homeWorkView = (TextView) findViewById(R.id.tv_home_work);
        portionsView = (TextView) findViewById(R.id.tv_portions);

        newSubjectsView = (TextView) findViewById(R.id.tv_subjects_new);
        newLessonsView = (TextView) findViewById(R.id.tv_lessons_new);
        newLessonDateView = (TextView) findViewById(R.id.tv_lesson_date_new);
        newHomeWorkView = (TextView) findViewById(R.id.tv_home_work_new);
        newPortionsView = (TextView) findViewById(R.id.tv_portions_new);

        subjectsRow = (LinearLayout) findViewById(R.id.lin_sub_new);
        lessonsRow = (LinearLayout) findViewById(R.id.lin_lesson_new);
        lessonDateRow = (LinearLayout) findViewById(R.id.lin_lesson_date_new);
        assignRow = (LinearLayout) findViewById(R.id.lin_assign_new);
        portionRow = (LinearLayout) findViewById(R.id.lin_portion_new);

        daysList = (RecyclerView) findViewById(R.id.list_days);
        daysList.setLayoutManager(new LinearLayoutManager(this));
        daysAdapter = new EditPlanDaysAdapter(this, oldMetaList, newMetaList);
        daysList.setAdapter(daysAdapter);
        // Fixed size and disabled nested scrolling are set on all three lists, so none of them
        // handles nested scroll events itself.
        daysList.setHasFixedSize(true);
        daysList.setNestedScrollingEnabled(false);

        oldAttachmentsList = (RecyclerView) findViewById(R.id.list_attachments);
        oldAttachmentsList.setLayoutManager(new LinearLayoutManager(this));
        oldAttachmentsList.setHasFixedSize(true);
        oldAttachmentsList.setNestedScrollingEnabled(false);

        newAttachmentsList = (RecyclerView) findViewById(R.id.list_attachments_new);
        newAttachmentsList.setLayoutManager(new LinearLayoutManager(this));
        newAttachmentsList.setHasFixedSize(true);
        newAttachmentsList.setNestedScrollingEnabled(false);

        // Runs after every view, list and both plans are in place, since populateViews uses all of
        // them.
        populateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
