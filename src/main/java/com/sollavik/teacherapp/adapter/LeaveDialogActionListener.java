/*
 * Handles taps inside the leave detail dialog opened by LeaveItemClickListener, reading the
 * adapter, position and record from that listener.
 */
package com.sollavik.teacherapp.adapter;

import android.view.View;

import com.sollavik.teacherapp.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

class LeaveDialogActionListener implements OnClickListener {
    final LeaveItemClickListener parent;

    LeaveDialogActionListener(LeaveItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogPlus mDialog, View v) {
        switch (v.getId()) {
            // Reports the cancel-leave request to the adapter's LeaveActionListener, then
            // dismisses; any id other than these two is ignored and leaves the dialog open.
            case R.id.tv_cancel_leave:
                parent.adapter.actionListener.onLeaveAction(parent.position, parent.leaveRecord);
                mDialog.dismiss();
                break;
            case R.id.tv_cancel:
                mDialog.dismiss();
                break;

        }
    }
}
