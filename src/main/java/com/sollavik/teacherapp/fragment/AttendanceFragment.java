/*
 * Shows the signed-in teacher's own attendance on a month calendar, marks present and absent days
 * with drawables, and counts both for the month in view. loadAttendance fetches every record for
 * the teacher and school in one request and stores them in records. The month-change listener
 * recounts from that list locally, with no new request. Tapping today or a later day offers a
 * dialog that leads to the host MainActivity's leave form. onCreateView must find the views and
 * build progressDialog before it calls loadAttendance, because the callback uses them.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.MainActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.AttendanceResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.DateValue;
import com.sollavik.teacherapp.utils.DrawableDayDecorator;
import com.google.gson.JsonObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendanceFragment extends BaseFragment {

    TextView nameView, presentCountView, absentCountView;
    /**
     * Starts empty in the constructor, so the month listener can iterate before the first response
     * arrives; the success branch replaces the whole list with the response's details.
     */
    List<AttendanceResponse.AttendanceRecord> records;
    /**
     * Built in onCreateView, shown when a request starts and dismissed by whichever callback ends
     * it.
     */
    SweetAlertDialog progressDialog;
    MaterialCalendarView calendarView;

    public AttendanceFragment() {
        records = new ArrayList<>();
    }


    /**
     * Does nothing when checkNetwork fails: no spinner, and counts and marks stay as they were.
     * The body carries only teacher_id and school_id, with no date range, so month filtering
     * happens on the device.
     */
    private void loadAttendance() {
        if (BaseFragment.checkNetwork()) {
            progressDialog.show();
            TeacherApi apiService =
                    AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            ApiCallHelper.enqueue(apiService.getAttendance(jsonObject), new Callback<AttendanceResponse>() {
                @Override
                public void onResponse(@NonNull Call<AttendanceResponse> call, @NonNull Response<AttendanceResponse> response) {
                    // If the fragment has lost its activity, only the spinner is closed and the
                    // response is dropped, since the code below needs views and string resources.
                    if (getActivity() == null) { progressDialog.dismiss(); return; }
                    // Old marks are cleared before any branch, so a failed or refused reload does
                    // not leave marks from the previous load.
                    calendarView.removeDecorators();
                    // A missing body, for example from an HTTP error, is routed to onFailure,
                    // which closes the spinner and shows the network message.
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {
                        // A record whose date does not match yyyy-MM-dd throws ParseException,
                        // which the catch below handles by skipping that record: it is neither
                        // counted nor marked.
                        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        AttendanceResponse feeDetailsResponse = response.body();
                        records = feeDetailsResponse.getDetails();
                        final List<DateValue> dateValues = new ArrayList<>();
                        int presentCount = 0, absentCount = 0;
                        // Month and year of the page shown when the response arrives. Counts cover
                        // only that month, but marks are made for P and A records of every month,
                        // so paging needs no new request.
                        int month = calendarView.getCurrentDate().getMonth();
                        int year = calendarView.getCurrentDate().getYear();
                        for (int i = 0; i < records.size(); i++) {
                            try {
                                DateValue dateValue = null;
                                Date date = df.parse(records.get(i).getDate());
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTime(date);
                                // Statuses match ignoring case: P is present with circle_3, A is
                                // absent with circle_2, and any other status is neither counted
                                // nor marked. For example, two P records in the shown month and
                                // one A in an earlier month give present 2, absent 0 and three
                                // marks.
                                if (records.get(i).getStatus().equalsIgnoreCase("P")) {
                                    if (month == calendar.get(Calendar.MONTH) &&
                                            year == calendar.get(Calendar.YEAR)) {
                                        presentCount++;
                                    }
                                    dateValue = new DateValue(date, R.drawable.circle_3);
                                } else if (records.get(i).getStatus().equalsIgnoreCase("A")) {
                                    if (month == calendar.get(Calendar.MONTH) &&
                                            year == calendar.get(Calendar.YEAR)) {
                                        absentCount++;
                                    }
                                    dateValue = new DateValue(date, R.drawable.circle_2);
                                }
                                if (dateValue != null) {
                                    dateValues.add(dateValue);
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        absentCountView.setText(absentCount + "");
                        presentCountView.setText(presentCount + "");
                        // Adds one DrawableDayDecorator for each collected date, drawn with that
                        // date's drawable.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                for (DateValue dateValue : dateValues) {
                                    DrawableDayDecorator drawableDayDecorator = new DrawableDayDecorator(getActivity(), dateValue.getDate(), dateValue.getDrawableRes());
                                    calendarView.addDecorator(drawableDayDecorator);
                                }
                            }
                        }).run();
                    } else {
                        // When the server reports failure, both counts show 0; records keeps
                        // whatever an earlier successful load stored.
                        absentCountView.setText(0 + "");
                        presentCountView.setText(0 + "");
                        // Here the session-expiry key is read from the status-key field.
                        if (response.code() == 101 || (response.body().getStatuskey() != null && response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.handleSessionExpired(getActivity());
                        } else if (getActivity() != null && !getActivity().isFinishing()) {
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                            pDialog.setTitleText(getString(R.string.app_name));
                            pDialog.setContentText(response.body().getMessage());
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
                    // Closes the spinner for both status branches. The missing-body path returned
                    // earlier and relies on onFailure to close it.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                }

                @Override
                public void onFailure(@NonNull Call<AttendanceResponse> call, @NonNull Throwable t) {
                    // Closed before the activity check, so the spinner does not remain when the
                    // fragment is detached.
                    if (progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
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
            });
        }
    }

    /**
     * Needs the teacher details in the app singleton to be loaded already; the name is first name,
     * a space, then last name.
     */
    private void showTeacherName() {
        nameView.setText(Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherFirstName() + " " +
                Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherLastName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myattendance, container, false);
        presentCountView = (TextView) view.findViewById(R.id.presentCount);
        absentCountView = (TextView) view.findViewById(R.id.absentCount);
        nameView = (TextView) view.findViewById(R.id.studentName);
        // Must exist before loadAttendance runs, because that method shows it.
        progressDialog = AppUtils.createProgressDialog(getActivity());
        calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
        // Opens on the current month, so the first count in loadAttendance is for today's month.
        calendarView.setCurrentDate(new Date());
        showTeacherName();
        loadAttendance();
        // Recounts present and absent for the new page from records. The marks already cover every
        // month.
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                int presentCount = 0, absentCount = 0;
                // Month comes from the "MM" pattern as 1 to 12, and each record's month at 193
                // uses the same pattern, so both sides agree. For example, a page for month 3
                // counts only records whose date formats to month 3 of the same year.
                int month = Integer.parseInt(String.valueOf(android.text.format.DateFormat.format("MM", date.getDate())));
                int year = Integer.parseInt(String.valueOf(android.text.format.DateFormat.format("yyyy", date.getDate())));
                Log.d("Selected Month : ", String.valueOf(month));
                Log.d("Selected Year : ", String.valueOf(year));
                for (int i = 0; i < records.size(); i++) {
                    try {
                        Date compareDate = df.parse(records.get(i).getDate());
                        int compareMonth = Integer.parseInt(String.valueOf(android.text.format.DateFormat.format("MM", compareDate)));
                        int compareYear = Integer.parseInt(String.valueOf(android.text.format.DateFormat.format("yyyy", compareDate)));
                        if (records.get(i).getStatus().equalsIgnoreCase("P")) {
                            if (month == compareMonth && year == compareYear) {
                                presentCount++;
                            }
                        } else if (records.get(i).getStatus().equalsIgnoreCase("A")) {
                            if (month == compareMonth && year == compareYear) {
                                absentCount++;
                            }
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                absentCountView.setText(absentCount + "");
                presentCountView.setText(presentCount + "");
            }
        });
        // Offers leave only for today or a later day; tapping an earlier day does nothing.
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                String strDate = formatter.format(date.getDate());
                // Formatting with "dd-MMM-yyyy" and parsing back gives today at midnight, which
                // drops the time part. This uses the deprecated Date(String) constructor, which
                // reads only English month names, so the format is English whatever the device
                // language.
                Date currentdate = new Date(formatter.format(new Date()));
                // The selected day is compared at midnight against today at midnight. Yesterday is
                // before and not equal, so no dialog. Today is equal, and tomorrow is after, so
                // both show it.
                if (date.getDate().after(currentdate) || (date.getDate().equals(new Date(formatter.format(new Date()))))) {
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                    pDialog.setTitleText(strDate);
                    pDialog.setConfirmText("Apply for leave");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            ((MainActivity) getActivity()).openApplyForLeave();
                        }
                    });
                    pDialog.setCancelText("Cancel");
                    pDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
            }
        });
        // Days from neighbouring months shown on the page can be tapped as well, so the leave
        // dialog can open for them too.
        calendarView.setAllowClickDaysOutsideCurrentMonth(true);
        calendarView.setSelected(false);
        return view;
    }
}
