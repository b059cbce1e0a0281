/*
 * Builds and shows the lesson-plan action dialog for one event, then decides which action panels
 * it offers. It keeps the adapter, event, row position and parsed start date captured at bind
 * time. LessonPlanDialogActionListener reads these fields when a button is tapped. Edit depends on
 * both the plan's start date and its status, send on status alone, and withdraw on a single
 * status.
 */
package com.sollavik.teacherapp.adapter;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.event.Event;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

class LessonPlanItemClickListener implements View.OnClickListener {
    final LessonPlanAdapter adapter;
    final Event event;
    final int position;
    final Date fromDate;
    LessonPlanItemClickListener(LessonPlanAdapter adapter,Event event,int position,Date fromDate){
        this.adapter=adapter;
        this.event=event;
        this.position=position;
        this.fromDate=fromDate;
    }
    @Override
    public void onClick(View v) {
        ViewHolder contentHolder = new ViewHolder(R.layout.lesson_plan_dialogue);
        DialogPlusBuilder builder = DialogPlus.newDialog(adapter.context);
        builder.setContentBackgroundResource(R.drawable.rounded_diolague);
        builder.setContentHolder(contentHolder);
        builder.setGravity(Gravity.CENTER);
        // The button handler gets this object so it can reach the adapter, the event and the
        // position.
        builder.setOnClickListener(new LessonPlanDialogActionListener(this));
        builder.setCancelable(true);
        DialogPlus mDialog = builder.create();
        // The dialog must be shown before findViewById() can find its views.
        mDialog.show();
        TextView title = (TextView) mDialog.findViewById(R.id.tv_title);
        title.setText("Choose your action");
        final LinearLayout lin_edit=(LinearLayout) mDialog.findViewById(R.id.lin_edit);
        // Sunday of the current week, with the time part dropped
        Calendar cal=Calendar.getInstance();
        cal.setTime(new Date());
        int firstDay= Calendar.SUNDAY;
        cal.setFirstDayOfWeek(firstDay);
        int dayOfWeek=Calendar.SUNDAY;
        cal.set(Calendar.DAY_OF_WEEK,dayOfWeek);
        Date dt = null;
        try {
            // Formatting to yyyy-MM-dd and parsing back gives midnight of that Sunday, so a plan
            // starting on that Sunday still counts as in the current week.
            dt = adapter.isoFormat.parse(adapter.isoFormat.format(cal.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Log.d("Week Of Day :", adapter.isoFormat.format(dt));
        // plans starting before the current week can no longer be edited
        if (dt != null && fromDate != null && !fromDate.before(dt)) {
            // Editing needs a start date on or after this week's Sunday and one of these statuses,
            // matched case-insensitively. A null start date, as left by a failed parse, hides the
            // panel.
            if (event.getStatus().equalsIgnoreCase("Pending") ||
                    event.getStatus().equalsIgnoreCase("Resubmission Requested")||
                    event.getStatus().equalsIgnoreCase("Resubmission Requested by HOD")||
                    event.getStatus().equalsIgnoreCase("Resubmission Requested by vice principal")||
                    event.getStatus().equalsIgnoreCase("Resubmission Requested by principal")||
                    event.getStatus().equalsIgnoreCase("Withdrawn")) {
                lin_edit.setVisibility(View.VISIBLE);
            } else {
                lin_edit.setVisibility(View.GONE);
            }
        } else {
            lin_edit.setVisibility(View.GONE);
        }
        final LinearLayout lin_send=(LinearLayout) mDialog.findViewById(R.id.lin_send);
        // Send uses the same statuses as edit minus the plain "Resubmission Requested" and has no
        // date check, so a pending plan from an earlier week can still be sent though not edited.
        if (event.getStatus().equalsIgnoreCase("Pending")||
                event.getStatus().equalsIgnoreCase("Resubmission Requested by HOD")||
                event.getStatus().equalsIgnoreCase("Resubmission Requested by vice principal")||
                event.getStatus().equalsIgnoreCase("Resubmission Requested by principal")||
                event.getStatus().equalsIgnoreCase("Withdrawn")) {
            lin_send.setVisibility(View.VISIBLE);
        } else {
            lin_send.setVisibility(View.GONE);
        }
        final LinearLayout lin_withdraw=(LinearLayout) mDialog.findViewById(R.id.lin_withdraw);
        // Withdraw is offered only while the status is "Waiting For Approval", which appears in
        // neither list above, so it never shows together with edit or send.
        if(event.getStatus().equalsIgnoreCase("Waiting For Approval")) {
            lin_withdraw.setVisibility(View.VISIBLE);
        }
        else {
            lin_withdraw.setVisibility(View.GONE);
        }

    }
}
