/*
 * Shows the signed-in teacher's lesson plans as two RecyclerViews, sorted by whether a plan's
 * status equals "approved" in any letter case, with two tab layouts that switch which list is
 * visible and which tab is dimmed. loadLessonPlans empties and refills the two shared lists that
 * both LessonPlanAdapters display. Row actions reach the adapters' listeners, which open other
 * screens or make server calls; send and withdraw reload everything on success, while delete
 * removes one row. A saved create or edit result reloads the lists. The inner HodSelectionDialog
 * lets a teacher who is not a HOD choose a branch and then a HOD before sending.
 */
package com.sollavik.teacherapp.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.CreateLessonPlanActivity;
import com.sollavik.teacherapp.HistoryEditLessonPlanActivity;
import com.sollavik.teacherapp.MainActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.CategoryAdapter;
import com.sollavik.teacherapp.adapter.LessonPlanAdapter;
import com.sollavik.teacherapp.adapter.NamedListAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.callback.InputDialogCallback;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.department.Department;
import com.sollavik.teacherapp.pojo.department.DepartmentListResponse;
import com.sollavik.teacherapp.pojo.department.HodEntry;
import com.sollavik.teacherapp.pojo.event.Event;
import com.sollavik.teacherapp.pojo.event.EventResponse;
import com.sollavik.teacherapp.pojo.common.StatusResponse;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class LessonPlanListFragment extends BaseFragment {

    /**
     * Only one of these lists is visible at a time; the tab clicks, the fragment arguments and
     * onActivityResult set which one.
     */
    RecyclerView approvedList,unapprovedList;
    /**
     * These are the same list objects the adapters hold, so changes here show up after
     * notifyDataSetChanged; loadLessonPlans clears and refills them, and deletePlan removes rows
     * by adapter position.
     */
    ArrayList<Event> approvedPlans = new ArrayList<>(),unapprovedPlans = new ArrayList<>();

    /**
     * Set in onCreateView; network callbacks use it for dialogs and logout, and some first check
     * that it is non-null and not finishing.
     */
    Activity activity;
    LessonPlanAdapter approvedAdapter, unapprovedAdapter;
    LinearLayout approvedTab,unapprovedTab;
    AppCompatImageView addPlanButton;

    /**
     * Holds the latest dialog that onSend opened; the dialog's own submit button and addComment's
     * error handler go through this field, not through the instance they belong to.
     */
    HodSelectionDialog hodDialog;

    /**
     * Stays null until loadBranches gets a successful response, so tapping the branch row does
     * nothing before then; it survives across dialogs, so a failed later load leaves the earlier
     * adapter in place.
     */
    CategoryAdapter branchAdapter;
    /**
     * Built from the chosen branch's HOD list, so it stays null, and the HOD row does nothing,
     * until a branch has been picked.
     */
    NamedListAdapter hodAdapter;

    /**
     * setUserVisibleHint is an androidx Fragment method; here it runs before any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUserVisibleHint is defined in androidx Fragment and its effect is not visible here; it runs before any
        // view exists.
        setUserVisibleHint(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_lesson_plan_list, container, false);
        // Captured once here so the anonymous listeners and network callbacks below can reach the
        // host activity.
        activity = getActivity();

        approvedList = view.findViewById(R.id.approved_list);
        approvedList.setLayoutManager(new LinearLayoutManager(getActivity()));
        unapprovedList = view.findViewById(R.id.unapproved_list);
        unapprovedList.setLayoutManager(new LinearLayoutManager(getActivity()));

        approvedTab = view.findViewById(R.id.lin_approved);
        unapprovedTab = view.findViewById(R.id.lin_unapproved);

        // The selected tab is drawn at full alpha and the other at 0.5; by default the approved
        // tab is selected.
        unapprovedTab.setAlpha(0.5f);
        addPlanButton = view.findViewById(R.id.img_addPlan);

        Bundle args = getArguments();
        // Only an "is_not_approved" argument set to true opens on the unapproved list; without it
        // the layout's own visibility stands.
        if (args != null && args.containsKey("is_not_approved") && args.getBoolean("is_not_approved", false)) {
            unapprovedTab.setAlpha(1f);
            approvedTab.setAlpha(0.5f);
            approvedList.setVisibility(View.GONE);
            unapprovedList.setVisibility(View.VISIBLE);
        }


        // Switching tabs only changes alpha and visibility; it does not fetch anything again.
        approvedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unapprovedTab.setAlpha(0.5f);
                approvedTab.setAlpha(1f);
                approvedList.setVisibility(View.VISIBLE);
                unapprovedList.setVisibility(View.GONE);
            }
        });

        // Mirror of the approved tab handler: it selects the unapproved list and dims the approved
        // tab.
        unapprovedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unapprovedTab.setAlpha(1f);
                approvedTab.setAlpha(0.5f);
                approvedList.setVisibility(View.GONE);
                unapprovedList.setVisibility(View.VISIBLE);
            }
        });




        // Row actions for the approved list; each navigating action passes the plan id, and some
        // also pass the plan as a Gson JSON string under "lp_obj".
        approvedAdapter = new LessonPlanAdapter(getActivity(), approvedPlans, new LessonPlanAdapter.LessonPlanActionListener() {
            // The cast means the host must be MainActivity; any other host throws
            // ClassCastException here.
            @Override
            public void onView(String lessonPlanId, Event lessonPlan) {
                Bundle bundle = new Bundle();
                bundle.putString("plan_id", lessonPlanId);
                bundle.putString("lp_obj", new Gson().toJson(lessonPlan));
                Fragment fragment = new LessonPlanFragment();
                fragment.setArguments(bundle);

                ((MainActivity) getActivity()).showFragmentWithTitle(fragment, "");
            }

            // A HOD sends straight away with their own branch id and their own teacher id as
            // hod_id, and no dialog; anyone else gets a HodSelectionDialog, which starts loading
            // branches as soon as it is built.
            @Override
            public void onSend(String lessonPlanId, Event lessonPlan) {

                // getIs_hod() is compared to the string "1", so any other value, such as "0",
                // takes the dialog path.
                if (Campus360App.getInstance().getTeacherDetails().getDetails().getIs_hod().equals("1"))
                    sendToHod(getActivity(), Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id(), Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId(), lessonPlan.getId(), null);
                else {
                    hodDialog = new HodSelectionDialog(getActivity(), lessonPlanId);
                    hodDialog.show();
                }
            }

            // Request code 444 is shared with the add button, so a saved edit also triggers the
            // reload in onActivityResult.
            @Override
            public void onEdit(String lesson_id) {
                Bundle bundle = new Bundle();
                bundle.putString("plan_id", lesson_id);
                bundle.putBoolean("is_edit", true);

                Intent editIntent = new Intent(getActivity(), CreateLessonPlanActivity.class).putExtras(bundle);
                startActivityForResult(editIntent, 444);
            }

            // Unlike the unapproved list's version, this one opens the history screen with an
            // empty title.
            @Override
            public void onViewHistory(String lesson_id, Event lessonPlan) {

                Bundle bundle = new Bundle();
                bundle.putString("plan_id", lesson_id);
                bundle.putString("lp_obj", new Gson().toJson(lessonPlan));
                Fragment fragment = new LessonPlanHistoryFragment();
                fragment.setArguments(bundle);
                ((MainActivity) getActivity()).showFragmentWithTitle(fragment, "");


            }

            // An empty field never reaches onSubmit, because PositiveButtonListener first shows
            // the hint "Enter comment" as the error; onSubmit then dismisses the dialog and hands
            // the text to addComment, which calls submitCancelForm.
            @Override
            public void onWithdraw(String lessonPlanId, Event lessonPlan) {
                showInputDialog(getActivity(), "" + getResources().getString(R.string.app_name), "Please enter comment", "Confirm", "Cancel", "Enter comment",
                        "", new InputDialogCallback() {

                            @Override
                            public void onSubmit(EditText input, DialogInterface alertDialog) {
                                Log.d("Edit Text Value :", input.getText().toString());
                                // The text is not trimmed, so input made only of spaces counts as
                                // a comment here.
                                if (input.getText().toString().equalsIgnoreCase("")) {
                                    input.setError("Please enter comment");
                                } else {
                                    alertDialog.dismiss();
                                    addComment(input.getText().toString(), lessonPlanId);
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface alertDialog) {
                                alertDialog.dismiss();
                            }
                        });
            }

            // On Yes, deletePlan gets the plan's status to choose which list to remove from, and
            // the adapter position p to remove.
            @Override
            public void onDelete(String lessonPlanId, Event lessonPlan, int p) {
                SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                alertDialog.setContentText("Are you sure want to delete?");
                alertDialog.setConfirmText("Yes");
                alertDialog.setCancelText("No");

                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        deletePlan(lessonPlan.getStatus(), lessonPlan.getId(), p);
                    }
                });

                alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                alertDialog.show();

            }

            // Started without a request code, so coming back from this screen does not reload the
            // lists.
            @Override
            public void onEditHistory(String lessonPlanId, Event lessonPlan) {
                Bundle bundle = new Bundle();
                bundle.putString("plan_id", lessonPlanId);
                bundle.putString("lp_obj", new Gson().toJson(lessonPlan));

                Intent editIntent = new Intent(getActivity(), HistoryEditLessonPlanActivity.class).putExtras(bundle);
                startActivity(editIntent);
            }
        });

        // Same actions as the approved list, except that the history screen is titled with the
        // plan's title and the withdraw dialog's hint is "Comment".
        unapprovedAdapter = new LessonPlanAdapter(getActivity(), unapprovedPlans, new LessonPlanAdapter.LessonPlanActionListener() {
            @Override
            public void onView(String lesson_id, Event lessonPlan) {
                Bundle bundle = new Bundle();
                bundle.putString("plan_id", lesson_id);
                bundle.putString("lp_obj", new Gson().toJson(lessonPlan));

                Fragment fragment = new LessonPlanFragment();
                fragment.setArguments(bundle);

                ((MainActivity) getActivity()).showFragmentWithTitle(fragment, "");
            }

            @Override
            public void onSend(String lessonPlanId, Event lessonPlan) {
                //send to hod
                if (Campus360App.getInstance().getTeacherDetails().getDetails().getIs_hod().equals("1"))
                    sendToHod(getActivity(), Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id(), Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId(), lessonPlan.getId(), null);
                else {
                    hodDialog = new HodSelectionDialog(getActivity(), lessonPlanId);
                    hodDialog.show();
                }
            }

            @Override
            public void onEdit(String lesson_id) {

                Bundle bundle = new Bundle();
                bundle.putString("plan_id", lesson_id);
                bundle.putBoolean("is_edit", true);

                Intent editIntent = new Intent(getActivity(), CreateLessonPlanActivity.class).putExtras(bundle);
                startActivityForResult(editIntent, 444);
            }

            // Unlike the approved list's version, this one casts the captured activity field to
            // MainActivity and titles the screen with the plan title.
            @Override
            public void onViewHistory(String lesson_id, Event lessonPlan) {

                Bundle bundle = new Bundle();
                bundle.putString("plan_id", lesson_id);
                bundle.putString("lp_obj", new Gson().toJson(lessonPlan));
                Fragment fragment = new LessonPlanHistoryFragment();
                fragment.setArguments(bundle);
                ((MainActivity) activity).showFragmentWithTitle(fragment, lessonPlan.getTitle());

            }

            @Override
            public void onWithdraw(String lessonPlanId, Event lessonPlan) {

                showInputDialog(getActivity(), "" + getResources().getString(R.string.app_name), "Please enter comment", "Confirm", "Cancel", "Comment",
                        "", new InputDialogCallback() {

                            @Override
                            public void onSubmit(EditText input, DialogInterface alertDialog) {
                                Log.d("Edit Text Value :", input.getText().toString());
                                if (input.getText().toString().equalsIgnoreCase("")) {
                                    input.setError("Please enter comment");
                                } else {
                                    alertDialog.dismiss();
                                    addComment(input.getText().toString(), lessonPlanId);
                                }
                            }

                            @Override
                            public void onCancel(DialogInterface alertDialog) {
                                alertDialog.dismiss();
                            }
                        });
            }

            // The same confirm-then-delete flow as the approved list; p here is a position in
            // unapprovedPlans unless the plan's status reads "approved".
            @Override
            public void onDelete(String lessonPlanId, Event lessonPlan, int p) {

                SweetAlertDialog alertDialog = new SweetAlertDialog(activity);
                alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                alertDialog.setContentText("Are you sure want to delete?");
                alertDialog.setConfirmText("Yes");
                alertDialog.setCancelText("No");

                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        deletePlan(lessonPlan.getStatus(), lessonPlan.getId(), p);
                    }
                });

                alertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                alertDialog.show();
            }

            @Override
            public void onEditHistory(String lessonPlanId, Event lessonPlan) {
                Bundle bundle = new Bundle();
                bundle.putString("plan_id", lessonPlanId);
                bundle.putString("lp_obj", new Gson().toJson(lessonPlan));

                Intent editIntent = new Intent(getActivity(), HistoryEditLessonPlanActivity.class).putExtras(bundle);
                startActivity(editIntent);

            }
        });

        // The adapters are attached before the first load so that the notifyDataSetChanged calls
        // in its callbacks reach a bound RecyclerView.
        approvedList.setAdapter(approvedAdapter);
        unapprovedList.setAdapter(unapprovedAdapter);
        // Runs each time the view is created, so returning to this fragment from the back stack
        // fetches again.
        loadLessonPlans();
        

        // Opens the create screen without the plan_id and is_edit extras that onEdit sends, under
        // the same request code 444.
        addPlanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(getActivity(), CreateLessonPlanActivity.class), 444);
            }
        });

        return view;
    }

    /**
     * Both the result and the request code must match; a cancelled create or edit keeps the
     * current tab and data. After a save the screen switches to the unapproved tab and reloads
     * both lists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK && requestCode == 444) {
            unapprovedTab.setAlpha(1f);
            approvedTab.setAlpha(0.5f);
            approvedList.setVisibility(View.GONE);
            unapprovedList.setVisibility(View.VISIBLE);
            loadLessonPlans();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing beyond super; the lists reload only from onCreateView, onActivityResult and a
     * successful send or withdraw.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * When checkNetwork() returns false nothing happens at all. The status must be the one that
     * put the plan into its list, because it decides where p is removed: for example status
     * "Approved" with p = 2 removes approvedPlans[2], while "pending" with p = 2 removes
     * unapprovedPlans[2].
     */
    private void deletePlan(String status, String lessonPlanId, int p) {
        if (checkNetwork()) {
            SweetAlertDialog pd = AppUtils.createLoadingDialog(activity);
            pd.show();
            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("teacher_name", Campus360App.getInstance().getTeacherDetails().getDetails().getFull_name());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("lesson_id", lessonPlanId);

            // ApiCallHelper.enqueue takes the Retrofit call and the callback; the loading dialog
            // is dismissed first in each callback path below.
            ApiCallHelper.enqueue(apiService.deleteLessonPlan(jsonObject), new Callback<MessageResponse>() {
                @Override
                public void onResponse(Call<MessageResponse> call, Response<MessageResponse> response) {
                    pd.dismiss();
                    // A response with no body (for example, an HTTP error) changes nothing.
                    if (response.body() == null) {
                        return;
                    }
                    // A false status ends in either logout or an error dialog; the removal steps
                    // below then do nothing, because both of them also need a true status.
                    if (!response.body().getStatus()) {
                        // Either the HTTP code 101 or a statuskey of "101" in any letter case ends
                        // the session through AppUtils.logout instead of showing the server
                        // message.
                        if (response.code() == 101||(response.body().getStatuskey()!=null &&  response.body().getStatuskey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(activity);
                        } else {

                            SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                            alertDialog.setContentText(response.body().getMessage());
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

                    // Only plans with status "approved" are held in the approved list
                    if(response.body().getStatus() && status.equalsIgnoreCase("approved"))
                    {
                        // The row is removed only when the server reported success.
                        approvedPlans.remove(p);
                        approvedAdapter.notifyDataSetChanged();
                    }
                    else if(response.body().getStatus())
                    {
                        // Any status other than "approved" means the row came from the unapproved
                        // list.
                        unapprovedPlans.remove(p);
                        unapprovedAdapter.notifyDataSetChanged();

                    }

                }

                // A failed call removes no row and shows no message, unlike loadLessonPlans; it
                // only refreshes both adapters.
                @Override
                public void onFailure(Call<MessageResponse> call, Throwable t) {
                    pd.dismiss();
                    Log.d("TAG", t.toString());
                    approvedAdapter.notifyDataSetChanged();
                    unapprovedAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Skipped entirely when checkNetwork() returns false, in which case the lists keep their rows.
     * Otherwise both lists are emptied before the request, so a failed call or a null body leaves
     * both lists empty. Every callback path ends with notifyDataSetChanged on both adapters.
     */
    private void loadLessonPlans()
    {
        if (checkNetwork()) {
            approvedPlans.clear();
            unapprovedPlans.clear();
            SweetAlertDialog pd = AppUtils.createLoadingDialog(activity);
            pd.show();
            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            // The request sends only the teacher, branch and school ids from Campus360App's
            // teacher details; the server decides which plans come back.
            ApiCallHelper.enqueue(apiService.getLessonPlan(jsonObject), new Callback<EventResponse>() {
                @Override
                public void onResponse(Call<EventResponse> call, Response<EventResponse> response) {
                    pd.dismiss();
                    // With no body, such as on an HTTP error, the lists stay empty and no message
                    // is shown.
                    if (response.body() == null) {
                        approvedAdapter.notifyDataSetChanged();
                        unapprovedAdapter.notifyDataSetChanged();
                        return;
                    }
                    if (response.body().getStatus()) {

                        // Sorts plans by status in any letter case: "APPROVED" goes to
                        // approvedPlans, and any other status, for example "pending" or
                        // "rejected", goes to unapprovedPlans.
                        for (Event obj : response.body().getResults()) {
                            if(obj.getStatus().equalsIgnoreCase("approved"))
                                approvedPlans.add(obj);
                            else
                                unapprovedPlans.add(obj);
                        }
                        Log.d("size", "" + approvedPlans.size() + "  " + unapprovedPlans.size());
                    } else {
                        // The same session check as in deletePlan: code 101 or statuskey "101"
                        // logs out, and anything else shows the server message.
                        if(response.code() == 101||(response.body().getStatuskey()!=null && response.body().getStatuskey().equalsIgnoreCase("101")))
                        {
                            AppUtils.logout(activity);

                        }
                        else
                        {
                            SweetAlertDialog alertDialog = new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText("" + activity.getResources().getString(R.string.app_name));
                            alertDialog.setContentText(response.body().getMessage());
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

                    // Reached after either success or a server-side error, so the adapters show
                    // whatever the lists now hold.
                    approvedAdapter.notifyDataSetChanged();
                    unapprovedAdapter.notifyDataSetChanged();

                }

                @Override
                public void onFailure(Call<EventResponse> call, Throwable t) {
                    pd.dismiss();
                    Log.d("TAG", t.toString());
                    approvedAdapter.notifyDataSetChanged();
                    unapprovedAdapter.notifyDataSetChanged();

                    // The callback can arrive after the host has started finishing, so a dialog is
                    // only shown while the activity is alive.
                    if (activity != null && !activity.isFinishing()) {

                        SweetAlertDialog progressDialog = new SweetAlertDialog(activity);
                        progressDialog.setTitleText(activity.getString(R.string.app_name));
                        progressDialog.setContentText(activity.getString(R.string.NETWORK_ISSUE_MSG));
                        progressDialog.setConfirmText("OK");
                        progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        progressDialog.show();
                    }
                }
            });
        }
    }



    /**
     * Builds a non-cancelable AlertDialog that holds one EditText, with both buttons created empty
     * and then rewired by DialogShowListener when it appears. The dialog therefore closes only
     * when a callback calls dismiss. With a null context nothing is shown and the callback is
     * never called. inputHint is both the field's hint and, through PositiveButtonListener, the
     * error shown for empty input.
     */
    public void showInputDialog(Context context, String title, String message, String positiveBtnText, String negativeBtnText,
                                String inputHint, String inputText, final InputDialogCallback inputDialogCallback) {
        if (context != null) {
            final AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setTitle(title);
            alert.setMessage(message);

            final EditText input = new EditText(context);
            input.setHint(inputHint);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // setMargins takes pixels, so these are 10 px on each side whatever the screen
            // density.
            params.setMargins(10, 0, 10, 0);
            input.setLayoutParams(params);
            input.setText(inputText);
            // A null listener still makes AlertDialog create the button, which getButton needs in
            // onShow.
            alert.setPositiveButton(positiveBtnText, null);
            alert.setNegativeButton(negativeBtnText, null);
            alert.setView(input);

            AlertDialog alertDialog = alert.create();

            // Set before show() so that the listener runs on the first display, before the user
            // can click.
            alertDialog.setOnShowListener(new DialogShowListener(alertDialog, input, inputDialogCallback, inputHint));
            // Back presses and outside touches are ignored, so the only ways out are the two
            // rewired buttons.
            alertDialog.setCancelable(false);
            alertDialog.show();
        }
    }



    /**
     * Called from the HodSelectionDialog constructor, so it runs while that dialog is being built.
     * On success it stores a CategoryAdapter over the returned departments in branchAdapter, which
     * the branch row then offers. Errors use the passed context, except the network-failure
     * dialog, which uses the activity field.
     */
    public void loadBranches(Context context) {
        if (checkNetwork()) {
            final SweetAlertDialog pd = AppUtils.createLoadingDialog(context);


            pd.show();

            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());

            // The request carries only the teacher and school ids; each returned Department
            // carries its own HOD list, which the branch picker uses later.
            ApiCallHelper.enqueue(apiService.getLessonPlanHod(jsonObject), new Callback<DepartmentListResponse>() {
                @Override
                public void onResponse(Call<DepartmentListResponse> call, Response<DepartmentListResponse> response) {
                    pd.dismiss();
                    if (response.body() == null) {
                        return;
                    }
                    if (response.body().getStatus()) {

                        branchAdapter = new CategoryAdapter(context, response.body().getResults());
                    } else {

                        if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(context);
                        } else {
                            SweetAlertDialog alertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText("" + context.getResources().getString(R.string.app_name));
                            alertDialog.setContentText(response.body().getMessage());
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
                }

                @Override
                public void onFailure(Call<DepartmentListResponse> call, Throwable t) {
                    pd.dismiss();
                    Log.d("TAG", t.toString());
                    if (activity != null && !activity.isFinishing()) {

                        SweetAlertDialog progressDialog = new SweetAlertDialog(activity);
                        progressDialog.setTitleText(activity.getString(R.string.app_name));
                        progressDialog.setContentText(activity.getString(R.string.NETWORK_ISSUE_MSG));
                        progressDialog.setConfirmText("OK");
                        progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        progressDialog.show();
                    }
                }
            });
        }
    }



    /**
     * hod_id is filled from the teacherId parameter. A HOD sends their own id from onSend with a
     * null dialog, while the dialog sends the picked ids, which are still "0" if nothing was
     * chosen. On success the dialog closes and the lists reload; on a false status the dialog is
     * hidden, not dismissed, so it keeps its choices.
     */
    public void sendToHod(Context context, String branchId, String teacherId, String lessonPlanId, HodSelectionDialog hodDialog) {
        if (checkNetwork()) {
            SweetAlertDialog pd = AppUtils.createLoadingDialog(context);
            pd.show();
            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("branch_id", branchId);
            jsonObject.addProperty("hod_id", teacherId);
            jsonObject.addProperty("lesson_plan_id", lessonPlanId);

            ApiCallHelper.enqueue(apiService.submitHod(jsonObject), new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    pd.dismiss();
                    if (response.body() == null) {
                        return;
                    }
                    // Here the response flag is read with isStatus(); deletePlan and
                    // loadLessonPlans use getStatus() on their own response types.
                    if (response.body().isStatus()) {
                        if (hodDialog != null && hodDialog.isShowing()) {

                            hodDialog.dismiss();
                        }
                        loadLessonPlans();
                    } else {

                        if (hodDialog != null && hodDialog.isShowing()) {

                            hodDialog.hide();
                        }
                        // The same session rule as elsewhere: code 101 or statusKey "101" logs
                        // out.
                        if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(activity);
                        } else {
                            SweetAlertDialog alertDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText("" + context.getResources().getString(R.string.app_name));
                            alertDialog.setContentText(response.body().getMessage());
                            alertDialog.setConfirmText("OK");

                            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    if (hodDialog != null && hodDialog.isShowing()) {

                                        hodDialog.show();
                                    }
                                }
                            });

                            alertDialog.show();
                        }

                    }
                }

                // Only a message is shown; the hidden dialog and the plan lists are left as they
                // were.
                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    pd.dismiss();
                    Log.d("TAG", t.toString());

                    if (activity != null && !activity.isFinishing()) {

                        SweetAlertDialog progressDialog = new SweetAlertDialog(activity);
                        progressDialog.setTitleText(activity.getString(R.string.app_name));
                        progressDialog.setContentText(activity.getString(R.string.NETWORK_ISSUE_MSG));
                        progressDialog.setConfirmText("OK");
                        progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        progressDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Sends the withdraw comment with the teacher, school and branch ids to submitCancelForm, and
     * reloads both lists when the status is true. Skipped entirely when checkNetwork() returns
     * false.
     */
    public void addComment(String comment, String planId) {

        if (checkNetwork()) {
            SweetAlertDialog pd = AppUtils.createLoadingDialog(getActivity());
            pd.show();
            TeacherApi apiService = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            jsonObject.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            jsonObject.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            jsonObject.addProperty("comment", comment);
            jsonObject.addProperty("lesson_plan_id", planId);


            ApiCallHelper.enqueue(apiService.submitCancelForm(jsonObject), new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    pd.dismiss();
                    // If the fragment is no longer attached, it stops after closing the loader: no
                    // reload and no dialog.
                    if (getActivity() == null) return;
                    if (response.body() == null) {
                        return;
                    }
                    if (response.body().isStatus()) {
                        loadLessonPlans();
                    } else {

                        if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                            AppUtils.logout(activity);
                        } else {
                            SweetAlertDialog alertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                            alertDialog.setTitleText("" + getActivity().getResources().getString(R.string.app_name));
                            alertDialog.setContentText(response.body().getMessage());
                            alertDialog.setConfirmText("OK");

                            alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    // When the error is closed, the last HodSelectionDialog is
                                    // shown again whenever that field is non-null, even though
                                    // withdraw did not open it.
                                    if (hodDialog != null) {
                                        hodDialog.show();
                                    }
                                }
                            });

                            alertDialog.show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    pd.dismiss();
                    Log.d("TAG", t.toString());

                    if (activity != null && !activity.isFinishing()) {

                        SweetAlertDialog progressDialog = new SweetAlertDialog(activity);
                        progressDialog.setTitleText(activity.getString(R.string.app_name));
                        progressDialog.setContentText(activity.getString(R.string.NETWORK_ISSUE_MSG));
                        progressDialog.setConfirmText("OK");
                        progressDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        });
                        progressDialog.show();
                    }
                }
            });
        }
    }


    /**
     * A two-step picker shown over the list: choosing a branch builds the HOD list for that
     * branch, choosing a HOD sets hodId, and submit sends both through sendToHod. The picker lists
     * are DialogPlus sheets, and this dialog hides while a sheet is open.
     */
    public class HodSelectionDialog extends Dialog {
        Context context;

        public TextView submitButton, cancelButton, branchText, hodText;
        /**
         * "0" is what gets sent if the user submits before choosing a branch or a HOD.
         */
        String branchId = "0", hodId = "0",lessonPlanId = "0";
        public RelativeLayout branchLayout, hodLayout;


        public HodSelectionDialog(Activity hostActivity, String lessonPlanId) {
            super(hostActivity);

            context = hostActivity;
            this.lessonPlanId = lessonPlanId;
            // Starts the department fetch right away, so its result may arrive before or after the
            // dialog is first drawn.
            loadBranches(hostActivity);

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // requestWindowFeature has to come before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setTitle("HOD List");
            setContentView(R.layout.dialog_send_lesson);

            branchLayout = (RelativeLayout) findViewById(R.id.rel_branch);
            hodLayout = (RelativeLayout) findViewById(R.id.rel_hod);

            submitButton = (TextView) findViewById(R.id.tv_submit);
            branchText = (TextView) findViewById(R.id.tv_branch);
            hodText = (TextView) findViewById(R.id.tv_hod);
            // Submitting leaves this dialog open; only a successful sendToHod dismisses it.
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendToHod(context, branchId, hodId, lessonPlanId, hodDialog);
                }
            });

            branchLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The picker only opens once loadBranches has filled branchAdapter.
                    if (branchAdapter != null) {
                        // hide() keeps this dialog and its selected values, and picking an item
                        // shows it again.
                        hodDialog.hide();
                        ListHolder holder = new ListHolder();


                        com.orhanobut.dialogplus.DialogPlusBuilder s = com.orhanobut.dialogplus.DialogPlus.newDialog(context);
                        s.setContentHolder(holder);
                        s.setCancelable(true);
                        s.setGravity(Gravity.CENTER);
                        s.setAdapter(branchAdapter);

                        s.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object item, View view, int position) {
                                dialog.dismiss();
                                hodDialog.show();
                                // The items come from branchAdapter, which was built from the
                                // department results, so they are Department objects.
                                Department entry = (Department) item;
                                // Picking a new branch replaces the HOD list but keeps hodText and
                                // hodId, so a HOD chosen under the previous branch stays selected.
                                hodAdapter = new NamedListAdapter(context, entry.getHodList());

                                branchText.setText(entry.getName());
                                branchId = entry.getId();
                            }
                        });
                        // A non-expanded sheet whose height wraps its rows, centred on screen.
                        s.setExpanded(false);
                        s.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        s.create().show();
                    }
                }
            });


            hodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Does nothing until a branch has been picked and hodAdapter exists.
                    if (hodAdapter != null) {
                        hodDialog.hide();
                        ListHolder holder = new ListHolder();


                        com.orhanobut.dialogplus.DialogPlusBuilder s = com.orhanobut.dialogplus.DialogPlus.newDialog(context);
                        s.setContentHolder(holder);
                        s.setCancelable(true);
                        s.setGravity(Gravity.CENTER);
                        s.setAdapter(hodAdapter);

                        s.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(com.orhanobut.dialogplus.DialogPlus dialog, Object item, View view, int position) {
                                HodEntry entry = (HodEntry) item;
                                dialog.dismiss();
                                hodDialog.show();
                                hodText.setText(entry.getFullName());
                                // This id is sent as hod_id when the user submits.
                                hodId = entry.getHodId();

                            }
                        });
                        s.setExpanded(false);
                        s.setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        s.create().show();
                    }

                }
            });


            cancelButton = (TextView) findViewById(R.id.tv_cancel);
            // Closes the dialog without sending anything.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

        }
    }

}
