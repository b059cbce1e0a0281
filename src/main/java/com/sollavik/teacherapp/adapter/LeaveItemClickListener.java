/*
 * Opens a centred, cancelable DialogPlus with leave details when a leave row is tapped. It builds
 * the dialog from dialog_leave_detail and sends button taps to a LeaveDialogActionListener, which
 * reads back this object's fields. It fills the dialog from the row holder's current texts and
 * shows the edit panel only for records still pending.
 */
package com.sollavik.teacherapp.adapter;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.pojo.leave2.LeaveRecord;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

class LeaveItemClickListener implements View.OnClickListener {
    final LeaveAdapter adapter;
    final int position;
    final LeaveRecord leaveRecord;
    final LeaveAdapter.LeaveViewHolder holder;

    LeaveItemClickListener(LeaveAdapter adapter, int position, LeaveRecord leaveRecord, LeaveAdapter.LeaveViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.leaveRecord = leaveRecord;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The dialog must be shown with show() before findViewById() can find its views.
        ViewHolder contentHolder = new ViewHolder(R.layout.dialog_leave_detail);
        DialogPlusBuilder builder = DialogPlus.newDialog(adapter.context);
        builder.setContentBackgroundResource(R.drawable.rounded_diolague);
        builder.setContentHolder(contentHolder);
        builder.setGravity(Gravity.CENTER);
        builder.setOnClickListener(new LeaveDialogActionListener(this));
        builder.setCancelable(true);
        DialogPlus mDialog = builder.create();
        mDialog.show();
        TextView title = (TextView) mDialog.findViewById(R.id.tv_title);
        TextView date = (TextView) mDialog.findViewById(R.id.tv_date);
        TextView status = (TextView) mDialog.findViewById(R.id.tv_status);
        TextView comment = (TextView) mDialog.findViewById(R.id.tv_comment);
        // The texts are copied from the row as displayed, so the dialog repeats the already
        // formatted date or range and the comment.
        title.setText(holder.titleView.getText());
        date.setText("Date : " + holder.dateView.getText());
        status.setText("Status : " + holder.statusView.getText());
        comment.setText(holder.commentView.getText());
        LinearLayout lin_edit = (LinearLayout) mDialog.findViewById(R.id.lin_edit);
        // The edit panel appears for a status of "0" or "PENDING" in any letter case and is hidden
        // for any other status; the status must be non-null.
        if (leaveRecord.getStatus().equalsIgnoreCase("0") || leaveRecord.getStatus().equalsIgnoreCase("PENDING")) {
            lin_edit.setVisibility(View.VISIBLE);
        } else {
            lin_edit.setVisibility(View.GONE);
        }
    }
}
