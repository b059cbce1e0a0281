/*
 * Lists paid fee receipts in a RecyclerView, one row per PaidFee. Each row shows the receipt
 * number, academic year, installment terms and fees, paid amount, transaction id and paid date.
 * Binding any row also refreshes the adapter-wide term and paid totals, which the two format
 * methods turn into display strings. Ids are row positions, and holders are marked not recyclable,
 * so each row keeps its own views.
 */
package com.sollavik.teacherapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.fees.FeeInstallment;
import com.sollavik.teacherapp.pojo.fees.PaidFee;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Fee List Adapter
 */
public class FeeAdapter extends RecyclerView.Adapter<FeeAdapter.FeeViewHolder> {
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list, which is
     * then read directly.
     */
    List<PaidFee> items = Collections.emptyList();
    private LayoutInflater inflater;
    /**
     * Both totals are recomputed from all items on every onBindViewHolder call.
     */
    double termTotal = 0, paidTotal = 0;
    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yyyy");

    public FeeAdapter(Context context, List<PaidFee> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
        setHasStableIds(true);
    }

    @SuppressLint("DefaultLocale")
    public String formatTermTotal() {
        // Formats with three decimals in the device's default locale, so 35.5 becomes 'KD 35.500'
        // where the decimal separator is a dot.
        return String.format("KD %.3f", termTotal);
    }

    @SuppressLint("DefaultLocale")
    public String formatPaidTotal() {
        return String.format("KD %.3f", paidTotal);
    }

    /**
     * Every installment fee and paid amount must be a numeric string, since parseDouble throws
     * otherwise, and an item with null meta adds only its paid amount. Example: one item with
     * installments 10.5 and 20 that paid 30.5, plus another with no installments that paid 5,
     * gives termTotal 30.5 and paidTotal 35.5.
     */
    private void computeTotals() {
        termTotal = 0;
        paidTotal = 0;
        for (PaidFee fee : items) {
            if (fee.getMeta() != null) {
                for (FeeInstallment installment : fee.getMeta()) {
                    termTotal += Double.parseDouble(installment.getFee());
                }
            }
            paidTotal += Double.parseDouble(fee.getPaidAmount());
        }
    }

    @Override
    public void onBindViewHolder(FeeViewHolder holder, final int position) {
        PaidFee current = items.get(position);
        holder.receiptNo.setText(current.getReceiptNo());
        holder.acdmYear.setText(current.getAcademicYear());

        List<String> terms = new ArrayList<>();
        List<String> fees = new ArrayList<>();
        // Each installment adds a 'Term - ' label and a 'KD ' fee. Installments 1 and 2 costing
        // 10.5 and 20 show 'Term - 1,Term - 2' and 'KD 10.5,KD 20', and with no installments both
        // texts are empty.
        if (current.getMeta() != null && current.getMeta().size() > 0) {
            for (FeeInstallment installment : current.getMeta()) {
                terms.add("Term - " + installment.getInstallment());
                fees.add("KD " + installment.getFee());
            }
        }

        computeTotals();

        holder.term.setText(TextUtils.join(",", terms));
        holder.transportFee.setText(TextUtils.join(",", fees));
        holder.paidFee.setText(current.getPaidAmount());
        holder.transactionId.setText(current.getTransactionId());

        String dateStr = "";
        // The paid date is read as year-month-day and shown as day, short month name and year. A
        // parse failure leaves the date text empty.
        try {
            Date date = inputFormat.parse(current.getPaidDate());
            dateStr = displayFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.paidDate.setText(dateStr);
    }

    @Override
    public FeeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_teansport_fee, parent, false);
        FeeViewHolder holder = new FeeViewHolder(view);
        return holder;
    }


    @Override
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
    }

    @Override
    public long getItemId(int position) {
        // With stable ids switched on, ids equal positions, so an item's id changes if the list is
        // reordered.
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FeeViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView receiptNo, acdmYear, term, transportFee, paidFee, transactionId, paidDate;

        public FeeViewHolder(View itemView) {
            super(itemView);
            // Holders are kept out of the recycling pool, so a bound row's views are never handed
            // to another position.
            setIsRecyclable(false);
            receiptNo = (AppCompatTextView) itemView.findViewById(R.id.tv_receipt_no);
            acdmYear = (AppCompatTextView) itemView.findViewById(R.id.tv_acdm_year);
            term = (AppCompatTextView) itemView.findViewById(R.id.tv_term);
            transportFee = (AppCompatTextView) itemView.findViewById(R.id.tv_transport_fee);
            paidFee = (AppCompatTextView) itemView.findViewById(R.id.tv_paid_fee);
            transactionId = (AppCompatTextView) itemView.findViewById(R.id.tv_transaction_id);
            paidDate = (AppCompatTextView) itemView.findViewById(R.id.tv_paid_date);
        }
    }
}
