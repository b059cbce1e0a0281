/*
 * Lets a teacher pick an academic year, a class and a section through three chained spinners,
 * fetch that section's students, and open a promotion screen for any one of them. Each spinner
 * list keeps a prompt at index 0, and the class and section lists have parallel item lists holding
 * a blank object at the same index, so a spinner position indexes both. Picking a year loads
 * classes and clears later choices; picking a class loads sections. Submit fetches students and
 * locks the spinners, after which the same button acts as Cancel. When the promotion screen
 * returns RESULT_OK, the list is reloaded for the kept selection.
 */
package com.sollavik.teacherapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.PromoteStudentActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.StudentAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.classes.ClassInfo;
import com.sollavik.teacherapp.pojo.classes.ClassListResponse;
import com.sollavik.teacherapp.pojo.defaulter.DefaulterResponse;
import com.sollavik.teacherapp.pojo.defaulter.DefaulterStudent;
import com.sollavik.teacherapp.pojo.grades.Grade;
import com.sollavik.teacherapp.pojo.grades.GradesResponse;
import com.sollavik.teacherapp.pojo.resultlist.StringResultResponse;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StudentPromoteFragment extends BaseFragment {

    /**
     * Display labels for the year spinner: "Select Year" at index 0, then the server's year
     * strings as received.
     */
    List<String> yearList = new ArrayList<>();
    List<String> classList = new ArrayList<>();
    /**
     * Parallel to classList: index i here is the class whose title sits at index i there, with an
     * empty ClassInfo at 0 to keep the indexes aligned.
     */
    List<ClassInfo> classItems = new ArrayList<>();
    /**
     * Parallel to sectionList in the same way, with an empty Grade at 0 matching "Select Section".
     */
    List<Grade> sectionItems = new ArrayList<>();
    List<String> sectionList = new ArrayList<>();

    /**
     * The current choices sent to the server; an empty string means nothing is chosen.
     * selectedYear holds the year with hyphens turned into underscores.
     */
    String selectedYear = "";
    String selectedClassId = "";
    String selectedSectionId = "";

    /**
     * True while the spinners are editable and the button submits; false after a successful
     * student load, when the spinners are disabled and the button cancels.
     */
    boolean isSelectionLocked = true;

    RecyclerView studentsRecycler;
    StudentAdapter studentAdapter;

    /**
     * Handed to StudentAdapter in onCreateView, so later changes must mutate this list rather than
     * replace it.
     */
    List<DefaulterStudent> students = new ArrayList<>();

    ArrayAdapter<String> yearAdapter;
    ArrayAdapter<String> classAdapter;
    ArrayAdapter<String> sectionAdapter;

    AppCompatSpinner yearSpinner;
    AppCompatSpinner classSpinner;
    AppCompatSpinner sectionSpinner;

    AppCompatTextView submitButton;

    RelativeLayout sectionLayout;
    RelativeLayout classLayout;
    RelativeLayout yearLayout;

    /**
     * Handles the return from the promotion screen; any other request code is ignored.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111) {
            Log.d("At OnActivity requestCode", String.valueOf(requestCode));
            Log.d("At OnActivity Result", String.valueOf(Activity.RESULT_OK));
            Log.d("At Defaault Result", String.valueOf(resultCode));
            if (resultCode == Activity.RESULT_OK) {
                // Reloads with the stored selection. The spinners stay disabled while students are
                // listed, so these fields still describe the shown section.
                loadStudents(selectedYear, selectedClassId, selectedSectionId);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_student_promote, container, false);

        // A fresh list is made before the adapter is built, so the adapter and this field share
        // one instance.
        students = new ArrayList<>();

        submitButton = rootView.findViewById(R.id.tv_submit);

        sectionLayout = rootView.findViewById(R.id.rel_spnr_section);
        classLayout = rootView.findViewById(R.id.rel_spnr_class);
        yearLayout = rootView.findViewById(R.id.rel_spnr_year);

        studentsRecycler = rootView.findViewById(R.id.list_students);

        studentsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        studentAdapter = new StudentAdapter(getActivity(), students, new StudentAdapter.OnStudentClickListener() {
            @Override
            public void onStudentClick(int position) {
                Intent intent = new Intent(getActivity(), PromoteStudentActivity.class);
                // position comes from the adapter, which draws from this same students list. The
                // year passed on is the underscore form kept in selectedYear.
                intent.putExtra("student_data", students.get(position));
                intent.putExtra("selected_acdm_year", selectedYear);
                intent.putExtra("from_class_id", selectedClassId);
                intent.putExtra("from_section_id", selectedSectionId);
                // Started for a result so that onActivityResult can refresh the list after a
                // promotion succeeds.
                startActivityForResult(intent, 111);
            }
        });
        studentsRecycler.setAdapter(studentAdapter);

        // The prompts go in before the adapters are built, and every later refill re-adds them
        // first, so index 0 is always the prompt and never a real item.
        yearList.add("Select Year");
        classList.add("Select Class");
        classItems.add(new ClassInfo());
        sectionList.add("Select Section");
        sectionItems.add(new Grade());

        yearSpinner = rootView.findViewById(R.id.spnr_year);
        classSpinner = rootView.findViewById(R.id.spnr_class);
        sectionSpinner = rootView.findViewById(R.id.spnr_section);

        yearAdapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, yearList);
        classAdapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, classList);
        sectionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spinner, sectionList);

        yearSpinner.setAdapter(yearAdapter);
        classSpinner.setAdapter(classAdapter);
        sectionSpinner.setAdapter(sectionAdapter);

        // loading the academic years into the year spinner
        loadYears();

        // A spinner also reports its initial selection once laid out; that takes the position-0
        // branch and only resets the dependent lists.
        yearSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt. For a real year the label's hyphens become
                // underscores, so a label "A-B" is sent and stored as "A_B".
                if (position > 0) {
                    loadClasses(yearList.get(position).replace("-", "_"));
                    selectedYear = yearList.get(position).replace("-", "_");
                } else {
                    selectedYear = "";
                }
                // Any year change, even back to the prompt, empties the class and section choices
                // and lists, since both depend on the year.
                selectedClassId = "";
                selectedSectionId = "";
                classList.clear();
                classItems.clear();
                classList.add("Select Class");
                classItems.add(new ClassInfo());
                classAdapter.notifyDataSetChanged();
                sectionList.clear();
                sectionList.add("Select Section");
                sectionItems.clear();
                sectionItems.add(new Grade());
                sectionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // The spinner position indexes classItems directly because that list mirrors
                    // classList entry for entry.
                    loadSections(selectedYear, classItems.get(position).getClassId());
                    selectedClassId = classItems.get(position).getClassId();
                } else {
                    selectedClassId = "";
                }
                // A class change drops the section choice and list; the year choice is kept.
                selectedSectionId = "";
                sectionList.clear();
                sectionList.add("Select Section");
                sectionItems.clear();
                sectionItems.add(new Grade());
                sectionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    // The same index alignment as for classes: sectionItems at the spinner
                    // position is the chosen Grade.
                    selectedSectionId = sectionItems.get(position).getSectionId();
                } else {
                    selectedSectionId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation reads the spinner positions, not the selected* strings; position 0,
                // the prompt, or -1, when nothing is selected, counts as not chosen.
                if (isSelectionLocked) {
                    if (yearSpinner.getSelectedItemPosition()<=0) {
                        showMessage("Please select year");
                    } else if (classSpinner.getSelectedItemPosition()<=0) {
                        showMessage("Please select class");
                    } else if (sectionSpinner.getSelectedItemPosition()<=0) {
                        showMessage("Please select section");
                    } else {
                        loadStudents(selectedYear, selectedClassId, selectedSectionId);
                    }
                } else {
                    // Cancel path: re-enables and un-dims the three spinners, restores the Submit
                    // label and empties the student list, while the chosen values stay as they
                    // were.
                    isSelectionLocked = true;
                    sectionLayout.setAlpha(1);
                    classLayout.setAlpha(1);
                    yearLayout.setAlpha(1);
                    yearSpinner.setEnabled(true);
                    classSpinner.setEnabled(true);
                    sectionSpinner.setEnabled(true);
                    submitButton.setText("Submit");
                    students.clear();
                    studentAdapter.notifyDataSetChanged();
                }
            }
        });

        return rootView;
    }

    /**
     * Fetches one section's students. It is called from the submit button and again after a
     * successful promotion, both times with the stored selection.
     */
    public void loadStudents(String year, String classId, String sectionId) {
        if (BaseFragment.checkNetwork()) {
            // Emptied before the request, so each outcome ends with either only the new results or
            // an empty list, drawn at the later notifyDataSetChanged.
            students.clear();

            // Each call gets its own loading dialog, and each callback dismisses it only if it is
            // still showing.
            final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());

            TeacherApi apiInterface = AuthApiClient.getClient().create(TeacherApi.class);
            loadingDialog.show();

            JsonObject params = new JsonObject();
            params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            params.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            // acdm_year is the chosen year, while selected_year is the academic year stored with
            // the teacher's details; both are sent.
            params.addProperty("acdm_year", year);
            params.addProperty("class_id", classId);
            params.addProperty("section_id", sectionId);
            params.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());

            ApiCallHelper.enqueue(apiInterface.getPromotionStudents(params), new Callback<DefaulterResponse>() {
                @Override
                public void onResponse(Call<DefaulterResponse> call, Response<DefaulterResponse> response) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // The dialog is dismissed before this detached check, so it does not stay up
                    // after the fragment has left its activity.
                    if (getActivity() == null) return;

                    if (response.body() == null) {
                        // A missing body is handled as a failure and shows the network-issue
                        // alert; a 500 reply, for example, is logged as "HTTP 500".
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    // A 101, either as the status from response.code() or as the body's code, is
                    // treated as a lost session and leads to logout. Any other unsuccessful reply
                    // shows the server message and leaves the screen when dismissed.
                    if (response.body().getStatus()) {
                        // Results are added to the list emptied at the start of this call. The
                        // spinners are then disabled and dimmed to half opacity and the button
                        // becomes Cancel, which freezes the selection that onActivityResult
                        // reloads.
                        students.addAll(response.body().getResults());
                        isSelectionLocked = false;
                        yearSpinner.setEnabled(false);
                        classSpinner.setEnabled(false);
                        sectionSpinner.setEnabled(false);
                        sectionLayout.setAlpha(.5f);
                        classLayout.setAlpha(.5f);
                        yearLayout.setAlpha(.5f);
                        submitButton.setText("Cancel");
                    } else if(response.code()==101 || (response.body().getStatuskey() != null && (response.body().getStatuskey().equalsIgnoreCase("101")))){
                        AppUtils.logout(getActivity());
                    } else if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
                        sd.setTitleText(getString(R.string.app_name));
                        sd.setContentText(response.body().getMessage());
                        sd.setConfirmText("OK");
                        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                getActivity().onBackPressed();
                            }
                        });
                        sd.show();
                    }
                    // Runs on every outcome except a detached fragment, so the list cleared at the
                    // start is redrawn even when the load did not succeed.
                    studentAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<DefaulterResponse> call, Throwable t) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    // The failure detail goes only to the debug log; the user sees the generic
                    // network message.
                    Log.d("TAG : Api Call Failed", t.toString());

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
                        sd.setTitleText(getString(R.string.app_name));
                        sd.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        sd.setConfirmText("OK");
                        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sd.show();
                    }
                    // Redraws the list that was emptied before the request.
                    studentAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Refills the class spinner for one year, passed in the underscore form.
     */
    public void loadClasses(String year) {
        if (BaseFragment.checkNetwork()) {
            // The class lists are reset and their prompt re-added before the request, keeping
            // classItems and classList aligned from index 0.
            classList.clear();
            classItems.clear();
            classList.add("Select Class");
            classItems.add(new ClassInfo());

            final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());

            TeacherApi apiInterface = AuthApiClient.getClient().create(TeacherApi.class);
            loadingDialog.show();

            JsonObject params = new JsonObject();
            params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            params.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            params.addProperty("acdm_year", year);
            params.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());

            ApiCallHelper.enqueue(apiInterface.getClassList(params), new Callback<ClassListResponse>() {
                @Override
                public void onResponse(Call<ClassListResponse> call, Response<ClassListResponse> response) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (getActivity() == null) return;

                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    if (response.body().getStatus()) {
                        // Items and titles are added in the same order from the same results, so
                        // index i in both lists refers to one class.
                        classItems.addAll(response.body().getResults());
                        for (ClassInfo entry : response.body().getResults()) {
                            classList.add(entry.getClassTitle());
                        }
                    } else if(response.code()==101 || (response.body().getStatusKey() != null && (response.body().getStatusKey().equalsIgnoreCase("101")))){
                        AppUtils.logout(getActivity());
                    } else if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
                        sd.setTitleText(getString(R.string.app_name));
                        sd.setContentText(response.body().getMessage());
                        sd.setConfirmText("OK");
                        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // Dismissing this server-message alert also leaves the screen,
                                // unlike the network-failure alert, which only closes itself.
                                getActivity().onBackPressed();
                            }
                        });
                        sd.show();
                    }
                    // Notifies after every outcome of an attached fragment, so the spinner shows
                    // either the new classes or just the prompt.
                    classAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<ClassListResponse> call, Throwable t) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    Log.d("TAG : Api Call Failed", t.toString());

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
                        sd.setTitleText(getString(R.string.app_name));
                        sd.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        sd.setConfirmText("OK");
                        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sd.show();
                    }
                    classAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Refills the section spinner for the given year and class id.
     */
    public void loadSections(String year, String classId) {
        if (BaseFragment.checkNetwork()) {
            // Reset in the same way as the class lists in loadClasses, keeping sectionItems and
            // sectionList aligned.
            sectionList.clear();
            sectionList.add("Select Section");
            sectionItems.clear();
            sectionItems.add(new Grade());

            final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());

            TeacherApi apiInterface = AuthApiClient.getClient().create(TeacherApi.class);
            loadingDialog.show();

            JsonObject params = new JsonObject();
            params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            params.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            params.addProperty("acdm_year", year);
            params.addProperty("class_id", classId);
            params.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());

            ApiCallHelper.enqueue(apiInterface.getClassSection(params), new Callback<GradesResponse>() {
                @Override
                public void onResponse(Call<GradesResponse> call, Response<GradesResponse> response) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (getActivity() == null) return;

                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    if (response.body().getStatus()) {
                        sectionItems.addAll(response.body().getResults());
                        for (Grade entry : response.body().getResults()) {
                            // Label format: class "5", section "B" and a count of 30 give "5-B (30
                            // Students)", while the Grade itself sits in sectionItems at the same
                            // index.
                            sectionList.add(entry.getClassName() + "-" + entry.getSectionName() + " (" + entry.getStudentCount() + " Students)");
                        }
                    } else if(response.code()==101 || (response.body().getStatusKey() != null && (response.body().getStatusKey().equalsIgnoreCase("101")))){
                        AppUtils.logout(getActivity());
                    } else if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
                        sd.setTitleText(getString(R.string.app_name));
                        sd.setContentText(response.body().getMessage());
                        sd.setConfirmText("OK");
                        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // As with the other loaders, a server-message alert leaves the
                                // screen when it is dismissed.
                                getActivity().onBackPressed();
                            }
                        });
                        sd.show();
                    }
                    sectionAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<GradesResponse> call, Throwable t) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    Log.d("TAG : Api Call Failed", t.toString());

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
                        sd.setTitleText(getString(R.string.app_name));
                        sd.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        sd.setConfirmText("OK");
                        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sd.show();
                    }
                    sectionAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Called from onCreateView to fill the year spinner. Offline, the check skips everything and
     * the spinner holds only the prompt added there.
     */
    public void loadYears() {
        if (BaseFragment.checkNetwork()) {
            // Only the year list is reset here; the class and section lists are reset by the year
            // spinner's listener.
            yearList.clear();
            yearList.add("Select Year");

            final SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());

            TeacherApi apiInterface = AuthApiClient.getClient().create(TeacherApi.class);
            loadingDialog.show();

            JsonObject params = new JsonObject();
            params.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            params.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            params.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            params.addProperty("selected_year", Campus360App.getInstance().getTeacherDetails().getDetails().getAcademic_year());

            ApiCallHelper.enqueue(apiInterface.getAcademicYears(params), new Callback<StringResultResponse>() {
                @Override
                public void onResponse(Call<StringResultResponse> call, Response<StringResultResponse> response) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    if (getActivity() == null) return;

                    if (response.body() == null) {
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }

                    if (response.body().getStatus()) {
                        // Years are added exactly as the server sends them; the
                        // hyphen-to-underscore change happens only when one is picked.
                        yearList.addAll(response.body().getResults());
                    } else if(response.code()==101 || (response.body().getStatuskey() != null && (response.body().getStatuskey().equalsIgnoreCase("101")))){
                        AppUtils.logout(getActivity());
                    } else if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
                        sd.setTitleText(getString(R.string.app_name));
                        sd.setContentText(response.body().getMessage());
                        sd.setConfirmText("OK");
                        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                getActivity().onBackPressed();
                            }
                        });
                        sd.show();
                    }
                    yearAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(Call<StringResultResponse> call, Throwable t) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }

                    Log.d("TAG : Api Call Failed", t.toString());

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final SweetAlertDialog sd = new SweetAlertDialog(getActivity());
                        sd.setTitleText(getString(R.string.app_name));
                        sd.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        sd.setConfirmText("OK");
                        sd.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        sd.show();
                    }
                    // Runs after failures too, so the spinner then shows only the prompt.
                    yearAdapter.notifyDataSetChanged();
                }
            });
        }
    }

}
