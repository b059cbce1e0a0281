/*
 * Screen for creating or editing a lesson plan: a date range, one or more subject-section pairs,
 * lessons chosen from those subjects, up to five ordered day entries and file attachments, all
 * sent in one multipart request. In edit mode the stored plan is fetched first, fillLessonPlanForm
 * copies it into the views, dayPlans and attachments, and then fetchSubjects runs; in create mode
 * fetchSubjects runs straight away. Checking subjects in the subject spinner calls loadChapters,
 * whose reply rebuilds the lesson spinner, and AddLessonDialog can create a new lesson and reload
 * that list. DayEntryDialog edits dayPlans in place by index, while the attachment grid, file
 * picker and onActivityResult share the attachments list, where entries flagged selected are files
 * already on the server. Every request shares progressDialog, and a reply with status key or HTTP
 * code 101 sends the user through AppUtils.logout.
 */
package com.sollavik.teacherapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.androidbuts.multispinnerfilter.SpinnerListener;
import com.sollavik.teacherapp.adapter.AttachmentAdapter2;
import com.sollavik.teacherapp.adapter.ClassAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseActivity;
import com.sollavik.teacherapp.media.ChatUtils;
import com.sollavik.teacherapp.media.FileUtils;
import com.sollavik.teacherapp.pojo.Attachment;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.event.LessonPlanMeta;
import com.sollavik.teacherapp.pojo.homework.HomeworkResponse;
import com.sollavik.teacherapp.pojo.homework.HomeworkResult;
import com.sollavik.teacherapp.pojo.homework.LessonPeriod;
import com.sollavik.teacherapp.pojo.lesson.Lesson;
import com.sollavik.teacherapp.pojo.lesson.LessonResponse;
import com.sollavik.teacherapp.pojo.subject2.SubjectEntry;
import com.sollavik.teacherapp.pojo.subject2.SubjectListResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.orhanobut.dialogplus.OnItemClickListener;

import okhttp3.RequestBody;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateLessonPlanActivity extends BaseActivity {
    /**
     * Reads the dates of a loaded plan in year-month-day order; fillLessonPlanForm rewrites them
     * with displayDateFormat before putting them in the text views and day entries.
     */
    SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
    boolean reloadOnSubjects = false;
    /**
     * One progress dialog for every request; each callback hides it if it is showing, so when two
     * requests overlap the first reply hides it for both.
     */
    SweetAlertDialog progressDialog;
    public RecyclerView attachmentList;
    public AttachmentAdapter2 attachmentAdapter;
    /**
     * Subject-section entries from fetchSubjects; the single-choice subject dialog,
     * AddLessonDialog's chooser and the subject spinner all index into this list by position, so
     * it must not be reordered while they are open.
     */
    List<SubjectEntry> subjectList = new ArrayList<>();
    /**
     * Lessons for the checked subjects; loadChapters clears it before each request and the lesson
     * spinner is rebuilt from it after every reply or failure.
     */
    List<Lesson> chapterList = new ArrayList<>();
    MultiSpinnerSearch subjectSpinner, chapterSpinner;
    /**
     * Set only by the single-choice subject dialog: selectedSubjectId receives the entry's class
     * id and selectedClassId its section id. The spinner listener passes them to loadChapters as
     * (selectedClassId, selectedSubjectId), which that method reads as (section, class), so each
     * value lands under its matching request key. Both stay "0" until that dialog is used.
     */
    String selectedSubjectId = "0", selectedClassId = "0";
    String selectedSubjectIdsCsv = "0", selectedChapterIdsCsv = "0";
    /**
     * Parallel arrays sent by submitLessonPlan: selectedSubjectIds[k] and
     * selectedSubjectClassIds[k] are the subject id and section id of the k-th checked entry, and
     * selectedChapterIds holds the checked lesson ids. They stay null until a spinner choice is
     * made or fillLessonPlanForm splits the stored comma lists, and the submit button refuses to
     * send while the subject or lesson array is null or empty.
     */
    String[] selectedSubjectIds, selectedSubjectClassIds, selectedChapterIds;
    /**
     * Replaced by a new list in both populate methods, so it only reflects whichever spinner was
     * filled most recently.
     */
    List<KeyPairBoolData> spinnerItems = new ArrayList<>();
    boolean isFutureDate;
    /**
     * Day entries in order, index k belonging to the tile labelled Day k+1. The tile listeners
     * only ever append at index size(), so an entry never exists without all the earlier ones; the
     * whole list is serialised to JSON in submitLessonPlan.
     */
    List<LessonPlanMeta> dayPlans = new ArrayList<>();
    /**
     * Plan id from the plan_id extra; stays "0" for a new plan and is sent with submit, the detail
     * fetch and attachment deletes.
     */
    public String lessonId = "0";
    /**
     * From the is_edit extra; when true the plan is fetched before subjects, and several requests
     * send the loaded plan's owner ids instead of the signed-in teacher's.
     */
    public boolean isEdit = false;
    /**
     * From the from_hod extra; sent to the server as is_hod in the detail fetch, submit and
     * attachment deletes.
     */
    public boolean isFromHod = false;
    /**
     * Plan returned by fetchLessonPlanDetails; null in create mode and until that reply arrives,
     * and each method that reads it checks for null first.
     */
    public HomeworkResult lessonPlanDetails;
    public TextView submitButton;
    public EditText assignmentEditText;
    public EditText portionEditText;
    public RelativeLayout fromDateLayout;
    public TextView fromDateText;
    public RelativeLayout toDateLayout;
    public TextView toDateText;
    public RelativeLayout subjectLayout;
    public LinearLayout dayLayoutSun, dayLayoutMon, dayLayoutTues, dayLayoutWed, dayLayoutThu;
    ImageView addChapterButton;
    /**
     * Grid data; index 0 is an empty Attachment added in onCreate, followed by server files
     * flagged selected and then locally picked files that are not flagged.
     */
    public List<Attachment> attachments = new ArrayList<>();
    /**
     * Adapter for the single-choice subject dialog; stays null until fetchSubjects receives a
     * non-empty list, so the subject tile ignores taps before then.
     */
    ClassAdapter subjectAdapter;
    Activity activity;
    /**
     * Current add-lesson dialog; its subject chooser and addLessonToPlan reach it through this
     * field to hide, re-show, test and dismiss it.
     */
    AddLessonDialog addLessonDialog;

    /**
     * Wires every view, reads the launch extras and starts loading. All later behaviour runs
     * through the listeners set here and the asynchronous callbacks started by loadLessonPlanData
     * at the very end, which is why that call comes after every view has been found.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_create_lesson_plan);

        View headerView = findViewById(R.id.headerView);
        TextView titleHeader = headerView.findViewById(R.id.titleHeader);
        TextView subTitleHeader = headerView.findViewById(R.id.subTitleHeader);
        ImageView navigationDrawer = headerView.findViewById(R.id.drawerButton);

        titleHeader.setText(getString(R.string.nav_item_create_lesson_plan));
        subTitleHeader.setText("");
        subTitleHeader.setVisibility(View.GONE);
        navigationDrawer.setImageResource(R.drawable.ic_back);
        navigationDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Fresh lists so the day tiles and the attachment grid start empty before the placeholder
        // attachment and any loaded plan are added.
        attachments = new ArrayList<>();
        dayPlans = new ArrayList<>();
        chapterList = new ArrayList<>();

        progressDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        progressDialog.setContentText("Loading");
        progressDialog.setTitleText(getString(R.string.app_name));

        // Missing extras fall back to create mode, not opened from HOD, and lessonId "0".
        if (getIntent() != null && getIntent().hasExtra("is_edit")) {
            isEdit = getIntent().getBooleanExtra("is_edit", false);
        } else {
            isEdit = false;
        }

        if (getIntent() != null && getIntent().hasExtra("from_hod")) {
            isFromHod = getIntent().getBooleanExtra("from_hod", false);
        } else {
            isFromHod = false;
        }

        if (getIntent() != null && getIntent().hasExtra("plan_id")) {
            lessonId = getIntent().getStringExtra("plan_id");
        }

        fromDateLayout = findViewById(R.id.rel_from_date);
        toDateLayout = findViewById(R.id.rel_to_date);
        subjectLayout = findViewById(R.id.rel_subject);

        activity = this;

        dayLayoutSun = findViewById(R.id.lin_sun);
        dayLayoutMon = findViewById(R.id.lin_mon);
        dayLayoutTues = findViewById(R.id.lin_tues);
        dayLayoutWed = findViewById(R.id.lin_wed);
        dayLayoutThu = findViewById(R.id.lin_thu);
        assignmentEditText = findViewById(R.id.tv_assignment);
        portionEditText = findViewById(R.id.tv_portion);
        submitButton = findViewById(R.id.tv_submit);
        fromDateText = findViewById(R.id.tv_from_date);
        toDateText = findViewById(R.id.tv_to_date);
        subjectSpinner = findViewById(R.id.tv_subject);
        chapterSpinner = findViewById(R.id.tv_chapter);
        addChapterButton = findViewById(R.id.img_add_chapter);

        addChapterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog per tap, stored in addLessonDialog so its chooser and
                // addLessonToPlan can reach it; it is not cancelable, so only its own buttons or a
                // successful add close it.
                addLessonDialog = new AddLessonDialog(CreateLessonPlanActivity.this);
                addLessonDialog.setCancelable(false);
                addLessonDialog.show();
            }
        });

        fromDateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The from date can be picked from six months back up to one week ahead; picking
                // one also fills the to date four days later.
                Calendar minCalendar = Calendar.getInstance();
                minCalendar.add(Calendar.MONTH, -6);
                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.add(Calendar.DAY_OF_MONTH, 7);
                showDatePicker("from_date", minCalendar.getTimeInMillis(), maxCalendar.getTimeInMillis());
            }
        });

        toDateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The to date range is six months back to one month ahead, independent of the
                // chosen from date.
                Calendar minCalendar = Calendar.getInstance();
                minCalendar.add(Calendar.MONTH, -6);
                Calendar maxCalendar = Calendar.getInstance();
                maxCalendar.add(Calendar.MONTH, 1);
                showDatePicker("to_date", minCalendar.getTimeInMillis(), maxCalendar.getTimeInMillis());
            }
        });

        subjectLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // subjectAdapter exists only after fetchSubjects found subjects; until then the
                // tap does nothing.
                if (subjectAdapter != null) {
                    com.orhanobut.dialogplus.ListHolder holder = new com.orhanobut.dialogplus.ListHolder();
                    com.orhanobut.dialogplus.DialogPlusBuilder builder = com.orhanobut.dialogplus.DialogPlus.newDialog(CreateLessonPlanActivity.this);
                    builder.setContentHolder(holder);
                    builder.setCancelable(true);
                    builder.setGravity(Gravity.CENTER);
                    builder.setAdapter(subjectAdapter);
                    builder.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object item, View view1, int position) {
                            // position indexes subjectList, which backs subjectAdapter. The
                            // entry's class id is stored in selectedSubjectId, its section id in
                            // selectedClassId and its subject id in selectedSubjectIdsCsv, which
                            // the subject spinner listener later overwrites with its own comma
                            // list.
                            selectedSubjectId = subjectList.get(position).getClassId();
                            selectedClassId = subjectList.get(position).getSectionId();
                            selectedSubjectIdsCsv = subjectList.get(position).getSubjectId();
                            dialog.dismiss();
                        }
                    });
                    builder.setExpanded(true);
                    builder.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    builder.setOverlayBackgroundResource(android.R.color.transparent);
                    com.orhanobut.dialogplus.DialogPlus dialog = builder.create();
                    dialog.show();
                }
            }

        });

        dayLayoutSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Day 1 needs no earlier entry; a placeholder is added only when the list is
                // empty, otherwise the dialog edits the existing entry 0.
                if (dayPlans.size() <= 0) {
                    dayPlans.add(0, new LessonPlanMeta());
                }
                DayEntryDialog loginEntryDialog = new DayEntryDialog(CreateLessonPlanActivity.this, "Day 1", 0, dayLayoutSun);
                loginEntryDialog.setCancelable(false);
                loginEntryDialog.show();
            }
        });

        dayLayoutMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each later tile k (Day k+1) opens only when entries 0..k-1 exist, that is size-1
                // is at least k-1. When size equals k a placeholder is appended at index k; when
                // it is larger the stored entry is edited. Example with two saved days, size 2:
                // Day 2 edits index 1, Day 3 appends index 2, and Day 4 shows this alert because
                // size-1 is 1, below its threshold 2.
                if ((dayPlans.size() - 1) < 0) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                    alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                    alertDialog.setContentText("Please enter previous day plan");
                    alertDialog.setConfirmText("OK");
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    alertDialog.show();
                } else {
                    if ((dayPlans.size() - 1) == 0) {
                        dayPlans.add(1, new LessonPlanMeta());
                    }

                    DayEntryDialog loginEntryDialog = new DayEntryDialog(CreateLessonPlanActivity.this, "Day 2", 1, dayLayoutMon);
                    loginEntryDialog.setCancelable(false);
                    loginEntryDialog.show();

                }
            }
        });

        dayLayoutTues.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Day 3 needs at least two entries and appends a placeholder at index 2 only when
                // exactly two exist.
                if ((dayPlans.size() - 1) < 1) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                    alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                    alertDialog.setContentText("Please enter previous day plan");
                    alertDialog.setConfirmText("OK");
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    alertDialog.show();
                } else {
                    if ((dayPlans.size() - 1) == 1) {
                        dayPlans.add(2, new LessonPlanMeta());
                    }
                    DayEntryDialog loginEntryDialog = new DayEntryDialog(CreateLessonPlanActivity.this, "Day 3", 2, dayLayoutTues);
                    loginEntryDialog.setCancelable(false);
                    loginEntryDialog.show();
                }
            }
        });

        dayLayoutWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Day 4 needs at least three entries and appends a placeholder at index 3 only
                // when exactly three exist.
                if ((dayPlans.size() - 1) < 2) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                    alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                    alertDialog.setContentText("Please enter previous day plan");
                    alertDialog.setConfirmText("OK");
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    alertDialog.show();
                } else {
                    if ((dayPlans.size() - 1) == 2) {
                        dayPlans.add(3, new LessonPlanMeta());
                    }

                    DayEntryDialog loginEntryDialog = new DayEntryDialog(CreateLessonPlanActivity.this, "Day 4", 3, dayLayoutWed);
                    loginEntryDialog.setCancelable(false);
                    loginEntryDialog.show();
                }
            }
        });

        dayLayoutThu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Day 5 needs at least four entries and appends at index 4 only when exactly four
                // exist; there is no sixth tile, so the tiles grow dayPlans to at most five
                // entries, though a loaded plan can bring more.
                if ((dayPlans.size() - 1) < 3) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                    alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                    alertDialog.setContentText("Please enter previous day plan");
                    alertDialog.setConfirmText("OK");
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    alertDialog.show();
                } else {
                    if ((dayPlans.size() - 1) == 3) {
                        dayPlans.add(4, new LessonPlanMeta());
                    }

                    DayEntryDialog loginEntryDialog = new DayEntryDialog(CreateLessonPlanActivity.this, "Day 5", 4, dayLayoutThu);
                    loginEntryDialog.setCancelable(false);
                    loginEntryDialog.show();
                }
            }
        });

        // Gives the lesson spinner its items and selection listener before any subject is chosen;
        // chapterList was just cleared, so it starts with no items.
        populateChapterSpinner(chapterList);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("Lesson Plan Meta :", new Gson().toJson(dayPlans));

                // Checks run in order and only the first failure shows its alert: from date, to
                // date, at least one subject, at least one lesson, at least one day entry. The
                // subject and lesson checks read the id arrays, which fillLessonPlanForm seeds in
                // edit mode, so an edit can be resubmitted without touching the spinners.
                if (fromDateText.getText().toString().equalsIgnoreCase("")) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                    alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                    alertDialog.setContentText("Please select from date");
                    alertDialog.setConfirmText("OK");
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    alertDialog.show();

                } else if (toDateText.getText().toString().equalsIgnoreCase("")) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                    alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                    alertDialog.setContentText("Please select to date");
                    alertDialog.setConfirmText("OK");
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    alertDialog.show();

                } else if (selectedSubjectIds == null || selectedSubjectIds.length <= 0) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                    alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                    alertDialog.setContentText("Please select subject");
                    alertDialog.setConfirmText("OK");
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    alertDialog.show();

                } else if (selectedChapterIds == null || selectedChapterIds.length <= 0) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                    alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                    alertDialog.setContentText("Please select lesson");
                    alertDialog.setConfirmText("OK");
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    alertDialog.show();

                } else if (dayPlans.size() <= 0) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                    alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                    alertDialog.setContentText("Please enter day plan");
                    alertDialog.setConfirmText("OK");
                    alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                        }
                    });
                    alertDialog.show();

                } else {
                    // Reached only when every check passed; the request itself can still fail or
                    // be refused by the server.
                    submitLessonPlan();
                }

            }
        });

        attachmentList = findViewById(R.id.list_attachment);
        // An empty first entry, so the adapter never receives an empty list; loaded server files
        // and newly picked files are appended after it.
        Attachment attachment = new Attachment();
        attachments.add(attachment);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        attachmentList.setLayoutManager(layoutManager);
        attachmentList.setHasFixedSize(true);
        attachmentList.setNestedScrollingEnabled(false);
        // Must run before any file is picked, because uploadAttachment calls refreshItems on the
        // adapter created here.
        refreshAttachmentList();

        // Create mode loads subjects at once; edit mode first fetches the plan, and that reply
        // then loads the subjects.
        loadLessonPlanData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the main date picker for the from or to date, starting on tomorrow. The tomorrow
     * minimum is replaced whenever minDate is positive, which both callers ensure. The chosen day
     * is written with the full month name; picking a from date also sets the to date four calendar
     * days later, so a Monday gives the Friday of that week, with month ends handled by
     * Calendar.add.
     */
    private void showDatePicker(String type, long minDate, long maxDate) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        // date picker dialog
        DatePickerDialog picker = new DatePickerDialog(CreateLessonPlanActivity.this, R.style.MyDatePickerDialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {
                        Log.d("Create Lesson Plan :", "onDateSet() called with: year = [" + year + "], month = [" + month + "], dayOfMonth = [" + day + "]");
                        Calendar calendarSelectedDate = Calendar.getInstance();
                        // Calendar.set keeps the current time of day; formatting and parsing again
                        // below yields midnight of the chosen day, which is what the to date is
                        // derived from.
                        calendarSelectedDate.set(year, month, day);

                        SimpleDateFormat format = new SimpleDateFormat(
                                "dd-MMMM-yyyy");

                        String formatedDate = format.format(calendarSelectedDate
                                .getTime());

                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMMM-yyyy");

                        Date date = null;
                        try {
                            date = formatter.parse(formatedDate);

                            Date currentDate = new Date();
                            if (!currentDate.before(date) && !currentDate.after(date)) {
                                isFutureDate = false;
                            } else if (!currentDate.after(date)) {
                                isFutureDate = true;
                            } else {
                                isFutureDate = false;
                            }

                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // type is compared only with from_date, so any other value writes the to
                        // date.
                        if (type.equals("from_date")) {
                            fromDateText.setText(format.format(calendarSelectedDate.getTime()));
                            Calendar cal = Calendar.getInstance();
                            // Adding four days makes the default range five days long, one for
                            // each day tile.
                            cal.setTime(date);
                            cal.add(Calendar.DATE, 4);
                            toDateText.setText(format.format(cal.getTime()));
                        } else {
                            toDateText.setText(format.format(calendarSelectedDate.getTime()));

                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));

        picker.getDatePicker().setMinDate(c.getTimeInMillis());
        if (minDate > 0) {
            picker.getDatePicker().setMinDate(minDate);
        }

        if (maxDate > 0) {
            picker.getDatePicker().setMaxDate(maxDate);
        }

        picker.show();
    }

    /**
     * Turns one picked content Uri into a grid entry. The Uri is resolved to a file path through
     * FileUtils; a null Uri or a null path shows a toast and adds nothing. Image files are
     * recompressed to JPEG first, and the entry stores the absolute path of the file that submit
     * will upload.
     */
    private void uploadAttachment(Uri imageUri) {
        if (imageUri == null) {
            Toast.makeText(this, "Please select other file!", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.d("CreateAssignment", "uploadImageToStorage: Uri path -------->>>> " + imageUri.toString());

        String newFilePath = FileUtils.getFilePathFromUri(this, imageUri);

        if (newFilePath == null) {
            Toast.makeText(this, "File selection from google driver is not work. Please select file from local storage of your device.", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.d("CreateAssignment", "uploadImageToStorage: File path -------->>>> " + imageUri.toString());

        File selectedFile = new File(newFilePath);

        // A compression failure is swallowed and the original file is kept for upload.
        if (FileUtils.isImageFile(newFilePath)) {
            try {
                id.zelory.compressor.Compressor compressor = new id.zelory.compressor.Compressor(this);
                compressor.setCompressFormat(Bitmap.CompressFormat.JPEG);
                File compressedImageFile = compressor.compressToFile(selectedFile);

                Log.d("CreateLessonPlanAct", "uploadImageToStorage: selectedFile       : " + ChatUtils.formatFileSize(selectedFile.length()));
                Log.d("CreateLessonPlanAct", "uploadImageToStorage: compressedImageFile: " + ChatUtils.formatFileSize(compressedImageFile.length()));

                selectedFile = compressedImageFile;
            } catch (IOException e) {
            }
        }

        // The entry is not flagged with setSelected(true), the marker for server files, so submit
        // uploads it and removing it only drops it from the list.
        Attachment attachment = new Attachment();
        attachment.setAttachment(selectedFile.getAbsolutePath());
        attachments.add(attachment);
        // Notifies the existing adapter instead of rebuilding it, which relies on
        // refreshAttachmentList having run once in onCreate.
        attachmentAdapter.refreshItems();
    }

    /**
     * Editor for a single day entry at dayIndex. Save writes into dayPlans[dayIndex] and colors
     * the tile as filled. Cancel drops the entry again when nothing has been saved into it yet.
     */
    public class DayEntryDialog extends Dialog {
        Activity activity;
        String dayLabel;
        /**
         * Index into dayPlans; onCreate reads dayPlans.get(dayIndex) immediately, so the tile
         * listener must have created that entry before show().
         */
        int dayIndex;
        /**
         * Tile whose background is switched to the filled drawable after a save.
         */
        LinearLayout dayLayout;
        public RelativeLayout dateLayout;
        public TextView dateText;
        public EditText periodsEditText;
        public EditText portionEditText;
        public EditText methodologyEditText;
        public EditText teachingAidEditText;
        public EditText extraPracticeEditText;
        public TextView dayText;
        public TextView submitButton;
        public TextView cancelButton;

        public DayEntryDialog(Activity context, String day, int i, LinearLayout dayLayout) {
            super(context);
            this.activity = context;
            dayLabel = day;
            dayIndex = i;
            this.dayLayout = dayLayout;
        }

        /**
         * Same picker as the activity's, but it writes only this dialog's date text and leaves the
         * plan's from and to dates alone; minDate here is the calendar prepared in onCreate.
         */
        private void showDatePicker(String type, long minDate, long maxDate) {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, 1);
            // date picker dialog
            DatePickerDialog picker = new DatePickerDialog(CreateLessonPlanActivity.this, R.style.MyDatePickerDialogTheme,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month,
                                              int day) {
                            Log.d("Create Lesson Plan :", "onDateSet() called with: year = [" + year + "], month = [" + month + "], dayOfMonth = [" + day + "]");
                            Calendar calendarSelectedDate = Calendar.getInstance();
                            calendarSelectedDate.set(year, month, day);

                            SimpleDateFormat format = new SimpleDateFormat(
                                    "dd-MMMM-yyyy");

                            dateText.setText(format.format(calendarSelectedDate.getTime()));
                        }
                    }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH));

            picker.getDatePicker().setMinDate(c.getTimeInMillis());
            if (minDate > 0) {
                picker.getDatePicker().setMinDate(minDate);
            }

            if (maxDate > 0) {
                picker.getDatePicker().setMaxDate(maxDate);
            }

            picker.show();
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        /**
         * Fills the form from dayPlans[dayIndex], pre-fills the date from the plan's from date
         * when the entry has none, and wires save, cancel and the date picker.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.fragment_lesson_plan_day_entry);

            dateLayout = findViewById(R.id.rel_date);
            periodsEditText = findViewById(R.id.et_periods);
            portionEditText = findViewById(R.id.et_portion);
            methodologyEditText = findViewById(R.id.et_methodology);
            teachingAidEditText = findViewById(R.id.et_teaching_aid);
            extraPracticeEditText = findViewById(R.id.et_extra_practice);
            dateText = findViewById(R.id.tv_date);
            dayText = findViewById(R.id.tv_day);
            dayText.setText(dayLabel);
            submitButton = findViewById(R.id.tv_submit);
            cancelButton = findViewById(R.id.tv_cancel);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    // This removes the placeholder that was added when the tile was tapped. An
                    // entry that was already saved or loaded has a date and is kept.
                    if (dayPlans.get(dayIndex).getPeriodDate() == null) {
                        dayPlans.remove(dayIndex);
                    }
                }
            });

            Log.d("Period Date " + dayIndex, dayPlans.get(dayIndex).getPeriodDate() == null ? "null" : dayPlans.get(dayIndex).getPeriodDate());
            Log.d("Set Period Date" + dayIndex, dayPlans.get(dayIndex).getPeriodDate() != null &&
                    !dayPlans.get(dayIndex).getPeriodDate().equalsIgnoreCase("0000-00-00") &&
                    !dayPlans.get(dayIndex).getPeriodDate().equalsIgnoreCase("0000-00-00") &&
                    !dayPlans.get(dayIndex).getPeriodDate().equalsIgnoreCase("Jan-01,1970") &&
                    !dayPlans.get(dayIndex).getPeriodDate().equalsIgnoreCase("01-Jan-1970") ? dayPlans.get(dayIndex).getPeriodDate() : "");
            // Stored dates equal to the zero or epoch strings are shown as empty, which lets the
            // from-date pre-fill below supply a date instead.
            dateText.setText(dayPlans.get(dayIndex).getPeriodDate() != null &&
                    !dayPlans.get(dayIndex).getPeriodDate().equalsIgnoreCase("0000-00-00") &&
                    !dayPlans.get(dayIndex).getPeriodDate().equalsIgnoreCase("0000-00-00") &&
                    !dayPlans.get(dayIndex).getPeriodDate().equalsIgnoreCase("Jan-01,1970") &&
                    !dayPlans.get(dayIndex).getPeriodDate().equalsIgnoreCase("01-Jan-1970") ? dayPlans.get(dayIndex).getPeriodDate() : "");
            periodsEditText.setText(dayPlans.get(dayIndex).getPeriodNo());
            portionEditText.setText(dayPlans.get(dayIndex).getPortions());
            methodologyEditText.setText(dayPlans.get(dayIndex).getMethodology());
            teachingAidEditText.setText(dayPlans.get(dayIndex).getTeachingAids());
            extraPracticeEditText.setText(dayPlans.get(dayIndex).getExtraPractice());

            // Pre-fill is the plan's from date plus dayIndex days, so Day 3 of a plan starting on
            // a Monday gets the Wednesday. The pattern uses MMM, but SimpleDateFormat parsing also
            // accepts the full month names the main picker writes. When there is no from date or
            // the entry already has a date, calendar keeps the moment it was created and is still
            // the picker's minimum below.
            String fromDate = fromDateText.getText().toString().trim();
            Calendar calendar = Calendar.getInstance();
            if (!TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(dateText.getText().toString().trim())) {
                DateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy");
                String d = "";
                try {
                    calendar.setTimeInMillis(inputFormat.parse(fromDate).getTime());
                    calendar.add(Calendar.DATE, dayIndex);
                    d = outputFormat.format(calendar.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dateText.setText(d);
            }

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A date is the only required field; periods, portion, methodology, aids and
                    // practice may be left empty.
                    if (dateText.getText().toString().equals("")) {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                        alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                        alertDialog.setContentText("Please select Date");
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        alertDialog.show();
                    } else {

                        // A new object replaces the stored entry rather than editing it, so a
                        // period id loaded earlier survives only if the stored meta below supplies
                        // it again.
                        LessonPlanMeta dayPlanEntryData = new LessonPlanMeta();
                        dayPlanEntryData.setPeriodDate(dateText.getText().toString());
                        dayPlanEntryData.setPeriodNo(periodsEditText.getText().toString());
                        dayPlanEntryData.setPortions(portionEditText.getText().toString());
                        dayPlanEntryData.setMethodology(methodologyEditText.getText().toString());
                        dayPlanEntryData.setPortions(portionEditText.getText().toString());
                        dayPlanEntryData.setTeachingAids(teachingAidEditText.getText().toString());
                        dayPlanEntryData.setExtraPractice(extraPracticeEditText.getText().toString());
                        // day is taken from the dialog heading, such as Day 2.
                        dayPlanEntryData.setDay(dayText.getText().toString());
                        // When editing a loaded plan, the stored period at the same index supplies
                        // the period id; the size check needs at least dayIndex+1 stored periods,
                        // so days added beyond them go out without an id.
                        if (lessonPlanDetails != null) {
                            if (lessonPlanDetails.getMeta() != null && lessonPlanDetails.getMeta().size() > 0 && lessonPlanDetails.getMeta().size() >= (dayIndex + 1)) {

                                dayPlanEntryData.setPeriodId(lessonPlanDetails.getMeta().get(dayIndex).getId());
                            }
                        }
                        // Replaces the placeholder or saved entry at dayIndex; the append branches
                        // are reached only when the list is shorter than dayIndex+1.
                        if (dayPlans.size() > 0) {
                            if ((dayPlans.size() - 1) >= dayIndex) {
                                dayPlans.set(dayIndex, dayPlanEntryData);
                            } else {
                                dayPlans.add(dayPlanEntryData);
                            }
                        } else {
                            dayPlans.add(dayPlanEntryData);
                        }
                        dismiss();

                        if (dateText.getText().toString().equalsIgnoreCase("") && periodsEditText.getText().toString().equalsIgnoreCase("") &&
                                portionEditText.getText().toString().equalsIgnoreCase("") && methodologyEditText.getText().toString().equalsIgnoreCase("") &&
                                teachingAidEditText.getText().toString().equalsIgnoreCase("") && extraPracticeEditText.getText().toString().equalsIgnoreCase("")) {
                            dayPlans.remove(dayIndex);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                dayLayout.setBackground(activity.getResources().getDrawable(R.drawable.day_holder));
                            } else {
                                dayLayout.setBackgroundResource(R.drawable.day_holder);
                            }
                        } else {
                            // Marks the tile as filled; setBackground needs API 16, older devices
                            // use the resource setter instead.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                dayLayout.setBackground(activity.getResources().getDrawable(R.drawable.day_holder_filled));
                            } else {
                                dayLayout.setBackgroundResource(R.drawable.day_holder_filled);
                            }
                        }

                    }
                }
            });

            dateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle b = new Bundle();
                    b.putString("type", "date");
                    Calendar.getInstance().add(Calendar.MONTH, -6);
                    // The latest selectable day is one month from now.
                    Calendar maxDate = Calendar.getInstance();
                    maxDate.add((Calendar.MONTH), 1);
                    // the earliest selectable date is the one computed above from the plan's from date
                    showDatePicker("date", calendar.getTimeInMillis(), maxDate.getTimeInMillis());
                }
            });
        }


    }

    /**
     * Dialog that creates a new lesson from one subject-section entry and a title through
     * addLessonToPlan; a successful add closes it and reloads the lesson spinner.
     */
    public class AddLessonDialog extends Dialog {
        Activity activity;
        public RelativeLayout subjectLayout;
        public TextView subjectText;
        public EditText titleEditText;
        public TextView submitButton;
        public TextView cancelButton;
        /**
         * Filled from the chosen subjectList entry in shifted order: subjectId receives its class
         * id, classId its section id and sectionId its subject id. All stay "0" until a subject is
         * chosen, which the submit check relies on.
         */
        public String subjectId = "0", classId = "0", sectionId = "0";

        /**
         * Position picked in the chooser; -1 means no choice.
         */
        int selectedIndex = -1;

        public AddLessonDialog(Activity context) {
            super(context);
            this.activity = context;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTitle("Lesson");
            setContentView(R.layout.dialog_add_lesson);

            subjectLayout = findViewById(R.id.rel_subject);
            subjectText = findViewById(R.id.tv_subject);
            titleEditText = findViewById(R.id.et_title);

            subjectLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // With no subjects loaded the tap does nothing; otherwise this dialog is
                    // hidden while the chooser is open and re-shown by its OK button.
                    if (subjectList.size() != 0) {
                        addLessonDialog.hide();
                        selectedIndex = -1;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("Choose a subject");

                        String[] items = new String[subjectList.size()];
                        for (int i = 0; i < subjectList.size(); i++) {
                            items[i] = subjectList.get(i).getSubjectTitle() + " " +
                                    "(" + subjectList.get(i).getClassTitle() + "-" + subjectList.get(i).getSectionTitle() + ")";
                            // sectionId holds the last chosen subject id, so reopening the chooser
                            // pre-checks the previous pick; on first use nothing is pre-checked.
                            if (subjectList.get(i).getSubjectId().equalsIgnoreCase(sectionId)) {
                                selectedIndex = i;
                            }
                        }
                        builder.setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int item) {
                                selectedIndex = item;
                            }
                        });
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Re-shows this dialog before the -1 check, so OK without a choice
                                // returns to it with its fields unchanged.
                                addLessonDialog.show();
                                if (selectedIndex == -1) {
                                    dialog.dismiss();
                                    return;
                                }

                                subjectText.setText(subjectList.get(selectedIndex).getSubjectTitle() + " " +
                                        "(" + subjectList.get(selectedIndex).getClassTitle() + "-" + subjectList.get(selectedIndex).getSectionTitle() + ")");
                                subjectId = subjectList.get(selectedIndex).getClassId();
                                classId = subjectList.get(selectedIndex).getSectionId();
                                sectionId = subjectList.get(selectedIndex).getSubjectId();
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("Cancel", null);
                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
            });

            submitButton = findViewById(R.id.tv_submit);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // sectionId is "0" until a subject is chosen, so a value not above zero means
                    // nothing was picked; the stored id must parse as an integer here.
                    if (Integer.parseInt(sectionId) <= 0) {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                        alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                        alertDialog.setContentText("Please select subject");
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        alertDialog.show();

                    } else if (titleEditText.getText().toString().equalsIgnoreCase("")) {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                        alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                        alertDialog.setContentText("Please enter title");
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        alertDialog.show();

                    } else {
                        // Passed as (sectionId, classId, subjectId) and received as (subjectId,
                        // sectionId, classId); with the shifted storage this sends the entry's
                        // subject id as subject_id, its section id as section_id and its class id
                        // as class_id.
                        addLessonToPlan(sectionId, classId, subjectId, titleEditText.getText().toString());

                    }
                }
            });


            cancelButton = findViewById(R.id.tv_cancel);

            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Posts a new lesson as JSON. teacher_id is always the signed-in teacher; in edit mode school,
     * branch and lesson_teacher_id come from the loaded plan, or "0" before it loads, otherwise
     * school and branch come from the signed-in teacher. Nothing is sent when checkNetwork()
     * returns false.
     */
    @SuppressLint("LongLogTag")
    public void addLessonToPlan(String subjectId, String sectionId, String classId, String title) {
        // Context taken before the request for the logout branch of the callback.
        Context context = progressDialog.getContext();
        if (checkNetwork()) {
            final TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            progressDialog.show();

            Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            Log.d("School ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("class_id", classId);
            jsonObject.addProperty("section_id", sectionId);
            jsonObject.addProperty("subject_id", subjectId);
            jsonObject.addProperty("lesson_title", title);
            if (isEdit) {
                jsonObject.addProperty("school_id", lessonPlanDetails != null ? lessonPlanDetails.getSchoolId() : "0");
                jsonObject.addProperty("branch_id", lessonPlanDetails != null ? lessonPlanDetails.getBranchId() : "0");
                jsonObject.addProperty("lesson_teacher_id", lessonPlanDetails != null ? lessonPlanDetails.getTeacherId() : "0");
            } else {
                jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
                jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            }
            Call<LessonResponse> dashboardCall = apiService.addLesson(jsonObject);
            ApiCallHelper.enqueue(dashboardCall, new Callback<LessonResponse>() {
                @Override
                public void onResponse(Call<LessonResponse> call, Response<LessonResponse> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // An empty body is handed to onFailure so the user gets the same network alert
                    // as for a failed call.
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    LessonResponse resource = response.body();
                    if (resource.getStatus()) {
                        // The lessons are reloaded only while this dialog is still open and
                        // subjects are already checked, because loadChapters filters by
                        // selectedSubjectIds; the new lesson then appears in the lesson spinner.
                        if (addLessonDialog != null && addLessonDialog.isShowing()) {
                            addLessonDialog.dismiss();
                            if (selectedSubjectIds != null && selectedSubjectIds.length > 0) {
                                loadChapters(sectionId, classId);
                            }
                        }
                    } else if (response.code() == 101 || (resource.getStatuskey() != null && resource.getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(context);
                    } else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                        alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                        alertDialog.setContentText(resource.getMessage());
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        alertDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<LessonResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    // The network alert is shown only when the activity is not finishing.
                    if (activity != null && !activity.isFinishing()) {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                        alertDialog.setTitleText("" + activity.getString(R.string.app_name));
                        alertDialog.setContentText("" + activity.getString(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
        }

    }

    /**
     * Sends the whole plan as one multipart request: plain-text parts for ids, name, texts and
     * dates, the subject, section and lesson id arrays, dayPlans as JSON text, the HOD flag and
     * one file part per new attachment. Dates go out exactly as shown in the views, not in the
     * yyyy-MM-dd form they load in. On success the activity returns RESULT_OK and finishes.
     */
    @SuppressLint("LongLogTag")
    public void submitLessonPlan() {

        if (checkNetwork()) {
            final TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            progressDialog.show();

            Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            Log.d("School ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            // In edit mode teacher_id is the loaded plan's owner, or "0" if it never loaded;
            // branch, school and name below always come from the signed-in teacher.
            RequestBody teacherIdBody = isEdit ?
                    RequestBody.create(okhttp3.MediaType.parse("text/plain"), lessonPlanDetails != null ? lessonPlanDetails.getTeacherId() : "0")
                    : RequestBody.create(okhttp3.MediaType.parse("text/plain"), Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            RequestBody branchIdBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            RequestBody schoolIdBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            RequestBody teacherNameBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
            RequestBody titleBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), assignmentEditText.getText().toString());
            RequestBody portionBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), portionEditText.getText().toString());
            RequestBody toDateBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), toDateText.getText().toString());
            RequestBody fromDateBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), fromDateText.getText().toString());
            RequestBody lessonIdBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), lessonId);
            RequestBody isHodBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), isFromHod ? "1" : "0");

            // Gson serialises each day entry as entered, so period dates keep whichever month-name
            // style they were written in.
            RequestBody metaBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), new Gson().toJson(dayPlans));

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());

            // A JSON object holding only teacher_id, sent as a text part.
            RequestBody tokenBody = RequestBody.create(okhttp3.MediaType.parse("text/plain"), jsonObject.toString());

            // One slot per grid entry; entries flagged selected, which are already on the server,
            // or with an empty path leave their slot null.
            okhttp3.MultipartBody.Part[] fileParts = new okhttp3.MultipartBody.Part[attachments.size()];
            for (int i = 0; i < attachments.size(); i++) {
                if (!attachments.get(i).isSelected() && !attachments.get(i).getAttachment().equalsIgnoreCase("")) {
                    File file = new File(attachments.get(i).getAttachment());
                    // The MIME type is guessed from the file name; an unknown extension gives a
                    // part with no media type.
                    String contentType = URLConnection.guessContentTypeFromName(file.getName());
                    fileParts[i] = okhttp3.MultipartBody.Part.createFormData("attachment[]", ChatUtils.sanitizeFileName(file.getName()),
                            RequestBody.create(contentType == null ? null : okhttp3.MediaType.parse(contentType), file));
                }
            }

            Call<LessonResponse> dashboardCall = apiService.addLessonPlan(tokenBody, selectedSubjectIds,
                    toDateBody, lessonIdBody, schoolIdBody, branchIdBody, teacherIdBody, selectedSubjectClassIds,
                    selectedChapterIds, titleBody, portionBody, fromDateBody, teacherNameBody,
                    metaBody, fileParts, isHodBody);
            ApiCallHelper.enqueue(dashboardCall, new Callback<LessonResponse>() {
                @Override
                public void onResponse(Call<LessonResponse> call, Response<LessonResponse> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    LessonResponse resource = response.body();
                    if (resource.getStatus()) {
                        // dayPlans is cleared before finishing and the caller receives RESULT_OK
                        // with an empty Intent.
                        dayPlans.clear();
                        Intent returnInt = new Intent();
                        setResult(RESULT_OK, returnInt);
                        finish();
                    } else if (response.code() == 101 || (resource.getStatuskey() != null && resource.getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(CreateLessonPlanActivity.this);
                    } else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                        alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                        alertDialog.setContentText(resource.getMessage());
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        alertDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<LessonResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // On failure only the progress dialog closes; the form keeps everything
                    // entered, so the user can submit again.
                    Log.d("TAG : Api Call Failed", t.toString());
                }
            });
        }
    }

    /**
     * Asks the server to delete a stored attachment by attach_id and, only on success, removes the
     * grid entry at position and rebuilds the adapter. position is the index from the click, so
     * the list must not change between that click and the reply.
     */
    @SuppressLint("LongLogTag")
    public void deleteAttachment(String attachId, int position) {

        if (checkNetwork()) {
            final TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            progressDialog.show();

            Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            Log.d("School ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            jsonObject.addProperty("attach_id", attachId);
            jsonObject.addProperty("is_hod", isFromHod ? "1" : "0");

            jsonObject.addProperty("teacher_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());

            jsonObject.addProperty("lessonId", lessonId);

            RequestBody.create(okhttp3.MediaType.parse("text/plain"), Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());

            Call<MessageResponse> dashboardCall = apiService.deleteLessonAttachment(jsonObject);
            ApiCallHelper.enqueue(dashboardCall, new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    MessageResponse resource = response.body();
                    if (resource.getStatus()) {
                        attachments.remove(position);
                        refreshAttachmentList();
                    } else if (response.code() == 101 || (resource.getStatuskey() != null && resource.getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(CreateLessonPlanActivity.this);
                    } else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                        alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                        alertDialog.setContentText(resource.getMessage());
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        alertDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    if (activity != null && !activity.isFinishing()) {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                        alertDialog.setTitleText("" + activity.getString(R.string.app_name));
                        alertDialog.setContentText("" + activity.getString(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Opens a chooser for openable local documents limited to AppUtils.documentMimeTypes, with
     * multiple selection allowed; the result returns to onActivityResult under request code 123.
     */
    public void openFilePicker() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, AppUtils.documentMimeTypes);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);

        startActivityForResult(Intent.createChooser(intent, "Select Document"), 123);
    }

    /**
     * Called once from onCreate and decides which request starts the loading chain.
     */
    public void loadLessonPlanData() {
        if (isEdit) {
            fetchLessonPlanDetails();
        } else {
            fetchSubjects();
        }
    }

    /**
     * Fetches one plan by lessonId; is_hod is added, as the number 1, only when opened from HOD.
     * On success the result is stored in lessonPlanDetails and fillLessonPlanForm fills the form
     * and then loads subjects; on any other reply the form stays empty and subjects are not
     * loaded.
     */
    @SuppressLint("LongLogTag")
    public void fetchLessonPlanDetails() {

        if (checkNetwork()) {
            final TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            progressDialog.show();

            Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            Log.d("School ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("lessonId", lessonId);
            if (isFromHod) {
                jsonObject.addProperty("is_hod", 1);
            }

            Call<HomeworkResponse> dashboardCall = apiService.getSingleLessonPlan(jsonObject);
            ApiCallHelper.enqueue(dashboardCall, new Callback<HomeworkResponse>() {
                @Override
                public void onResponse(Call<HomeworkResponse> call, Response<HomeworkResponse> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    HomeworkResponse resource = response.body();
                    if (resource.isStatus()) {
                        lessonPlanDetails = resource.getResults();
                        fillLessonPlanForm();
                    } else if (response.code() == 101 || (resource.getStatusKey() != null && resource.getStatusKey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(CreateLessonPlanActivity.this);
                    } else {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                        alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                        alertDialog.setContentText(resource.getMessage());
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        alertDialog.show();
                    }
                }

                @Override
                public void onFailure(Call<HomeworkResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    if (activity != null && !activity.isFinishing()) {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                        alertDialog.setTitleText("" + activity.getString(R.string.app_name));
                        alertDialog.setContentText("" + activity.getString(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Reloads the lessons for the checked subjects. chapterList is cleared before the request, and
     * the reply and the failure path both rebuild the lesson spinner from it, so a refused or
     * failed request leaves the spinner empty.
     */
    @SuppressLint("LongLogTag")
    public void loadChapters(String sectionId, String classId) {

        if (checkNetwork()) {
            chapterList.clear();
            final TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            progressDialog.show();
            Context context = progressDialog.getContext();

            Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            Log.d("School ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            JSONObject mainObj = new JSONObject();
            try {
                // The later puts replace school_id and branch_id, so the request carries the
                // signed-in teacher's school and branch in both modes; in edit mode only
                // lesson_teacher_id comes from the loaded plan.
                if (isEdit) {
                    mainObj.put("school_id", lessonPlanDetails != null ? lessonPlanDetails.getSchoolId() : "0");
                    mainObj.put("branch_id", lessonPlanDetails != null ? lessonPlanDetails.getBranchId() : "0");
                    mainObj.put("lesson_teacher_id", lessonPlanDetails != null ? lessonPlanDetails.getTeacherId() : "0");
                } else {
                    mainObj.put("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
                    mainObj.put("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
                }

                mainObj.put("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
                mainObj.put("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
                mainObj.put("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
                mainObj.put("class_id", classId);
                mainObj.put("section_id", sectionId);
                // JSONArray's array constructor is available from API 19; older devices send no
                // subject_id.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    mainObj.put("subject_id", new JSONArray(selectedSubjectIds));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Converted from org.json to a Gson JsonObject because the API method takes that type.
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(mainObj.toString());
            Call<LessonResponse> dashboardCall = apiService.getLesson(jsonObject);
            ApiCallHelper.enqueue(dashboardCall, new Callback<LessonResponse>() {
                @Override
                public void onResponse(Call<LessonResponse> call, Response<LessonResponse> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    LessonResponse resource = response.body();
                    if (resource.getStatus()) {
                        if (resource.getResults() != null && resource.getResults().size() > 0) {
                            chapterList.addAll(resource.getResults());
                        }
                    } else if (response.code() == 101 || (resource.getStatuskey() != null && resource.getStatuskey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(context);
                    }
                    populateChapterSpinner(chapterList);
                }

                @Override
                public void onFailure(Call<LessonResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    if (activity != null && !activity.isFinishing()) {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                        alertDialog.setTitleText("" + activity.getString(R.string.app_name));
                        alertDialog.setContentText("" + activity.getString(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                    }
                    populateChapterSpinner(chapterList);
                }
            });
        }
    }

    /**
     * Loads subject-section entries for the signed-in teacher, plus lesson_teacher_id of the
     * plan's owner in edit mode. subjectList is cleared first; a non-empty reply fills it and
     * creates subjectAdapter, and the subject spinner is rebuilt after every reply, even a refused
     * one.
     */
    @SuppressLint("LongLogTag")
    public void fetchSubjects() {

        if (checkNetwork()) {
            subjectList.clear();
            final TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);

            progressDialog.show();

            Log.d("Teacher ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            Log.d("School ID In Dashboard Api :", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            if (isEdit) {
                jsonObject.addProperty("lesson_teacher_id", lessonPlanDetails != null ? lessonPlanDetails.getTeacherId() : "0");
            }

            Call<SubjectListResponse> dashboardCall = apiService.getLessonPlanSubjects(jsonObject);
            ApiCallHelper.enqueue(dashboardCall, new Callback<SubjectListResponse>() {
                @Override
                public void onResponse(Call<SubjectListResponse> call, Response<SubjectListResponse> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    SubjectListResponse resource = response.body();
                    if (resource.isStatus()) {
                        if (resource.getResult() != null && resource.getResult().size() > 0) {
                            subjectList.addAll(resource.getResult());
                            subjectAdapter = new ClassAdapter(CreateLessonPlanActivity.this, subjectList);
                        }
                    } else if (response.code() == 101 || (resource.getStatusKey() != null && resource.getStatusKey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(CreateLessonPlanActivity.this);
                    }
                    populateSubjectSpinner(subjectList);
                }

                @Override
                public void onFailure(Call<SubjectListResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.d("TAG : Api Call Failed", t.toString());
                    // The spinner is filled only inside this check, so on failure it is only
                    // refreshed while the activity is not finishing.
                    if (activity != null && !activity.isFinishing()) {
                        SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                        alertDialog.setTitleText("" + activity.getString(R.string.app_name));
                        alertDialog.setContentText("" + activity.getString(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                        populateSubjectSpinner(subjectList);
                    }
                }
            });
        }
    }

    /**
     * Returns whether the picker may open now. Only on API 23 to 28 is the storage permission
     * checked; when it is missing a request with code 1 is started and false is returned, so the
     * current tap does not open the picker.
     */
    public boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Storage ", "Permission is granted");
                return true;
            } else {
                Log.v("Storage ", "Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { // no runtime request below API 23 or from API 29 on
            Log.v("Storage ", "Permission is granted");
            return true;
        }
    }

    /**
     * Builds a new adapter over attachments and sets it on the grid; click types ADD, remove and
     * view are compared ignoring case. For remove, entries not flagged selected are local picks
     * and are dropped at once, while selected ones are server files and are removed only after
     * deleteAttachment succeeds.
     */
    public void refreshAttachmentList() {
        attachmentAdapter = new AttachmentAdapter2(this, attachments, new AttachmentAdapter2.AttachmentClickListener() {
            @Override
            public void onAttachmentClick(int position, String type, Attachment attachment) {
                if (type.equalsIgnoreCase("ADD")) {
                    if (checkStoragePermission()) {
                        openFilePicker();
                    }
                } else if (type.equalsIgnoreCase("remove")) {
                    if (!attachment.isSelected()) {
                        attachments.remove(position);
                        refreshAttachmentList();
                    } else {
                        deleteAttachment(attachment.getAttachmentId(), position);
                    }
                } else if (type.equalsIgnoreCase("view")) {
                    // Only server files can be viewed; the URL is the API base plus dl/lp/ and the
                    // stored file name, opened in WebviewActivity.
                    if (attachment.isSelected()) {
                        String url = AuthApiClient.baseUrl + "dl/lp/";
                        startActivity(new Intent(Campus360App.getAppContext(), WebviewActivity.class)
                                .putExtra("URL", url + attachment.getAttachment())
                                .putExtra("file_name", attachment.getAttachment())
                        );
                    }
                }
            }
        });
        attachmentList.setAdapter(attachmentAdapter);
    }

    /**
     * Rebuilds the lesson spinner from the given list, giving items ids 1 to n and attaching each
     * Lesson. In edit mode with a loaded plan, a lesson starts checked when its id appears in the
     * plan's comma-separated lesson ids.
     */
    public void populateChapterSpinner(List<Lesson> school_array) {
        spinnerItems = new ArrayList<>();
        int i;
        for (i = 0; i < school_array.size(); i++) {
            Lesson subListData = school_array.get(i);

        }
        for (i = 0; i < school_array.size(); i++) {
            Lesson subListData = school_array.get(i);
            KeyPairBoolData holder = new KeyPairBoolData();
            holder.setId(i + 1);
            holder.setName(subListData.getLessonTitle());
            holder.setSelected(false);
            holder.setObject(school_array.get(i));
            if (isEdit) {
                if (lessonPlanDetails != null) {
                    Lesson lessonListData = school_array.get(i);
                    List<String> lessonIds = Arrays.asList(lessonPlanDetails.getLessonIds().split(","));
                    if (lessonIds.contains(lessonListData.getId())) {
                        holder.setSelected(true);
                    } else {
                        holder.setSelected(false);
                    }
                } else {
                    holder.setSelected(false);
                }
            } else {
                holder.setSelected(false);
            }

            spinnerItems.add(holder);
        }

        chapterSpinner.setItems(spinnerItems, -1, new SpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> list) {

                // Rebuilds selectedChapterIds in list order from the checked items, sized by the
                // spinner's own selected count. Example: lessons with ids 7, 9 and 12 with the
                // first and last checked give the array {"7","12"} and the text 7,12 once the
                // trailing comma is cut.
                selectedChapterIdsCsv = "";
                selectedChapterIds = new String[chapterSpinner.getSelectedIds().size()];
                int x = 0;
                for (int i = 0; i < list.size(); i++) {
                    Lesson data = (Lesson) list.get(i).getObject();

                    if (list.get(i).isSelected()) {
                        Log.i("Subject Ids : ", i + " : " + data.getId() + " : " + list.get(i).isSelected());

                        selectedChapterIdsCsv += data.getId() + ",";
                        selectedChapterIds[x] = data.getId();
                        x++;
                    }
                }
                selectedChapterIdsCsv = selectedChapterIdsCsv.replaceAll(",$", "");
                Log.i("Subject Ids : ", selectedChapterIdsCsv);
            }
        });
        selectedChapterIdsCsv = selectedChapterIdsCsv.replaceAll(",$", "");
        Log.i("final Lesson Ids : ", selectedChapterIdsCsv);
    }

    /**
     * Rebuilds the subject spinner; each item shows the subject title with class and section and
     * carries its SubjectEntry. In edit mode an entry starts checked when its subject id appears
     * in the plan's subject id list and its section id appears in the section id list; the two
     * lists are matched separately, not as pairs.
     */
    public void populateSubjectSpinner(List<SubjectEntry> school_array) {
        spinnerItems = new ArrayList<>();
        int i;
        for (i = 0; i < subjectList.size(); i++) {
            SubjectEntry subjectEntry = subjectList.get(i);

        }
        for (i = 0; i < school_array.size(); i++) {
            SubjectEntry subjectEntry = school_array.get(i);
            KeyPairBoolData h = new KeyPairBoolData();
            h.setId(i + 1);
            h.setName(subjectEntry.getSubjectTitle() + " (" + subjectEntry.getClassTitle() + " - " + subjectEntry.getSectionTitle() + ")");
            h.setSelected(false);
            h.setObject(subjectEntry);

            if (isEdit) {
                if (lessonPlanDetails != null) {
                    Log.d("Section Ids123 : ", lessonPlanDetails.getSectionIds());
                    String subjectIds[] = lessonPlanDetails.getSubjectId().split(",");
                    String sectionIds[] = lessonPlanDetails.getSectionIds().split(",");

                    List<String> subjectIdList = Arrays.asList(subjectIds);
                    List<String> sectionIdList = Arrays.asList(sectionIds);
                    if (subjectIdList.contains(subjectEntry.getSubjectId()) && sectionIdList.contains(subjectEntry.getSectionId())) {
                        Log.d("Section Id : ", subjectEntry.getSectionId());
                        h.setSelected(true);
                    } else {
                        h.setSelected(false);
                    }
                } else {
                    h.setSelected(false);
                }
            } else {
                h.setSelected(false);
            }

            spinnerItems.add(h);
        }

        subjectSpinner.setItems(spinnerItems, -1, new SpinnerListener() {
            @Override
            public void onItemsSelected(List<KeyPairBoolData> list) {

                // Fills selectedSubjectIds and selectedSubjectClassIds in step, so index k holds
                // the subject id and section id of the k-th checked entry; every change of
                // selection then reloads the lessons.
                selectedSubjectIdsCsv = "";
                selectedSubjectIds = new String[subjectSpinner.getSelectedIds().size()];
                selectedSubjectClassIds = new String[subjectSpinner.getSelectedIds().size()];
                int x = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelected()) {

                        SubjectEntry data = (SubjectEntry) list.get(i).getObject();

                        Log.d("Subject Object Json :", new Gson().toJson(data));
                        Log.i("Subject Ids : ", i + " : " + data.getSubjectId() + " : " + list.get(i).isSelected());

                        selectedSubjectIdsCsv += data.getSubjectId() + ",";
                        selectedSubjectIds[x] = data.getSubjectId();
                        selectedSubjectClassIds[x] = data.getSectionId();
                        x++;
                    }
                }
                selectedSubjectIdsCsv = selectedSubjectIdsCsv.replaceAll(",$", "");
                Log.i("Subject Ids : ", selectedSubjectIdsCsv);

                // Passes the ids set by the single-choice subject dialog, "0" if it was never
                // used; the lessons themselves are filtered by selectedSubjectIds inside
                // loadChapters.
                loadChapters(selectedClassId, selectedSubjectId);
            }
        });
        selectedSubjectIdsCsv = selectedSubjectIdsCsv.replaceAll(",$", "");
        Log.i("final Subject Ids : ", selectedSubjectIdsCsv);

        if (reloadOnSubjects && lessonPlanDetails != null) {
            loadChapters(selectedClassId, selectedSubjectId);
        }
    }

    /**
     * Copies the loaded plan into the views and lists, then loads subjects. Stored dates are
     * parsed as yyyy-MM-dd and shown as dd-MMM-yyyy, and the id arrays are split from the stored
     * comma lists so the submit checks pass without touching the spinners.
     */
    public void fillLessonPlanForm() {

        if (lessonPlanDetails != null) {
            String fromDate = "";
            String toDate = "";
            // Both texts are assigned only after both dates parse, so a bad value in either leaves
            // both fields empty, and submit then asks for a from date.
            try {
                Date fromDateObj = apiDateFormat.parse(lessonPlanDetails.getFromDate());
                Date toDateObj = apiDateFormat.parse(lessonPlanDetails.getToDate());
                fromDate = displayDateFormat.format(fromDateObj);
                toDate = displayDateFormat.format(toDateObj);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            fromDateText.setText(fromDate);
            toDateText.setText(toDate);
            assignmentEditText.setText(lessonPlanDetails.getAssignments());
            portionEditText.setText(lessonPlanDetails.getIncomplete());
            selectedSubjectIds = lessonPlanDetails.getSubjectId().split(",");
            selectedSubjectClassIds = lessonPlanDetails.getSectionIds().split(",");
            selectedChapterIds = lessonPlanDetails.getLessonIds().split(",");

            List<LessonPeriod> lessonPeriods = lessonPlanDetails.getMeta();
            int i = 0;
            // Each stored period becomes one dayPlans entry in order, keeping its id; smart-board
            // and extra-material values become teaching aids and extra practice. A period date
            // that fails to parse is stored as empty.
            for (LessonPeriod period : lessonPeriods) {
                String periodDate = "";
                try {
                    Date periodDateObj = apiDateFormat.parse(period.getPeriodDate());
                    periodDate = displayDateFormat.format(periodDateObj);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                LessonPlanMeta periodData = new LessonPlanMeta();
                periodData.setPeriodId(period.getId());
                periodData.setPeriodNo(period.getPeriodNo());
                periodData.setPeriodDate(periodDate);
                periodData.setPortions(period.getPortions());
                periodData.setMethodology(period.getMethodology());
                periodData.setTeachingAids(period.getSmartBoard());
                periodData.setExtraPractice(period.getExtraMaterials());
                dayPlans.add(periodData);

                Log.d("i value : ", i + "");
                // Only the first five periods colour a tile; any further periods still stay in
                // dayPlans and are sent back on submit.
                switch (i) {
                    case 0:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            dayLayoutSun.setBackground(getResources().getDrawable(R.drawable.day_holder_filled));
                        } else {
                            dayLayoutSun.setBackgroundResource(R.drawable.day_holder_filled);
                        }
                        break;

                    case 1:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            dayLayoutMon.setBackground(getResources().getDrawable(R.drawable.day_holder_filled));
                        } else {
                            dayLayoutMon.setBackgroundResource(R.drawable.day_holder_filled);
                        }
                        break;

                    case 2:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            dayLayoutTues.setBackground(getResources().getDrawable(R.drawable.day_holder_filled));
                        } else {
                            dayLayoutTues.setBackgroundResource(R.drawable.day_holder_filled);
                        }
                        break;

                    case 3:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            dayLayoutWed.setBackground(getResources().getDrawable(R.drawable.day_holder_filled));
                        } else {
                            dayLayoutWed.setBackgroundResource(R.drawable.day_holder_filled);
                        }
                        break;

                    case 4:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            dayLayoutThu.setBackground(getResources().getDrawable(R.drawable.day_holder_filled));
                        } else {
                            dayLayoutThu.setBackgroundResource(R.drawable.day_holder_filled);
                        }
                        break;
                }
                i++;
            }

            List<com.sollavik.teacherapp.pojo.homework.Attachment> attachmentList = lessonPlanDetails.getAttachments();
            // Server files are flagged selected with their server id, which makes them viewable,
            // deleted through the server and skipped by submit.
            for (com.sollavik.teacherapp.pojo.homework.Attachment attachment : attachmentList) {
                Attachment newAttachment = new Attachment();
                newAttachment.setAttachment(attachment.getAttachment());
                newAttachment.setAttachmentId(attachment.getId());
                newAttachment.setSelected(true);
                attachments.add(newAttachment);
            }
            refreshAttachmentList();

            // Subjects load only after lessonPlanDetails is set, so the subject spinner can
            // pre-check the stored pairs and the request can name the plan's owner.
            fetchSubjects();
        }
    }

    /**
     * Handles the picker result for request 123 with RESULT_OK: several files arrive in ClipData
     * and a single file in getData, and each goes through uploadAttachment; every result is also
     * passed to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("File Request Code :", String.valueOf(requestCode));


        if (requestCode == 123 && resultCode == RESULT_OK) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uploadAttachment(data.getClipData().getItemAt(i).getUri());
                }
            } else {
                uploadAttachment(data.getData());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
