/*
 * Shows a class teacher's weekly timetable as a grid. The grid has a header row of period names
 * and one horizontal RecyclerView per weekday from Sunday to Thursday, each with a day label cell
 * on the left sized to match. onCreateView looks up the rows, attaches their scroll listeners and
 * lays every row out empty. loadTimetable, given the fragment's root view, requests the timetable
 * for sectionId, refills the per-day lists and calls setTimetableAdapters again. Row height comes
 * from calculateRowHeight and is applied to both the row and its label through setRecyclerView and
 * setHeader; each TimetableAdapter receives this fragment as its TimetableListener.
 */
package com.sollavik.teacherapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.EditTimeTableActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.PeriodHeaderAdapter;
import com.sollavik.teacherapp.adapter.TimetableAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.timetablenew.LectureData;
import com.sollavik.teacherapp.pojo.timetablenew.MainTimeTableNew;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Timetable grid: one horizontal RecyclerView per row, kept in horizontal step by syncScroll.
 */
public class TimetableFragment extends BaseFragment implements TimetableAdapter.TimetableListener {

    /**
     * Created anew on each successful load around the lectureNames list.
     */
    PeriodHeaderAdapter lectureAdapter;
    /**
     * Read from the section_id argument in onCreate and sent with each timetable request.
     */
    String sectionId = "";
    /**
     * Root of the grid; set to VISIBLE after a successful load.
     */
    RelativeLayout mainLayout;
    /**
     * Six rows are scrolled together; listViewHorizontalFriday and listViewHorizontalSaturday in
     * onCreateView are looked up but never filled or synced.
     */
    RecyclerView headerList, sundayList, mondayList, tuesdayList, wednesdayList, thursdayList;
    /**
     * Per-day lecture lists; they are emptied at the start of each networked load, refilled from
     * the response, and passed to the row adapters in setRecyclerView.
     */
    ArrayList<LectureData> sundayLectures = new ArrayList<>();
    ArrayList<LectureData> mondayLectures = new ArrayList<>();
    ArrayList<LectureData> tuesdayLectures = new ArrayList<>();
    ArrayList<LectureData> wednesdayLectures = new ArrayList<>();
    ArrayList<LectureData> thursdayLectures = new ArrayList<>();
    ArrayList<LectureData> fridayLectures = new ArrayList<>();
    ArrayList<LectureData> saturdayLectures = new ArrayList<>();
    /**
     * Period names for the header row, rebuilt from AppUtils.getPeriodName on each successful
     * load.
     */
    ArrayList<String> lectureNames = new ArrayList<>();
    /**
     * Hidden in onCreateView; a click on it opens EditTimeTableActivity.
     */
    ImageView editButton;

    /**
     * Opens the timetable editor as a new activity; it is bound to editButton's click.
     */
    public void openEditTimetable() {
        startActivity(new Intent(getActivity(), EditTimeTableActivity.class));
    }

    /**
     * Instance method that builds a fresh fragment; the receiver's own state is not used. Keys
     * written here must match those read in onCreate ("section_id").
     */
    public TimetableFragment newInstance(String teacherId, String student_id, String studentName,
                                         String parentName, boolean isEdit) {
        TimetableFragment mfragment = new TimetableFragment();
        Bundle mBundle = new Bundle();
        // Parameter names do not match their keys: teacherId is stored as class_id, student_id as
        // section_id, studentName as class_title and parentName as section_title. Only section_id
        // is read back in onCreate.
        mBundle.putString("class_id", teacherId);
        mBundle.putString("section_id", student_id);
        mBundle.putString("class_title", studentName);
        mBundle.putString("section_title", parentName);
        mBundle.putBoolean("student_edit", isEdit);
        mfragment.setArguments(mBundle);
        return mfragment;
    }

    // Scrolls every other row by the same amount; listeners are detached meanwhile to avoid recursion.
    public void syncScroll(RecyclerView scrolledView, int dx, int dy) {
        setScrollListeners(false);
        // The source row is skipped because it has already moved. For example, dragging mondayList
        // by dx = 30 scrolls the header row and the other four day rows by 30 pixels.
        if (scrolledView != headerList)
            headerList.scrollBy(dx, dy);
        if (scrolledView != sundayList)
            sundayList.scrollBy(dx, dy);
        if (scrolledView != mondayList)
            mondayList.scrollBy(dx, dy);
        if (scrolledView != tuesdayList)
            tuesdayList.scrollBy(dx, dy);
        if (scrolledView != wednesdayList)
            wednesdayList.scrollBy(dx, dy);
        if (scrolledView != thursdayList)
            thursdayList.scrollBy(dx, dy);
        // Reattaching after the loop restores syncing for the next user scroll; without this step
        // the rows would stop following one another.
        setScrollListeners(true);
    }

    /**
     * true attaches a listener to each of the six rows that forwards its delta to syncScroll;
     * false clears them all. Every row field must be non-null, so call only after onCreateView has looked
     * them up.
     */
    public void setScrollListeners(boolean status) {

        if (status) {
            // setOnScrollListener replaces a row's single listener rather than adding one, so
            // calling this with true again does not stack listeners.
            headerList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    syncScroll(headerList, dx, dy);
                }
            });
            sundayList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    syncScroll(sundayList, dx, dy);
                }
            });
            mondayList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    syncScroll(mondayList, dx, dy);
                }
            });
            tuesdayList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    syncScroll(tuesdayList, dx, dy);
                }
            });
            wednesdayList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    syncScroll(wednesdayList, dx, dy);
                }
            });
            thursdayList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    syncScroll(thursdayList, dx, dy);
                }
            });
        } else {
            // Passing null removes the listener installed by the true branch.
            headerList.setOnScrollListener(null);
            sundayList.setOnScrollListener(null);
            mondayList.setOnScrollListener(null);
            tuesdayList.setOnScrollListener(null);
            wednesdayList.setOnScrollListener(null);
            thursdayList.setOnScrollListener(null);
        }
    }

    /**
     * Fills one day label cell: it sets the text, colors the cell's stripe by pos and forces the
     * cell's height, then returns that height unchanged. pos wraps with modulo, so if colorResIds
     * had 5 entries, pos 7 would use index 2.
     */
    private int setHeader(String s, View headerPart, int pos, int height) {
        Log.d("TAG", "headerSet() called with: s = [" + s + "], height = [" + height + "]");
        ((TextView) headerPart.findViewById(R.id.tvHeader)).setText(s);
        headerPart.findViewById(R.id.view).setBackgroundResource(
                Campus360App.getInstance().colorResIds[pos % Campus360App.getInstance().colorResIds.length]);
        // The cell is inflated inside a parent layout, so it already carries layout params to
        // edit; a detached view would return null here.
        ViewGroup.LayoutParams layoutParams = headerPart.getLayoutParams();
        layoutParams.height = height;
        headerPart.setLayoutParams(layoutParams);
        return height;
    }

    /**
     * Binds one day row. It builds the row's TimetableAdapter with the height from
     * calculateRowHeight, then measures the row to learn its natural height. That height goes to
     * both the day label (through setHeader, with count choosing the color) and the row itself,
     * and the divider TtlineId is shown. abc is the full day name passed to the adapter; title is
     * the short label text.
     */
    public void setRecyclerView(View view, RecyclerView recyclerView, String abc, String title,
                                ArrayList<LectureData> TtdaysList, boolean tittleTTDayCheker, int TtDayheader, int TtlineId, int count) {
        Log.d("TimetableFragment : ", "Call setRecyclerView , Day : " + abc);
        recyclerView.setAdapter(new TimetableAdapter(getActivity(), abc, TtdaysList,
                calculateRowHeight(TtdaysList), tittleTTDayCheker, this));
        // UNSPECIFIED in both directions lets the row report the height its content wants rather
        // than what its parent allows; that measured value keeps the label and the row aligned.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        View findViewById = view.findViewById(TtDayheader);
        int recyclerViewHeight = recyclerView.getMeasuredHeight();
        setHeader(title, findViewById, count, recyclerViewHeight);
        view.findViewById(TtlineId).setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = recyclerViewHeight;
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Runs once in onCreateView with empty lists, giving every row its minimum height, and again after data
     * arrives. The null checks never trigger here, since the lists are created as fields and in
     * onCreateView.
     */
    public void setTimetableAdapters(View view) {
        Log.d("TimetableFragment : ", "Call settimetableAdapters");
        // count values 0 to 4 pick each day's label color; the ids tt_header1 to tt_header5 and
        // ll1 to ll5 must exist in timetable_fragment.
        setRecyclerView(view, sundayList, "Sunday", "Sun", sundayLectures == null ? new ArrayList<>() : sundayLectures,
                true, R.id.tt_header1, R.id.ll1, 0);
        setRecyclerView(view, mondayList, "Monday", "Mon", mondayLectures == null ? new ArrayList<>() : mondayLectures,
                true, R.id.tt_header2, R.id.ll2, 1);
        setRecyclerView(view, tuesdayList, "Tuesday", "Tue", tuesdayLectures == null ? new ArrayList<>() : tuesdayLectures,
                true, R.id.tt_header3, R.id.ll3, 2);
        setRecyclerView(view, wednesdayList, "Wednesday", "Wed", wednesdayLectures == null ? new ArrayList<>() : wednesdayLectures,
                true, R.id.tt_header4, R.id.ll4, 3);
        setRecyclerView(view, thursdayList, "Thursday", "Thu", thursdayLectures == null ? new ArrayList<>() : thursdayLectures,
                true, R.id.tt_header5, R.id.ll5, 4);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created, as newInstance does; section_id is
        // null if that key is absent.
        sectionId = getArguments().getString("section_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.timetable_fragment, container, false);
        mainLayout = view.findViewById(R.id.rel_main);
        editButton = view.findViewById(R.id.timetable_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditTimetable();

            }
        });
        // Fresh lists for each new view, so a recreated view starts from empty rows rather than
        // earlier lecture data.
        sundayLectures = new ArrayList<>();
        mondayLectures = new ArrayList<>();
        tuesdayLectures = new ArrayList<>();
        wednesdayLectures = new ArrayList<>();
        thursdayLectures = new ArrayList<>();
        fridayLectures = new ArrayList<>();
        saturdayLectures = new ArrayList<>();
        editButton.setVisibility(View.GONE);
        // Top-left grid cell labelled "Day/Slot". pos 7 picks its stripe from the same cycling
        // color list the day labels use with 0 to 4. Its height is fixed at _40sdp, the same
        // minimum that calculateRowHeight applies to rows.
        setHeader("Day/Slot", view.findViewById(R.id.tt_header8), (7),
                Math.round(getResources().getDimension(R.dimen._40sdp)));
        headerList = view.findViewById(R.id.leturelist);
        // This fixed-size hint stays on until the first successful load turns it off.
        headerList.setHasFixedSize(true);
        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        headerList.setLayoutManager(layoutManager);

        // Each day row gets its own horizontal LinearLayoutManager because a layout manager can
        // serve only one RecyclerView.
        sundayList = view.findViewById(R.id.list1);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        sundayList.setLayoutManager(layoutManager1);

        mondayList = view.findViewById(R.id.list2);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mondayList.setLayoutManager(layoutManager2);

        tuesdayList = view.findViewById(R.id.list3);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        tuesdayList.setLayoutManager(layoutManager3);

        wednesdayList = view.findViewById(R.id.list4);
        LinearLayoutManager layoutManager4 = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        wednesdayList.setLayoutManager(layoutManager4);

        thursdayList = view.findViewById(R.id.list5);
        LinearLayoutManager layoutManager5 = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        thursdayList.setLayoutManager(layoutManager5);

        ListView listViewHorizontalFriday = view.findViewById(R.id.list6);
        ListView listViewHorizontalSaturday = view.findViewById(R.id.list7);
        // Attached before the adapters are set, so the empty rows already scroll together.
        setScrollListeners(true);
        setTimetableAdapters(view);
        return view;
    }

    /**
     * Row height in pixels: one _13sdp step per entry in the day's busiest slot plus one extra
     * step, never less than _40sdp. With _13sdp = 26 px and _40sdp = 80 px, a busiest slot of 4
     * entries gives 26*4 + 26 = 130 px. One entry gives 52, which is raised to 80, and an empty
     * day gives 26, also raised to 80. Each entry's getData() must be non-null.
     */
    public int calculateRowHeight(ArrayList<LectureData> mDataList) {
        int maxLecturesNumber = 0;
        for (LectureData data : mDataList) {
            if (maxLecturesNumber < data.getData().size())
                maxLecturesNumber = data.getData().size();
        }
        int value = Math.round(getResources().getDimension(R.dimen._13sdp) * maxLecturesNumber)
                + Math.round(getResources().getDimension(R.dimen._13sdp));

        return value < getResources().getDimension(R.dimen._40sdp) ?
                Math.round(getResources().getDimension(R.dimen._40sdp)) : value;
    }

    /**
     * v must be the fragment's root view, because setTimetableAdapters looks up the day labels in
     * it. The lists are cleared only when the network check passes, so without a connection the
     * current grid stays as it is.
     */
    public void loadTimetable(View v) {
        if (getActivity() == null)
            return;
        // Created before the network check but shown only when a request is actually sent.
        final SweetAlertDialog progressDialog = AppUtils.createProgressDialog(getActivity());
        if (isNetworkAvailable(false)) {
            // Cleared before the request so the response replaces the old lectures rather than
            // appending to them.
            sundayLectures.clear();
            mondayLectures.clear();
            tuesdayLectures.clear();
            wednesdayLectures.clear();
            thursdayLectures.clear();
            fridayLectures.clear();
            saturdayLectures.clear();
            progressDialog.show();
            TeacherApi invokable = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject paramBody = new JsonObject();
            paramBody.addProperty("teacher_id", Campus360App.getInstance()
                    .getTeacherDetails().getDetails().getTeacherId());
            // section_id comes from the fragment arguments; the teacher and school ids come from
            // the stored teacher details.
            paramBody.addProperty("section_id", sectionId);
            paramBody.addProperty("school_id", Campus360App.getInstance()
                    .getTeacherDetails().getDetails().getTeacherSchoolId());


            Call<MainTimeTableNew> call = invokable.getClassTeacherTimetable(paramBody);
            ApiCallHelper.enqueue(call, new Callback<MainTimeTableNew>() {
                @Override
                public void onResponse(Call<MainTimeTableNew> call, Response<MainTimeTableNew> response) {
                    // Dismissed before the activity check so the dialog is closed even when the
                    // screen is gone.
                    progressDialog.dismiss();
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    if (response.body() != null && response.body().getStatus()) {

                        // lectureNames is cleared first, so each successful load shows 8
                        // period names in the header row.
                        lectureNames.clear();
                        // Indexes 0 through 7 are passed to AppUtils.getPeriodName; the count is
                        // fixed rather than taken from the response.
                        for (int i = 0; i < 8; i++) {
                            lectureNames.add(AppUtils.getPeriodName(i));
                        }
                        Log.d("Lecture List size :", "" + lectureNames.size());
                        lectureAdapter = new PeriodHeaderAdapter(getActivity(), lectureNames);
                        headerList.setAdapter(lectureAdapter);

                        Log.d("Lecture Adapter size :", "" + lectureAdapter.getItemCount());
                        // The header row's size now changes with its adapter, so the fixed-size
                        // hint set in onCreateView is turned off.
                        headerList.setHasFixedSize(false);
                        // Sunday to Thursday are appended to the lists cleared earlier, matching
                        // the five rows that setTimetableAdapters fills.
                        sundayLectures.addAll(response.body().getDetails().getSunday());
                        mondayLectures.addAll(response.body().getDetails().getMonday());
                        tuesdayLectures.addAll(response.body().getDetails().getTuesday());
                        wednesdayLectures.addAll(response.body().getDetails().getWednesday());
                        thursdayLectures.addAll(response.body().getDetails().getThursday());
                        // Rebuilds all five row adapters and resizes every row and label for the
                        // new data.
                        setTimetableAdapters(v);
                        mainLayout.setVisibility(View.VISIBLE);
                    } else if (response.code() == 101 || (response.body() != null && response.body().getStatuskey() != null &&
                            response.body().getStatuskey().equalsIgnoreCase("101"))) {
                        // Reached only when the body's status is not true: an HTTP code of 101, or
                        // a statuskey of "101", hands off to AppUtils.handleSessionExpired instead
                        // of showing an alert.
                        AppUtils.handleSessionExpired(getActivity());
                    } else {

                        // Error alert with the server's message, or the generic network text when
                        // the body is null.
                        SweetAlertDialog alertBox = new SweetAlertDialog(getActivity(),
                                SweetAlertDialog.ERROR_TYPE);
                        alertBox.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                        alertBox.setContentText(response.body() != null ? response.body().getMessage() : getString(R.string.NETWORK_ISSUE_MSG));
                        alertBox.setConfirmText("OK");
                        alertBox.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog kAlertDialog) {
                                kAlertDialog.dismissWithAnimation();
                            }
                        });
                        alertBox.show();
                    }
                }

                @Override
                public void onFailure(Call<MainTimeTableNew> call, Throwable t) {
                    // Network and conversion failures end here; the dialog is closed and the error
                    // logged before checking that the activity is still alive.
                    progressDialog.dismiss();
                    Log.d("TAG", t.toString());
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                    pDialog.setTitleText(getActivity().getString(R.string.app_name));
                    pDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            // Dismisses through the captured pDialog, which is the same dialog
                            // passed to onClick.
                            pDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
            });
        }

    }
}
