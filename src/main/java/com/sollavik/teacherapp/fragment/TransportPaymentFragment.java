/*
 * Shows the payments returned by the transport-payment request as a list, with a total fees label
 * and a total paid label. onCreateView binds the views and calls loadPaymentData, which resets the
 * list and the sums, posts the teacher, school and branch ids and, on success, fills payments and
 * calls refreshSummary before summing the amounts. refreshSummary attaches a FeeAdapter on first
 * use, refreshes it afterwards and writes the adapter's formatted totals, which the success path
 * then overwrites with its own sums. Error replies and failures show a dialog whose OK button also
 * goes back.
 */
package com.sollavik.teacherapp.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.adapter.FeeAdapter;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.base.BaseFragment;
import com.sollavik.teacherapp.pojo.fees.FeeInstallment;
import com.sollavik.teacherapp.pojo.fees.FeesResponse;
import com.sollavik.teacherapp.pojo.fees.PaidFee;
import com.sollavik.teacherapp.retrofit.ApiCallHelper;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.retrofit.TeacherApi;
import com.sollavik.teacherapp.utils.AppUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransportPaymentFragment extends BaseFragment {


    AppCompatTextView totalFeesView;
    AppCompatTextView totalPaidView;
    AppCompatTextView term1View;
    AppCompatTextView term2View;
    AppCompatTextView term3View;
    RecyclerView paymentList;

    /**
     * Passed to FeeAdapter when refreshSummary creates it; it is cleared and refilled in place,
     * never reassigned.
     */
    List<PaidFee> payments = new ArrayList<>();
    FeeAdapter paymentAdapter;

    /**
     * Both totals are reset at the start of each load, so a reload does not add onto the
     * previous sums.
     */
    double totalFees = 0;
    double totalPaid = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Marks the fragment as visible to the user from creation onward.
        setUserVisibleHint(true);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transport_payment, container, false);
        totalFeesView = view.findViewById(R.id.tv_total_fees);
        totalPaidView = view.findViewById(R.id.tv_total_paid_fees);
        term1View = view.findViewById(R.id.tv_term_1);
        term2View = view.findViewById(R.id.tv_term_2);
        term3View = view.findViewById(R.id.tv_term_3);
        paymentList = view.findViewById(R.id.list_payment);
        // The list adapter is created later, on the first refreshSummary call, not here; a view
        // recreated on the same instance gets a new one for its new list.
        paymentAdapter = null;
        paymentList.setLayoutManager(new LinearLayoutManager(getActivity()));
        paymentList.setHasFixedSize(true);
        loadPaymentData();
        return view;
    }

    public void loadPaymentData() {
        // When BaseFragment.checkNetwork() returns false nothing is reset, shown or requested.
        if (BaseFragment.checkNetwork()) {
            payments.clear();
            totalFees = 0;
            totalPaid = 0;
            SweetAlertDialog loadingDialog = AppUtils.createLoadingDialog(getActivity());
            loadingDialog.show();
            TeacherApi apiInterface = AuthApiClient.getClient().create(TeacherApi.class);
            JsonObject feesReq = new JsonObject();
            feesReq.addProperty("teacher_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherId());
            feesReq.addProperty("school_id", Campus360App.getInstance().getTeacherDetails().getDetails().getTeacherSchoolId());
            feesReq.addProperty("branch_id", Campus360App.getInstance().getTeacherDetails().getDetails().getBranch_id());
            ApiCallHelper.enqueue(apiInterface.getTransportPayment(feesReq), new Callback<FeesResponse>() {
                @Override
                public void onResponse(Call<FeesResponse> call, Response<FeesResponse> response) {
                    loadingDialog.dismiss();
                    // A detached fragment has no views to update, so the reply is dropped once the
                    // dialog is closed.
                    if (getActivity() == null) return;
                    if (response.body() == null) {
                        // A missing body takes the failure path, which refreshes the summary and
                        // shows the network-issue dialog.
                        onFailure(call, new Throwable("HTTP " + response.code()));
                        return;
                    }
                    if (response.body().getStatus()) {
                        payments.addAll(response.body().getPaidFees());
                        // Runs before the sums, so the list appears first and the totals it writes
                        // are replaced below.
                        refreshSummary();
                        // Example: one payment with installments 10.5 and 4.25 and a paid amount
                        // of 7 gives totalFees 14.75 and totalPaid 7, shown as KD 7.000;
                        // parseDouble throws on any value that is not a number.
                        for (PaidFee paidFee : payments) {
                            for (FeeInstallment installment : paidFee.getMeta()) {
                                totalFees += Double.parseDouble(installment.getFee());
                            }
                            totalPaid += Double.parseDouble(paidFee.getPaidAmount());
                        }
                        totalPaidView.setText(String.format("KD %.3f", totalPaid));
                        // The due total is added after the paid label is set, so it changes only
                        // the fees label; 14.75 plus a due of 5 reads KD 19.750.
                        if (response.body().getDueFees() != null) {
                            totalFees += response.body().getDueFees().getTotalDue();
                        }
                        totalFeesView.setText(String.format("KD %.3f", totalFees));
                    } else if (response.code() == 101 || (response.body().getStatusKey() != null && response.body().getStatusKey().equalsIgnoreCase("101"))) {
                        AppUtils.logout(getActivity());
                        refreshSummary();
                    } else if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
                        pDialog.setTitleText("" + getResources().getString(R.string.app_name));
                        pDialog.setContentText(response.body().getMessage());
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();

                                // Confirming the error also leaves this screen.
                                getActivity().onBackPressed();

                            }
                        });
                        pDialog.show();
                        refreshSummary();
                    }
                }

                @Override
                public void onFailure(Call<FeesResponse> call, Throwable t) {
                    loadingDialog.dismiss();
                    if (getActivity() == null) return;
                    // Refreshes from the list cleared at load start, so earlier rows are removed
                    // and both labels take the adapter's formatted totals.
                    refreshSummary();
                    Log.d("TAG", t.toString());
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        SweetAlertDialog pDialog = new SweetAlertDialog(getActivity());
                        pDialog.setTitleText(getString(R.string.app_name));
                        pDialog.setContentText(getString(R.string.NETWORK_ISSUE_MSG));
                        pDialog.setConfirmText("OK");
                        pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // As with a server error, OK also goes back.
                                getActivity().onBackPressed();
                            }
                        });
                        pDialog.show();
                    }
                }
            });
        }
    }


    /**
     * Creates the FeeAdapter on the first call after a view is created and afterwards only
     * notifies it; either way, both total labels take the adapter's formatted values. It must run
     * after onCreateView has bound paymentList and the labels.
     */
    public void refreshSummary() {
        if (paymentAdapter == null) {
            paymentAdapter = new FeeAdapter(getActivity(), payments);
            paymentList.setAdapter(paymentAdapter);
        } else {
            paymentAdapter.notifyDataSetChanged();
        }
        totalFeesView.setText(paymentAdapter.formatTermTotal());
        totalPaidView.setText(paymentAdapter.formatPaidTotal());
    }
}
