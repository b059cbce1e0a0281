/*
 * Shows the teacher's weekly timetable as a grid. Above the grid is a horizontal row of slot
 * labels, and below it one horizontal RecyclerView per day from Sunday to Thursday, each with a
 * coloured day header. onCreateView wires the rows and builds adapters over empty lists, and
 * loadTimetable fetches lectures, refills the per-day lists and rebuilds those adapters. Scrolling
 * any row moves every other row by the same delta through syncScroll and setScrollSyncEnabled.
 * Edit, add and delete come from the day adapters as TimetableActionListener callbacks; edit and
 * add open EditTimeTableActivity, and delete asks first, calls the remove endpoint and reloads
 * after success.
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
import com.sollavik.teacherapp.adapter.TimetableAdapter3;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.timetablenew.DaysNew;
import com.sollavik.teacherapp.pojo.timetablenew.EditTimetable;
import com.sollavik.teacherapp.pojo.timetablenew.LectureData;
import com.sollavik.teacherapp.pojo.timetablenew.MainTimeTableNew;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Response;

public class TimetableFragment2 extends BaseFragment implements TimetableAdapter3.TimetableActionListener {

    /**
     * The five day rows kept in scroll step with slotList by syncScroll.
     */
    RecyclerView sundayList, mondayList, tuesdayList, wednesdayList, thursdayList;
    RecyclerView slotList;
    ImageView editButton;
    RelativeLayout mainLayout;

    /**
     * Replaced with a new instance on each successful load.
     */
    PeriodHeaderAdapter slotAdapter;

    /**
     * Per-day lecture lists passed directly to the day adapters; loadTimetable clears and refills
     * these same instances before the adapters are rebuilt.
     */
    ArrayList<LectureData> sundayLectures = new ArrayList<>();
    ArrayList<LectureData> mondayLectures = new ArrayList<>();
    ArrayList<LectureData> tuesdayLectures = new ArrayList<>();
    ArrayList<LectureData> wednesdayLectures = new ArrayList<>();
    ArrayList<LectureData> thursdayLectures = new ArrayList<>();
    ArrayList<LectureData> fridayLectures = new ArrayList<>();
    ArrayList<LectureData> saturdayLectures = new ArrayList<>();
    ArrayList<String> slotLabels = new ArrayList<>();



    /**
     * Sets a header's label, picks its colour bar from the app's colour table by bgNumber modulo
     * the table length, and forces the header to colHeight so it lines up with its row. For
     * example, with five colours in the table, bgNumber 7 uses index 2. Returns colHeight
     * unchanged.
     */
    private int setHeaderView(String s, View v, int bgNumber, int colHeight) {
        Log.d("TAG", "headerSet() called with: s = [" + s + "], height = [" + colHeight + "]");
        TextView tvHeader = v.findViewById(R.id.tvHeader);
        tvHeader.setText(s);
        View tvHeaderView = v.findViewById(R.id.view);
        tvHeaderView.setBackgroundResource(Campus360App.getInstance().colorResIds[(bgNumber) % Campus360App.getInstance().colorResIds.length]);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = colHeight;
        v.setLayoutParams(lp);
        return colHeight;
    }


    /**
     * Does nothing without an activity or when checkNetwork fails. Otherwise all seven day lists
     * are emptied before the request, so old lectures never mix with new ones. view is the
     * fragment root used to find headers and row containers.
     */
    public void loadTimetable(final View view) {
        if (getActivity() == null) return;
        final SweetAlertDialog alertDialog = AppUtils.createLoadingDialog(getActivity());

        if (checkNetwork()) {
            sundayLectures.clear();
            mondayLectures.clear();
            tuesdayLectures.clear();
            wednesdayLectures.clear();
            thursdayLectures.clear();
            fridayLectures.clear();
            saturdayLectures.clear();

            alertDialog.show();

            TeacherApi timetableApi = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject dataRequest = new JsonObject();
            dataRequest.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            dataRequest.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            ApiCallHelper.enqueue(timetableApi.getTeacherTimetable(dataRequest), new retrofit2.Callback<MainTimeTableNew>() {
                @Override
                public void onResponse(retrofit2.Call<MainTimeTableNew> call, Response<MainTimeTableNew> response) {
                    alertDialog.dismiss();
                    // Late replies after the activity is gone or finishing are dropped without
                    // touching views.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // A reply with no body goes through onFailure, so it gets the same network
                    // dialog, rebuilt rows and hidden grid as a transport error.
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {

                        //set Slots
                        slotLabels.clear();
                        // The header row always gets eight entries, whatever the day data holds.
                        for (int i = 0; i < 8; i++) {
                            slotLabels.add(AppUtils.randomAlphanumeric(i));
                        }
                        Log.d("Lecture List size :", "" + slotLabels.size());
                        slotAdapter = new PeriodHeaderAdapter(getActivity(), slotLabels);
                        slotList.setAdapter(slotAdapter);
                        Log.d("Lecture Adapter size :", "" + slotAdapter.getItemCount());
                        slotList.setHasFixedSize(false);

                        // Only Sunday to Thursday are taken from the response. Adapters are
                        // rebuilt only after the lists are filled, because each row's height is
                        // measured from its data.
                        sundayLectures.addAll(response.body().getDetails().getSunday());
                        mondayLectures.addAll(response.body().getDetails().getMonday());
                        tuesdayLectures.addAll(response.body().getDetails().getTuesday());
                        wednesdayLectures.addAll(response.body().getDetails().getWednesday());
                        thursdayLectures.addAll(response.body().getDetails().getThursday());
                        setupTimetableAdapters(view);
                        mainLayout.setVisibility(View.VISIBLE);
                    } else {
                        // An error dialog is shown only when neither the HTTP code nor the status
                        // key is 101; otherwise the user is logged out. The rows are rebuilt from
                        // the lists just emptied, and in both branches the grid is hidden.
                        if (!(response.code() == 101) && (response.body().getStatuskey() == null || !response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            setupTimetableAdapters(view);
                            final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                            alertDialog.setContentText(response.body().getMessage());
                            alertDialog.setConfirmText("OK");
                            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                            alertDialog.show();
                        } else {
                            AppUtils.logout(getActivity());
                        }
                        mainLayout.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onFailure(retrofit2.Call<MainTimeTableNew> call, Throwable t) {
                    alertDialog.dismiss();
                    Log.d("TAG", t.toString());

                    // Views are touched only while the activity is alive; the rows are rebuilt
                    // from the emptied lists and the grid is hidden behind the dialog.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                        alertDialog.setTitleText(getActivity().getString(R.string.app_name));
                        alertDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        alertDialog.show();
                        setupTimetableAdapters(view);
                        mainLayout.setVisibility(View.GONE);
                    }

                }
            });
        }
    }


    /**
     * Opens the editor with no extras, unlike onEditLecture and onAddLecture, which pass a lecture
     * or an empty slot.
     */
    public void openEditTimetable() {
        Intent intent = new Intent(getActivity(), EditTimeTableActivity.class);
        startActivity(intent);
    }

    // Listeners are detached while the other lists are scrolled so they don't re-trigger each other.
    public void syncScroll(RecyclerView recyclerView, int dx, int dy) {
        // Listeners come off first because each scrollBy below fires onScrolled on its target,
        // which would call syncScroll again and bounce scrolls between rows. The source row is
        // skipped since it has already moved. For example, dragging mondayList by dx 30 scrolls
        // slotList and the other four day rows by 30.
        setScrollSyncEnabled(false);

        if (recyclerView != slotList) {
            slotList.scrollBy(dx, dy);
        }
        if (recyclerView != sundayList) {
            sundayList.scrollBy(dx, dy);
        }
        if (recyclerView != mondayList) {
            mondayList.scrollBy(dx, dy);
        }
        if (recyclerView != tuesdayList) {
            tuesdayList.scrollBy(dx, dy);
        }
        if (recyclerView != wednesdayList) {
            wednesdayList.scrollBy(dx, dy);
        }
        if (recyclerView != thursdayList) {
            thursdayList.scrollBy(dx, dy);
        }

        // Re-attaching creates new listener objects on every scroll event.
        setScrollSyncEnabled(true);
    }


    /**
     * setOnScrollListener holds one listener per list, so each call replaces what was there. Each
     * listener names its own list as the source, so syncScroll can skip it.
     */
    public void setScrollSyncEnabled(boolean enabled) {
        if (enabled) {
            slotList.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    syncScroll(slotList, dx, dy);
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
            // Remove all OnScrollListeners to stop syncing
            slotList.setOnScrollListener(null);
            sundayList.setOnScrollListener(null);
            mondayList.setOnScrollListener(null);
            tuesdayList.setOnScrollListener(null);
            wednesdayList.setOnScrollListener(null);
            thursdayList.setOnScrollListener(null);
        }
    }

    /**
     * Builds a day's adapter with a column height from computeColumnHeight, then measures the row
     * to learn its natural height. That same height is given to the day header and to the row, so
     * the two line up. headerId and layoutId find the header and the row container, which is made
     * visible, and colorIndex picks the header colour.
     */
    public void setupDayRecyclerView(View view, RecyclerView dayView, String dayName, String dayShortName, ArrayList<LectureData> list, boolean enableEditing, int headerId, int layoutId, int colorIndex) {
        Log.d("TimetableFragment : ", "Call setRecyclerView , Day : " + dayName);
        TimetableAdapter3 tkt = new TimetableAdapter3(getActivity(), dayName, list, computeColumnHeight(list), enableEditing, this);
        dayView.setAdapter(tkt);
        // UNSPECIFIED in both directions lets the row report its full content height instead of a
        // height limited by its parent.
        dayView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int cellHeight = dayView.getMeasuredHeight();
        View headerView = view.findViewById(headerId);
        setHeaderView(dayShortName, headerView, colorIndex, cellHeight);
        view.findViewById(layoutId).setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = dayView.getLayoutParams();
        layoutParams.height = cellHeight;
        dayView.setLayoutParams(layoutParams);
    }


    /**
     * A null list is swapped for an empty one, so every row still gets an adapter and a header.
     * Colour indexes 0 to 4 give each day its own header colour; the Day/Slot corner uses 7.
     */
    public void setupTimetableAdapters(View LayOut) {
        Log.d("TimetableFragment : ", "Call settimetableAdapters");
        setupDayRecyclerView(LayOut, sundayList, "Sunday", "Sun", (sundayLectures == null) ? new ArrayList<>() : sundayLectures, true, R.id.tt_header1, R.id.ll1, 0);
        setupDayRecyclerView(LayOut, mondayList, "Monday", "Mon", (mondayLectures == null) ? new ArrayList<>() : mondayLectures, true, R.id.tt_header2, R.id.ll2, 1);
        setupDayRecyclerView(LayOut, tuesdayList, "Tuesday", "Tue", (tuesdayLectures == null) ? new ArrayList<>() : tuesdayLectures, true, R.id.tt_header3, R.id.ll3, 2);
        setupDayRecyclerView(LayOut, wednesdayList, "Wednesday", "Wed", (wednesdayLectures == null) ? new ArrayList<>() : wednesdayLectures, true, R.id.tt_header4, R.id.ll4, 3);
        setupDayRecyclerView(LayOut, thursdayList, "Thursday", "Thu", (thursdayLectures == null) ? new ArrayList<>() : thursdayLectures, true, R.id.tt_header5, R.id.ll5, 4);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.timetable_fragment, container, false);

        mainLayout = view.findViewById(R.id.rel_main);
        editButton = view.findViewById(R.id.timetable_edit);
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEditTimetable();
            }
        });
        // New list instances on each view creation; adapters built from here on point at these,
        // not at the lists from an earlier view.
        sundayLectures = new ArrayList<>();
        mondayLectures = new ArrayList<>();
        tuesdayLectures = new ArrayList<>();
        wednesdayLectures = new ArrayList<>();
        thursdayLectures = new ArrayList<>();
        fridayLectures = new ArrayList<>();
        saturdayLectures = new ArrayList<>();

        // The edit button stays only when the stored edit_permission equals "1", ignoring case;
        // the default "" hides it.
        String permission = PreferenceUtils.getString("edit_permission", "");
        if (!permission.equalsIgnoreCase("1")) {
            editButton.setVisibility(View.GONE);
        }

        // Fixed height for the Day/Slot corner header.
        int height = Math.round(getResources().getDimension(R.dimen._40sdp));
        View dayHeaderView = view.findViewById(R.id.tt_header8);

        setHeaderView("Day/Slot", dayHeaderView, 7, height);

        // Fixed size is turned off again after each successful load, once new labels are set.
        slotList = view.findViewById(R.id.leturelist);
        slotList.setHasFixedSize(true);
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        slotList.setLayoutManager(horizontalLayoutManager);

        sundayList = view.findViewById(R.id.list1);
        LinearLayoutManager sundayLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        sundayList.setLayoutManager(sundayLayoutManager);

        mondayList = view.findViewById(R.id.list2);
        LinearLayoutManager mondayLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mondayList.setLayoutManager(mondayLayoutManager);

        tuesdayList = view.findViewById(R.id.list3);
        LinearLayoutManager horizontalLayoutManager3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        tuesdayList.setLayoutManager(horizontalLayoutManager3);

        wednesdayList = view.findViewById(R.id.list4);
        LinearLayoutManager horizontalLayoutManager4 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        wednesdayList.setLayoutManager(horizontalLayoutManager4);

        thursdayList = view.findViewById(R.id.list5);
        LinearLayoutManager horizontalLayoutManager5 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        thursdayList.setLayoutManager(horizontalLayoutManager5);

        ListView fridayList = view.findViewById(R.id.list6);
        ListView saturdayList = view.findViewById(R.id.list7);

        // Scroll listeners are attached before the first adapters exist. The rows built next use
        // the lists just created empty, so each gets its height from an empty list.
        setScrollSyncEnabled(true);
        setupTimetableAdapters(view);
        return view;
    }


    @Override
    public void onEditLecture(String timetable_id, LectureData lectureData) {
        // A null lecture is ignored; otherwise the editor gets both the lecture and its timetable
        // id.
        if (lectureData != null) {
            Intent intent = new Intent(getActivity(), EditTimeTableActivity.class);
            intent.putExtra("data", lectureData);
            intent.putExtra("timetable_id", timetable_id);
            startActivity(intent);
        }

    }

    @Override
    public void onDeleteLecture(String timetable_id) {
        // Deletion waits for Yes; No only closes the dialog.
        final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
        sd.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
        sd.setContentText("Are you sure want to delete?");
        sd.setConfirmText("Yes");
        sd.setCancelText("No");
        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // The request starts before this dialog closes; deleteTimetable shows its own
                // loading dialog.
                deleteTimetable(timetable_id);
                sDialog.dismissWithAnimation();
            }
        });
        sd.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismissWithAnimation();
            }
        });
        sd.show();
    }

    @Override
    public void onAddLecture(DaysNew daysNew) {
        Intent intent = new Intent(getActivity(), EditTimeTableActivity.class);
        intent.putExtra("empty_slot", daysNew);
        startActivity(intent);
    }

    /**
     * Sends school, teacher, branch and the timetable id to the remove endpoint. Nothing is sent
     * when checkNetwork fails.
     */
    private void deleteTimetable(String id) {

        if (checkNetwork()) {
            final SweetAlertDialog alertDialog = AppUtils.createLoadingDialog(getActivity());
            alertDialog.show();
            TeacherApi timetableApi = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject dataRequest = new JsonObject();
            dataRequest.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            dataRequest.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            dataRequest.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            dataRequest.addProperty("timetable_id", id);
            ApiCallHelper.enqueue(timetableApi.removeTimeSlot(dataRequest), new retrofit2.Callback<EditTimetable>() {
                @Override
                public void onResponse(retrofit2.Call<EditTimetable> call, Response<EditTimetable> response) {
                    alertDialog.dismiss();
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // A reply with no body is handled as a network failure.
                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE);
                        alertDialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                        alertDialog.setContentText(response.body().getMessage());
                        alertDialog.setConfirmText("OK");
                        alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                // The reload runs only after the success dialog is confirmed,
                                // using the fragment's current view as the root.
                                loadTimetable(getView());
                            }
                        });
                        alertDialog.show();

                    } else {
                        // Same rule as in loadTimetable: 101 in the HTTP code or the status key
                        // logs out instead of showing the server message.
                        if (!(response.code() == 101) && (response.body().getStatuskey() == null || !response.body().getStatuskey().equalsIgnoreCase("101"))) {

                            final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText("" + getResources().getString(R.string.app_name));
                            alertDialog.setContentText(response.body().getMessage());
                            alertDialog.setConfirmText("OK");
                            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                }
                            });
                            alertDialog.show();

                        } else {
                            AppUtils.logout(getActivity());
                        }
                    }

                }

                @Override
                public void onFailure(retrofit2.Call<EditTimetable> call, Throwable t) {
                    alertDialog.dismiss();
                    Log.d("TAG", t.toString());
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity());
                        alertDialog.setTitleText(getActivity().getString(R.string.app_name));
                        alertDialog.setContentText(getActivity().getString(R.string.NETWORK_ISSUE_MSG));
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
     * Height of a day column: the largest data count on any lecture times the _13sdp dimension,
     * plus one more _13sdp, never below _40sdp. Example: if _13sdp were 26 px and _40sdp 80 px, a
     * maximum of 3 entries gives 3 × 26 + 26 = 104, which is kept. A maximum of 1 gives 52, raised
     * to 80. An empty list counts as 0.
     */
    public int computeColumnHeight(ArrayList<LectureData> arrayList) {
        int maxHeightValue = 0;
        for (LectureData dataModel : arrayList) {
            if (maxHeightValue < dataModel.getData().size()) {
                maxHeightValue = dataModel.getData().size();
            }
        }
        int height = Math.round(maxHeightValue * getResources().getDimension(R.dimen._13sdp)) + Math.round(getResources().getDimension(R.dimen._13sdp));
        // The float dimension is compared as is, but the floor returned is rounded to whole
        // pixels.
        if (height >= getResources().getDimension(R.dimen._40sdp)) {
            return height;
        } else {
            return Math.round(getResources().getDimension(R.dimen._40sdp));
        }
    }


}
