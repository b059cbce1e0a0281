/*
 * Shows one row per class plan with the full name, class-section, date range and status. Each
 * row's click goes to a PlanClickListener built from this adapter, the plan and its parsed start
 * date. Both dates arrive as year-month-day strings and are reshaped with the two formatter
 * fields, which every bind shares. Every position reports its own view type, so a holder is only
 * ever bound at the position whose type created it.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.classlist.ClassInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class MyPlanAdapter extends RecyclerView.Adapter<MyPlanAdapter.PlanViewHolder> {

    List<ClassInfo> plans = Collections.emptyList();
    private LayoutInflater inflater;
    /**
     * Not called by any method of this class; each PlanClickListener receives this adapter
     * instead.
     */
    PlanActionListener listener;
    Context context;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Output is a short month name, a dash, the day, a comma and the year with no space; month
     * names follow the default locale.
     */
    SimpleDateFormat df1 = new SimpleDateFormat("MMM-dd,yyyy");

    public MyPlanAdapter(Context context, List<ClassInfo> plans,
                           PlanActionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.plans = plans;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PlanViewHolder viewHolder, int position) {

        ClassInfo current = plans.get(position);
        viewHolder.nameText.setText(current.getFullName());
        viewHolder.titleText.setText(current.getClassSection());

        String fromDate = "";
        // Declared outside the try so the click listener can receive it; it stays null when the
        // from-date fails to parse.
        Date date = null;
        try {
            date = df.parse(current.getFromDate());
            fromDate = df1.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        String toDate = "";
        try {
            Date date1 = df.parse(current.getToDate());
            toDate = df1.format(date1);

        } catch (ParseException e) {
            e.printStackTrace();

        }

        // The range is written only when both dates parsed; otherwise the date view keeps whatever
        // text it already had.
        if (!fromDate.equalsIgnoreCase("") && !toDate.equalsIgnoreCase("")) {
            viewHolder.dateText.setText(fromDate + " To " + toDate);
        }


        viewHolder.statusText.setText(current.getStatus());

        // Replaced on every bind with a listener for the current plan and its start date.
        viewHolder.rowLayout.setOnClickListener(new PlanClickListener(this, current, date));


    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_myteacherplan, parent, false);

        return new PlanViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position ties each holder to the position that created it, but a new
        // row has to be inflated for every position.
        return position;
    }


    /**
     * Callbacks for plan actions, each given a display name and the plan; no method in this class
     * invokes them.
     */
    public interface PlanActionListener {
        void onView(String nameText, ClassInfo plan);

        void onEdit(String nameText, ClassInfo plan);

        void onEditHistory(String nameText, ClassInfo plan);

        void onVerify(String nameText, ClassInfo plan);

        void onRequest(String nameText, ClassInfo plan);

        void onHistory(String nameText, ClassInfo plan);
    }

    class PlanViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView titleText;
        TextView dateText;
        TextView statusText;
        LinearLayout rowLayout;

        public PlanViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            dateText = (TextView) itemView.findViewById(R.id.tv_date);
            statusText = (TextView) itemView.findViewById(R.id.tv_status);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.lin_main_row);


        }
    }
}
