package com.sollavik.teacherapp;

import static com.sollavik.teacherapp.StandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollavik.teacherapp.fragment.StudentCornerListFragment;
import com.sollavik.teacherapp.fragment.StudentProfileFragment;
import com.sollavik.teacherapp.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The class teacher's student tasks, one test per job, driven through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class StudentTest {

    // ---- helpers shared with StudentRulesTest ----------------------------------------------------

    static MainActivity meera() {
        // Every test calls this anew, so each run gets its own MainActivity after a fresh login.
        return StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
    }

    /** Opens a drawer item through MainActivity's navigation and returns the fragment shown. */
    static Fragment open(MainActivity main, int navItem) {
        // Navigation goes through the drawer's item title, the same string resource the menu
        // shows, rather than a fragment class. The settle() after it lets the fragment transaction
        // and its first requests run before container_body is read.
        main.navigateToItem(main.getString(navItem));
        settle();
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        assertNotNull(shown);
        return shown;
    }

    /** Lets posted work and short delays (tab loads, spinner selections) run. */
    static void settle() {
        // Each call moves Robolectric's main-looper clock 100 ms ahead and runs the tasks that
        // fall due. Five calls cover 500 ms, enough for short postDelayed loads and spinner
        // selection callbacks.
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The condition is already true, so this call adds no condition of its own; whatever
        // StandIn.waitUntil does while waiting runs once more.
        StandIn.waitUntil("the replies", () -> true);
    }

    static int count(RecyclerView list) {
        // An adapter that is not set yet counts as 0. Because of this, waitUntil conditions on a
        // list can be checked before the screen has attached its adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    static String dialogText() {
        // Returns "" when no dialog has been shown or the latest one is already dismissed, so an
        // old dialog's text is never matched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return "";
        // SweetAlert dialogs keep their message in content_text, while plain AlertDialogs use
        // android.R.id.message. Anything that is not a TextView gives "".
        View content = dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text);
        if (content == null) content = dialog.findViewById(android.R.id.message);
        return content instanceof TextView ? ((TextView) content).getText().toString() : "";
    }

    static void waitDialog(String text) {
        // The description includes the text showing at the time the wait starts, so a wait that
        // gives up tells which dialog was up instead.
        StandIn.waitUntil("dialog \"" + text + "\" (now \"" + dialogText() + "\")", () -> dialogText().equals(text));
    }

    /** Presses the latest dialog's confirm (OK) button. */
    static void confirm() {
        // The caller must already have a dialog on screen; with none, getLatestDialog gives null
        // and the next line fails.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button);
        // button1 is the AlertDialog positive button, used when the dialog is not a SweetAlert
        // one.
        if (button == null) button = dialog.findViewById(android.R.id.button1);
        button.performClick();
        settle();
    }

    /** Ticks the named items in a MultiSpinnerSearch's dialog and closes it. */
    static void pick(MultiSpinnerSearch spinner, String... names) {
        // Clicking the MultiSpinnerSearch opens its item dialog, which becomes the latest
        // AlertDialog.
        spinner.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The item list is not reached by id; it is found by searching the dialog's view tree.
        ListView items = findList(dialog.getWindow().getDecorView());
        // Names match by substring, and every matching item is clicked once for each name it
        // contains. For example, "Noah" clicks each item whose name holds "Noah".
        for (String name : names) {
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                if (((com.androidbuts.multispinnerfilter.KeyPairBoolData) items.getAdapter().getItem(i)).getName().contains(name)) {
                    items.performItemClick(null, i, i);
                }
            }
        }
        // The positive button closes the picker and hands the ticked items to the screen. The
        // settle() after it lets the screen react.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /**
     * Depth-first search in child order: it returns the first ListView met, or null when the tree
     * has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    static boolean offers(Spinner spinner, String text) {
        // Item 0 is never checked, so a match there does not count as offered. select() below does
        // check item 0.
        for (int i = 1; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().contains(text)) return true;
        }
        return false;
    }

    static void select(Spinner spinner, String text) {
        // Picks the first item whose text contains the given text. For example, select(status,
        // "Pass") takes the first status holding "Pass".
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().contains(text)) {
                // setSelection only posts the selection callback, so settle() is needed before the
                // screen's listener has run.
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        // No matching item fails the test at once instead of leaving the spinner unchanged.
        throw new AssertionError(text + " not offered");
    }

    /** Picks a spinner item as a tap does, without letting the main looper run, so the reply it asks for is still pending. */
    static void pickAtOnce(Spinner spinner, String text) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).toString().contains(text)) {
                // Calls the listener directly with a null view and does not call setSelection, so
                // the spinner's own selected position stays as it was. The request the listener
                // sends is still unanswered when the caller goes on.
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    static JsonObject stored(String list, String key, String value) {
        StandInServer server = StandIn.server();
        // Reads under the lock on the server's data object. A missing list gives null, just as no
        // match does.
        synchronized (server.data()) {
            if (!server.data().has(list)) return null;
            for (JsonElement e : server.data().getAsJsonArray(list)) {
                // Returns a deep copy, so assertions never hold or change the server's live
                // record. A record without the key throws here.
                if (value.equals(e.getAsJsonObject().get(key).getAsString())) return e.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    static String studentField(String studentId, String key) {
        JsonObject st = stored("students", "student_id", studentId);
        // A missing field reads as "". The student must exist, or st is null and this throws.
        return st.has(key) ? st.get(key).getAsString() : "";
    }

    /** The student list of section 61, loaded. */
    static RecyclerView studentList(MainActivity main) {
        // Section 61 holds three students in the seed data the tests run on.
        return studentList(main, 3);
    }

    static RecyclerView studentList(MainActivity main, int students) {
        Fragment tabs = open(main, R.string.nav_item_student_list);
        RecyclerView list = tabs.getView().findViewById(R.id.list_student);
        assertNotNull(list);
        // Waits for exactly this many rows, so a list still holding an older, shorter answer does
        // not pass.
        StandIn.waitUntil("students", () -> count(list) == students);
        return list;
    }

    /** Opens a student's edit screen from the student list. */
    static StudentEditActivity editStudent(MainActivity main, int position) {
        RecyclerView list = studentList(main);
        // The row's img_view opens the edit screen for that student. Positions follow the list
        // order, for example 1 is student 5002 and 2 is student 5003.
        row(list, position).findViewById(R.id.img_view).performClick();
        StudentEditActivity edit = (StudentEditActivity) StandIn.started(main);
        // The profile tab is loaded asynchronously: both the fragment and its view must exist
        // before its fields can be used.
        StandIn.waitUntil("profile tab", () -> edit.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof StudentProfileFragment
                && edit.getSupportFragmentManager().findFragmentById(R.id.container_body).getView() != null);
        return edit;
    }

    static TextView text(Activity activity, int id) {
        return activity.findViewById(id);
    }

    // ---- one test per job --------------------------------------------------------------------

    @Test
    public void studentListShowsMySectionByRollNumber() {
        // The new student has an empty roll_no.
        JsonObject newcomer = JsonParser.parseString("{student_id:'5009',admission_no:'A5009',first_name:'Ravi',last_name:'Das',gender:'Male',"
                + "roll_no:'',class_id:'6',section_id:'61',dob:'2014-05-05',parent_name:'Anil Das',parent_contact:'+965 6660 5009'}").getAsJsonObject();
        synchronized (StandIn.server().data()) { // joined this week, no roll number yet
            StandIn.server().data().getAsJsonArray("students").add(newcomer);
        }
        // Removal in finally puts the student list back as it was for whatever reads the data
        // next, whether the assertions pass or fail.
        try {
            // Four rows are expected: the three seeded students plus the newcomer.
            RecyclerView list = studentList(meera(), 4);
            View first = row(list, 0);
            assertEquals("Aarav Menon", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
            assertEquals("A5001", ((TextView) first.findViewById(R.id.tv_reg_no)).getText().toString());
            assertEquals("3", ((TextView) row(list, 2).findViewById(R.id.tv_roll_no)).getText().toString());
            // The student without a roll number is expected last, after the numbered ones.
            assertEquals("Ravi Das", ((TextView) row(list, 3).findViewById(R.id.tv_name)).getText().toString());
        } finally {
            synchronized (StandIn.server().data()) {
                StandIn.server().data().getAsJsonArray("students").remove(newcomer);
            }
        }
    }

    @Test
    public void profileEditIsStoredAndShownWhenReopened() {
        MainActivity main = meera();
        // Position 2 is student 5003, whose first name is Noah.
        StudentEditActivity edit = editStudent(main, 2);
        View profile = edit.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        ((TextView) profile.findViewById(R.id.et_blood_group)).setText("O+");
        ((TextView) profile.findViewById(R.id.et_religion)).setText("Christian");
        Spinner house = profile.findViewById(R.id.sp_house);
        // The houses spinner fills from its own request, so it is waited for before picking.
        StandIn.waitUntil("houses", () -> offers(house, "Pearl"));
        select(house, "Pearl");
        profile.findViewById(R.id.tv_submit).performClick();
        // Submitting first asks for confirmation; the save request goes only after confirm().
        waitDialog("Are you sure want to update?");
        confirm();
        waitDialog("Student details updated successfully.");
        assertEquals("O+", studentField("5003", "blood_group"));
        assertEquals("Christian", studentField("5003", "student_religion"));
        // The server stores the chosen house by id: "Pearl" is house "2".
        assertEquals("2", studentField("5003", "house"));

        // Opening the same student again reloads the profile from the server, so the fields show
        // what was stored rather than what was typed.
        StudentEditActivity again = editStudent(main, 2);
        View shown = again.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        assertEquals("O+", ((TextView) shown.findViewById(R.id.et_blood_group)).getText().toString());
        assertEquals("Noah", ((TextView) shown.findViewById(R.id.et_first_name)).getText().toString());

        // leaving before a save's reply has come is no crash
        Fragment saving = again.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // The fields are unchanged here; this save only has to be in flight.
        shown.findViewById(R.id.tv_submit).performClick();
        waitDialog("Are you sure want to update?");
        // The click is made without settle(), so the update request is sent but its reply has not
        // been handled when back is pressed.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        StandIn.back(again);
        StandIn.waitUntil("left", () -> !saving.isAdded());
        // nor is leaving before the houses have come
        StudentEditActivity third = editStudent(main, 2);
        Fragment reloaded = third.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // executePendingTransactions commits the tab switch without running the main looper, so
        // the new tab's requests are still pending when back is pressed twice.
        third.tabLayout.getTabAt(2).select();
        third.getSupportFragmentManager().executePendingTransactions();
        StandIn.back(third);
        StandIn.back(third);
        StandIn.waitUntil("left", () -> !reloaded.isAdded());
    }

    @Test
    public void parentsAndContactTabsSaveWhatTheTeacherEnters() {
        // Row 1 is student 5002, whose father's first name is Huda in the stored record.
        StudentEditActivity edit = editStudent(meera(), 1);
        edit.tabLayout.getTabAt(1).select();
        // Selecting a tab swaps the fragment in container_body; settle() lets the swap and the
        // tab's load finish.
        settle();
        View parents = edit.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        assertEquals("Huda", ((TextView) parents.findViewById(R.id.et_f_first_name)).getText().toString());
        Spinner profession = parents.findViewById(R.id.sp_f_profession);
        StandIn.waitUntil("professions", () -> offers(profession, "Doctor"));
        select(profession, "Doctor");
        ((TextView) parents.findViewById(R.id.et_m_occupation)).setText("Architect");
        parents.findViewById(R.id.tv_submit).performClick();
        waitDialog("Are you sure want to update?");
        confirm();
        waitDialog("Student details updated successfully.");
        // Professions are stored by id: "Doctor" is "2".
        assertEquals("2", studentField("5002", "professions"));
        assertEquals("Architect", studentField("5002", "mother_occupation"));
        // Closes the success dialog before the next tab is used.
        confirm();

        edit.tabLayout.getTabAt(2).select();
        settle();
        View contact = edit.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        ((TextView) contact.findViewById(R.id.et_home_address)).setText("Block 4, Street 12, Salmiya");
        contact.findViewById(R.id.tv_submit).performClick();
        waitDialog("Are you sure want to update?");
        confirm();
        waitDialog("Student details updated successfully.");
        assertEquals("Block 4, Street 12, Salmiya", studentField("5002", "contact_address"));

        // leaving the parents' tab before the professions have come is no crash
        MainActivity main = meera();
        // The second MainActivity comes from a fresh login; the first edit screen is left as it
        // was.
        StudentEditActivity other = editStudent(main, 1);
        other.tabLayout.getTabAt(1).select();
        // Commits the parents tab without running the looper, so its professions request is
        // unanswered when back is pressed.
        other.getSupportFragmentManager().executePendingTransactions();
        Fragment loading = other.getSupportFragmentManager().findFragmentById(R.id.container_body);
        StandIn.back(other);
        StandIn.waitUntil("left", () -> !loading.isAdded());
        // nor is leaving it before a save's reply has come
        StudentEditActivity last = editStudent(main, 1);
        last.tabLayout.getTabAt(1).select();
        settle();
        Fragment saving = last.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // The save is started without settle() afterwards, so its reply is still unanswered when
        // back is pressed.
        saving.getView().findViewById(R.id.tv_submit).performClick();
        waitDialog("Are you sure want to update?");
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        StandIn.back(last);
        StandIn.waitUntil("left", () -> !saving.isAdded());
    }

    @Test
    public void electiveSubjectsAreSavedForAStudent() {
        MainActivity main = meera();
        Fragment electives = open(main, R.string.nav_item_electivesubject);
        RecyclerView list = electives.getView().findViewById(R.id.list_students);
        StandIn.waitUntil("elective students", () -> count(list) == 3);
        // Row 1 of the elective list is Sara Al-Sabah, student 5002.
        row(list, 1).findViewById(R.id.img_view).performClick();
        ElectiveSujectActivity subjects = (ElectiveSujectActivity) StandIn.started(main);
        MultiSpinnerSearch subjectSpinner = subjects.findViewById(R.id.tvSubject);
        // The picker's items come from a request, so the wait is for all three optional subjects
        // to reach the screen.
        StandIn.waitUntil("optional subjects", () -> subjects.subjectItems.size() == 3);
        pick(subjectSpinner, "French", "Computer Science");
        subjects.findViewById(R.id.tv_submit).performClick();
        waitDialog("Elective subjects saved for Sara Al-Sabah.");
        // French and Computer Science are stored as the ids 151 and 153, joined by a comma.
        assertEquals("151,153", stored("electives", "student_id", "5002").get("subject_ids").getAsString());
        confirm();
        // Confirming the saved dialog finishes the elective screen.
        assertTrue(subjects.isFinishing());

        // leaving before a reload's reply has come is no crash
        StandIn.reloadAndLeave(main, R.string.nav_item_student_exam_status, false);
    }

    @Test
    public void subjectTeacherIsAssignedForMySection() {
        MainActivity main = meera();
        Fragment sections = open(main, R.string.nav_item_assign_subject_teacher);
        RecyclerView sectionList = sections.getView().findViewById(R.id.list_class_teacher_sections);
        // Row 0 is the first section the teacher is class teacher of.
        row(sectionList, 0).findViewById(R.id.rel_main).performClick();
        SectionSubjectTeacherActivity screen = (SectionSubjectTeacherActivity) StandIn.started(main);
        RecyclerView subjects = screen.findViewById(R.id.list_section_subject);
        StandIn.waitUntil("subjects", () -> count(subjects) == 3);
        // Science (103) has no lecturer yet: Omar becomes primary, Meera secondary
        row(subjects, 2).findViewById(R.id.img_edit_subject).performClick();
        settle();
        // Omar is chosen as primary teacher and Meera as secondary. Their ids, checked below, are
        // 15 and 12.
        chooseTeacher(screen, R.id.rel_primary_teacher, "Omar");
        chooseTeacher(screen, R.id.rel_secondary_teacher, "Meera");
        screen.assignDialog.findViewById(R.id.tv_submit).performClick();
        // The wait works only because subject 103 has no stored choice before this test.
        StandIn.waitUntil("stored", () -> stored("subject_teachers", "subject_id", "103") != null);
        JsonObject saved = stored("subject_teachers", "subject_id", "103");
        assertEquals("15", saved.get("ss_teacher_id").getAsString());
        assertEquals("12", saved.get("ss_teacher_id_2").getAsString());
        // The list is reloaded after the save, and row 2 must show the new primary teacher by full
        // name.
        StandIn.waitUntil("list reloaded", () -> count(subjects) == 3
                && "Omar Haddad".equals(((TextView) row(subjects, 2).findViewById(R.id.tv_primary_teacher)).getText().toString()));
    }

    /**
     * Opens the picker behind the given row of the assign dialog and clicks every teacher row
     * whose text contains the name, then presses OK. With two matches, both rows are clicked.
     */
    static void chooseTeacher(SectionSubjectTeacherActivity screen, int which, String name) {
        screen.assignDialog.findViewById(which).performClick();
        settle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView teachers = picker.findViewById(R.id.chapterRecycler);
        for (int i = 0; i < count(teachers); i++) {
            View teacherRow = row(teachers, i);
            if (((TextView) teacherRow.findViewById(R.id.text_view)).getText().toString().contains(name)) teacherRow.performClick();
        }
        picker.findViewById(R.id.txtOk).performClick();
        settle();
    }

    @Test
    public void examStatusRetestIsSavedWithSubjectsAndShownInHistory() {
        MainActivity main = meera();
        Fragment fragment = open(main, R.string.nav_item_student_exam_status);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_exam_students);
        StandIn.waitUntil("exam students", () -> count(list) == 3);
        row(list, 0).findViewById(R.id.rbtn_pass).performClick();
        // The Pass entry is stored before Retest is pressed, so history later holds at least two
        // entries.
        StandIn.waitUntil("pass stored", () -> stored("exam_status", "student_id", "5001") != null);

        row(list, 0).findViewById(R.id.rbtn_retest).performClick();
        // The intent is only peeked at, not taken, and is kept so the result can be handed back
        // below.
        Intent toRetest = shadowOf(main).peekNextStartedActivity();
        RetestSubjectActivity retest = (RetestSubjectActivity) StandIn.started(main);
        RecyclerView subjects = retest.findViewById(R.id.list_retest_subject);
        StandIn.waitUntil("retest subjects", () -> count(subjects) == 3);
        // Row 1 of the retest subjects is English, as the history text shows later.
        row(subjects, 1).performClick();
        retest.findViewById(R.id.iv_complete).performClick();
        // The retest screen finishes with result code 111; Robolectric does not pass that result
        // back to main by itself.
        assertEquals(111, shadowOf(retest).getResultCode());
        shadowOf(main).receiveResult(toRetest, 111, shadowOf(retest).getResultIntent());
        // lastExamStatus reads the newest entry in stored order, so this waits until the retest is
        // stored after the Pass.
        StandIn.waitUntil("retest stored", () -> "Retest".equals(lastExamStatus("5001")));

        row(list, 0).findViewById(R.id.btn_view).performClick();
        ExamStatusHistoryActivity history = (ExamStatusHistoryActivity) StandIn.started(main);
        RecyclerView entries = history.findViewById(R.id.list_history);
        // Waits for at least two entries: one for Pass and one for Retest.
        StandIn.waitUntil("history", () -> count(entries) >= 2);
        // History lists newest first, and a retest shows its subject titles in brackets.
        assertEquals("Retest (English)", ((TextView) row(entries, 0).findViewById(R.id.tv_status)).getText().toString());
    }

    static String lastExamStatus(String studentId) {
        // Keeps the last matching entry in list order. "" means the student has none.
        String last = "";
        synchronized (StandIn.server().data()) {
            for (JsonElement e : StandIn.server().data().getAsJsonArray("exam_status")) {
                if (studentId.equals(e.getAsJsonObject().get("student_id").getAsString())) last = e.getAsJsonObject().get("status").getAsString();
            }
        }
        return last;
    }

    @Test
    public void promoteSendsTheDefaulterToTheChosenSection() {
        MainActivity main = meera();
        Fragment fragment = open(main, R.string.nav_item_promote_student);
        View root = fragment.getView();
        Spinner years = root.findViewById(R.id.spnr_year);
        // Years, classes and sections each load only after the choice before them, so each spinner
        // is waited for in turn.
        StandIn.waitUntil("years", () -> offers(years, "2026-2027"));
        select(years, "2026-2027");
        Spinner classes = root.findViewById(R.id.spnr_class);
        StandIn.waitUntil("classes", () -> offers(classes, "Grade 6"));
        select(classes, "Grade 6");
        Spinner sections = root.findViewById(R.id.spnr_section);
        // The section is picked by the student count shown in its title rather than by its name.
        StandIn.waitUntil("sections", () -> offers(sections, "(3 Students)"));
        select(sections, "(3 Students)");
        root.findViewById(R.id.tv_submit).performClick();
        RecyclerView list = root.findViewById(R.id.list_students);
        StandIn.waitUntil("students", () -> count(list) == 3);
        // Row 1 is student 5002. The last percentage shows as the decimal text "78.0".
        assertEquals("78.0", ((TextView) row(list, 1).findViewById(R.id.tv_promote_last_per)).getText().toString());

        row(list, 1).findViewById(R.id.lin_promote_student).performClick();
        PromoteStudentActivity promote = (PromoteStudentActivity) StandIn.started(main);
        Spinner status = promote.findViewById(R.id.spnr_status);
        // Status loads with the screen and needs no wait; the branch, class and section lists
        // after it depend on earlier picks.
        select(status, "Pass");
        Spinner branch = promote.findViewById(R.id.spnr_branch);
        StandIn.waitUntil("branches", () -> offers(branch, "Senior Branch"));
        select(branch, "Senior Branch");
        Spinner toClass = promote.findViewById(R.id.spnr_class);
        StandIn.waitUntil("classes", () -> offers(toClass, "Grade 7"));
        select(toClass, "Grade 7");
        Spinner toSection = promote.findViewById(R.id.spnr_section);
        StandIn.waitUntil("sections", () -> offers(toSection, "A"));
        select(toSection, "A");
        promote.findViewById(R.id.tv_submit).performClick();
        StandIn.waitUntil("promoted", () -> stored("promotions", "student_id", "5002") != null);
        JsonObject saved = stored("promotions", "student_id", "5002");
        assertEquals("Pass", saved.get("student_status").getAsString());
        // Section "A" of Grade 7 in the Senior Branch is stored as section 71.
        assertEquals("71", saved.get("to_section_id").getAsString());
        // The student is a fee defaulter, so the saved promotion carries "pending" as
        // previous_fee.
        assertEquals("pending", saved.get("previous_fee").getAsString());
        StandIn.waitUntil("back to the list", promote::isFinishing);

        // leaving before the list's reply has come is no crash, even when the session has ended
        root.findViewById(R.id.tv_submit).performClick(); // Cancel, then Submit again
        // The stored token is replaced before Submit, so the list request that follows is sent
        // with that value instead of the logged-in one.
        com.sollavik.teacherapp.utils.PreferenceUtils.putString("TEA_TOKEN", "expired-session");
        root.findViewById(R.id.tv_submit).performClick();
        // Back is pressed right after Submit without settling, so the list request is still
        // unanswered.
        StandIn.back(main);
        StandIn.waitUntil("left", () -> !fragment.isAdded());
        // nor is leaving before the classes have come
        MainActivity second = meera();
        Fragment byYear = open(second, R.string.nav_item_promote_student);
        Spinner yearsAgain = byYear.getView().findViewById(R.id.spnr_year);
        StandIn.waitUntil("years", () -> offers(yearsAgain, "2026-2027"));
        com.sollavik.teacherapp.utils.PreferenceUtils.putString("TEA_TOKEN", "expired-session");
        // The class request for the year is sent but not answered before back is pressed.
        pickAtOnce(yearsAgain, "2026-2027");
        StandIn.back(second);
        StandIn.waitUntil("left", () -> !byYear.isAdded());
        // nor before the sections have come
        MainActivity third = meera();
        Fragment byClass = open(third, R.string.nav_item_promote_student);
        Spinner yearsOnceMore = byClass.getView().findViewById(R.id.spnr_year);
        StandIn.waitUntil("years", () -> offers(yearsOnceMore, "2026-2027"));
        select(yearsOnceMore, "2026-2027");
        Spinner classesAgain = byClass.getView().findViewById(R.id.spnr_class);
        StandIn.waitUntil("classes", () -> offers(classesAgain, "Grade 6"));
        com.sollavik.teacherapp.utils.PreferenceUtils.putString("TEA_TOKEN", "expired-session");
        // The sections request for Grade 6 is in flight when the screen is left.
        pickAtOnce(classesAgain, "Grade 6");
        StandIn.back(third);
        StandIn.waitUntil("left", () -> !byClass.isAdded());
        // nor before the years have come
        MainActivity fourth = meera();
        Fragment reloaded = open(fourth, R.string.nav_item_promote_student);
        StandIn.reloadAndLeave(fourth, R.string.nav_item_student_exam_status, true);
    }

    @Test
    public void achievementIsRecordedListedAndDeleted() {
        MainActivity main = meera();
        Fragment fragment = open(main, R.string.nav_item_student_achievements);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_achievement);
        // Counted from the server, not the screen, because the achievement list may not have
        // loaded yet.
        int before = mine();
        fragment.getView().findViewById(R.id.iv_add).performClick();
        // Kept so the create screen's result can be handed back to main.
        Intent toCreate = shadowOf(main).peekNextStartedActivity();
        CreateStudentAchievement create = (CreateStudentAchievement) StandIn.started(main);
        StandIn.waitUntil("students", () -> create.studentList.size() == 3);
        // Aarav and Noah are students 5001 and 5003, stored in that order.
        pick(create.findViewById(R.id.tvStudent), "Aarav", "Noah");
        select(create.findViewById(R.id.sp_position), "2");
        ((TextView) create.findViewById(R.id.et_comment)).setText("Science fair runners-up");
        create.findViewById(R.id.tv_submit).performClick();
        waitDialog("Achievement added successfully.");
        JsonObject saved = stored("achievements", "comment", "Science fair runners-up");
        assertEquals("5001,5003", saved.get("student_ids").getAsString());
        assertEquals("2", saved.get("position").getAsString());
        confirm();
        // Handing back RESULT_OK makes the achievement screen reload its list.
        shadowOf(main).receiveResult(toCreate, Activity.RESULT_OK, new Intent());
        // Exactly one more achievement than before must be listed.
        StandIn.waitUntil("listed", () -> count(list) == before + 1);
        // The newest achievement is listed first.
        assertEquals("Science fair runners-up", ((TextView) row(list, 0).findViewById(R.id.tv_comment)).getText().toString());

        row(list, 0).findViewById(R.id.img_edit).performClick(); // edit: the students come ticked, only the position changes
        Intent toEdit = shadowOf(main).peekNextStartedActivity();
        CreateStudentAchievement edit = (CreateStudentAchievement) StandIn.started(main);
        StandIn.waitUntil("students", () -> edit.studentList.size() == 3);
        // Only the position changes; the students stay as they were ticked when the edit screen
        // opened.
        select(edit.findViewById(R.id.sp_position), "1");
        edit.findViewById(R.id.tv_submit).performClick();
        waitDialog("Achievement updated successfully.");
        assertEquals("1", stored("achievements", "comment", "Science fair runners-up").get("position").getAsString());
        // The student ids are checked again to show the edit did not drop or add students.
        assertEquals("5001,5003", stored("achievements", "comment", "Science fair runners-up").get("student_ids").getAsString());
        confirm();
        shadowOf(main).receiveResult(toEdit, Activity.RESULT_OK, new Intent());
        // The list must show the new position in row 0 before the delete is tried.
        StandIn.waitUntil("relisted", () -> count(list) > 0 && ((TextView) row(list, 0).findViewById(R.id.tv_position)).getText().toString().equals("1"));

        row(list, 0).findViewById(R.id.img_delete).performClick();
        waitDialog("Are you sure you want to delete?");
        confirm();
        waitDialog("Achievement deleted successfully.");
        // After the delete, no stored achievement with this comment remains.
        assertEquals(null, stored("achievements", "comment", "Science fair runners-up"));
        confirm();
        // The list goes back to the count before the test, without any result being handed back.
        assertEquals(before, count(list));

        // leaving before a reload's reply has come is no crash, even when the session has ended
        StandIn.reloadAndLeave(main, R.string.nav_item_student_exam_status, true);
    }

    /**
     * Counts stored achievements by teacher id "12", the id the subject-teacher test shows for
     * Meera. Returns 0 while no achievement list exists.
     */
    static int mine() {
        int n = 0;
        synchronized (StandIn.server().data()) {
            if (!StandIn.server().data().has("achievements")) return 0;
            for (JsonElement e : StandIn.server().data().getAsJsonArray("achievements")) {
                if ("12".equals(e.getAsJsonObject().get("teacher_id").getAsString())) n++;
            }
        }
        return n;
    }

    @Test
    public void studentCornerOpensASyllabusFileInTheViewer() {
        MainActivity main = meera();
        Fragment corner = open(main, R.string.nav_item_student_corner);
        // The tabs live in a pager whose child fragments can exist for more than one page, so the
        // wait picks the one at position 0 and needs its view to exist.
        StandIn.waitUntil("syllabus tab", () -> corner.getChildFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof StudentCornerListFragment && ((StudentCornerListFragment) f).position == 0 && f.getView() != null));
        StudentCornerListFragment syllabus = (StudentCornerListFragment) corner.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof StudentCornerListFragment && ((StudentCornerListFragment) f).position == 0).findFirst().get();
        ExpandableListView groups = syllabus.getView().findViewById(R.id.lvExp);
        // The syllabus tab is expected to hold a single group.
        assertEquals(1, groups.getExpandableListAdapter().getGroupCount());
        // The child view is built straight from the adapter, with no convertView, instead of
        // expanding the group on screen.
        View child = groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups);
        assertEquals("Mathematics syllabus term 1", ((TextView) child.findViewById(R.id.tv_corner_title)).getText().toString());
        child.findViewById(R.id.tv_corner_title).performClick();
        // Unlike the peek used elsewhere, this takes the intent off the started-activity queue.
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), viewer.getComponent().getClassName());
        // The file URL ends with the syllabus file's path under dl/sc/.
        assertTrue(viewer.getStringExtra("URL").endsWith("dl/sc/grade6-maths-syllabus.pdf"));

        // back from another screen the corner has its four tabs once more
        open(main, R.string.nav_item_student_exam_status);
        // Back returns to the same corner fragment object, which then rebuilds its view.
        main.onBackPressed();
        settle();
        // The pager must have all four tabs again after coming back.
        assertEquals(4, ((androidx.viewpager.widget.ViewPager) corner.getView().findViewById(R.id.itemViewPager)).getAdapter().getCount());
        // and leaving it again before its list has come is no crash
        open(main, R.string.nav_item_student_exam_status);
        // Two backs leave the exam status screen and then the corner itself, before the corner's
        // list reply has come.
        StandIn.back(main);
        StandIn.back(main);
        settle();
        assertFalse(corner.isAdded());
    }
}
