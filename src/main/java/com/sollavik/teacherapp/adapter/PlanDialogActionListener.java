/*
 * Routes taps inside the plan action dialog to the adapter's listener, passing the plan id and the
 * plan held by the PlanClickListener. Each action view dismisses the dialog first and then calls
 * its matching callback; cancel only dismisses. A tap on any other view id does nothing and leaves
 * the dialog open.
 */
package com.sollavik.teacherapp.adapter;

import android.view.View;

import com.sollavik.teacherapp.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

class PlanDialogActionListener implements OnClickListener {
    /**
     * Supplies the plan and, through its adapter, the listener that receives the callbacks.
     */
    final PlanClickListener clickListener;

    PlanDialogActionListener(PlanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(DialogPlus dialog, View view) {
        //handle customView click event
        switch (view.getId()) {
            case R.id.tv_view:
                // The dialog is dismissed before the callback, so it is already closed when the
                // callback starts its work.
                dialog.dismiss();
                clickListener.adapter.listener.onView(clickListener.plan.getId(),
                        clickListener.plan);
                break;
            case R.id.tv_edit:
                dialog.dismiss();
                clickListener.adapter.listener.onEdit(clickListener.plan.getId(),
                        clickListener.plan);
                break;
            case R.id.tv_hisroty:
                dialog.dismiss();
                clickListener.adapter.listener.onHistory(clickListener.plan.getId(),
                        clickListener.plan);
                break;
            case R.id.tv_edit_history:
                dialog.dismiss();
                clickListener.adapter.listener.onEditHistory(clickListener.plan.getId(),
                        clickListener.plan);
                break;
            case R.id.tv_verify:
                dialog.dismiss();
                clickListener.adapter.listener.onVerify(clickListener.plan.getId(),
                        clickListener.plan);
                break;
            case R.id.tv_request:
                dialog.dismiss();
                clickListener.adapter.listener.onRequest(clickListener.plan.getId(),
                        clickListener.plan);
                break;
            // Cancel closes the dialog without notifying the listener.
            case R.id.tv_cancel:
                dialog.dismiss();
                break;
        }
    }
}
