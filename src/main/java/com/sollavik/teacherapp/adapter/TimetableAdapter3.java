/*
 * Lays out one day's lectures as timetable cells and opens a per-lecture dialog to add, edit or
 * delete the timetable entries in that slot. Each LectureData carries a lecture number and a list
 * of DaysNew entries; onBindViewHolder joins their short titles for the cell text and their full
 * names for the dialog, and colors the cell's bar from a cycling palette. showLectureDialog offers
 * the editing dialog only when the stored edit_permission preference is "1" and canEdit is true,
 * and otherwise shows a read-only alert listing the full names. Chosen actions go back through
 * TimetableActionListener, as a new DaysNew for an add or a timetable id for an edit or delete.
 */
package com.sollavik.teacherapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.fragment.TimetableFragment2;
import com.sollavik.teacherapp.pojo.timetablenew.DaysNew;
import com.sollavik.teacherapp.pojo.timetablenew.LectureData;
import com.sollavik.teacherapp.utils.PreferenceUtils;

import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TimetableAdapter3 extends RecyclerView.Adapter<TimetableAdapter3.TimetableViewHolder> {
    /**
     * Replaced by the list from the constructor and read by index in onBindViewHolder; a null
     * element leaves that cell without text or a click handler.
     */
    private ArrayList<LectureData> lectures = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    TimetableActionListener actionListener;
    SimpleDateFormat timeDisplay = new SimpleDateFormat("HH:mm a");
    SimpleDateFormat timeParser = new SimpleDateFormat("hh:mm");
    /**
     * Shared by every dialog this adapter opens; an edit or delete sends the id last stored here
     * by the name match.
     */
    String selectedTimetableId = "";
    /**
     * Copied into each DaysNew built for an add, so the listener knows which day the new lecture
     * belongs to.
     */
    String day="";
    /**
     * Together with the edit_permission preference, decides which dialog opens; false always gives
     * the read-only alert.
     */
    boolean canEdit=false;

    public TimetableAdapter3(Context context, String day,ArrayList<LectureData> lectures, int resourceId, boolean canEdit, TimetableActionListener actionListener) {
        this.context = context;
        this.lectures = lectures;
        this.day=day;
        this.inflater = LayoutInflater.from(context);
        this.actionListener = actionListener;
        this.canEdit=canEdit;
    }

    /**
     * subjectNames is the trimmed, newline-joined list of full names from onBindViewHolder, and an
     * empty value means the slot has no lectures; entry supplies the lecture number for an add and
     * the DaysNew list for matching a chosen subject.
     */
    private void showLectureDialog(final String subjectNames, final LectureData entry) {
        if (PreferenceUtils.getString("edit_permission", "").equalsIgnoreCase("1") && canEdit) {
            ViewHolder dialogView = new ViewHolder(R.layout.timetable_dialogue);
            DialogPlusBuilder alertDialogBuilder = com.orhanobut.dialogplus.DialogPlus.newDialog(context);
            alertDialogBuilder.setContentBackgroundResource(R.drawable.rounded_diolague);
            alertDialogBuilder.setContentHolder(dialogView);
            alertDialogBuilder.setGravity(Gravity.CENTER);
            // One handler serves all the dialog buttons and reads the radio group on each click,
            // so the checked button is looked up fresh every time.
            alertDialogBuilder.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final com.orhanobut.dialogplus.DialogPlus dialog, View view) {
                    final RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioSubj);
                    final RadioButton radioButton;
                    // With nothing checked the id is -1 and this lookup finds no button; the edit
                    // and delete branches check for -1 before using it.
                    radioButton = (RadioButton) dialog.findViewById(radioGroup.getCheckedRadioButtonId());
                    switch (view.getId()) {
                        case R.id.tv_add:
                            // An add builds a DaysNew carrying only the slot's lecture number and
                            // the adapter's day; its other fields stay unset here.
                            DaysNew days = new DaysNew();
                            days.setLecture_no(entry.getLecture());
                            days.setTimetableDay(day);
                            actionListener.onAddLecture(days);
                            dialog.dismiss();
                            break;
                        case R.id.tv_cancel:
                            dialog.dismiss();
                            break;

                        case R.id.tv_edit:
                            if (radioGroup.getCheckedRadioButtonId() == -1) {
                                Toast.makeText(context, "Please select Subject", Toast.LENGTH_SHORT).show();
                            } else {
                                // Rebuilds each entry's label the same way the radio buttons were
                                // labelled and keeps the timetable id of the entry whose label
                                // matches the checked text, ignoring case; if two entries share a
                                // label, the later one wins.
                                for (DaysNew e : entry.getData()) {
                                    String name = "" + (e.getSubject_full_name() != null ? e.getSubject_full_name() : "") + " (" + (e.getClassTitle() != null ? e.getClassTitle() : "") + " - " + (e.getSectionTitle() != null ? e.getSectionTitle() : "") + ")";

                                    if (name.equalsIgnoreCase(radioButton.getText().toString()))
                                        selectedTimetableId = e.getTimetable_id();
                                }
                                actionListener.onEditLecture(selectedTimetableId, entry);
                                dialog.dismiss();
                            }
                            break;

                        case R.id.tv_delete:
                            if (radioGroup.getCheckedRadioButtonId() == -1) {
                                Toast.makeText(context, "Please select Subject", Toast.LENGTH_SHORT).show();
                            } else {
                                for (DaysNew e : entry.getData()) {
                                    String name = "" + (e.getSubject_full_name() != null ? e.getSubject_full_name() : "") + " (" + (e.getClassTitle() != null ? e.getClassTitle() : "") + " - " + (e.getSectionTitle() != null ? e.getSectionTitle() : "") + ")";

                                    if (name.equalsIgnoreCase(radioButton.getText().toString()))
                                        selectedTimetableId = e.getTimetable_id();
                                }
                                // Delete sends only the matched timetable id, while edit also
                                // passes the whole LectureData.
                                actionListener.onDeleteLecture(selectedTimetableId);
                                dialog.dismiss();
                            }
                            break;
                    }
                }
            });
            alertDialogBuilder.setCancelable(true);


            final com.orhanobut.dialogplus.DialogPlus alertDialog = alertDialogBuilder.create();
            // The dialog is shown before its views are filled, so the title, radio buttons and
            // button visibility are set on the live dialog.
            alertDialog.show();

            TextView title = (TextView) alertDialog.findViewById(R.id.tv_title);
            title.setText("" + context.getResources().getString(R.string.app_name));

            RadioGroup radioGroup = (RadioGroup) alertDialog.findViewById(R.id.radioSubj);

            // One radio button per DaysNew, labelled with full name, class and section; null parts
            // become empty, so full name "Mathematics", class "5" and no section give "Mathematics
            // (5 - )".
            for (DaysNew days : entry.getData()) {
                RadioButton radioButton = new RadioButton(context);
                String name = "" + (days.getSubject_full_name() != null ? days.getSubject_full_name() : "") + " (" + (days.getClassTitle() != null ? days.getClassTitle() : "") + " - " + (days.getSectionTitle() != null ? days.getSectionTitle() : "") + ")";
                radioButton.setText(name);
                radioGroup.addView(radioButton, new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT));
            }


            LinearLayout addButton = (LinearLayout) alertDialog.findViewById(R.id.lin_add);
            LinearLayout editButton = (LinearLayout) alertDialog.findViewById(R.id.lin_edit);
            LinearLayout deleteButton = (LinearLayout) alertDialog.findViewById(R.id.lin_delete);

            // An empty slot offers only the add button; an occupied slot hides add and shows the
            // subject choices and the delete button.
            if (subjectNames.equalsIgnoreCase("")) {
                radioGroup.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                editButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);

            } else {
                radioGroup.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
            }
        } else {
            // Without edit rights the same full names are shown as plain text in an alert whose
            // only button closes it.
            SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
            pDialog.setTitleText("" + context.getResources().getString(R.string.app_name));
            pDialog.setContentText(subjectNames);
            pDialog.setConfirmText("OK");

            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            });
            pDialog.show();
        }

    }

    @Override
    public void onBindViewHolder(TimetableViewHolder viewHolder, final int position) {

        final LectureData entry = lectures.get(position);

        if (entry != null) {

            String subjectNames = "";
            String subjectFullNames = "";
            // The first entry starts both strings and later ones are appended, each ending in a
            // newline; two lectures give "Math (5 - A)\nSci (5 - B)\n" for the short titles, with
            // full names built the same way.
            for (DaysNew days : entry.getData()) {
                if (subjectNames.equalsIgnoreCase("")) {
                    subjectNames = "" + (days.getSubjectTitle() != null ? days.getSubjectTitle() : "") + " (" + (days.getClassTitle() != null ? days.getClassTitle() : "") + " - " + (days.getSectionTitle() != null ? days.getSectionTitle() : "") + ")\n";
                    subjectFullNames = "" + (days.getSubject_full_name() != null ? days.getSubject_full_name() : "") + " (" + (days.getClassTitle() != null ? days.getClassTitle() : "") + " - " + (days.getSectionTitle() != null ? days.getSectionTitle() : "") + ")\n";
                } else {
                    subjectNames = subjectNames + (days.getSubjectTitle() != null ? days.getSubjectTitle() : "") + " (" + (days.getClassTitle() != null ? days.getClassTitle() : "") + " - " + (days.getSectionTitle() != null ? days.getSectionTitle() : "") + ")\n";
                    subjectFullNames = subjectFullNames + "" + (days.getSubject_full_name() != null ? days.getSubject_full_name() : "") + " (" + (days.getClassTitle() != null ? days.getClassTitle() : "") + " - " + (days.getSectionTitle() != null ? days.getSectionTitle() : "") + ")\n";
                }
            }

            // The cell shows short subject titles one per line; trim removes the final newline.
            viewHolder.subject.setText("" + subjectNames.trim());

            // Copied into a final local so the click handler can use it; the dialog gets the full
            // names, not the short titles shown in the cell.
            final String fullNames = subjectFullNames;

            viewHolder.periodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLectureDialog(fullNames.trim(), entry);
                }
            });
        }


        // Runs even for a null entry; the bar color cycles through the app's palette by position,
        // so with 7 colors position 9 uses index 2.
        viewHolder.colorBar.setBackgroundResource(Campus360App.getInstance().colorResIds[position % Campus360App.getInstance().colorResIds.length]);
    }

    @Override
    public TimetableViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = inflater.inflate(R.layout.row_timetable_grid, viewGroup, false);
        TimetableFragment2 parent = new TimetableFragment2();
        TimetableViewHolder holder = new TimetableViewHolder(view);
        return holder;
    }

    class TimetableViewHolder extends RecyclerView.ViewHolder {
        TextView subject;
        View colorBar;
        LinearLayout periodLayout;

        public TimetableViewHolder(View itemView) {
            super(itemView);
            // Holders are not returned to the reuse pool, so each cell keeps the views and click
            // handler set on it.
            setIsRecyclable(false);
            subject = (TextView) itemView.findViewById(R.id.tvSubject);
            TextView startTime = (TextView) itemView.findViewById(R.id.tvStartTime);
            TextView endTime = (TextView) itemView.findViewById(R.id.tvEndTime);
            colorBar = itemView.findViewById(R.id.view);
            periodLayout = (LinearLayout) itemView.findViewById(R.id.period);
        }
    }

    @Override
    public int getItemCount() {
        return lectures.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Receives the three dialog actions; this adapter does not change the lectures list after any
     * of them.
     */
    public interface TimetableActionListener {
        void onEditLecture(String timetableId, LectureData entry);

        void onDeleteLecture(String selectedString);

        void onAddLecture(DaysNew entry);
    }
}
