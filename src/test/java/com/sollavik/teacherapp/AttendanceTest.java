/*
 * Robolectric tests that log in, drive the attendance screens by clicking their views, and check
 * both what is shown and what ends up in the data of StandIn.server(). They cover marking a class,
 * viewing and editing history, refusing future or repeated days, the date-range report and a
 * teacher's own monthly attendance. Records are seeded into the server's JSON arrays, and read
 * back as copies, inside blocks synchronized on that data object. Each step that depends on
 * asynchronous work waits with StandIn.waitUntil, and several tests end by leaving a screen before
 * its reply arrives, to check that no crash follows.
 */
package com.sollavik.teacherapp;

import static com.sollavik.teacherapp.StandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollavik.teacherapp.fragment.AttendanceFragment;
import com.sollavik.teacherapp.fragment.AttendanceFragment2;
import com.sollavik.teacherapp.fragment.AttendanceListFragment;
import com.sollavik.teacherapp.fragment.AttendanceReportFragment;
import com.sollavik.teacherapp.fragment.AttendanceMainFragment;
import com.sollavik.teacherapp.fragment.LeaveFragment;
import com.sollavik.teacherapp.fragment.OverviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * Marks the default section for today with the second of three students absent, and expects
     * the stored record to split the ids into presents and absents. Id order is not assumed:
     * sorted compares the lists after sorting, so 5003,5001 and 5001,5003 both match.
     */
    @Test
    public void markClassSubmitsWhatTheTeacherMarked() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_attendance));
        AttendanceFragment2 add = child(main, AttendanceMainFragment.class, AttendanceFragment2.class);
        assertEquals("Grade 6 - A", text(add.getView(), R.id.tvSection));
        add.getView().findViewById(R.id.tv_submit).performClick();

        // The submit tap starts the marking activity, and StandIn.started returns it.
        StudentAttendanceActivity marking = (StudentAttendanceActivity) StandIn.started(main);
        RecyclerView list = marking.findViewById(R.id.rv_attendance_students);
        StandIn.waitUntil("students", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Rows are zero-based, so index 1 is the second student, the one the assertion below
        // expects as absent id 5002.
        row(list, 1).findViewById(R.id.rb_Absent).performClick();
        marking.findViewById(R.id.btn_submit_attendance).performClick();
        // Confirms the submit question. The success dialog comes later and needs its own confirm,
        // after which the marking screen finishes.
        confirm();

        // Today's date as yyyy-MM-dd with Locale.ROOT, the same format as the att_date values of
        // the stored records.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        StandIn.waitUntil("stored", () -> record("61", today) != null);
        JsonObject stored = record("61", today);
        assertEquals("5001,5003", sorted(stored.get("presents")));
        assertEquals("5002", sorted(stored.get("absents")));
        StandIn.waitUntil("saved message", () -> dialogText().equals("Attendance submitted successfully"));
        confirm();
        assertTrue(marking.isFinishing());
    }

    @Test
    public void historyShowsAbsenteesAndEditsARecord() {
        // Seeds a record with two presents and one absent, which the history row must show as
        // counts 2 and 1.
        store("{id:'8801',class_id:'6',section_id:'61',att_date:'2026-11-20',teacher_id:'12',presents:'5001,5002',absents:'5003'}");
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_attendance));
        AttendanceListFragment history = child(main, AttendanceMainFragment.class, AttendanceListFragment.class);
        RecyclerView list = history.getView().findViewById(R.id.list_attendance);
        StandIn.waitUntil("history", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View row = null;
        // Finds the row for the seeded day by its displayed date, since other history rows may
        // exist; the loop stops at the first match.
        for (int i = 0; i < list.getAdapter().getItemCount() && row == null; i++) {
            if (text(row(list, i), R.id.tv_date).equals("20-Nov-2026")) row = row(list, i);
        }
        assertNotNull(row);
        assertEquals("2", text(row, R.id.tv_total_present));
        assertEquals("1", text(row, R.id.tv_total_absent));

        row.findViewById(R.id.lin_absent).performClick();
        // Tapping the absent count opens a dialog that lists only the absentees, here the single
        // id.
        StandIn.waitUntil("absentees", () -> ShadowDialog.getLatestDialog() instanceof AttendanceListFragment.AbsenteesDialog);
        RecyclerView absentees = ShadowDialog.getLatestDialog().findViewById(R.id.list_absentees);
        assertEquals(1, absentees.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        row.findViewById(R.id.img_edit).performClick();
        StudentAttendanceActivity edit = (StudentAttendanceActivity) StandIn.started(main);
        RecyclerView students = edit.findViewById(R.id.rv_attendance_students);
        StandIn.waitUntil("students", () -> students.getAdapter() != null && students.getAdapter().getItemCount() == 3);
        // Editing preloads the stored marks, so row 2, the third student, starts as absent.
        // Setting row 2 to present and row 0 to absent should store absents 5001 and presents
        // 5002,5003.
        assertTrue(((RadioButton) row(students, 2).findViewById(R.id.rb_Absent)).isChecked());
        row(students, 2).findViewById(R.id.rb_present).performClick();
        row(students, 0).findViewById(R.id.rb_Absent).performClick();
        edit.findViewById(R.id.btn_submit_attendance).performClick();
        confirm();
        StandIn.waitUntil("updated", () -> "5001".equals(record("61", "2026-11-20").get("absents").getAsString()));
        assertEquals("5002,5003", sorted(record("61", "2026-11-20").get("presents")));

        // leaving before the reloaded history has come is no crash
        shadowOf(main).receiveResult(edit.getIntent(), android.app.Activity.RESULT_OK, null);
        // The edit screen's OK result reaches the main activity first; going back at once must
        // still leave the history fragment detached.
        StandIn.back(main);
        StandIn.waitUntil("left", () -> !history.isAdded());
    }

    /**
     * Checks two refusals. A future day is rejected in the picker and again on submit, with no
     * activity started. A day whose record already exists gets an already-submitted message, and
     * the screen stays open.
     */
    @Test
    public void markingRefusesFutureDatesAndDaysAlreadySubmitted() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_attendance));
        AttendanceFragment2 add = child(main, AttendanceMainFragment.class, AttendanceFragment2.class);
        add.getView().findViewById(R.id.relDatePicker).performClick();
        StandIn.waitUntil("picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        // Tomorrow is built from the device clock, so the picked date is in the future on any run.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        pick((DatePickerDialog) ShadowDialog.getLatestDialog(), tomorrow);
        // The future date is not kept: the field still shows its prompt, and the warning dialog is
        // then confirmed away.
        assertEquals("Please select date", text(add.getView(), R.id.tvDate));
        confirm();
        add.getView().findViewById(R.id.tv_submit).performClick();
        assertEquals("You cannot fill future attendance", dialogText());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Seeds a record for the same section and day that the activity is then opened with, so
        // its submit must be refused.
        store("{id:'8802',class_id:'6',section_id:'61',att_date:'2026-11-23',teacher_id:'12',presents:'5001,5002,5003',absents:''}");
        Bundle extras = new Bundle();
        extras.putString("CLASS_ID", "6");
        extras.putString("SECTION_ID", "61");
        extras.putString("CLASS_TITLE", "Grade 6");
        extras.putString("SECTION_TITLE", "A");
        extras.putString("ATTE_DATE", "23-Nov-2026");
        // Opened directly with the extras the marking activity reads, instead of going through the
        // add tab.
        StudentAttendanceActivity again = Robolectric.buildActivity(StudentAttendanceActivity.class,
                new Intent(main, StudentAttendanceActivity.class).putExtras(extras)).setup().get();
        RecyclerView students = again.findViewById(R.id.rv_attendance_students);
        StandIn.waitUntil("students", () -> students.getAdapter() != null && students.getAdapter().getItemCount() == 3);
        again.findViewById(R.id.btn_submit_attendance).performClick();
        confirm();
        // Only the start of the message is compared, so the text after it may vary.
        StandIn.waitUntil("refusal", () -> dialogText().startsWith("Attendance of Grade 6 - A for 2026-11-23 is already submitted"));
        assertFalse(again.isFinishing());
    }

    /**
     * Seeds two days inside the chosen range and one outside it for section 62. Inside the range,
     * student 5011 is present twice, and student 5012 is present once and absent once; the third
     * record would add an absence to both if the range were ignored.
     */
    @Test
    public void reportCountsEachStudentsDaysInTheRange() {
        store("{id:'8803',class_id:'6',section_id:'62',att_date:'2026-11-02',teacher_id:'12',presents:'5011',absents:'5012'}");
        store("{id:'8804',class_id:'6',section_id:'62',att_date:'2026-11-03',teacher_id:'12',presents:'5011,5012',absents:''}");
        store("{id:'8805',class_id:'6',section_id:'62',att_date:'2026-12-01',teacher_id:'12',presents:'',absents:'5011,5012'}");
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_attendance_report));
        StandIn.waitUntil("screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof AttendanceReportFragment);
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        screen.findViewById(R.id.btn_generate).performClick();
        // Generating before a class is chosen shows a plain dialog, read through
        // android.R.id.message rather than the SweetAlert content text.
        assertEquals("Please select class", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        Spinner sections = screen.findViewById(R.id.spinnerSection);
        // Waits for four entries in the section spinner; the counts below hold only if index 2 is
        // section 62.
        StandIn.waitUntil("sections", () -> sections.getAdapter() != null && sections.getAdapter().getCount() == 4);
        sections.setSelection(2);
        screen.findViewById(R.id.textStartDate).performClick();
        pick((DatePickerDialog) ShadowDialog.getLatestDialog(), new GregorianCalendar(2026, Calendar.NOVEMBER, 1));
        screen.findViewById(R.id.textEndDate).performClick();
        pick((DatePickerDialog) ShadowDialog.getLatestDialog(), new GregorianCalendar(2026, Calendar.NOVEMBER, 30));
        StandIn.waitUntil("selection", () -> true);
        screen.findViewById(R.id.btn_generate).performClick();

        RecyclerView list = screen.findViewById(R.id.list_students);
        // One row per student: row 0, student 5011, shows 2 present and 0 absent, and row 1 shows
        // 1 and 1, matching the two records in the range.
        StandIn.waitUntil("report", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("1. Zoya Qureshi (A5011)", text(row(list, 0), R.id.tv_student_name));
        assertEquals("2", text(row(list, 0), R.id.tv_present));
        assertEquals("0", text(row(list, 0), R.id.tv_absent));
        assertEquals("1", text(row(list, 1), R.id.tv_present));
        assertEquals("1", text(row(list, 1), R.id.tv_absent));

        // leaving before the server's refusal has come is no crash
        Fragment report = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // Moving the start past the end turns the next generate into a request the server refuses,
        // and the fragment is left while that reply is pending.
        screen.findViewById(R.id.textStartDate).performClick();
        pick((DatePickerDialog) ShadowDialog.getLatestDialog(), new GregorianCalendar(2026, Calendar.DECEMBER, 1)); // after the end date
        screen.findViewById(R.id.btn_generate).performClick();
        StandIn.back(main);
        StandIn.waitUntil("left", () -> !report.isAdded());
        // and so is leaving before the classes have come
        main.navigateToItem(main.getString(R.string.nav_item_attendance_report));
        StandIn.waitUntil("screen again", () -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof AttendanceReportFragment);
        StandIn.reloadAndLeave(main, R.string.nav_item_myAttendance, false);
    }

    @Test
    public void myAttendanceCountsThisMonthsDays() throws Exception {
        Calendar day = Calendar.getInstance();
        // yyyy-MM- prefix of the current month; each entry supplies a two-digit day and a status
        // letter. Example: 01P becomes day 01 with status P.
        String month = new SimpleDateFormat("yyyy-MM-", Locale.ROOT).format(day.getTime());
        // Adds three days for teacher 15 under the data lock, two with status P and one with
        // status A, so the screen must count 2 and 1.
        synchronized (StandIn.server().data()) {
            for (String d : new String[]{"01P", "02P", "03A"}) {
                StandIn.server().data().getAsJsonArray("teacher_attendance").add(JsonParser.parseString(
                        "{teacher_id:'15',date:'" + month + d.substring(0, 2) + "',status:'" + d.charAt(2) + "'}"));
            }
        }
        // A second account is used; the counts below hold only if its teacher id is 15.
        MainActivity main = StandIn.loginAndOpenMain("omar.haddad", "Ledger!77");
        main.navigateToItem(main.getString(R.string.nav_item_myAttendance));
        StandIn.waitUntil("screen", () -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof AttendanceFragment);
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        StandIn.waitUntil("counts", () -> text(screen, R.id.presentCount).equals("2"));
        assertEquals("1", text(screen, R.id.absentCount));
        assertEquals("Omar Haddad", text(screen, R.id.studentName));

        // tapping today offers the leave form, in any device language
        Locale language = Locale.getDefault();
        // The default locale is switched while today is tapped, and restored in finally so that
        // later tests run with the original.
        Locale.setDefault(new Locale("ru"));
        try {
            assertTrue(tapDay(screen.findViewById(R.id.calendarView), com.prolificinteractive.materialcalendarview.CalendarDay.today()));
        } finally {
            Locale.setDefault(language);
        }
        confirm();
        // Confirming the dialog shown for today opens the leave form.
        StandIn.waitUntil("leave", () -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof LeaveFragment);
        main.navigateToItem(main.getString(R.string.nav_item_overview));
        StandIn.waitUntil("overview", () -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof OverviewFragment);

        // leaving before the month's days have come is no crash
        main.navigateToItem(main.getString(R.string.nav_item_myAttendance));
        StandIn.waitUntil("screen again", () -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof AttendanceFragment);
        StandIn.reloadAndLeave(main, R.string.nav_item_overview, false);
        // After leaving, none of the dialogs Robolectric recorded may still be showing.
        assertTrue("no loading dialog is left open", ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
    }

    // ---- helpers ----

    /** Clicks the calendar's cell of the given day. */
    static boolean tapDay(View view, Object day) throws Exception {
        // Depth-first search over the view tree. A view whose class is simply named DayView has
        // getDate read by reflection and is clicked on a match; the first click ends the search
        // and its performClick result is returned. False means no matching cell was found.
        if (view.getClass().getSimpleName().equals("DayView")) {
            java.lang.reflect.Method date = view.getClass().getMethod("getDate");
            date.setAccessible(true);
            if (day.equals(date.invoke(view))) return view.performClick();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) if (tapDay(((android.view.ViewGroup) view).getChildAt(i), day)) return true;
        }
        return false;
    }

    /** The child fragment of the given type inside the drawer screen, once its view exists. */
    static <T extends Fragment> T child(MainActivity main, Class<?> screen, Class<T> type) {
        // Waits twice: first for the drawer screen of the given class, then for a child of the
        // wanted type that has a view, so callers can read its views at once. The final loop
        // returns the first match, and the throw is reached only if no such child is left.
        StandIn.waitUntil("screen", () -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container_body)));
        Fragment host = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        StandIn.waitUntil("tab", () -> {
            for (Fragment f : host.getChildFragmentManager().getFragments()) if (type.isInstance(f) && f.getView() != null) return true;
            return false;
        });
        for (Fragment f : host.getChildFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks the confirm button of the latest SweetAlert dialog. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Fails the test when no dialog was shown; the confirm button id comes from the SweetAlert
        // library.
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string, not null, when there is no dialog or it has no content text, so
        // callers can use equals or startsWith while waiting.
        if (dialog == null || dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text) == null) return "";
        return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    static void store(String json) {
        synchronized (StandIn.server().data()) {
            // Appends to the server's attendance array inside a block synchronized on the data
            // object, the same lock record takes.
            StandIn.server().data().getAsJsonArray("attendance").add(JsonParser.parseString(json));
        }
    }

    static void pick(DatePickerDialog picker, Calendar day) {
        // Sets the date and presses OK, then idles the main looper so the date listener's effect
        // is visible before returning.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    static JsonObject record(String sectionId, String day) {
        synchronized (StandIn.server().data()) {
            for (JsonElement e : StandIn.server().data().getAsJsonArray("attendance")) {
                JsonObject a = e.getAsJsonObject();
                // Matches on the section_id and att_date strings and returns a deep copy, so the
                // caller reads a snapshot outside the lock. It returns null when no record exists
                // yet, which the waits above rely on.
                if (a.get("section_id").getAsString().equals(sectionId) && a.get("att_date").getAsString().equals(day)) return a.deepCopy();
            }
        }
        return null;
    }

    static String sorted(JsonElement ids) {
        // Sorts the ids as strings, not numbers, and joins them again. Example: 5003,5001 gives
        // 5001,5003, and an empty value stays empty.
        String[] parts = ids.getAsString().split(",");
        java.util.Arrays.sort(parts);
        return String.join(",", parts);
    }
}
