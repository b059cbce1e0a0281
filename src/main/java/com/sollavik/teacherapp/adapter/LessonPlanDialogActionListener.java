/*
 * Maps a tap on a lesson-plan dialog button to the matching LessonPlanActionListener callback on
 * the adapter of the LessonPlanItemClickListener that opened the dialog.
 */
package com.sollavik.teacherapp.adapter;

import android.view.View;

import com.sollavik.teacherapp.R;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;

class LessonPlanDialogActionListener implements OnClickListener {
    final LessonPlanItemClickListener parent;
    LessonPlanDialogActionListener(LessonPlanItemClickListener parent){
         this.parent=parent;
    }
    @Override
    public void onClick(DialogPlus mDialog, View v) {
        // Each action dismisses the dialog before calling its callback with the event's id; ids
        // not listed here are ignored and leave the dialog open.
        switch (v.getId()) {
            case R.id.tv_view:
                mDialog.dismiss();
                parent.adapter.actionListener.onView(parent.event.getId(),parent.event);
                break;

            case R.id.tv_edit:
                mDialog.dismiss();
                parent.adapter.actionListener.onEdit(parent.event.getId());
                break;
            case R.id.tv_delete:
                mDialog.dismiss();
                // Delete is the only callback given the row position captured when the row was
                // bound.
                parent.adapter.actionListener.onDelete(parent.event.getId(),parent.event,parent.position);
                break;
            case R.id.tv_hisroty:
                mDialog.dismiss();
                parent.adapter.actionListener.onViewHistory(parent.event.getId(),parent.event);
                break;
            case R.id.tv_edit_history:
                mDialog.dismiss();
                parent.adapter.actionListener.onEditHistory(parent.event.getId(),parent.event);
                break;
            case R.id.tv_send:
                mDialog.dismiss();
                parent.adapter.actionListener.onSend(parent.event.getId(),parent.event);
                break;
            case R.id.tv_withdraw:
                mDialog.dismiss();
                parent.adapter.actionListener.onWithdraw(parent.event.getId(),parent.event);
                break;
            // Cancel only dismisses and calls no callback.
            case R.id.tv_cancel:
                mDialog.dismiss();
                break;
        }
    }
}
