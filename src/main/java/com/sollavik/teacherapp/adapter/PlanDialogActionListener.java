package com.sollavik.teacherapp.adapter;

import android.view.View;

import com.sollavik.teacherapp.R;

import e.c.a.a;
import e.c.a.j;

/**
 * Routes taps inside the plan dialog to the adapter's listener; every branch closes the dialog
 * first.
 */
class PlanDialogActionListener implements j {
    final PlanClickListener clickListener;

    PlanDialogActionListener(PlanClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void a(a dialog, View view) {
        //handle customView click event
        switch (view.getId()) {
            case R.id.tv_view:
                dialog.l();
                // The plan id goes in the nameText parameter of the listener methods.
                clickListener.adapter.listener.onView(clickListener.plan.getId(),
                        clickListener.plan);
                break;
            case R.id.tv_edit:
                dialog.l();
                clickListener.adapter.listener.onEdit(clickListener.plan.getId(),
                        clickListener.plan);
                break;
            case R.id.tv_hisroty:
                dialog.l();
                clickListener.adapter.listener.onHistory(clickListener.plan.getId(),
                        clickListener.plan);
                break;
            case R.id.tv_edit_history:
                dialog.l();
                clickListener.adapter.listener.onEditHistory(clickListener.plan.getId(),
                        clickListener.plan);
                break;
            case R.id.tv_verify:
                dialog.l();
                clickListener.adapter.listener.onVerify(clickListener.plan.getId(),
                        clickListener.plan);
                break;
            case R.id.tv_request:
                dialog.l();
                clickListener.adapter.listener.onRequest(clickListener.plan.getId(),
                        clickListener.plan);
                break;
            // Cancel only closes the dialog and calls no listener.
            case R.id.tv_cancel:
                dialog.l();
                break;
        }
    }
}
