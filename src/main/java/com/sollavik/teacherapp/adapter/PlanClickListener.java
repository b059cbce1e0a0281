/*
 * Handles a tap on a lesson-plan row by opening a centered DialogPlus dialog of actions for that
 * plan and choosing which actions it offers. It keeps the adapter, whose context, date format and
 * listener it uses, along with the plan and the plan's parsed date. Verify and request appear only
 * when the status is "Waiting For Approval", and edit also requires the plan date to be no earlier
 * than the Sunday that starts the current week. Taps inside the dialog go to a
 * PlanDialogActionListener built around this object.
 */
package com.sollavik.teacherapp.adapter;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.classlist.ClassInfo;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class PlanClickListener implements View.OnClickListener {
    final MyPlanAdapter adapter;
    final ClassInfo plan;
    /**
     * May be null when the plan date could not be parsed; edit is then hidden.
     */
    final Date date;


    PlanClickListener(MyPlanAdapter adapter, ClassInfo plan, Date date) {
        this.adapter = adapter;
        this.plan = plan;
        this.date = date;
    }

    @Override
    public void onClick(View v) {
        // Despite its name, this holds a layout resource id for the dialog content.
        int httpCode = R.layout.teacher_lesson_plan_dialogue;
        ViewHolder customView = new ViewHolder(httpCode);
        DialogPlusBuilder alertDialog = DialogPlus.newDialog(adapter.context);

        alertDialog.setContentBackgroundResource(R.drawable.rounded_diolague);
        alertDialog.setContentHolder(customView);
        alertDialog.setGravity(Gravity.CENTER);

        // Gets this instance so it can reach the plan and the adapter's listener.
        OnClickListener dialogActionListener = new PlanDialogActionListener(this);

        alertDialog.setOnClickListener(dialogActionListener);
        alertDialog.setCancelable(true);
        DialogPlus dialog = alertDialog.create();
        // The dialog is shown before its views are looked up with findViewById().
        dialog.show();

        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        title.setText("Choose your action");

        LinearLayout linVerify = (LinearLayout) dialog.findViewById(R.id.lin_verify);
        LinearLayout linRequest = (LinearLayout) dialog.findViewById(R.id.lin_request);
        LinearLayout linEdit = (LinearLayout) dialog.findViewById(R.id.lin_edit);


        // Start of the current week; plans starting before it can no longer be edited
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // The first day of the week is set before DAY_OF_WEEK so the calendar moves back within
        // the current week. For example, a Wednesday moves back three days to the Sunday.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Date sunday = null;
        try {
            // The round trip through adapter.df keeps only the fields its pattern formats, so
            // sunday and date are compared at the same precision. On failure sunday stays null.
            sunday = adapter.df.parse(adapter.df.format(calendar.getTime()));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        Log.d("Week Of Day :", adapter.df.format(sunday));

        // Status matching ignores case and requires a non-null status.
        if (plan.getStatus().equalsIgnoreCase("Waiting For Approval")) {
            linVerify.setVisibility(View.VISIBLE);
            linRequest.setVisibility(View.VISIBLE);
            // Edit is hidden when the start of the week could not be computed or the plan starts
            // before it, or when the plan date could not be parsed.
            if (sunday == null || date == null || date.before(sunday)) {
                linEdit.setVisibility(View.GONE);
            } else {
                linEdit.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other status hides all three actions.
            linRequest.setVisibility(View.GONE);
            linVerify.setVisibility(View.GONE);
            linEdit.setVisibility(View.GONE);
        }
    }


}
