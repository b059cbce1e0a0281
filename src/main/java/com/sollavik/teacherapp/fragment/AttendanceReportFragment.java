/*
 * Builds a class-wide attendance report for a teacher over a chosen date range. onCreateView wires
 * a hint spinner of class/section pairs, two date fields and a generate button, then calls
 * loadClasses, whose response refills classList and rebuilds the spinner adapter. Picking a
 * spinner row copies that row's class and section ids into fields. The end-date picker needs a
 * start date first and cannot go earlier than it. Generate checks all three inputs, then
 * generateReport posts the teacher ids, class, section and both dates, exactly as displayed, and
 * refills reportItems behind the list adapter.
 */
package com.sollavik.teacherapp.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.AttendanceSummaryAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.chatmodule.activity.BaseFragment;
import com.sollavik.teacherapp.pojo.attendance.AttendanceRecord;
import com.sollavik.teacherapp.pojo.attendance.AttendanceResponse;
import com.sollavik.teacherapp.pojo.classsection.SectionEntry;
import com.sollavik.teacherapp.pojo.classsection.SectionListResponse;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.spinner.HintArrayAdapter;
import com.sollavik.teacherapp.spinner.HintSpinner;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceReportFragment extends BaseFragment {


    /**
     * Backs the spinner adapter; onItemSelected uses the spinner position directly as an index
     * into this list.
     */
    List<SectionEntry> classList = new ArrayList<>();
    HintSpinner classSpinner;
    /**
     * An empty string means nothing has been picked yet; the generate button refuses to run while
     * either id is empty.
     */
    String sectionId = "", classId = "";
    /**
     * Handed to the adapter once in onCreateView; generateReport clears and refills this same list
     * object and then notifies the adapter, instead of assigning a new list.
     */
    List<AttendanceRecord> reportItems = new ArrayList<>();

    AppCompatTextView startDateView;
    AppCompatTextView endDateView;

    AppCompatButton generateButton;
    RecyclerView studentList;
    AttendanceSummaryAdapter reportAdapter;

    /**
     * Fetches the class/section pairs this teacher handles for the teacher's academic year and
     * fills classList, which backs the spinner.
     */
    private void loadClasses() {
        // Cleared before the request so that a reload does not append a second copy of the
        // previous results.
        classList.clear();
        final SweetAlertDialog dialog = AppUtils.createLoadingDialog(getActivity());
        dialog.show();
        TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
        final JsonObject params = new JsonObject();
        // All four ids come from the logged-in teacher's details held by the application instance;
        // selected_year limits the sections to that academic year.
        params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        params.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        params.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());
        Call<SectionListResponse> feesDetailResponseCall = apiService.getMySubjectSections(params);
        ApiCallHelper.enqueue(feesDetailResponseCall, new Callback<SectionListResponse>() {
            @Override
            public void onResponse(Call<SectionListResponse> call, Response<SectionListResponse> response) {
                // The loading dialog is dismissed before the detached-fragment check, so it never
                // stays on screen after the response arrives.
                dialog.dismiss();
                if (getActivity() == null) return;
                if (response.body() != null && response.body().getStatus()) {
                    classList.addAll(response.body().getResults());
                } else if (response.body() != null) {
                    // Status 101, either as the HTTP code or as the body's status key compared
                    // without case, ends the session through AppUtils.logout instead of showing an
                    // error.
                    if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(getActivity());
                    } else {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText(getActivity().getResources().getString(R.string.app_name)+"" );
                        pDialog.setContentText( response.body().getMessage());
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog kAlertDialog) {
                                kAlertDialog.dismissWithAnimation();

                            }
                        });
                        pDialog.show();
                    }
                }
                // Runs on every response path of an attached fragment, so the spinner is rebuilt
                // even after an error and then offers only its hint over the emptied list.
                populateClassSpinner();
            }

            @Override
            public void onFailure(Call<SectionListResponse> call, Throwable t) {
                dialog.dismiss();
                Log.d("TAG", t.toString());
                // Returns before rebuilding the spinner when the screen is gone; otherwise the
                // network message is shown and the spinner is rebuilt over the list cleared at the
                // start of loadClasses.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                pDialog.setTitleText(getActivity().getString(R.string.app_name));
                pDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                pDialog.setConfirmText("OK");
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
                pDialog.show();


                populateClassSpinner();
            }

        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cumulative_attendance, container, false);
        // The list is replaced here, so the populateClassSpinner call below shows only the hint
        // until the loadClasses response arrives.
        classList = new ArrayList<>();


        classSpinner = view.findViewById(R.id.spinnerSection);

        startDateView = view.findViewById(R.id.textStartDate);
        endDateView = view.findViewById(R.id.textEndDate);

        generateButton = view.findViewById(R.id.btn_generate);


        studentList = view.findViewById(R.id.list_students);
        studentList.setLayoutManager(new LinearLayoutManager(getActivity()));


        reportAdapter = new AttendanceSummaryAdapter(getActivity(), "", reportItems);
        studentList.setAdapter(reportAdapter);


        populateClassSpinner();


        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Both ids are taken from the same row, so the class and section sent by
                // generateReport always belong together.
                sectionId = classList.get(position).getSectionId();
                classId = classList.get(position).getClassId();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        startDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(startDateView, null, false);
            }
        });

        endDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start date has to be chosen first because it sets the lower limit of the
                // end-date picker.
                if (startDateView.getText().toString().equals("")) {
                    showAlert("Please select start date.");
                } else {
                    // Same dd-MMM-yyyy pattern that showDatePicker writes into the field, so
                    // parsing text it produced yields the day the user picked.
                    SimpleDateFormat sfd = new SimpleDateFormat("dd-MMM-yyyy");
                    try {
                        Date sdate = sfd.parse(startDateView.getText().toString());

                        // Passing the parsed start date with setMinDate true opens the picker on
                        // that day and blocks earlier days.
                        showDatePicker(endDateView, sdate, true);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        generateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: class, then start date, then end date, and only the first
                // missing input is reported.
                if (classId.equals("") || sectionId.equals("")) {
                    showAlert("Please select class");
                } else if (startDateView.getText().toString().equals("")) {
                    showAlert("Please select start date");
                } else if (endDateView.getText().toString().equals("")) {
                    showAlert("Please select end date");
                } else {
                    generateReport();

                }
            }
        });

        loadClasses();
        return view;
    }

    private void generateReport() {
        // Cleared before the request; the list view is not told until a callback calls
        // notifyDataSetChanged, so old rows stay visible while loading.
        reportItems.clear();
        final SweetAlertDialog dialog = AppUtils.createLoadingDialog(getActivity());
        dialog.show();
        TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
        final JsonObject params = new JsonObject();
        params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
        params.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
        params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
        params.addProperty("class_id", classId);
        params.addProperty("section_id", sectionId);
        // Both dates are sent as the dd-MMM-yyyy text shown in the fields, not converted to
        // another format.
        params.addProperty("from_date", startDateView.getText().toString());
        params.addProperty("to_date", endDateView.getText().toString());
        Call<AttendanceResponse> feesDetailResponseCall = apiService.getStudentAttendanceReport(params);
        ApiCallHelper.enqueue(feesDetailResponseCall, new Callback<AttendanceResponse>() {
            @Override
            public void onResponse(Call<AttendanceResponse> call, Response<AttendanceResponse> response) {
                dialog.dismiss();
                if (getActivity() == null) return;
                // Only an HTTP success reads the body's status; any other HTTP code falls through
                // to the generic network-issue dialog below.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()) {
                        if (response.body() != null && response.body().getResult()!=null) {
                            reportItems.addAll(response.body().getResult());

                        }

                    } else {
                        // Same 101 rule as in loadClasses: an HTTP or status-key value of 101 logs
                        // the teacher out instead of showing the server message.
                        if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(getActivity());
                        } else {
                            final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            pDialog.setTitleText(getActivity().getResources().getString(R.string.app_name)+"" );
                            pDialog.setContentText( response.body().getMessage());
                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog kAlertDialog) {
                                    kAlertDialog.dismissWithAnimation();

                                }
                            });
                            pDialog.show();
                        }
                    }
                } else {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                        pDialog.setTitleText(getActivity().getString(R.string.app_name));
                        pDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        pDialog.show();
                    }
                }

                // Called on every response path of a screen still shown, so the list reflects
                // whatever reportItems now holds, including empty.
                reportAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<AttendanceResponse> call, Throwable t) {
                dialog.dismiss();
                Log.d("TAG", t.toString());
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                pDialog.setTitleText(getActivity().getString(R.string.app_name));
                pDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                pDialog.setConfirmText("OK");
                pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                    }
                });
                pDialog.show();


                // Refreshes after a failure so the cleared reportItems shows as an empty list
                // rather than the previous report.
                reportAdapter.notifyDataSetChanged();
            }

        });

    }

    /**
     * Builds a new adapter on each call over the current classList, with "Select Class" as the
     * hint; each row reads class title, " - ", section title.
     */
    public void populateClassSpinner() {
        HintArrayAdapter<SectionEntry> adapter = new HintArrayAdapter<SectionEntry>(getActivity(), classList, "Select Class") {
            @Override
            public String getItemText(SectionEntry item) {
                return item.getClassTitle() + " - " + item.getSectionTitle();
            }
        };

        classSpinner.setAdapter(adapter);
    }


    /**
     * Opens on today with no limit unless setMinDate is true and sdate is non-null; then it opens
     * on sdate and sdate is also the earliest selectable day.
     */
    public void showDatePicker(final AppCompatTextView dateView, Date sdate, boolean setMinDate) {
        Calendar mcurrentDate = Calendar.getInstance();
        if (setMinDate && sdate != null) {

            mcurrentDate.setTime(sdate);
        }
        int year = mcurrentDate.get(Calendar.YEAR);
        int month = mcurrentDate.get(Calendar.MONTH);
        int day = mcurrentDate.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker d, int y, int m, int day) {
                Log.d("Attendance Report", "onDateSet() called with: year = [" + y + "], month = [" + m + "], dayOfMonth = [" + day + "]");
                // Starts from the current instant and replaces only year, month and day; the
                // picker's zero-based month matches Calendar.MONTH, so m is used unchanged.
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.set(Calendar.YEAR, y);
                selectedDate.set(Calendar.MONTH, m);
                selectedDate.set(Calendar.DAY_OF_MONTH, day);

                // Written in the dd-MMM-yyyy pattern that the end-date click parses and
                // generateReport sends.
                SimpleDateFormat sfd = new SimpleDateFormat("dd-MMM-yyyy");
                String selDate = sfd.format(selectedDate.getTime());
                dateView.setText(selDate);
            }
        };
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.MyDatePickerDialogTheme, datePickerListener, year, month, day);
        // the end date may not precede the chosen start date
        if (setMinDate && sdate != null)
            dialog.getDatePicker().setMinDate(mcurrentDate.getTimeInMillis());
        dialog.show();
    }


}
