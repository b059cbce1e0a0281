/*
 * Checks the teacher's timetable and substitution screens end to end against the server held by
 * StandIn. Each test logs in and reaches its screen through MainActivity's navigation. It then
 * polls with StandIn.waitUntil until adapters, dialogs or server data reach the expected state,
 * instead of sleeping. Adding, editing and deleting are checked both on screen and in the server's
 * JSON timetable array, which lecture reads under that array's monitor.
 */
package com.sollavik.teacherapp;

import static com.sollavik.teacherapp.AttendanceTest.confirm;
import static com.sollavik.teacherapp.AttendanceTest.dialogText;
import static com.sollavik.teacherapp.StandIn.row;
import static com.sollavik.teacherapp.AttendanceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollavik.teacherapp.fragment.SubstitutionFragment;
import com.sollavik.teacherapp.fragment.TimetableFragment;
import com.sollavik.teacherapp.fragment.TimetableFragment2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TimetableTest {

    @Test
    public void timetableShowsMyLecturesAndMySectionsLectures() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        TimetableFragment2 mine = openMyTimetable(main);
        // Day lists follow the rule that list1 is Sunday, list2 Monday and list4 Wednesday, and
        // row i is lecture i+1. For example, list2 row 3 opens slot "4 (" on Monday, and list4 row
        // 4 shows the Wednesday lecture 5 inserted in the third test.
        assertEquals("Mathematics (Grade 6 - A)", text(row(mine.getView().findViewById(R.id.list1), 0), R.id.tvSubject));
        assertEquals("Mathematics (Grade 6 - B)", text(row(mine.getView().findViewById(R.id.list1), 2), R.id.tvSubject));

        // Page 0 of this pager holds the teacher's own timetable (TimetableFragment2) and page 1
        // holds the section's timetable (TimetableFragment).
        ViewPager pager = main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView().findViewById(R.id.itemViewPager);
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        TimetableFragment section = fragment(main, TimetableFragment.class);
        RecyclerView sunday = section.getView().findViewById(R.id.list1);
        StandIn.waitUntil("section timetable", () -> sunday.getAdapter() != null && sunday.getAdapter().getItemCount() == 6);
        assertEquals("English (09:25:00 - 10:10:00)", text(row(sunday, 1), R.id.tvSubject));

        RecyclerView periods = section.getView().findViewById(R.id.leturelist);
        // Kept to compare by identity. The reload counts only once a new adapter object is set,
        // because the old adapter already holds data that a plain count check could pass on.
        RecyclerView.Adapter<?> first = periods.getAdapter();
        pager.setCurrentItem(0);
        pager.setCurrentItem(1); // the section's page shown again loads again
        StandIn.waitUntil("reloaded", () -> periods.getAdapter() != first);
        assertEquals(8, periods.getAdapter().getItemCount());
    }

    @Test
    public void addALectureInAnEmptySlot() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        TimetableFragment2 mine = openMyTimetable(main);
        // The slot is expected to be empty, so tv_add in what the period tap opens starts
        // EditTimeTableActivity.
        row(mine.getView().findViewById(R.id.list2), 3).findViewById(R.id.period).performClick();
        main.getWindow().getDecorView().findViewById(R.id.tv_add).performClick();

        EditTimeTableActivity edit = (EditTimeTableActivity) StandIn.started(main);
        assertEquals("Monday", text(edit.getWindow().getDecorView(), R.id.tvDay));
        // Picking before both classes have arrived would open the class picker on a shorter list.
        StandIn.waitUntil("classes", () -> edit.classes.size() == 2);
        choose(edit, R.id.relClass, 0);
        // Before the section is picked, the lecture field must show slot 4, taken from the tapped
        // row.
        StandIn.waitUntil("slot", () -> text(edit.getWindow().getDecorView(), R.id.tvLecture).startsWith("4 ("));
        // Section index 1 of the first class is the one the checks below expect: stored as
        // section_id 62 and shown as Grade 6 - B.
        choose(edit, R.id.relSection, 1);
        choose(edit, R.id.relSubject, 0);
        edit.findViewById(R.id.tv_submit).performClick();

        StandIn.waitUntil("stored", () -> lecture("62", "monday", "4") != null);
        assertEquals("101", lecture("62", "monday", "4").get("subject_id").getAsString());
        StandIn.waitUntil("saved message", () -> dialogText().equals("Lecture added to the timetable"));
        // The edit screen is expected to be finishing once the saved message is confirmed.
        confirm();
        assertTrue(edit.isFinishing());

        ViewPager pager = main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView().findViewById(R.id.itemViewPager);
        // Switching to page 1 and back makes my timetable load again, the same reload rule that
        // the first test checks on the section's page.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        RecyclerView monday = mine.getView().findViewById(R.id.list2);
        // row is only called once more than three items exist, so the count check has to come
        // before the text check.
        StandIn.waitUntil("reloaded", () -> monday.getAdapter().getItemCount() > 3 && text(row(monday, 3), R.id.tvSubject).equals("Mathematics (Grade 6 - B)"));
    }

    @Test
    public void editRefusesASlotTheSectionHasAndDeleteRemovesTheLecture() {
        // Inserted under the same monitor that lecture() takes. JsonParser.parseString reads this
        // single-quoted, unquoted-key text leniently. The row is section 71's Wednesday lecture 5,
        // which shows as list4 row 4.
        synchronized (StandIn.server().data()) {
            StandIn.server().data().getAsJsonArray("timetable").add(JsonParser.parseString(
                    "{timetable_id:'9901',teacher_id:'12',class_id:'7',section_id:'71',subject_id:'201',day:'wednesday',lecture_no:'5',description:''}"));
        }
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        TimetableFragment2 mine = openMyTimetable(main);
        View wednesday5 = row(mine.getView().findViewById(R.id.list4), 4);
        assertEquals("Mathematics (Grade 7 - A)", text(wednesday5, R.id.tvSubject));

        wednesday5.findViewById(R.id.period).performClick();
        pickLecture(main).findViewById(R.id.tv_edit).performClick();
        EditTimeTableActivity edit = (EditTimeTableActivity) StandIn.started(main);
        StandIn.waitUntil("slot", () -> text(edit.getWindow().getDecorView(), R.id.tvLecture).startsWith("5 ("));
        // Day index 2 and lecture index 0 pick Tuesday lecture 1, where section 71 already has
        // English, so the save is refused and the screen stays open.
        choose(edit, R.id.relDay, 2);
        choose(edit, R.id.relLecture, 0);
        edit.findViewById(R.id.tv_submit).performClick();
        StandIn.waitUntil("refusal", () -> dialogText().equals("Grade 7 - A already has English in lecture 1 on Tuesday."));
        assertFalse(edit.isFinishing());

        wednesday5.findViewById(R.id.period).performClick();
        pickLecture(main).findViewById(R.id.tv_delete).performClick();
        // Deleting asks for confirmation first; confirm() answers it, and only after that does the
        // removal message appear.
        assertEquals("Are you sure want to delete?", dialogText());
        confirm();
        StandIn.waitUntil("removed", () -> dialogText().equals("Lecture removed from the timetable"));
        // A null result proves the row is gone from the server's array, not just from the list.
        assertNull(lecture("71", "wednesday", "5"));
    }

    @Test
    public void substitutionsListMyCoverPeriods() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_substitution));
        SubstitutionFragment screen = fragment(main, SubstitutionFragment.class);
        RecyclerView list = screen.getView().findViewById(R.id.list_substitution);
        StandIn.waitUntil("substitutions", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // The row joins class, subject, period and time range with commas, while the date sits in
        // its own view in the form 15-Dec-2026.
        assertEquals("Class Grade 7-A, English, Period 1,08:35 AM to 09:20 AM", text(row(list, 0), R.id.tv_substitution));
        assertEquals("15-Dec-2026", text(row(list, 0), R.id.tv_time));
        // Tapping the row opens a details dialog that begins with the absent teacher's name.
        row(list, 0).findViewById(R.id.lin_main).performClick();
        assertTrue(dialogText().startsWith("Absentee Teacher : Omar Haddad"));
    }

    // ---- helpers ----

    static TimetableFragment2 openMyTimetable(MainActivity main) {
        main.navigateToItem(main.getString(R.string.nav_item_timetable));
        // Moves the main looper's clock 400 ms so that work posted with a delay during navigation
        // runs before the fragment search.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        TimetableFragment2 mine = fragment(main, TimetableFragment2.class);
        RecyclerView sunday = mine.getView().findViewById(R.id.list1);
        // Six rows in the Sunday list mark the timetable as loaded; each test reads the other days
        // itself.
        StandIn.waitUntil("my timetable", () -> sunday.getAdapter() != null && sunday.getAdapter().getItemCount() == 6);
        return mine;
    }

    /** A fragment of the given type anywhere in the activity's fragment manager, once its view exists. */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // The wait is labelled with the type's simple name. The search runs once more afterwards
        // to return the fragment the wait found.
        StandIn.waitUntil(type.getSimpleName(), () -> find(main, type) != null);
        return find(main, type);
    }

    /**
     * Searches top-level fragments and one level of their child fragments in the manager's order,
     * returning the first fragment of the type that has a view. A fragment nested deeper, or one
     * whose parent has no view yet, is not found.
     */
    private static <T extends Fragment> T find(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            if (f.getView() != null) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(c) && c.getView() != null) return type.cast(c);
                }
            }
        }
        return null;
    }

    /** In the lecture dialog the period opens, ticks the (only) lecture and returns the dialog's root. */
    static View pickLecture(MainActivity main) {
        View root = main.getWindow().getDecorView();
        // Searched only in the activity's own view tree; if radioSubj is not there, group is null
        // and the next line throws.
        RadioGroup group = root.findViewById(R.id.radioSubj);
        ((RadioButton) group.getChildAt(0)).performClick();
        return root;
    }

    /** Opens a picker of the edit screen, picks an item and presses OK. */
    static void choose(EditTimeTableActivity edit, int picker, int index) {
        edit.findViewById(picker).performClick();
        // The latest alert dialog is the picker that the click above just opened.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(index);
        // Pressing OK applies the chosen item; idling afterwards runs whatever that choice posted
        // before the caller's next step.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first row whose section, day and lecture number match as strings, for example
     * ("62", "monday", "4"). It is a deep copy, so the caller reads it outside the lock without
     * seeing later server changes. A row lacking one of these fields makes t.get return null, and
     * the call then throws.
     */
    static JsonObject lecture(String sectionId, String day, String number) {
        synchronized (StandIn.server().data()) {
            for (JsonElement e : StandIn.server().data().getAsJsonArray("timetable")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("section_id").getAsString().equals(sectionId) && t.get("day").getAsString().equals(day)
                        && t.get("lecture_no").getAsString().equals(number)) return t.deepCopy();
            }
        }
        return null;
    }
}
