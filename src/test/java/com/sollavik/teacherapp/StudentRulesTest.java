/*
 * Checks the refusals on the class teacher's student screens. Each test reaches a screen as the
 * seed teacher through StudentTest's helpers, submits incomplete or conflicting input, waits for
 * the expected message dialog, and then checks with StudentTest.stored, studentField or
 * lastExamStatus that nothing changed in the server's data. Some refusals appear before any
 * confirmation, others only after the update prompt is confirmed. The last test ends the session
 * instead and expects a logout.
 */
package com.sollavik.teacherapp;

import static com.sollavik.teacherapp.StudentTest.confirm;
import static com.sollavik.teacherapp.StudentTest.count;
import static com.sollavik.teacherapp.StudentTest.meera;
import static com.sollavik.teacherapp.StudentTest.open;
import static com.sollavik.teacherapp.StudentTest.pick;
import static com.sollavik.teacherapp.StandIn.row;
import static com.sollavik.teacherapp.StudentTest.stored;
import static com.sollavik.teacherapp.StudentTest.studentField;
import static com.sollavik.teacherapp.StudentTest.waitDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules and refusals the class teacher's student tasks rest on. */
@RunWith(RobolectricTestRunner.class)
public class StudentRulesTest {

    /**
     * A five-digit civil id is refused before the update prompt; after clearing it the save asks
     * to confirm, and roll number 2, held by another student, is then refused, leaving student
     * 5001's roll fields unchanged.
     */
    @Test
    public void profileSaveChecksTheCivilIdAndRefusesATakenRollNumber() {
        StudentEditActivity edit = StudentTest.editStudent(meera(), 0);
        View profile = edit.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        TextView civilId = profile.findViewById(R.id.et_civil_id);
        civilId.setText("12345");
        profile.findViewById(R.id.tv_submit).performClick();
        waitDialog("Please enter 12 digit Civil Id No.");
        confirm();

        // An empty civil id passes the length check, as the update prompt that follows shows, so
        // only the roll number is left to be refused.
        civilId.setText("");
        ((TextView) profile.findViewById(R.id.et_roll_no)).setText("2");
        profile.findViewById(R.id.tv_submit).performClick();
        waitDialog("Are you sure want to update?");
        confirm();
        waitDialog("Roll No 2 is already given to Sara Al-Sabah.");
        // Both roll fields are read back, showing that the refused save wrote neither.
        assertEquals("", studentField("5001", "student_roll_no"));
        assertEquals("1", studentField("5001", "roll_no"));
    }

    @Test
    public void certificatesUploadWithoutAFileIsRefused() {
        StudentEditActivity edit = StudentTest.editStudent(meera(), 0);
        // Tab index 3 holds the certificate list, whose three seed rows start with the birth
        // certificate.
        edit.tabLayout.getTabAt(3).select();
        StudentTest.settle();
        View certificates = edit.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        RecyclerView list = certificates.findViewById(R.id.list_certificate);
        StandIn.waitUntil("certificates", () -> count(list) == 3);
        assertEquals("Birth Certificate", ((TextView) row(list, 0).findViewById(R.id.tvName)).getText().toString());
        // Submitting with no file chosen gets past the confirm prompt and is refused after it.
        certificates.findViewById(R.id.tv_submit).performClick();
        waitDialog("Are you sure want to update?");
        confirm();
        waitDialog("Please choose a certificate to upload.");

        // leaving before a reload's reply has come is no crash
        Fragment tab = edit.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // Selecting tab 2 and then going back twice removes the certificates tab while its reload
        // may be pending; the wait passes once it is detached and every call is answered.
        edit.tabLayout.getTabAt(2).select();
        edit.getSupportFragmentManager().executePendingTransactions();
        StandIn.back(edit);
        StandIn.back(edit);
        StandIn.waitUntil("left", () -> !tab.isAdded());
    }

    @Test
    public void electivesWithoutASubjectAreRefusedByTheServer() {
        MainActivity main = meera();
        Fragment electives = open(main, R.string.nav_item_electivesubject);
        RecyclerView list = electives.getView().findViewById(R.id.list_students);
        StandIn.waitUntil("elective students", () -> count(list) == 3);
        // The third student, id 5003, opens the elective subject screen; submitting with none of
        // its three subjects ticked must leave no electives record and keep the screen open.
        row(list, 2).findViewById(R.id.img_view).performClick();
        ElectiveSujectActivity subjects = (ElectiveSujectActivity) StandIn.started(main);
        StandIn.waitUntil("optional subjects", () -> subjects.subjectItems.size() == 3);
        subjects.findViewById(R.id.tv_submit).performClick();
        waitDialog("Please select at least one elective subject.");
        assertNull(stored("electives", "student_id", "5003"));
        assertFalse(subjects.isFinishing());
    }

    @Test
    public void sameTeacherAsPrimaryAndSecondaryIsNotSent() {
        MainActivity main = meera();
        Fragment sections = open(main, R.string.nav_item_assign_subject_teacher);
        row(sections.getView().findViewById(R.id.list_class_teacher_sections), 0).findViewById(R.id.rel_main).performClick();
        SectionSubjectTeacherActivity screen = (SectionSubjectTeacherActivity) StandIn.started(main);
        RecyclerView subjects = screen.findViewById(R.id.list_section_subject);
        StandIn.waitUntil("subjects", () -> count(subjects) == 3);
        // English (102) is lectured by Omar, who is its primary teacher already
        row(subjects, 1).findViewById(R.id.img_edit_subject).performClick();
        StudentTest.settle();
        // Choosing the subject's primary teacher again as secondary is refused, and no
        // subject_teachers record for subject 102 appears.
        StudentTest.chooseTeacher(screen, R.id.rel_secondary_teacher, "Omar");
        screen.assignDialog.findViewById(R.id.tv_submit).performClick();
        waitDialog("Primary & secondry teacher should not be same.");
        assertNull(stored("subject_teachers", "subject_id", "102"));
    }

    @Test
    public void retestNeedsASubject() {
        MainActivity main = meera();
        Fragment fragment = open(main, R.string.nav_item_student_exam_status);
        RecyclerView list = fragment.getView().findViewById(R.id.rv_exam_students);
        StandIn.waitUntil("exam students", () -> count(list) == 3);
        // Marking the second student, 5002, for retest opens the subject picker; completing with
        // no subject keeps it open and leaves the exam status empty.
        row(list, 1).findViewById(R.id.rbtn_retest).performClick();
        RetestSubjectActivity retest = (RetestSubjectActivity) StandIn.started(main);
        StandIn.waitUntil("retest subjects", () -> count(retest.findViewById(R.id.list_retest_subject)) == 3);
        retest.findViewById(R.id.iv_complete).performClick();
        waitDialog("Please select at least one subject.");
        assertFalse(retest.isFinishing());
        assertEquals("", StudentTest.lastExamStatus("5002"));
    }

    @Test
    public void achievementNeedsStudentsAndAComment() {
        MainActivity main = meera();
        Fragment fragment = open(main, R.string.nav_item_student_achievements);
        fragment.getView().findViewById(R.id.iv_add).performClick();
        CreateStudentAchievement create = (CreateStudentAchievement) StandIn.started(main);
        // A comment without students is refused first; after picking one student, an emptied
        // comment is refused too, and the achievement is stored by neither attempt.
        StandIn.waitUntil("students", () -> create.studentList.size() == 3);
        ((TextView) create.findViewById(R.id.et_comment)).setText("Spelling bee winner");
        create.findViewById(R.id.tv_submit).performClick();
        waitDialog("Please select atleast one student.");
        confirm();
        pick(create.findViewById(R.id.tvStudent), "Sara");
        ((TextView) create.findViewById(R.id.et_comment)).setText("");
        create.findViewById(R.id.tv_submit).performClick();
        waitDialog("Please enter comment.");
        assertNull(stored("achievements", "comment", "Spelling bee winner"));
    }

    @Test
    public void promoteAsksForTheYearFirst() {
        Fragment fragment = open(meera(), R.string.nav_item_promote_student);
        // Submitting before a year is chosen is refused with a dialog.
        fragment.getView().findViewById(R.id.tv_submit).performClick();
        waitDialog("Please select year");
    }

    @Test
    public void anExpiredSessionOnTheStudentListLogsOut() {
        MainActivity main = meera();
        RecyclerView home = main.findViewById(R.id.recycler_notifications);
        StandIn.waitUntil("home loaded", () -> home.getAdapter() != null); // the profile reply stores the token again
        // The token is replaced only after the home list has its reply, so that reply cannot store
        // a valid token over the expired one.
        PreferenceUtils.putString("TEA_TOKEN", "expired-session");
        open(main, R.string.nav_item_student_list);
        StandIn.waitUntil("logout", main::isFinishing);
        // IS_LOGIN is read with a default of true, so the assertion fails if logout left the flag
        // unset instead of false.
        assertFalse(PreferenceUtils.getBoolean("IS_LOGIN", true));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
