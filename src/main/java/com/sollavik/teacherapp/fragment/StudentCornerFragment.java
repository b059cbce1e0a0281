/*
 * Builds a four-tab student corner screen. onCreateView fills the tab titles, picks the starting
 * tab from a "type" argument or the first title, and calls loadStudentCorner, which posts the
 * teacher, branch and school ids to the student-corner endpoint. On a 2xx response whose status is
 * true, showStudentCorner attaches a new pager adapter whose pages are StudentCornerListFragment
 * instances for positions 0 to 3, each given the same result and attachment URL. The tabTitles
 * list is shared by the adapter, which takes its page count and titles from it, and by the
 * page-change listener, which tracks selectedTab by title. Every error path ends in a SweetAlert
 * dialog.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.questionpaper.QuestionPaperResponse;
import com.sollavik.teacherapp.pojo.questionpaper.QuestionPaperResult;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.PagerSlidingTabStrip;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentCornerFragment extends BaseFragment {

    PagerSlidingTabStrip tabStrip;
    ViewPager viewPager;


    /**
     * The list order fixes page positions 0 to 3, which StudentCornerListFragment maps to its own
     * sections, and its size is the pager's page count.
     */
    private ArrayList<String> tabTitles = new ArrayList<>();

    private StudentCornerPagerAdapter pagerAdapter;
    /**
     * Held as a title rather than an index. A "type" argument must match one of the four titles
     * exactly, otherwise indexOf returns -1 when the tab is selected.
     */
    String selectedTab = "";

    public void showStudentCorner( QuestionPaperResult studentCornerData, String baseUrl) {

        // A null result is only logged. The adapter is still built and every page receives null.
        if(studentCornerData == null){
            Log.d("Student_Corner_Adapter_Cast", "get Null");
        }
        // The child fragment manager nests the page fragments under this fragment rather than
        // under the activity.
        pagerAdapter = new StudentCornerPagerAdapter(getChildFragmentManager(), studentCornerData, baseUrl);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);

        // Converts 4dp to pixels using the screen density; at a density of 2.0 that gives 8 px
        // between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        tabStrip.setOnTabReselectedListener(new PagerSlidingTabStrip.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
            }
        });

        // Registered on the tab strip, which relays pager events. onPageSelected stores the title
        // of the page now in view.
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                          int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectedTab = tabTitles.get(position);
            }
        });
        // Runs after the adapter is attached so the index is valid. Passing false jumps straight
        // to the page without a scroll animation.
        viewPager.setCurrentItem(tabTitles.indexOf(selectedTab), false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.studentcorner_mgmt_fragment, container, false);
        tabStrip = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.itemViewPager);
        // The titles are filled anew on each onCreateView, so a view recreated on the same
        // instance still has four pages.
        tabTitles.clear();
        tabTitles.add(getString(R.string.syllabus));
        tabTitles.add(getString(R.string.past_question_papers));
        tabTitles.add(getString(R.string.question_paper_with_key));
        tabTitles.add(getString(R.string.question_pattern));
        // The optional "type" argument names the tab to open first. Without it, the first title,
        // the syllabus tab, is chosen.
        Bundle extras = getArguments();
        if (extras != null && extras.containsKey("type")) {
            selectedTab =  extras.getString("type");
        } else {
            selectedTab = tabTitles.get(0);
        }
        // Called last so the titles and selectedTab are set before showStudentCorner can read
        // them.
        loadStudentCorner();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public void loadStudentCorner() {
        if (!checkNetwork()) {
        } else {
            // A new dialog is made for each load and captured by both callbacks, which dismiss it.
            SweetAlertDialog progressDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
            progressDialog.setContentText("Loading");
            progressDialog.setTitleText(getString(R.string.app_name));

            JsonObject res = new JsonObject();
            res.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            res.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            res.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            TeacherApi service = AuthApiClient.getClient().create(TeacherApi.class);
            Call<QuestionPaperResponse> call = service.getStudentCorner(res);
            progressDialog.show();

            ApiCallHelper.enqueue(call, new Callback<QuestionPaperResponse>() {
                @Override
                public void onResponse(Call<QuestionPaperResponse> call, Response<QuestionPaperResponse> response) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Stops if the fragment is no longer attached, because getString, the child
                    // fragment manager and the dialogs all need a host.
                    if (!isAdded())
                        return;

                    // isSuccessful covers 2xx codes only, and the body is then read without a null
                    // check.
                    if (response.isSuccessful()) {
                        if (response.body().getStatus()) {
                            if(response.body().getResults() == null){
                                Log.d("Student Corner In Api", "get Null");
                            }
                            QuestionPaperResult results =  response.body().getResults();
                            showStudentCorner(results, response.body().getAttachmentUrl());
                        } else {

                            // A false status shows the server's own message in a dialog that
                            // closes on OK.
                            if(getActivity() == null || getActivity().isFinishing())
                                return;
                            SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                            pDialog.setTitleText(getString(R.string.app_name));
                            pDialog.setContentText(response.body().getMessage());
                            pDialog.setConfirmText("OK");
                            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                }
                            });
                            pDialog.show();
                        }

                    } else {
                        if(getActivity() == null || getActivity().isFinishing())
                            return;
                        int statusCode = response.code();
                        // Non-2xx codes map to fixed texts: 500 gives "server broken", 404 gives
                        // "not found", and any other code gives "unknown error".
                        switch (statusCode) {
                            case 500:
                                SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                pDialog.setTitleText(getString(R.string.app_name));
                                pDialog.setContentText("server broken");
                                pDialog.setConfirmText("OK");
                                pDialog.show();
                                break;
                            case 404:
                                SweetAlertDialog pDialog1 = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                pDialog1.setTitleText(getString(R.string.app_name));
                                pDialog1.setContentText("not found");
                                pDialog1.setConfirmText("OK");
                                pDialog1.show();
                                break;
                            default:

                                SweetAlertDialog pDialog2 = new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE);
                                pDialog2.setTitleText(getString(R.string.app_name));
                                pDialog2.setContentText("unknown error");
                                pDialog2.setConfirmText("OK");
                                pDialog2.show();
                                break;
                        }
                    }
                }


                @Override
                public void onFailure(Call<QuestionPaperResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Log.d("TAG", t.toString());
                    if(getActivity() == null || getActivity().isFinishing())
                        return;
                    // A transport failure, such as no connection or an unreadable response, shows
                    // the network-issue message once the activity check passes.
                    SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                    pDialog.setTitleText(getString(R.string.app_name));
                    pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                    pDialog.setConfirmText("OK");
                    pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismiss();
                        }
                    });
                    pDialog.show();
                }
            });
        }
    }


    /**
     * A non-static inner class, so it reads the enclosing fragment's tabTitles for both count and
     * titles. FragmentStatePagerAdapter may call getItem again for a page it removed earlier.
     */
    public class StudentCornerPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The default is replaced in the constructor, so this can still hold null when the
         * response carried no results.
         */
        QuestionPaperResult studentCornerData = new QuestionPaperResult();
        String url ="";
        StudentCornerPagerAdapter(androidx.fragment.app.FragmentManager fm, QuestionPaperResult data, String url) {
            super(fm);
            this.studentCornerData = data;
            this.url=url;
            if(data == null){
                Log.d("Dtudent Corner", "get Null");
            }

        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int position) {
            // The position becomes the page fragment's section selector. Every page gets the same
            // result and URL.
            return StudentCornerListFragment.newInstance(position, this.studentCornerData, this.url);
        }
    }
}
