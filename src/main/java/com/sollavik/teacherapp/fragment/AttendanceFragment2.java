/*
 * Lets a teacher choose an attendance date, a class and section, and optionally a subject, then
 * opens StudentAttendanceActivity for that choice. When that activity reports success, the
 * fragment moves the main activity to the overview screen. On creation the date is set to today,
 * and if the teacher is class teacher of exactly one section, that section is preselected. The
 * DialogPlus pickers write into the selected* fields. The nested DatePickerFragment writes into
 * the static dateView and futureDateSelected, and those statics are how the dialog passes its
 * result to the Submit handler. Choosing a subject also requests the student list from the server
 * through loadStudents.
 */
package com.sollavik.teacherapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.MainActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.StudentAttendanceActivity;
import com.sollavik.teacherapp.adapter.CategoryListAdapter3;
import com.sollavik.teacherapp.adapter.EmptyAdapter;
import com.sollavik.teacherapp.adapter.StudentAttendanceAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.ClassSection;
import com.sollavik.teacherapp.pojo.student2.StudentInfo;
import com.sollavik.teacherapp.pojo.student2.StudentResponse;
import com.sollavik.teacherapp.pojo.subject.SubjectInfo;
import com.sollavik.teacherapp.pojo.timetable2.Timetable;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceFragment2 extends BaseFragment {
    /**
     * These are static so the static nested DatePickerFragment can reach them. They point at the
     * views made by the most recent onCreateView call.
     */
    static TextView dateView, subjectView;
    /**
     * This is set in onDateSet, cleared in onCreateView and read by the Submit handler. It is false
     * when the view opens, so the date filled in on open is accepted.
     */
    static boolean futureDateSelected;
    RelativeLayout datePickerLayout, subjectPickerLayout, classPickerLayout;
    EmptyAdapter subjectAdapter;
    CategoryListAdapter3 classAdapter;
    TextView submitView, sectionView;
    /**
     * The subject picker reads subjectOptions and subjectItems at the same position, so both lists
     * must hold matching entries in the same order.
     */
    List<Timetable> subjectItems = new ArrayList<>();
    List<SubjectInfo> subjectOptions = new ArrayList<>();
    /**
     * Replaced in onCreateView by the app's class-teacher list. Both the class picker's adapter
     * and its click handler index this list, so their positions line up.
     */
    List<ClassSection> classTeacherList = new ArrayList<>();
    RecyclerView studentRecyclerView;
    /**
     * Holds the current selection. The class and section fields are set by the single-entry
     * preselect or by the class picker, and Submit passes them to StudentAttendanceActivity.
     */
    String selectedSubjectId, selectedSubjectCode, selectedSubjectName, selectedSubjectType, selectedClassTitle, selectedSectionTitle, selectedSectionId, selectedClassId;
    ArrayList<StudentInfo> studentList = new ArrayList<>();
    StudentAttendanceAdapter studentAdapter;
    /**
     * Sent as class_id and section_id by loadStudents. Both start as empty arrays.
     */
    String[] selectedClassIds = {}, selectedSectionIds = {};
    /**
     * Used only by the single-entry preselect in onCreateView, which sets it to 0.
     */
    public int selectedClassIndex = 0;

    /**
     * Posts the teacher, class, section and school ids to the students endpoint. On success it
     * installs the returned list in a new StudentAttendanceAdapter. If checkNetwork() returns
     * false, it does nothing. Every response and failure path dismisses the loading dialog.
     */
    private void loadStudents() {
        if (checkNetwork()) {
            final SweetAlertDialog pDialog = AppUtils.createLoadingDialog(getActivity());
            pDialog.show();
            // Send request
            TeacherApi apiService =
                    AuthApiClient.getClient().create(TeacherApi.class);

            // A JSONException is only logged, so a failed put still sends the request, carrying
            // the keys added before the failure.
            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
                jsonParams.put("class_id", selectedClassIds);
                jsonParams.put("section_id", selectedSectionIds);
                // The semester is always sent as "1".
                jsonParams.put("semester", "1");
                jsonParams.put("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("TAG", "getStudents: " + jsonParams.toString());
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString());
            Call<StudentResponse> call = apiService.getStudents(body);
            ApiCallHelper.enqueue(call, new Callback<StudentResponse>() {
                @Override
                public void onResponse(Call<StudentResponse> call, Response<StudentResponse> response) {
                    // Remove progress item
                    pDialog.dismiss();
                    // The fragment may have been detached while the call ran. Without this check,
                    // the dialogs below would be built with a null activity.
                    if (getActivity() == null) return;

                    // An unsuccessful HTTP reply leaves the body null. It is routed to onFailure
                    // so the user sees the same network message, and the status code goes into the
                    // logged Throwable.
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {
                        // The cast needs getResult to return an ArrayList. The adapter gets fresh
                        // empty lists for its four other list arguments.
                        studentList = (ArrayList<StudentInfo>) response.body().getResult();
                        studentAdapter = new StudentAttendanceAdapter(getActivity(), "", studentList, new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
                        studentRecyclerView.setAdapter(studentAdapter);
                        // An empty result still installs the new adapter, which clears any earlier
                        // list, before the alert appears.
                        if (studentList.size() < 1) {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getActivity().getResources().getString(R.string.app_name) + "")
                                    .setContentText("No students found, please try later!")
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    } else {
                        // Either HTTP status 101 or a statuskey of "101" (compared ignoring case)
                        // logs the user out instead of showing the server's message.
                        if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());
                        } else {
                            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText(getActivity().getResources().getString(R.string.app_name) + "")
                                    .setContentText(response.body().getMessage())
                                    .setConfirmText("OK")
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                                            sweetAlertDialog.dismissWithAnimation();
                                        }
                                    })
                                    .show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<StudentResponse> call, Throwable t) {
                    pDialog.dismiss();
                    Log.d("TAG", t.toString());
                    // Showing a dialog on a missing or finishing activity would fail, so in that
                    // case the failure is only logged.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    new SweetAlertDialog(getActivity())
                            .setTitleText(getString(R.string.app_name))
                            .setContentText(getString(R.string.NETWORK_ISSUE_MSG))
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                }
                            })
                            .show();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 11 is the request code passed to startActivityForResult by Submit. Only RESULT_OK
        // switches MainActivity to the overview item. Any other result leaves this fragment on
        // screen.
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                ((MainActivity) getActivity()).navigateToItem(getString(R.string.nav_item_overview));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the fragment as visible to the user from the moment it is created.
        setUserVisibleHint(true);
    }

    @SuppressLint("LongLogTag")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.attendance_fragment, container, false);

        // The list size is logged here and then decides below whether a section is preselected.
        classTeacherList = Campus360App.getInstance().getTeacherDetails().getClassTeacher();
        Log.d("Class Teacher Array Sice :- ", String.valueOf(classTeacherList.size()));

        datePickerLayout = rootView.findViewById(R.id.relDatePicker);
        subjectPickerLayout = rootView.findViewById(R.id.relSubjectPicker);
        classPickerLayout = rootView.findViewById(R.id.relClassPicker);
        submitView = rootView.findViewById(R.id.tv_submit);
        dateView = rootView.findViewById(R.id.tvDate);
        subjectView = rootView.findViewById(R.id.tvSubject);
        sectionView = rootView.findViewById(R.id.tvSection);

        // Only a single class-teacher entry is preselected. With zero or several entries,
        // sectionView keeps its layout text until the teacher picks a section, and Submit checks
        // for that.
        if(classTeacherList.size() > 0){
            if(classTeacherList.size() == 1){
                selectedClassIndex = 0;
                selectedClassTitle = Campus360App.getInstance().getTeacherDetails().getClassTeacher().get(selectedClassIndex).getClassTitle();
                selectedSectionTitle = Campus360App.getInstance().getTeacherDetails().getClassTeacher().get(selectedClassIndex).getSectionTitle();
                selectedSectionId = Campus360App.getInstance().getTeacherDetails().getClassTeacher().get(selectedClassIndex).getSectionId();
                // The class id comes from the entry's section class id, the same field the class
                // picker reads.
                selectedClassId = Campus360App.getInstance().getTeacherDetails().getClassTeacher().get(selectedClassIndex).getSectionClassId();
                sectionView.setText(selectedClassTitle + " - " + selectedSectionTitle);
            }
        }


        // Date Picker
        Calendar cal = Calendar.getInstance();
        // Builds today's label as day-month-year and pads the day to two digits. For example, day
        // 7 becomes "07" and day 23 stays "23", matching the dd part that onDateSet parses.
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        String date = "";
        if (day < 10) {
            date = "0" + day;
        } else {
            date = "" + day;
        }
        date = date + "-" + AppUtils.getMonthName(month) + "-" + year;
        dateView.setText(date);
        // Without this reset, a future date rejected in an earlier view would keep blocking
        // Submit, because the flag is static.
        futureDateSelected = false;

        datePickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialogFragment = new DatePickerFragment();
                // DatePickerFragment extends the framework android.app.DialogFragment, so it must
                // be shown through the activity's framework FragmentManager. The cast requires the
                // host to be MainActivity.
                dialogFragment.show(((MainActivity) getActivity()).getFragmentManager(), "datePicker");
            }
        });

        subjectPickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subject picker opens only when subjectAdapter is non-null. Otherwise the tap
                // does nothing.
                if (subjectAdapter != null) {
                    ListHolder li = new ListHolder();
                    DialogPlusBuilder b = DialogPlus.newDialog(getActivity());
                    b.setContentHolder(li);
                    b.setCancelable(true);
                    b.setGravity(Gravity.CENTER);
                    b.setAdapter(subjectAdapter);
                    b.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            // The title and id come from subjectOptions, while the code, type and
                            // name come from subjectItems at the same position. Choosing a subject
                            // immediately calls loadStudents with the current class and section
                            // arrays.
                            subjectView.setText(subjectOptions.get(position).getSubjectTitle());
                            selectedSubjectId = subjectOptions.get(position).getSubjectId();
                            selectedSubjectCode = subjectItems.get(position).getSubjectCode();
                            selectedSubjectType = subjectItems.get(position).getSubjectType();
                            selectedSubjectName = subjectItems.get(position).getSubjectName();
                            loadStudents();
                            dialog.dismiss();
                        }
                    });
                    // Unlike the class picker, this dialog is expanded and uses a transparent
                    // overlay.
                    b.setExpanded(true);
                    b.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    b.setOverlayBackgroundResource(android.R.color.transparent);
                    DialogPlus d = b.create();
                    d.show();
                }
            }
        });

        // Built once per view over classTeacherList, so each picker position maps directly to an
        // entry of that list.
        classAdapter = new CategoryListAdapter3(getActivity(),
                classTeacherList);

        classPickerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classAdapter != null) {
                    ListHolder li = new ListHolder();
                    DialogPlusBuilder b = DialogPlus.newDialog(getActivity());
                    b.setContentHolder(li);
                    b.setCancelable(true);
                    b.setGravity(Gravity.CENTER);
                    b.setAdapter(classAdapter);
                    b.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                            // Overwrites all four class and section fields, including a
                            // single-entry preselect. The subject selection is left as it was.
                            selectedClassTitle = classTeacherList.get(position).getClassTitle();
                            selectedSectionTitle = classTeacherList.get(position).getSectionTitle();
                            selectedSectionId = classTeacherList.get(position).getSectionId();
                            selectedClassId = classTeacherList.get(position).getSectionClassId();
                            sectionView.setText(selectedClassTitle + " - " + selectedSectionTitle);
                            dialog.dismiss();
                        }
                    });
                    b.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    b.setOverlayBackgroundResource(R.color.blure);
                    DialogPlus d = b.create();
                    d.show();
                }
            }
        });

        // Submit checks the future-date flag first, then whether a section was chosen, and only
        // then opens the attendance screen.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (futureDateSelected) {
                    new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                            .setTitleText(getResources().getString(R.string.app_name) + "")
                            .setContentText("You cannot fill future attendance")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(
                                        SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            })
                            .show();
                } else {
                    // This is an exact, case-sensitive match against the placeholder label. Any
                    // other text in sectionView, including a preselected class, counts as a chosen
                    // section.
                    if (sectionView.getText().toString().equals("Choose Section")) {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                                .setTitleText(getResources().getString(R.string.app_name) + "")
                                .setContentText("Please Select Class")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(
                                            SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        Bundle args1 = new Bundle();
                        args1.putString("CLASS_ID", selectedClassId);
                        args1.putString("SECTION_ID", selectedSectionId);
                        args1.putString("CLASS_TITLE", selectedClassTitle);
                        args1.putString("SECTION_TITLE", selectedSectionTitle);
                        // Passes the displayed date text. If onDateSet replaced it with the
                        // prompt, futureDateSelected is true and this branch is never reached.
                        args1.putString("ATTE_DATE", dateView.getText().toString());
                        // The request code 11 must match the check in onActivityResult, or success
                        // would not lead back to the overview.
                        startActivityForResult(new Intent(getActivity(),
                                StudentAttendanceActivity.class).putExtras(args1), 11);
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        // Adds nothing beyond the base fragment's pause handling.
        super.onPause();
    }

    @SuppressLint("ValidFragment")
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String date = "";
            if (day < 10) {
                date = "0" + day;
            } else {
                date = "" + day;
            }

            // The month from DatePicker is zero-based, the same as Calendar.MONTH used in onCreateView. So
            // both paths pass getMonthName the same range.
            date = date + "-" + AppUtils.getMonthName(month) + "-" + year;
            dateView.setText(date);
            // Parses the label just written into a Date at midnight of the chosen day, in the
            // default time zone. This only succeeds if getMonthName returns text that the default
            // locale's MMM pattern accepts.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
            Date ans;
            try {
                ans = dateFormat.parse(dateView.getText().toString());
                Date today = new Date();
                // For example, choosing today parses to midnight today, and the current time is
                // later, so the flag is cleared. Choosing tomorrow parses to a later midnight, so
                // after() is false and the flag is set.
                if (today.after(ans)) {
                    futureDateSelected = false;
                } else {
                    futureDateSelected = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Warns right away, so the teacher learns of the rejection before pressing Submit.
            if (futureDateSelected) {
                new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText(getResources().getString(R.string.app_name) + "")
                        .setContentText("You cannot fill future attendance")
                        .setConfirmText("OK")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
                // Replaces the rejected date with a prompt. Submit stays blocked because the flag
                // remains true until a past or current date is chosen or a new view is created.
                dateView.setText("Please select date");
            }
        }
    }
}
