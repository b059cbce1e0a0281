/*
 * Runs a form for creating or editing one timetable entry: class, section, subject, day, lecture
 * slot and description. onCreate fills the form from intent extras when there are any. It then
 * calls loadClasses. Once a class is known, whether from the response or from the class picker,
 * its sections and subjects fill the pickers and loadTimeslots fetches that class's lecture slots.
 * Each picker writes the chosen id into a field and its title into a TextView, and the submit
 * button checks them before submitTimetable posts the entry and closes the screen after
 * confirmation. All three network calls follow the same path: progress dialog, null body routed to
 * onFailure, status check, session check on 101, then an error dialog.
 */
package com.sollavik.teacherapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.adapter.CategoryListAdapter;
import com.sollavik.teacherapp.adapter.CategoryListAdapter2;
import com.sollavik.teacherapp.adapter.TextListAdapter;
import com.sollavik.teacherapp.adapter.TimeslotAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.pojo.ClassInfo;
import com.sollavik.teacherapp.pojo.ClassListResponse;
import com.sollavik.teacherapp.pojo.SectionInfo;
import com.sollavik.teacherapp.pojo.SubjectInfo;
import com.sollavik.teacherapp.pojo.timetablenew.DaysNew;
import com.sollavik.teacherapp.pojo.timetablenew.EditTimetable;
import com.sollavik.teacherapp.pojo.timetablenew.LectureData;
import com.sollavik.teacherapp.pojo.timetablenew.Timeslot;
import com.sollavik.teacherapp.pojo.timetablenew.TimeslotResult;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The form state lives in plain fields. Network callbacks, picker dialogs and the submit listener
 * all read and write these same fields, so the order in which they run decides what is shown and
 * sent.
 */
public class EditTimeTableActivity extends BaseActivity {

    /**
     * Static, so one value is shared by every instance of this activity. onCreate sets it from
     * whether the launching intent carried extras, before loadClasses and loadTimeslots read it to
     * decide whether to restore an existing selection.
     */
    static boolean isEditMode;
    TextView classView, sectionView,subjectView,dayView,lectureView,submitView;
    EditText descriptionInput;
    RelativeLayout classLayout,sectionLayout,dayLayout,lectureLayout,subjectLayout;
    ArrayList<ClassInfo> classes = new ArrayList<>();
    ArrayList<SectionInfo> sections = new ArrayList<>();
    ArrayList<SubjectInfo> subjects = new ArrayList<>();
    /**
     * Slots for the current classId, replaced on each successful loadTimeslots; the lecture picker
     * refuses to open while it is empty.
     */
    ArrayList<TimeslotResult> timeslots = new ArrayList<>();
    /**
     * Holds only the five names added in onCreate, Sunday to Thursday. Both the day picker and
     * getMatchingDay use this list, so a day outside it cannot be shown or restored.
     */
    ArrayList<String> dayNames =  new ArrayList<>();
    /**
     * Ids of the current selection, where an empty string means not chosen: an empty sectionId
     * blocks submit and an empty classId stops loadTimeslots. timetableId stays "0" unless the
     * intent supplies one, and it is sent as timetable_id on submit.
     */
    String selectedClassName, sectionId = "",classId = "",selectedSectionName,subjectId = "",selectedSubjectName,lectureNo = "",timetableId = "0";
    String[] classIds;
    CategoryListAdapter sectionAdapter;
    CategoryListAdapter2 classAdapter;
    TextListAdapter subjectAdapter;
    TimeslotAdapter lectureAdapter;
    /**
     * Scratch index shared by every picker dialog. Each dialog resets it to -1, sets it to the row
     * matching the current id, and the single-choice listener overwrites it on tap, so the OK
     * handler reads the last tapped or preselected row.
     */
    int selectedIndex = -1;
    List<SectionInfo> sectionList;
    /**
     * Id of the chosen timeslot, not its lecture number. submitTimetable sends it under
     * lecture_number, and the lecture picker uses it to preselect a row.
     */
    String lectureId = "";
    /**
     * Intent payload for an existing entry; read in onCreate to find the entry whose timetable_id
     * matches.
     */
    LectureData lectureData;


    /**
     * Maps a server day string to the spelling stored in dayNames by case-insensitive comparison,
     * so "monday" becomes "Monday" and the day picker can later preselect it with exact equals.
     * Returns "" for null or for a day not in the list, e.g. "friday", which leaves the day label
     * empty and keeps submit blocked until a day is picked.
     */
    private String getMatchingDay(String day) {
        if (day == null) {
            return "";
        }

        for (int i = 0; i < dayNames.size(); ++i) {
            if (dayNames.get(i).equalsIgnoreCase(day)) {
                return dayNames.get(i);
            }
        }
        return "";

    }
    /**
     * Fetches the teacher's classes and fills classes. Depending on how many come back and on
     * isEditMode, it picks the class whose sections, subjects and timeslots are loaded right away.
     * Skips the request when checkNetwork returns false.
     */
    private void  loadClasses(){

        if (checkNetwork()) {

            // This progress dialog is dismissed first on every path: success, error status or
            // failure.
            final SweetAlertDialog progress = AppUtils.createProgressDialog(this);
            progress.show();

            TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject params = new JsonObject();

            params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            params.addProperty("all_section", "yes");

            ApiCallHelper.enqueue(teacherApi.getMySubjects(params), new Callback<ClassListResponse>() {
                @Override
                public void onResponse(Call<ClassListResponse> call, Response<ClassListResponse> response) {
                    progress.dismiss();
                    // A response with no parsed body is sent through onFailure, so it shows the
                    // same network-issue dialog as a transport error.
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    if (response.body().isStatus()) {
                        // getResult must hand back an ArrayList, or this cast throws
                        // ClassCastException.
                        classes = (ArrayList<ClassInfo>) response.body().getResult();
                         classAdapter = new CategoryListAdapter2(EditTimeTableActivity.this,classes);

                            // An empty list only shows an error here. The size checks below then
                            // fall into the multi-class branch, where edit mode still calls
                            // loadTimeslots.
                            if (classes.size() < 1) {
                                SweetAlertDialog pDialog = new SweetAlertDialog(EditTimeTableActivity.this, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText(EditTimeTableActivity.this.getResources().getString(R.string.app_name) + "");
                                pDialog.setContentText("Please try later!");

                                pDialog.setConfirmText("OK");
                                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();

                                    }
                                });
                                pDialog.show();

                            }
                        // With exactly one class, edit mode loads its lists only if it is the
                        // class being edited. Otherwise that class becomes the selection
                        // automatically.
                        if (classes.size() == 1) {

                            if (isEditMode) {
                                classIds = new String[]{classId};
                                if (classes.get(0).getClassId().equalsIgnoreCase(classId)) {
                                    sections = (ArrayList<SectionInfo>) classes.get(0).getSections();
                                    sectionList = classes.get(0).getSections();
                                    sectionAdapter = new CategoryListAdapter(EditTimeTableActivity.this, sections);
                                    subjects = (ArrayList<SubjectInfo>) classes.get(0).getSubjects();
                                    subjectAdapter = new TextListAdapter(EditTimeTableActivity.this, subjects);

                                    // Timeslots depend on classId, so they are requested only once
                                    // it is known; in edit mode the callback then restores the
                                    // lecture label from lectureNo.
                                    loadTimeslots();

                                }
                            } else {

                                // The only class becomes the current selection.
                                classId = classes.get(0).getClassId();
                                classIds = new String[]{classId};
                                sections = (ArrayList<SectionInfo>) classes.get(0).getSections();
                                sectionAdapter = new CategoryListAdapter(EditTimeTableActivity.this, sections);
                                subjects = (ArrayList<SubjectInfo>) classes.get(0).getSubjects();
                                subjectAdapter = new TextListAdapter(EditTimeTableActivity.this, subjects);

                                loadTimeslots();
                            }
                        } else {

                            // With several classes, only edit mode preselects: the class whose id
                            // matches classId supplies the sections and subjects. Without edit
                            // mode nothing is loaded until the user picks a class, and the class
                            // dialog then calls loadTimeslots.
                            if (isEditMode) {

                                classIds = new String[]{classId};
                                for (int i=0;i<classes.size();i++){
                                    if (classes.get(i).getClassId().equalsIgnoreCase(classId)){
                                        sections = (ArrayList<SectionInfo>) classes.get(i).getSections();
                                        sectionAdapter = new CategoryListAdapter(EditTimeTableActivity.this, sections);
                                        subjects = (ArrayList<SubjectInfo>) classes.get(i).getSubjects();
                                        subjectAdapter = new TextListAdapter(EditTimeTableActivity.this, subjects);
                                        break;
                                    }
                                }
                                // Called even when no class matched; loadTimeslots returns at once
                                // if classId is empty, as it is after an empty-slot launch.
                                loadTimeslots();

                            }
                        }

                    } else {

                        // A failed status carrying 101, either as the HTTP code or as the body's
                        // statuskey, is handed to AppUtils.handleInvalidSession. Any other failure
                        // shows the server's message.
                        if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.handleInvalidSession(EditTimeTableActivity.this);
                        } else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(EditTimeTableActivity.this, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(EditTimeTableActivity.this.getResources().getString(R.string.app_name) + "");
                            pDialog.setContentText(response.body().getMessage());

                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();

                                }
                            });
                            pDialog.show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<ClassListResponse> call, Throwable t) {
                    // Reached both on transport errors and from onResponse when the body is null.
                    // Both cases show the generic network-issue text; t is only logged.
                    progress.dismiss();

                    Log.d("TAG", t.toString());
                    SweetAlertDialog pDialog = new SweetAlertDialog(EditTimeTableActivity.this);
                    pDialog.setTitleText(EditTimeTableActivity.this.getString(R.string.app_name));
                    pDialog.setContentText(EditTimeTableActivity.this.getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
            });
        }
    }

    /**
     * Bound to the header's back icon in onCreate.
     */
    private void onBackClicked(View view) {
        finish();
    }
    /**
     * Posts the current selection as one JSON object. Class, section and subject come from the id
     * fields, while day and description come from the views. Relies on the submit listener having
     * checked the labels and sectionId first.
     */
    private void submitTimetable(){

        if (checkNetwork()){
            final SweetAlertDialog progress=AppUtils.createProgressDialog(EditTimeTableActivity.this);
            progress.show();
            TeacherApi teacherApi= AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject params = new JsonObject();

            params.addProperty("school_id",  Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            params.addProperty("branch_id",  Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            params.addProperty("class_id", classId);
            params.addProperty("section_id", sectionId);
            params.addProperty("subject_id", subjectId);
            // The label is lowercased, so "Monday" is sent as "monday".
            params.addProperty("day", dayView.getText().toString().toLowerCase());
            // The value under lecture_number is lectureId, the timeslot id picked in the lecture
            // dialog or restored by loadTimeslots.
            params.addProperty("lecture_number", lectureId);
            params.addProperty("description",descriptionInput.getText().toString());
            // "0" for a new entry or an empty-slot launch; for an existing entry, the id passed in
            // the intent.
            params.addProperty("timetable_id", timetableId);

            ApiCallHelper.enqueue(teacherApi.submitTimetable(params), new Callback<EditTimetable>() {
                @Override
                public void onResponse(Call<EditTimetable> call, Response<EditTimetable> response) {

                    progress.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    // On success the screen closes only after the user confirms the dialog,
                    // through closeActivity.
                    if (response.body().getStatus()){
                        SweetAlertDialog pDialog = new SweetAlertDialog(EditTimeTableActivity.this, SweetAlertDialog.NORMAL_TYPE);
                        pDialog.setTitleText(EditTimeTableActivity.this.getResources().getString(R.string.app_name)+"");
                        pDialog.setContentText(response.body().getMessage());
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                closeActivity();
                            }
                        });
                        pDialog.show();

                    }else {

                        if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.handleInvalidSession(EditTimeTableActivity.this);
                        } else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(EditTimeTableActivity.this, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(EditTimeTableActivity.this.getResources().getString(R.string.app_name) + "");
                            pDialog.setContentText(response.body().getMessage());

                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();

                                }
                            });
                            pDialog.show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<EditTimetable> call, Throwable t) {

                    progress.dismiss();

                    Log.d("TAG",t.toString());
                    SweetAlertDialog pDialog = new SweetAlertDialog(EditTimeTableActivity.this);
                    pDialog.setTitleText(EditTimeTableActivity.this.getString(R.string.app_name));
                    pDialog.setContentText(EditTimeTableActivity.this.getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
            });
        }
    }
    /**
     * Loads the lecture slots for classId. In edit mode it also restores the lecture label and
     * lectureId from lectureNo. Returns at once when no class is selected, so no request is made
     * with an empty class_id.
     */
    private void loadTimeslots(){

        if (TextUtils.isEmpty(classId)){
            return;
        }

        if (checkNetwork()) {

            final SweetAlertDialog progress = AppUtils.createProgressDialog(EditTimeTableActivity.this);
            progress.show();
            TeacherApi teacherApi = AuthApiClient.getClient().create(TeacherApi.class);

            JsonObject params = new JsonObject();
            params.addProperty("school_id",  Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            params.addProperty("branch_id",  Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            params.addProperty("class_id", classId);

            ApiCallHelper.enqueue(teacherApi.getTimeSlot(params), new Callback<Timeslot>() {
                @Override
                public void onResponse(Call<Timeslot> call, Response<Timeslot> response) {

                    progress.dismiss();
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    if (response.body().getStatus()) {

                        // Replaces the previous class's slots. lectureId is not touched here; the
                        // class dialog clears it before calling this method.
                        timeslots = (ArrayList<TimeslotResult>) response.body().getResult();
                        lectureAdapter = new TimeslotAdapter(EditTimeTableActivity.this, timeslots);

                        if (isEditMode){

                            // Matches by lecture number, because the intent data carries
                            // lecture_no rather than the slot id; if several slots share the
                            // number, the last one wins. Example: lectureNo "3" with a slot from
                            // "09:00:00" to "09:45:00" shows "3 (09:00 AM - 09:45 AM)" and takes
                            // that slot's id.
                            for (int i=0; i<timeslots.size();i++){
                                if (lectureNo.equalsIgnoreCase(timeslots.get(i).getLecture_number())){
                                    lectureView.setText(timeslots.get(i).getLecture_number()+" ("+formatTime(timeslots.get(i).getStart_time())+" - "+formatTime(timeslots.get(i).getEnd_time())+")");
                                    lectureId = timeslots.get(i).getId();
                                }
                            }
                        }

                    } else {

                        if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.handleInvalidSession(EditTimeTableActivity.this);
                        } else {
                            SweetAlertDialog pDialog = new SweetAlertDialog(EditTimeTableActivity.this, SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(EditTimeTableActivity.this.getResources().getString(R.string.app_name) + "");
                            pDialog.setContentText(response.body().getMessage());

                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();

                                }
                            });
                            pDialog.show();
                        }

                    }
                }

                @Override
                public void onFailure(Call<Timeslot> call, Throwable t) {

                    progress.dismiss();

                    Log.d("TAG",t.toString());
                    SweetAlertDialog pDialog = new SweetAlertDialog(EditTimeTableActivity.this);
                    pDialog.setTitleText(EditTimeTableActivity.this.getString(R.string.app_name));
                    pDialog.setContentText(EditTimeTableActivity.this.getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
            });

        }
    }
    /**
     * Informational dialog used for the submit validation messages; its button only dismisses it.
     */
    private void showMessage(String msg){

        SweetAlertDialog pDialog = new SweetAlertDialog(EditTimeTableActivity.this, SweetAlertDialog.NORMAL_TYPE);
        pDialog.setTitleText(EditTimeTableActivity.this.getResources().getString(R.string.app_name)+"");
        pDialog.setContentText(msg);
        pDialog.setConfirmText("OK");
        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        pDialog.show();
    }
    /**
     * Converts a 24-hour "HH:mm:ss" string to "KK:mm a", e.g. "14:05:00" becomes "02:05 PM". When
     * parsing throws ParseException the input is returned unchanged, so the label still shows the
     * raw value.
     */
    public String formatTime(String time) {
        try {
            SimpleDateFormat input = new SimpleDateFormat("HH:mm:ss");
            SimpleDateFormat output = new SimpleDateFormat("KK:mm a");
            return output.format(input.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }
    /**
     * Called from the confirm button of the submit success dialog.
     */
    public void closeActivity() {
        finish();
    }

    /**
     * Binds the views, seeds dayNames and restores state from the intent, then starts loadClasses
     * and installs the submit and picker listeners. dayNames must be filled before the intent is
     * read, because getMatchingDay searches it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_time_table);
        View view = findViewById(R.id.headerView);
        TextView titleHeader = (TextView) view.findViewById(R.id.titleHeader);
        ImageView drawerButton = (ImageView) view.findViewById(R.id.drawerButton);

        titleHeader.setText("Edit TimeTable");
        drawerButton.setImageResource(R.drawable.ic_back);

        drawerButton.setOnClickListener((v) -> onBackClicked(v));
        classView = (TextView)  findViewById(R.id.tvClass);
        sectionView = (TextView)  findViewById(R.id.tvSection);
        subjectView = (TextView)  findViewById(R.id.tvSubject);
        dayView = (TextView)  findViewById(R.id.tvDay);
        lectureView = (TextView)  findViewById(R.id.tvLecture);
        descriptionInput = (EditText) findViewById(R.id.tvDiscription);
        submitView = (TextView) findViewById(R.id.tv_submit);
        classLayout = findViewById(R.id.relClass);
        sectionLayout = findViewById(R.id.relSection);
        dayLayout = findViewById(R.id.relDay);
        lectureLayout = findViewById(R.id.relLecture);
        subjectLayout = findViewById(R.id.relSubject);

        Timeslot timeslot = new Timeslot();

        // Seeded before intent handling because getMatchingDay looks days up in this list.
        dayNames.add("Sunday");
        dayNames.add("Monday");
        dayNames.add("Tuesday");
        dayNames.add("Wednesday");
        dayNames.add("Thursday");

        Intent i = getIntent();

        // Any extras switch on edit mode, including an empty-slot launch where only the day and
        // lecture are known.
        if (i.getExtras() != null) {
            isEditMode = true;

     // An empty slot supplies only the day and lecture number. Class, subject and section stay
     // unset and timetableId stays "0".
     if (i.hasExtra("empty_slot")){
         DaysNew day = (DaysNew) i.getSerializableExtra("empty_slot");
         dayView.setText(getMatchingDay(day.getTimetableDay()));
         lectureNo = day.getLecture_no();
     }else {
         // For an existing entry, the intent carries the whole lecture data plus the id of the
         // entry to edit.
         lectureData = (LectureData) i.getSerializableExtra("data");
         timetableId = i.getStringExtra("timetable_id");

         // Scans every entry and copies the one whose timetable_id matches into the ids and
         // labels; with no match the form stays empty. Only lectureNo is set here, because the
         // slot id becomes known only after loadTimeslots.
         for (DaysNew days : lectureData.getData()) {
             if (timetableId.equalsIgnoreCase(days.getTimetable_id())) {
                 classId = days.getClass_id();
                 classView.setText(days.getClassTitle());
                 subjectId = days.getSubject_id();
                 subjectView.setText(days.getSubjectTitle());
                 dayView.setText(getMatchingDay(days.getTimetableDay()));
                 lectureNo = days.getLecture_no();
                 descriptionInput.setText(days.getTimetableDescription());
                 sectionId = days.getSectionId();
                 sectionView.setText(days.getSectionTitle());
             }
         }
     }
        } else {
            isEditMode = false;
        }

        // Started after the intent fields are set, because its callback reads isEditMode and
        // classId.
        loadClasses();
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Validation reads the labels for class, subject, day and lecture, but the id for
                // section. A section therefore must have been picked in this session or restored
                // from the intent.
                if (classView.getText().toString().equals("") || subjectView.getText().toString().equals("") || dayView.getText().toString().equals("") || lectureView.getText().toString().equals("")){
                    showMessage("All fields are required!");
                    return;
                }else if (sectionId.equals("")){
                    showMessage("Section required!");
                    return;
                }
                submitTimetable();

            }
        });

        // Opens a single-choice list of the loaded classes with the current classId preselected.
        // Does nothing until loadClasses has filled classes.
        classLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (classes.size() == 0){
                    return;
                }
                selectedIndex = -1;
                AlertDialog.Builder categoryDialog = new AlertDialog.Builder(EditTimeTableActivity.this);
                categoryDialog.setTitle("Choose a class");
                String[] categoryName = new String[classes.size()];
                final String[] categoryID = new String[classes.size()];

                for (int i = 0; i < classes.size(); i++) {
                    categoryName[i] = classes.get(i).getClassTitle();
                    categoryID[i] = classes.get(i).getClassId();

                    if(classes.get(i).getClassId().equals(classId)){
                        selectedIndex = i;
                    }
                }


                // The listener only records the tapped row; nothing is applied until OK.
                categoryDialog.setSingleChoiceItems(categoryName, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        selectedIndex = position;

                    }
                });

                categoryDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // OK with no row chosen closes the dialog without changing anything.
                        if (selectedIndex==-1){
                            dialog.dismiss();
                            return;
                        }
                        selectedClassName = categoryName[selectedIndex];
                        classId = categoryID[selectedIndex];

                        classView.setText(selectedClassName);
                        classIds = new String[]{classId};
                        // Switching class replaces the section and subject lists with that class's
                        // lists. It clears section, subject and lecture, because their ids belong
                        // to the old class, while day and description are kept. Timeslots are then
                        // reloaded for the new classId.
                        sections = (ArrayList<SectionInfo>)classes.get(selectedIndex).getSections();
                        sectionAdapter = new CategoryListAdapter(EditTimeTableActivity.this, sections);
                        subjects = (ArrayList<SubjectInfo>)classes.get(selectedIndex).getSubjects();
                        subjectAdapter = new TextListAdapter(EditTimeTableActivity.this, subjects);
                        sectionId="";
                        sectionView.setText("");
                        subjectId="";
                        subjectView.setText("");
                        lectureId = "";
                        lectureView.setText("");
                        loadTimeslots();
                        dialog.dismiss();
                    }
                });
                // Cancel leaves every field as it was; any tapped row stays only in selectedIndex
                // until the next dialog resets it.
                categoryDialog.setNegativeButton("Cancel", null);
                AlertDialog alertDialog = categoryDialog.create();
                alertDialog.show();

            }
        });
        // Lists the sections of the current class; when the list is empty, a toast asks for a
        // class first.
        sectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sections.size() == 0){
                            Toast.makeText(EditTimeTableActivity.this, "Please select Class", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        selectedIndex = -1;
                        AlertDialog.Builder categoryDialog = new AlertDialog.Builder(EditTimeTableActivity.this);
                        categoryDialog.setTitle("Choose a section");
                        String[] categoryName = new String[sections.size()];
                        final String[] categoryID = new String[sections.size()];

                        for (int i = 0; i < sections.size(); i++) {
                            categoryName[i] = sections.get(i).getSectionTitle();
                            categoryID[i] = sections.get(i).getSectionId();
                            if (sections.get(i).getSectionId().equals(sectionId)) {
                                selectedIndex = i;
                            }
                        }
                        categoryDialog.setSingleChoiceItems(categoryName, selectedIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                selectedIndex = position;
                            }
                        });

                        categoryDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if (selectedIndex == -1) {
                                    dialog.dismiss();
                                    return;
                                }
                                selectedSectionName = categoryName[selectedIndex];
                                sectionId = categoryID[selectedIndex];
                                sectionView.setText(selectedSectionName);
                                // Blanking the subject label makes submit ask for a subject again
                                // before it will post.
                                subjectView.setText("");
                                dialog.dismiss();
                            }
                        });
                        categoryDialog.setNegativeButton("Cancel", null);
                        AlertDialog alertDialog = categoryDialog.create();
                        alertDialog.show();

            }
        });
        // Preselects by comparing the label with dayNames using exact case, which is why
        // getMatchingDay normalizes server values.
        dayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dayNames.size() == 0){
                    return;
                }
                selectedIndex = -1;
                AlertDialog.Builder categoryDialog = new AlertDialog.Builder(EditTimeTableActivity.this);
                categoryDialog.setTitle("Choose a Day");
                String[] categoryName = new String[dayNames.size()];
                for (int i = 0; i < dayNames.size(); i++) {
                    categoryName[i] = dayNames.get(i);
                    if (dayNames.get(i).equals(dayView.getText().toString())) {
                        selectedIndex = i;
                    }
                }
                categoryDialog.setSingleChoiceItems(categoryName, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        selectedIndex = position;
                    }
                });
                categoryDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (selectedIndex == -1) {
                            dialog.dismiss();
                            return;
                        }
                        // Only the label changes; submitTimetable reads the day back from this
                        // TextView.
                        dayView.setText(dayNames.get(selectedIndex));
                        dialog.dismiss();
                    }
                });
                categoryDialog.setNegativeButton("Cancel", null);
                AlertDialog alertDialog = categoryDialog.create();
                alertDialog.show();

            }
        });

        // Each row is built the same way as the label in loadTimeslots, and the preselected row is
        // found by timeslot id.
        lectureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stays empty until a timeslot request succeeds with at least one slot.
                if (timeslots.size() == 0){
                       Toast.makeText(EditTimeTableActivity.this, "Please select Class", Toast.LENGTH_SHORT).show();
                    return;
                }
                selectedIndex = -1;
                AlertDialog.Builder categoryDialog = new AlertDialog.Builder(EditTimeTableActivity.this);
                categoryDialog.setTitle("Choose a Lecture");
                String[] categoryName = new String[timeslots.size()];

                for (int i = 0; i < timeslots.size(); i++) {
                    categoryName[i] = timeslots.get(i).getLecture_number() + " (" + formatTime(timeslots.get(i).getStart_time()) + " - " + formatTime(timeslots.get(i).getEnd_time()) + ")";

                    if (timeslots.get(i).getId().equals(lectureId)) {
                        selectedIndex = i;
                    }
                }
                categoryDialog.setSingleChoiceItems(categoryName, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        selectedIndex = position;
                    }
                });
                categoryDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (selectedIndex == -1) {
                            dialog.dismiss();
                            return;
                        }

                        lectureView.setText(timeslots.get(selectedIndex).getLecture_number() + " (" + formatTime(timeslots.get(selectedIndex).getStart_time()) + " - " + formatTime(timeslots.get(selectedIndex).getEnd_time()) + ")");
                        // Both label and id change together, so the row shown and the id submitted
                        // stay in step.
                        lectureId = timeslots.get(selectedIndex).getId();

                        dialog.dismiss();
                    }
                });
                categoryDialog.setNegativeButton("Cancel", null);
                AlertDialog alertDialog = categoryDialog.create();
                alertDialog.show();
            }
        });
        // The subject list comes from the selected class. Picking a row sets subjectId and its
        // label; the other fields are left as they are.
        subjectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (subjects.size() == 0){
                    Toast.makeText(EditTimeTableActivity.this, "Please select Class", Toast.LENGTH_SHORT).show();
                    return;
                }
                selectedIndex = -1;
                AlertDialog.Builder categoryDialog = new AlertDialog.Builder(EditTimeTableActivity.this);
                categoryDialog.setTitle("Choose a subject");
                String[] categoryName = new String[subjects.size()];
                final String[] categoryID = new String[subjects.size()];

                for (int i = 0; i < subjects.size(); i++) {
                    categoryName[i] = subjects.get(i).getSubjectTitle();
                    categoryID[i] = subjects.get(i).getSubjectId();
                    if (subjects.get(i).getSubjectId().equals(subjectId)) {
                        selectedIndex = i;
                    }
                }
                categoryDialog.setSingleChoiceItems(categoryName, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int position) {
                        selectedIndex = position;
                    }
                });
                categoryDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (selectedIndex == -1) {
                            dialog.dismiss();
                            return;
                        }
                        selectedSubjectName = categoryName[selectedIndex];
                        subjectId = categoryID[selectedIndex];
                        subjectView.setText(selectedSubjectName);
                        dialog.dismiss();
                    }
                });
                categoryDialog.setNegativeButton("Cancel", null);
                AlertDialog alertDialog = categoryDialog.create();
                alertDialog.show();
            }
        });
    }

}
