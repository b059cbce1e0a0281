/*
 * Lets a teacher pick a leave type, a from date, a to date and a reason, then posts the leave
 * request to the server. Leave types are fetched on each resume into two parallel lists,
 * leaveTypes and leaveTypeNames, and each list keeps a placeholder at index 0 so a spinner
 * position is also a list index. Dates come from the nested DatePickerFragment, which works only
 * through static fields: onClick stores which date view opened it in selectedPickerViewId, and
 * onDateSet checks the picked day against today and the other date before writing it back. Submit
 * checks dates, reason and type, sends a JSON body and goes back on success.
 */
package com.sollavik.teacherapp.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.MainActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.applyleave.BasicResponse;
import com.sollavik.teacherapp.pojo.leave.LeaveType;
import com.sollavik.teacherapp.pojo.leave.LeaveTypeResponse;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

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

public class ApplyLeaveFragment extends BaseFragment implements View.OnClickListener {

    //Pickers ViewId
    static int selectedPickerViewId;
    /**
     * Static so the nested DatePickerFragment, which holds no reference to this fragment, can read
     * and set them; each onCreateView call replaces them with the views of the newest layout.
     */
    static TextView fromDateView, toDateView;
    // Day Type Group Radio
    static RadioGroup dayTypeGroup;

    //comment Edit Text Box
    AppCompatEditText commentInput;

    /**
     * Created once in onCreateView and shared by the leave type load and the submit request; each
     * callback dismisses it only if it is still showing.
     */
    SweetAlertDialog progressDialog;
    Spinner leaveTypeSpinner;
    /**
     * Parallel to leaveTypes: entry i is the title of leaveTypes entry i, and both lists start
     * with a placeholder, so the spinner's adapter shows index 0 as the prompt.
     */
    List<String> leaveTypeNames = new ArrayList<>();
    List<LeaveType> leaveTypes = new ArrayList<>();
    ArrayAdapter<String> leaveTypeAdapter;
    /**
     * "0" means no type is chosen; submit refuses to send while it holds "0", and every reload of
     * the types resets it.
     */
    String selectedTypeId="0";


    // To get Month name from digits
    public static String getMonthName(int monthNumber) {
        // Stays empty if building or formatting the calendar throws, so a date string would then
        // have no month part.
        String monthName = "";
        try {
            Calendar cal = Calendar.getInstance();
            // The day is set to the 1st first, so on the 31st month 1 (February) stays "Feb" and
            // does not roll over into March.
            cal.set(Calendar.DAY_OF_MONTH, 1);
            // The month number is 0-based as in Calendar, so 0 gives "Jan" and 11 gives "Dec", the
            // same numbering DatePickerDialog passes to onDateSet.
            cal.set(Calendar.MONTH, monthNumber);
            // English month names, as parsing in onDateSet and the server read them, whatever
            // the device locale.
            SimpleDateFormat month_date = new SimpleDateFormat("MMM", Locale.ENGLISH);
            monthName = month_date.format(cal.getTime());
        } catch (Exception ex) {

        }
        return monthName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                          Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.apply_for_leave,container, false);

        // The lists are rebuilt with their placeholders before the adapter below is built on them,
        // so index 0 is always the prompt entry.
        leaveTypeNames = new ArrayList<>();
        leaveTypeNames.add("Select Leave Type");
        leaveTypes=new ArrayList<>();
        // An empty LeaveType at index 0 keeps leaveTypes aligned with leaveTypeNames; the
        // selection listener never reads its id because position 0 is handled separately.
        leaveTypes.add(new LeaveType());
        fromDateView = (TextView) mView.findViewById(R.id.fromDate);
        toDateView = (TextView) mView.findViewById(R.id.toDate);


        commentInput=(AppCompatEditText)mView.findViewById(R.id.commentText);

        leaveTypeSpinner=(Spinner)mView.findViewById(R.id.spinner);

       // Built before any request can start, because loadLeaveTypes, run from onResume, shows this
       // dialog.
       progressDialog= AppUtils.createLoadingDialog(getActivity());

        leaveTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Item Position :",""+position);

                // Position 0 is the "Select Leave Type" prompt, so it clears the choice back to
                // "0".
                if(position>0) {
                    // A size above 1 means server types have been loaded. For example, with names
                    // ["Select Leave Type", "Casual"] and types [placeholder, Casual], position 1
                    // reads Casual's leave type id.
                    if(leaveTypeNames.size()>1 && leaveTypes.get(position)!=null) {
                        Log.d("Type Id :", leaveTypes.get(position).getLeaveTypeId());
                        selectedTypeId = leaveTypes.get(position).getLeaveTypeId();
                    }
                    else {
                        selectedTypeId="0";
                    }
                }
                else {
                    selectedTypeId="0";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // The adapter wraps leaveTypeNames itself, so later changes to that list appear in the
        // spinner only after notifyDataSetChanged is called.
        leaveTypeAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, leaveTypeNames);

// Specify the layout to use when the list of choices appears
        leaveTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

// Apply the adapter to the spinner
        leaveTypeSpinner.setAdapter(leaveTypeAdapter);


        dayTypeGroup = (RadioGroup) mView.findViewById(R.id.radioGroup);
        // Choosing the single day option copies the from date text into the to date; it acts only
        // when the checked button changes, so a from date picked afterwards is not copied.
        dayTypeGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {

                        if (checkedId == R.id.singleDay) {

                            toDateView.setText(fromDateView.getText());
                        }
                    }
                });


        // The two date views and the submit button all go to this fragment's onClick, which tells
        // them apart by view id.
        fromDateView.setOnClickListener(this);
        toDateView.setOnClickListener(this);
        mView.findViewById(R.id.submitBtn).setOnClickListener(this);
        return mView;
    }

    // Date Picker
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        /**
         * The picker always opens on today's date, not on the date already shown in the field.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(
                    getActivity(),R.style.MyDatePickerDialogTheme, this, year, month, day);
        }

        /**
         * Builds the picked day as "dd-MMM-yyyy" text; for example day 5 with month index 2 gives
         * "05-Mar-" followed by the year. It then checks that day against today and against the
         * other date field.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {

            String selectedDate;
            String dayOfMonth = "";
            // Pads days below 10 with a zero, so the text fits the dd part of the pattern used to
            // parse the field texts and matches the form sent as start_date and end_date.
            if (day < 10) {
                dayOfMonth = "0" + day;
                selectedDate = dayOfMonth + "-" + getMonthName(month) + "-"
                        + year;
            } else {
                selectedDate = day + "-" + getMonthName(month) + "-" + year;
            }

            Calendar calendar = Calendar.getInstance();
            Calendar selectedDateCalendar = Calendar.getInstance();
            // Holds the current time of day, not midnight, which is why today needs its own check
            // further down.
            Date todayDate = calendar.getTime();


            // The same pattern and English locale are used to parse both field texts, so stored
            // dates compare at day precision.
            SimpleDateFormat adf = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
            Date chosenDate = null;
            try {
                chosenDate = adf.parse(selectedDate);
                // Parsing gives midnight of the picked day, so selectedDateCalendar takes that
                // day's year and day of year.
                selectedDateCalendar.setTimeInMillis(chosenDate.getTime());

            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            Date todayDateTemp = new Date(adf.format(new Date()));
            // Day of year and year are compared together, so a matching day number in another year
            // does not count as today.
            int selectedDateDay = selectedDateCalendar
                    .get(Calendar.DAY_OF_YEAR);
            int currentDateDay = calendar.get(Calendar.DAY_OF_YEAR);
            boolean sameYear = calendar.get(Calendar.YEAR) == selectedDateCalendar.get(Calendar.YEAR);

            // Today's midnight is before the current time, so todayDate.before(chosenDate) would
            // reject today; the same day test lets today through, and any later day passes through
            // before().
            if ((sameYear && currentDateDay == selectedDateDay)
                    || todayDate.before(chosenDate)) {



                // selectedPickerViewId was set by onClick before the dialog opened, and it decides
                // which field this pick is for.
                if(selectedPickerViewId==fromDateView.getId()){
                    Date toDate=null;

                        // With no to date yet, any day from today on is accepted as the from date.
                        if(toDateView.getText().length()>0){
                            try {
                                toDate = adf.parse(toDateView.getText().toString());
                            }
                            catch (ParseException e1) {
                                e1.printStackTrace();
                            }

                            // Rejects a from date after the to date, while an equal date is
                            // allowed; on rejection the from field keeps its earlier text.
                            if(!chosenDate.before(toDate) && !chosenDate.equals(toDate)){
                               // Date choosen date is after to date
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    final SweetAlertDialog sweetDialog = new SweetAlertDialog(getActivity());
                                    sweetDialog.setTitleText(getString(R.string.app_name));
                                    sweetDialog.setContentText("Please select lesser than to date");
                                    sweetDialog.setConfirmText("OK");
                                    sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    });
                                    sweetDialog.show();
                                }
                            }
                            else{
                                fromDateView.setText(selectedDate);
                            }
                        }
                        else {
                            fromDateView.setText(selectedDate);
                        }


                }
                else {
                    // The to picker opens only after the from field has text, so the from date is
                    // parsed from a field that has already passed this validation.
                    Date fromDate=null;

                    try {
                        fromDate = adf.parse(fromDateView.getText().toString());
                    }
                    catch (ParseException e1) {
                        e1.printStackTrace();
                    }

                    // An equal date is accepted, so a one day leave can have the same from and to
                    // date.
                    if(chosenDate.after(fromDate) || chosenDate.equals(fromDate)){

                        toDateView.setText(selectedDate);
                    }
                    else {
                        // choosen date is lesser tahn from date
                        toDateView.setText("");
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            final SweetAlertDialog sweetDialog = new SweetAlertDialog(getActivity());
                            sweetDialog.setTitleText(getString(R.string.app_name));
                            sweetDialog.setContentText("Please select greater then from date");
                            sweetDialog.setConfirmText("OK");
                            sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            });
                            sweetDialog.show();
                        }
                    }

                }

            } else {

                // A past day clears the field that opened the picker, then an alert asks for a
                // future date.
                if (selectedPickerViewId == fromDateView.getId())
                    fromDateView.setText("");

                else
                    toDateView.setText("");

                if (getActivity() != null && !getActivity().isFinishing()) {
                    final SweetAlertDialog sweetDialog = new SweetAlertDialog(getActivity());
                    sweetDialog.setTitleText(getString(R.string.app_name));
                    sweetDialog.setContentText("Please select future date");
                    sweetDialog.setConfirmText("OK");
                    sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    });
                    sweetDialog.show();
                }
            }

        }

    }




    /**
     * Sets the activity title only when this page becomes visible to the user, not when it is only
     * created.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MainActivity.setTitle("Apply For Leave");
        }
    }

    /**
     * Leave types are reloaded on every resume, which also clears any leave type chosen before.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadLeaveTypes();
    }

    /**
     * Each click builds a fresh picker; only the date cases show it.
     */
    @Override
    public void onClick(View view) {
        DialogFragment newFragment = new ApplyLeaveFragment.DatePickerFragment();
        switch (view.getId()) {
            case R.id.fromDate:
                // Must be set before show, since onDateSet reads this static value once the user
                // confirms a date.
                selectedPickerViewId = fromDateView.getId();
                // The cast means the host activity must be MainActivity.
                newFragment.show(((MainActivity) getActivity()).getSupportFragmentManager(), "datePicker");
                break;
            case R.id.toDate:
                // The to date needs a from date to compare against, so the to picker stays closed
                // until the from field has text.
                if (fromDateView.getText().toString().length() == 0) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog sweetDialog = new SweetAlertDialog(
                                getActivity());
                        sweetDialog.setTitleText(getString(R.string.app_name));
                        sweetDialog.setContentText("Please select From Date First");
                        sweetDialog.setConfirmText("OK");
                        sweetDialog
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                });
                        sweetDialog.show();
                    }
                } else {
                    selectedPickerViewId = toDateView.getId();
                    newFragment.show(((MainActivity) getActivity()).getSupportFragmentManager(), "datePicker");
                }
                break;
            case R.id.submitBtn:
                // check if to date and from dates are selected
                if(!TextUtils.isEmpty(fromDateView.getText()) && !TextUtils.isEmpty(toDateView.getText())){

                    // Checks run in this order: dates, then reason, then leave type; only the
                    // first failing check shows its message.
                    if (!TextUtils.isEmpty(commentInput.getText().toString())) {
                        if(!selectedTypeId.equalsIgnoreCase("0")) {

                            // When checkNetwork returns false this method sends nothing and shows
                            // no alert.
                            if(BaseFragment.checkNetwork()) {
                                progressDialog.show();
                                // The body joins the logged in teacher's school, branch, id and
                                // full name with the form values; the dates go as the
                                // "dd-MMM-yyyy" text shown in the fields.
                                JsonObject commentsbj=new JsonObject();
                                commentsbj.addProperty("school_id",Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
                                commentsbj.addProperty("teacher_id",Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
                                commentsbj.addProperty("type_id",selectedTypeId);
                                commentsbj.addProperty("start_date",fromDateView.getText().toString());
                                commentsbj.addProperty("end_date",toDateView.getText().toString());
                                commentsbj.addProperty("comment",commentInput.getText().toString());
                                commentsbj.addProperty("branch_id",Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
                                commentsbj.addProperty("teacher_name",Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());

                                TeacherApi resService1 = AuthApiClient.getClient().create(TeacherApi.class);
                                ApiCallHelper.enqueue(resService1.addLeave(commentsbj), new Callback<BasicResponse>() {
                                    @Override
                                    public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                                        // The dialog is dismissed before the detach check, so it
                                        // does not stay on screen after a late reply.
                                        if(progressDialog.isShowing())
                                            progressDialog.dismiss();
                                        // Stops when the fragment is detached, because the code
                                        // below needs the activity and string resources.
                                        if (getActivity() == null) return;
                                        // A reply with no body, as with an HTTP error, goes
                                        // through onFailure and shows the network message.
                                        if (response.body() == null) {
                                            onFailure(call, new Throwable("HTTP " + response.code()));
                                            return;
                                        }
                                        // On success the screen is closed by going back, which
                                        // leaves the form.
                                        if(response.body().getStatus()){
                                            ((MainActivity) getActivity()).onBackPressed();
                                        }else if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {

                                            // A status key of "101", or HTTP code 101, logs the
                                            // teacher out instead of showing a message.
                                            AppUtils.logout(getActivity());

                                        } else {
                                            // Any other failure shows the message text from the
                                            // server's reply.
                                            final SweetAlertDialog sweetDialog = new SweetAlertDialog(getActivity());
                                            sweetDialog.setTitleText(getString(R.string.app_name));
                                            sweetDialog.setContentText(response.body().getMessage());
                                            sweetDialog.setConfirmText("OK");
                                            sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                @Override
                                                public void onClick(SweetAlertDialog sDialog) {
                                                    sDialog.dismiss();
                                                }
                                            });
                                            sweetDialog.show();
                                        }
                                        leaveTypeAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    public void onFailure(Call<BasicResponse> call, Throwable throwable) {
                                        if(progressDialog.isShowing())
                                            progressDialog.dismiss();

                                        if (getActivity() != null && !getActivity().isFinishing()) {
                                            SweetAlertDialog sweetDialog = new SweetAlertDialog(
                                                    getActivity());
                                            sweetDialog.setTitleText(getString(R.string.app_name));
                                            sweetDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                                            sweetDialog.setConfirmText("OK");
                                            sweetDialog
                                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                                        @Override
                                                        public void onClick(SweetAlertDialog sDialog) {
                                                            sDialog.dismiss();
                                                        }
                                                    });
                                            sweetDialog.show();
                                            leaveTypeAdapter.notifyDataSetChanged();

                                        }
                                    }
                                });
                            }

                        }
                        else {

                            if (getActivity() != null && !getActivity().isFinishing()) {
                                SweetAlertDialog sweetDialog = new SweetAlertDialog(
                                        getActivity());
                                sweetDialog.setTitleText(getString(R.string.app_name));
                                sweetDialog.setContentText("Please select leave type");
                                sweetDialog.setConfirmText("OK");
                                sweetDialog
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismiss();
                                            }
                                        });
                                sweetDialog.show();
                            }
                        }
                    } else {

                        if (getActivity() != null && !getActivity().isFinishing()) {
                            SweetAlertDialog sweetDialog = new SweetAlertDialog(
                                    getActivity());
                            sweetDialog.setTitleText(getString(R.string.app_name));
                            sweetDialog.setContentText("Please mention reason for leave");
                            sweetDialog.setConfirmText("OK");
                            sweetDialog
                                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                        @Override
                                        public void onClick(SweetAlertDialog sDialog) {
                                            sDialog.dismiss();
                                        }
                                    });
                            sweetDialog.show();
                        }
                    }


                }
                else {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog sweetDialog = new SweetAlertDialog(
                                getActivity());
                        sweetDialog.setTitleText(getString(R.string.app_name));
                        sweetDialog.setContentText("Please select dates for leave");
                        sweetDialog.setConfirmText("OK");
                        sweetDialog
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                });
                        sweetDialog.show();
                    }
                }
                break;
        }
    }



    /**
     * Resets both lists to just their placeholders and the choice to "0" before asking again, so
     * types from an earlier load are not kept beside the new ones; with no network nothing
     * changes.
     */
    public void loadLeaveTypes(){

        if(BaseFragment.checkNetwork()){

            leaveTypes.clear();
            leaveTypes.add(new LeaveType());

            leaveTypeNames.clear();
            leaveTypeNames.add("Select Leave Type");
            // Refreshes the spinner at once, so only the prompt shows while the request runs.
            leaveTypeAdapter.notifyDataSetChanged();

            selectedTypeId="0";


              progressDialog.show();

            // The request body holds only the teacher's school id and teacher id.
            JsonObject leaveTypesbj=new JsonObject();
            leaveTypesbj.addProperty("school_id",Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            leaveTypesbj.addProperty("teacher_id",Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());


            TeacherApi resService1 = AuthApiClient.getClient().create(TeacherApi.class);
            ApiCallHelper.enqueue(resService1.getLeaveTypes(leaveTypesbj), new Callback<LeaveTypeResponse>() {
                @Override
                public void onResponse(Call<LeaveTypeResponse> call, Response<LeaveTypeResponse> response) {
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();
                    // Stops when the fragment is detached, after the dialog has been dismissed.
                    if (getActivity() == null) return;

                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if(response.body().isStatus()) {
                        // The server's types go after the placeholder, so the first real type is
                        // at index 1.
                        leaveTypes.addAll(response.body().getResult());
                        // Starts at 1 to skip the placeholder, whose name is already in the list;
                        // for example, two server types give leaveTypes size 3 and add names at
                        // indexes 1 and 2.
                        for(int i=1;i<leaveTypes.size();i++){
                            leaveTypeNames.add(leaveTypes.get(i).getTitle());
                        }
                    }
                    else if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {

                        // A status key of "101", or HTTP code 101, logs the teacher out instead of
                        // showing the list.
                        AppUtils.logout(getActivity());

                    } else {
                        final SweetAlertDialog sweetDialog = new SweetAlertDialog(getActivity());
                        sweetDialog.setTitleText(getString(R.string.app_name));
                        sweetDialog.setContentText(response.body().getMessage());
                        sweetDialog.setConfirmText("OK");
                        sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        });
                        sweetDialog.show();
                    }
                    // Called after every outcome on a screen still shown, so the spinner shows the
                    // reset or refilled list.
                    leaveTypeAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<LeaveTypeResponse> call, Throwable throwable) {
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();

                    // On failure the lists keep only their placeholders, so no leave type can be
                    // chosen until a later resume loads them.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog sweetDialog = new SweetAlertDialog(
                                getActivity());
                        sweetDialog.setTitleText(getString(R.string.app_name));
                        sweetDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        sweetDialog.setConfirmText("OK");
                        sweetDialog
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                    }
                                });
                        sweetDialog.show();
                        leaveTypeAdapter.notifyDataSetChanged();

                    }
                }
            });
        }

    }

}
