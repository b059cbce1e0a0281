/*
 * Drives the app's lesson-plan screens through their UI under Robolectric and then checks the
 * result in the server's JSON data. Each test logs in through StandIn, opens a screen from the
 * drawer with openFromDrawer and shown, and taps rows that row finds by laying out a RecyclerView
 * one position at a time. Actions happen in DialogPlus views, which dialogPlusView and
 * pickFromList find among the activity's content children, and in dialogs taken from ShadowDialog.
 * Server state is read through plans, plan and field as deep copies taken while holding a lock on
 * the data object, and addCopy seeds extra plans before login for the leave-early checks. Between
 * taps, idle advances the main looper, and anything that waits on a server reply goes through
 * StandIn.waitUntil.
 */
package com.sollavik.teacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollavik.teacherapp.fragment.LessonPlanFragment;
import com.sollavik.teacherapp.fragment.LessonPlanHistoryFragment;
import com.sollavik.teacherapp.fragment.LessonPlanListFragment;
import com.sollavik.teacherapp.fragment.TeacherLessonPlanListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** Lesson planning: my plans, writing and editing a plan, the HOD's view and review, status and edit history. */
@RunWith(RobolectricTestRunner.class)
public class LessonPlanTest {
    /**
     * SweetAlert's message view id; latestSweetText reads this view from the newest dialog to get
     * the app's or the server's message.
     */
    private static final int CONTENT = cn.pedant.SweetAlert.R.id.content_text;
    /**
     * Sign-in names and passwords for the two accounts the tests use: the teacher who owns and
     * sends plans, and the HOD who reviews them.
     */
    private static final String TEACHER = "meera.nair", TEACHER_PASS = "Chalk#2026", HOD = "omar.haddad", HOD_PASS = "Ledger!77";

    // ---- one test per job ----------------------------------------------------------------------

    /** LP-MY-PLANS: the teacher's list shows a pending plan; she sends it to a HOD she picks. */
    @Test
    public void myPlansSendsAPendingPlanToTheChosenHod() {
        MainActivity main = StandIn.loginAndOpenMain(TEACHER, TEACHER_PASS);
        openFromDrawer(main, R.string.nav_item_lesson_plan, LessonPlanListFragment.class);
        // Switches to the unapproved tab; the row lookup below keeps retrying until a row with
        // this exact date text has been bound.
        main.findViewById(R.id.lin_unapproved).performClick();
        // Rows are matched by their full date-range text, so the string must follow the list's
        // "MMM-dd,yyyy To MMM-dd,yyyy" format exactly.
        View row = row(main, R.id.unapproved_list, "Jan-06,2030 To Jan-10,2030");
        assertEquals("Pending", text(row, R.id.tv_status));

        // Tapping the row opens a DialogPlus menu inside the activity's content view; idle lets it
        // inflate before dialogPlusView searches for it.
        row.findViewById(R.id.lin_main_row).performClick();
        idle();
        // A pending plan offers Send; compare the withdraw test, where a plan already waiting for
        // approval has this option GONE.
        assertEquals(View.VISIBLE, dialogPlusView(main, R.id.lin_send).getVisibility());
        dialogPlusView(main, R.id.tv_send).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Retries the branch tap until the picker stops showing, which is the state in which
        // pickFromList is expected to find the branch list on screen.
        StandIn.waitUntil("branches", () -> {
            picker.findViewById(R.id.rel_branch).performClick();
            idle();
            return !picker.isShowing();
        });
        pickFromList(main, "Senior Branch");
        // The picker is still referenced after it was hidden, so its HOD field can be tapped once
        // a branch has been chosen.
        picker.findViewById(R.id.rel_hod).performClick();
        pickFromList(main, "Omar Haddad");
        assertEquals("Omar Haddad", ((TextView) picker.findViewById(R.id.tv_hod)).getText().toString());
        picker.findViewById(R.id.tv_submit).performClick();

        // plan re-reads a fresh copy of the server data on every poll, so the status change shows
        // up as soon as the reply has been handled.
        StandIn.waitUntil("plan sent", () -> "Waiting For Approval".equals(field(plan("5001"), "status")));
        // field returns JSON numbers as strings, so the stored HOD id compares equal to "15"
        // whether it was sent as a number or as text.
        assertEquals("15", field(plan("5001"), "hod_id"));
        // The row is looked up again because the list reloads and the earlier row view may no
        // longer be bound to this plan.
        StandIn.waitUntil("list reloaded", () -> "Waiting For Approval".equals(text(row(main, R.id.unapproved_list, "Jan-06,2030 To Jan-10,2030"), R.id.tv_status)));
    }

    /** LP-CREATE-EDIT: a new plan with a subject, a lesson added inline, dates and one day's periods. */
    @Test
    public void writesANewPlanWithALessonAddedInline() throws IOException {
        MainActivity main = StandIn.loginAndOpenMain(TEACHER, TEACHER_PASS);
        openFromDrawer(main, R.string.nav_item_lesson_plan, LessonPlanListFragment.class);
        main.findViewById(R.id.img_addPlan).performClick();
        // The create intent is kept so the activity can be built from it and so its result can
        // later be delivered back to main.
        Intent intent = shadowOf(main).getNextStartedActivity();
        CreateLessonPlanActivity create = Robolectric.buildActivity(CreateLessonPlanActivity.class, intent).setup().get();
        // The start is two days ahead and no to date is given, so the form keeps its default to
        // date, which is from plus four days.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 2);
        // Because a new lesson is given, fillPlan adds it inline and uses it in place of the
        // lesson argument.
        fillPlan(create, start, null, "Ratio and Proportion", "Ratios in recipes");
        // The first attachment row is tapped (the predicate accepts any row); it starts a
        // file-picking activity whose intent is caught next.
        row((RecyclerView) create.findViewById(R.id.list_attachment), v -> true).performClick();
        Intent picker = shadowOf(create).getNextStartedActivity();
        // A small temporary PDF is written and returned as the picker's result, so the upload
        // carries known bytes.
        File worksheet = File.createTempFile("ratio-worksheet", ".pdf");
        Files.write(worksheet.toPath(), "%PDF-1.4 ratios".getBytes());
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(worksheet)));

        create.findViewById(R.id.tv_submit).performClick();
        // The activity finishing is taken as the sign that the save reply has come.
        StandIn.waitUntil("plan saved", create::isFinishing);
        // newestPlan takes the last plan in array order for this teacher id, which relies on new
        // plans being appended at the end.
        JsonObject plan = newestPlan("12");
        assertEquals("Pending", field(plan, "status"));
        assertEquals("Exercise 9.1", field(plan, "assignments"));
        // fillPlan fills exactly one day (the Sunday row), so meta holds one entry, and its
        // portions value is the text typed into that day's portion field.
        assertEquals(1, plan.getAsJsonArray("meta").size());
        assertEquals("Ratios in recipes", field(plan.getAsJsonArray("meta").get(0).getAsJsonObject(), "portions"));
        JsonObject added = lesson("Ratios in recipes");
        // The inline-created lesson is read from the server's lessons, and its id must be among
        // the plan's lesson ids.
        assertTrue(plan.getAsJsonArray("lesson_ids").contains(added.get("id")));
        String stored = field(plan.getAsJsonArray("attachments").get(0).getAsJsonObject(), "attachment");
        // The stored attachment path is resolved under the server's file root and must hold
        // exactly the bytes written above.
        assertEquals("%PDF-1.4 ratios", new String(Files.readAllBytes(StandIn.server().filesRoot().resolve(stored))));

        // Delivering RESULT_OK for the create intent is what prompts the list to reload.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, new Intent());
        // Rebuilds the list's date text: if start falls on day D, the end is D+4, and the row
        // reads "MMM-D,yyyy To MMM-(D+4),yyyy" with two-digit days.
        java.text.SimpleDateFormat shown = new java.text.SimpleDateFormat("MMM-dd,yyyy");
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.DAY_OF_MONTH, 4);
        String dates = shown.format(start.getTime()) + " To " + shown.format(end.getTime());
        StandIn.waitUntil("new plan listed", () -> row(main, R.id.unapproved_list, dates) != null);
    }

    /** LP-VIEW-APPROVE: the HOD opens a plan sent to him and verifies it with a comment. */
    @Test
    public void hodViewsAPlanAndVerifiesIt() {
        // The copy is added before login so the HOD's list already includes it; it gives the
        // leave-early checks below their own waiting plan.
        addCopy("5002", "5102", "2030-03-10", "2030-03-14");
        MainActivity main = StandIn.loginAndOpenMain(HOD, HOD_PASS);
        openFromDrawer(main, R.string.nav_item_teacher_lesson_plan, TeacherLessonPlanListFragment.class);
        main.findViewById(R.id.lin_unapproved).performClick();
        row(main, R.id.unapproved_list, "Jan-13,2030 To Jan-17,2030").findViewById(R.id.lin_main_row).performClick();
        idle();
        // View replaces the list in container_body with LessonPlanFragment; shown waits until that
        // fragment has a view.
        dialogPlusView(main, R.id.tv_view).performClick();
        LessonPlanFragment view = shown(main, LessonPlanFragment.class);
        // The lessons text being filled is taken as the sign that the detail reply has been
        // applied.
        StandIn.waitUntil("plan loaded", () -> !((TextView) view.getView().findViewById(R.id.tv_lessons)).getText().toString().isEmpty());
        assertEquals("Decimals", text(view.getView(), R.id.tv_lessons));
        assertEquals("Mathematics (Grade 6 - B)", text(view.getView(), R.id.tv_subjects));
        // The detail screen uses the "dd-MMM-yyyy To" format, unlike the list's "MMM-dd,yyyy To".
        assertEquals("13-Jan-2030 To 17-Jan-2030", text(view.getView(), R.id.tv_lesson_date));
        assertEquals(1, ((RecyclerView) view.getView().findViewById(R.id.list_days)).getAdapter().getItemCount());

        View approve = view.getView().findViewById(R.id.tv_approve);
        assertEquals(View.VISIBLE, approve.getVisibility());
        approve.performClick();
        // An empty comment must not close the dialog, so the latest dialog is still this comment
        // dialog and the next answer types into it.
        answerCommentDialog("");
        assertTrue("an empty comment keeps the dialog open", ShadowDialog.getLatestDialog().isShowing());
        answerCommentDialog("Good use of the number line");

        StandIn.waitUntil("verified", () -> "Verified by HOD".equals(field(plan("5002"), "status")));
        // The comment is stored on the newest entry of the plan's history array.
        assertEquals("Good use of the number line", field(last(plan("5002"), "history"), "plan_comment"));

        // leaving a plan before it has loaded is no crash
        main.findViewById(R.id.lin_unapproved).performClick();
        row(main, R.id.unapproved_list, "Mar-10,2030 To Mar-14,2030").findViewById(R.id.lin_main_row).performClick();
        idle();
        dialogPlusView(main, R.id.tv_view).performClick();
        // The detail screen is left at once through reloadAndLeave, before its load reply arrives;
        // the check is that nothing throws when the reply comes late.
        LessonPlanFragment copy = shown(main, LessonPlanFragment.class);
        StandIn.reloadAndLeave(main, R.string.nav_item_myAttendance, false);
        // and so is leaving it before the verify's reply has come
        main.findViewById(R.id.lin_unapproved).performClick();
        row(main, R.id.unapproved_list, "Mar-10,2030 To Mar-14,2030").findViewById(R.id.lin_main_row).performClick();
        idle();
        dialogPlusView(main, R.id.tv_view).performClick();
        LessonPlanFragment again = shown(main, LessonPlanFragment.class);
        // Approve is tapped and the comment sent without idling, then back is pressed; the server
        // still records the verify, so the request went out before the screen was left.
        again.getView().findViewById(R.id.tv_approve).performClick();
        sendComment("Fine");
        StandIn.back(main);
        StandIn.waitUntil("verified", () -> "Verified by HOD".equals(field(plan("5102"), "status")));
    }

    /** LP-HOD-REVIEW: the HOD's list of plans sent to him; he asks for changes to one. */
    @Test
    public void hodReviewListRequestsChanges() {
        // A separate waiting copy is used for the verify that is left mid-reply, so the
        // request-changes check on the seed plan is unaffected.
        addCopy("5003", "5103", "2030-03-03", "2030-03-07");
        MainActivity main = StandIn.loginAndOpenMain(HOD, HOD_PASS);
        openFromDrawer(main, R.string.nav_item_teacher_lesson_plan, TeacherLessonPlanListFragment.class);
        main.findViewById(R.id.lin_unapproved).performClick();
        View row = row(main, R.id.unapproved_list, "Jan-20,2030 To Jan-24,2030");
        // The HOD's rows show the teacher's display name together with the status.
        assertEquals("Meera Nair", text(row, R.id.tvName));
        assertEquals("Waiting For Approval", text(row, R.id.tv_status));
        row.findViewById(R.id.lin_main_row).performClick();
        idle();
        assertEquals(View.VISIBLE, dialogPlusView(main, R.id.lin_request).getVisibility());
        // Request opens the same kind of comment dialog that answerCommentDialog fills and
        // confirms.
        dialogPlusView(main, R.id.tv_request).performClick();
        idle();
        answerCommentDialog("Please add a group activity");

        StandIn.waitUntil("changes requested", () -> "Resubmission Requested by HOD".equals(field(plan("5003"), "status")));
        // The text shown comes from the reply, read from the newest SweetAlert dialog.
        StandIn.waitUntil("server's message", () -> "Resubmission requested.".equals(latestSweetText()));
        StandIn.waitUntil("list reloaded", () -> "Resubmission Requested by HOD".equals(
                text(row(main, R.id.unapproved_list, "Jan-20,2030 To Jan-24,2030"), R.id.tv_status)));

        // leaving the list before a verify's reply has come is no crash
        row(main, R.id.unapproved_list, "Mar-03,2030 To Mar-07,2030").findViewById(R.id.lin_main_row).performClick();
        idle();
        dialogPlusView(main, R.id.tv_verify).performClick();
        sendComment("Fine");
        StandIn.back(main);
        StandIn.waitUntil("verified", () -> "Verified by HOD".equals(field(plan("5103"), "status")));
    }

    /** LP-HISTORY: a plan's status history, its edit history, and the old-against-new view of an edit. */
    @Test
    public void historyShowsStatusChangesEditsAndTheChange() {
        MainActivity main = StandIn.loginAndOpenMain(TEACHER, TEACHER_PASS);
        openFromDrawer(main, R.string.nav_item_lesson_plan, LessonPlanListFragment.class);
        // No tab is tapped here: a verified plan is looked up in the approved list.
        row(main, R.id.approved_list, "Feb-10,2030 To Feb-14,2030").findViewById(R.id.lin_main_row).performClick();
        idle();
        // The status-history option's id is spelled this way in the layout.
        dialogPlusView(main, R.id.tv_hisroty).performClick();
        LessonPlanHistoryFragment history = shown(main, LessonPlanHistoryFragment.class);
        // A set adapter is taken as the sign that the history reply has come.
        StandIn.waitUntil("status history", () -> ((RecyclerView) history.getView().findViewById(R.id.list_history)).getAdapter() != null);
        RecyclerView statuses = history.getView().findViewById(R.id.list_history);
        // The seed data holds six status entries for this plan; the verified entry must carry the
        // HOD's comment.
        assertEquals(6, statuses.getAdapter().getItemCount());
        assertEquals("Well planned", text(row(statuses, v -> "Verified by HOD".equals(text(v, R.id.tv_status))), R.id.tv_comment));

        // Back returns to the list fragment, and shown waits for it before the same row's menu is
        // opened again.
        main.onBackPressed();
        shown(main, LessonPlanListFragment.class);
        row(main, R.id.approved_list, "Feb-10,2030 To Feb-14,2030").findViewById(R.id.lin_main_row).performClick();
        idle();
        dialogPlusView(main, R.id.tv_edit_history).performClick();
        // Edit history opens as an activity; its header uses an upper-case "TO" between the dates.
        HistoryEditLessonPlanActivity edits = (HistoryEditLessonPlanActivity) StandIn.started(main);
        assertEquals("Feb-10,2030 TO Feb-14,2030", text(edits.getWindow().getDecorView(), R.id.titleHeader));
        StandIn.waitUntil("edit history", () -> ((RecyclerView) edits.findViewById(R.id.list_history)).getAdapter() != null);
        // The first edit row is used; its updated-by text combines the editor's name and role.
        View edit = row((RecyclerView) edits.findViewById(R.id.list_history), v -> true);
        assertEquals("Meera Nair (Teacher)", text(edit, R.id.tv_updated_by));
        edit.findViewById(R.id.img_view_change).performClick();
        ViewEditLessonPlanActivity change = (ViewEditLessonPlanActivity) StandIn.started(edits);
        // The change view shows the old and the new assignment side by side, makes the
        // new-assignment block visible, and keeps the new-subject block hidden.
        assertEquals("Exercise 5.2", text(change.getWindow().getDecorView(), R.id.tv_home_work));
        assertEquals("Exercise 5.2 and worksheet 7", text(change.getWindow().getDecorView(), R.id.tv_home_work_new));
        assertEquals(View.VISIBLE, change.findViewById(R.id.lin_assign_new).getVisibility());
        assertEquals(View.GONE, change.findViewById(R.id.lin_sub_new).getVisibility());

        // leaving the history before it has come is no crash
        row(main, R.id.approved_list, "Feb-10,2030 To Feb-14,2030").findViewById(R.id.lin_main_row).performClick();
        idle();
        dialogPlusView(main, R.id.tv_hisroty).performClick();
        // The history screen is left right after opening, before its reply; the check is that the
        // late reply does not crash.
        LessonPlanHistoryFragment again = shown(main, LessonPlanHistoryFragment.class);
        StandIn.reloadAndLeave(main, R.string.nav_item_myAttendance, false);
    }

    // ---- rules, branches and error paths -----------------------------------------------------

    /** Editing: the form opens filled from the server; the change is saved, reopens the plan and lands in its edit history. */
    @Test
    public void editingAPlanSavesTheChangeAndRecordsIt() {
        MainActivity main = StandIn.loginAndOpenMain(TEACHER, TEACHER_PASS);
        openFromDrawer(main, R.string.nav_item_lesson_plan, LessonPlanListFragment.class);
        main.findViewById(R.id.lin_unapproved).performClick();
        row(main, R.id.unapproved_list, "Feb-03,2030 To Feb-07,2030").findViewById(R.id.lin_main_row).performClick();
        idle();
        // Edit is offered for a pending plan and opens CreateLessonPlanActivity, filled from the
        // server.
        assertEquals(View.VISIBLE, dialogPlusView(main, R.id.lin_edit).getVisibility());
        dialogPlusView(main, R.id.tv_edit).performClick();
        CreateLessonPlanActivity edit = (CreateLessonPlanActivity) StandIn.started(main);
        EditText assignment = edit.findViewById(R.id.tv_assignment);
        // The assignment field matching the stored value is taken as the sign that the form has
        // loaded.
        StandIn.waitUntil("plan loaded", () -> "Exercise 4.2".equals(assignment.getText().toString()));
        assertEquals("03-Feb-2030", text(edit.getWindow().getDecorView(), R.id.tv_from_date));
        assignment.setText("Exercise 4.2 and worksheet 3");
        edit.findViewById(R.id.tv_submit).performClick();

        StandIn.waitUntil("saved", edit::isFinishing);
        JsonObject plan = plan("5005");
        assertEquals("Exercise 4.2 and worksheet 3", field(plan, "assignments"));
        assertEquals("Pending", field(plan, "status"));
        // The lesson list is not touched during the edit, so the first lesson id keeps its stored
        // value.
        assertEquals("302", plan.getAsJsonArray("lesson_ids").get(0).getAsString());
        // The newest entry in the edits array holds before and after snapshots as strings; the
        // before text contains the old assignments as JSON.
        JsonObject record = last(plan, "edits");
        assertTrue(field(record, "before").contains("\"assignments\":\"Exercise 4.2\""));
        assertTrue(field(record, "after").contains("Exercise 4.2 and worksheet 3"));
    }

    /** The server checks a plan's dates: one that ends before it starts is refused with its message, and nothing is stored. */
    @Test
    public void aPlanEndingBeforeItStartsIsRefused() {
        MainActivity main = StandIn.loginAndOpenMain(TEACHER, TEACHER_PASS);
        openFromDrawer(main, R.string.nav_item_lesson_plan, LessonPlanListFragment.class);
        main.findViewById(R.id.img_addPlan).performClick();
        CreateLessonPlanActivity create = (CreateLessonPlanActivity) StandIn.started(main);
        // Submitting a blank form is stopped by the form's own check before any request, so the
        // message is there without waiting.
        create.findViewById(R.id.tv_submit).performClick();
        assertEquals("Please select from date", latestSweetText());
        // The plan count is taken so the refused save can be shown to have stored nothing.
        int before = plans().size();

        // From is three days ahead and to is two days back, so the to date falls five days before
        // the from date.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 3);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, -2);
        // An existing lesson is chosen (no inline add), so fillPlan waits for it to appear in the
        // chapter list.
        fillPlan(create, start, end, "Decimals", null);
        create.findViewById(R.id.tv_submit).performClick();

        StandIn.waitUntil("refused", () -> "The to date cannot be before the from date.".equals(latestSweetText()));
        // The form stays open after the refusal, and the plan count is unchanged.
        assertFalse(create.isFinishing());
        assertEquals(before, plans().size());
    }

    /** Withdrawing asks for a comment (empty is kept back), then takes the plan back from the HOD; sending without a HOD is refused. */
    @Test
    public void withdrawNeedsACommentAndSendingNeedsAHod() {
        addCopy("5004", "5104", "2030-03-17", "2030-03-21");
        MainActivity main = StandIn.loginAndOpenMain(TEACHER, TEACHER_PASS);
        // The fragment is kept so the end of the test can wait until it has been removed.
        LessonPlanListFragment list = openFromDrawer(main, R.string.nav_item_lesson_plan, LessonPlanListFragment.class);
        main.findViewById(R.id.lin_unapproved).performClick();
        row(main, R.id.unapproved_list, "Jan-27,2030 To Jan-31,2030").findViewById(R.id.lin_main_row).performClick();
        idle();
        // Send is hidden while a plan waits for approval; Withdraw is offered in its place.
        assertEquals(View.GONE, dialogPlusView(main, R.id.lin_send).getVisibility());
        dialogPlusView(main, R.id.tv_withdraw).performClick();
        idle();
        // An empty comment keeps the dialog open; the second answer types into the same dialog.
        answerCommentDialog("");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answerCommentDialog("Wrong week, will resend");
        StandIn.waitUntil("withdrawn", () -> "Withdrawn".equals(field(plan("5004"), "status")));
        assertEquals("Wrong week, will resend", field(last(plan("5004"), "history"), "plan_comment"));

        StandIn.waitUntil("list reloaded", () -> "Withdrawn".equals(text(row(main, R.id.unapproved_list, "Jan-27,2030 To Jan-31,2030"), R.id.tv_status)));
        row(main, R.id.unapproved_list, "Jan-27,2030 To Jan-31,2030").findViewById(R.id.lin_main_row).performClick();
        idle();
        // After the withdraw the menu offers Send again; submitting without choosing a HOD is
        // refused and the status stays Withdrawn.
        dialogPlusView(main, R.id.tv_send).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_submit).performClick();
        StandIn.waitUntil("refused", () -> "Please select the head of department.".equals(latestSweetText()));
        assertEquals("Withdrawn", field(plan("5004"), "status"));

        // leaving the list before a refused withdraw's reply has come is no crash
        row(main, R.id.unapproved_list, "Mar-17,2030 To Mar-21,2030").findViewById(R.id.lin_main_row).performClick();
        idle();
        dialogPlusView(main, R.id.tv_withdraw).performClick();
        sendComment(" ");
        StandIn.back(main);
        StandIn.waitUntil("left", () -> !list.isAdded());
        assertEquals("Waiting For Approval", field(plan("5104"), "status"));
    }

    /** Deleting: a pending plan goes from the server; a verified one is refused with the server's message. */
    @Test
    public void deleteRemovesAPendingPlanButNotAVerifiedOne() {
        MainActivity main = StandIn.loginAndOpenMain(TEACHER, TEACHER_PASS);
        openFromDrawer(main, R.string.nav_item_lesson_plan, LessonPlanListFragment.class);
        // The verified plan in the approved list is refused with a message and stays both on the
        // server and in the list.
        delete(main, R.id.approved_list, "Feb-10,2030 To Feb-14,2030");
        StandIn.waitUntil("refused", () -> "A verified lesson plan cannot be deleted.".equals(latestSweetText()));
        assertNotNull(plan("5006"));
        assertNotNull(row(main, R.id.approved_list, "Feb-10,2030 To Feb-14,2030")); // still listed

        main.findViewById(R.id.lin_unapproved).performClick();
        // A plan in the unapproved list is removed from the server once its delete is confirmed.
        delete(main, R.id.unapproved_list, "Feb-17,2030 To Feb-21,2030");
        StandIn.waitUntil("deleted", () -> plan("5007") == null);
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** Fills the new-plan form: from date (to date = from + 4 unless given), Mathematics 6-A, the lesson, one day. */
    private static void fillPlan(CreateLessonPlanActivity create, Calendar from, Calendar to, String lesson, String newLesson) {
        // Subjects arrive from the server, so this waits until the subject dialog lists the wanted
        // entry; spinnerHas opens the dialog and closes it again.
        StandIn.waitUntil("subjects", () -> spinnerHas(create, R.id.tv_subject, "Mathematics (Grade 6 - A)"));
        pickDate(create, R.id.rel_from_date, from);
        // Without a to date the form keeps its own default.
        if (to != null) pickDate(create, R.id.rel_to_date, to);
        create.findViewById(R.id.tv_subject).performClick();
        checkInListDialog("Mathematics (Grade 6 - A)");
        // Inline path: add-chapter dialog, choose the subject, type the title, submit, then wait
        // until the dialog has closed and the chapter list holds the new lesson.
        if (newLesson != null) {
            create.findViewById(R.id.img_add_chapter).performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            add.findViewById(R.id.rel_subject).performClick();
            android.app.AlertDialog choose = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            ListView items = choose.getListView();
            // The subject chooser labels subjects without spaces around the dash, so items are
            // matched by prefix, and each match is clicked to check it.
            for (int i = 0; i < items.getAdapter().getCount(); i++) {
                if (items.getAdapter().getItem(i).toString().startsWith("Mathematics (Grade 6-A)")) items.performItemClick(null, i, i);
            }
            choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("Mathematics (Grade 6-A)", text(add.getWindow().getDecorView(), R.id.tv_subject));
            ((EditText) add.findViewById(R.id.et_title)).setText(newLesson);
            add.findViewById(R.id.tv_submit).performClick();
            StandIn.waitUntil("lesson added", () -> !add.isShowing() && spinnerHas(create, R.id.tv_chapter, newLesson));
            // On this path the lesson argument is replaced by the new lesson, so the lesson that
            // is checked below is the one just added.
            lesson = newLesson;
        } else {
            // Copied to a local so the lambda can capture it.
            String wanted = lesson;
            StandIn.waitUntil("lessons", () -> spinnerHas(create, R.id.tv_chapter, wanted));
        }
        create.findViewById(R.id.tv_chapter).performClick();
        checkInListDialog(lesson);
        // The Sunday row opens a day dialog that must show a date, and periods, portion and
        // methodology are typed into it.
        create.findViewById(R.id.lin_sun).performClick();
        Dialog day = ShadowDialog.getLatestDialog();
        assertFalse(text(day.getWindow().getDecorView(), R.id.tv_date).isEmpty());
        ((EditText) day.findViewById(R.id.et_periods)).setText("2");
        ((EditText) day.findViewById(R.id.et_portion)).setText(newLesson != null ? newLesson : lesson);
        ((EditText) day.findViewById(R.id.et_methodology)).setText("Group work");
        // Submitting the day dialog adds its entry to the plan; the create test then reads that
        // entry back from the plan's meta array.
        day.findViewById(R.id.tv_submit).performClick();
        ((EditText) create.findViewById(R.id.tv_assignment)).setText("Exercise 9.1");
        ((EditText) create.findViewById(R.id.tv_portion)).setText("Unitary method");
    }

    /** Whether the spinner's dialog lists this item (opens and closes it). */
    private static boolean spinnerHas(CreateLessonPlanActivity create, int spinner, String name) {
        // Idles first so pending replies update the list, then opens the dialog and checks each
        // KeyPairBoolData name without stopping early.
        idle();
        create.findViewById(spinner).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = (ListView) find(dialog.getWindow().getDecorView(), v -> v instanceof ListView);
        boolean found = false;
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            found |= name.equals(((KeyPairBoolData) items.getAdapter().getItem(i)).getName());
        }
        // The dialog is dismissed and the looper idled so repeated polls from waitUntil leave the
        // form as it was.
        dialog.dismiss();
        idle();
        return found;
    }

    /**
     * Opens the date dialog, sets the date and confirms it; Calendar.MONTH is zero-based, as
     * updateDate expects.
     */
    private static void pickDate(Activity activity, int field, Calendar date) {
        activity.findViewById(field).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Checks the named item in a MultiSpinnerSearch dialog and closes it with OK. */
    private static void checkInListDialog(String name) {
        // Each item whose name equals the given name is clicked, checking it, and OK then applies
        // the selection.
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = (ListView) find(dialog.getWindow().getDecorView(), v -> v instanceof ListView);
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (name.equals(((KeyPairBoolData) items.getAdapter().getItem(i)).getName())) {
                items.performItemClick(null, i, i);
            }
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Opens the row's menu, taps Delete, then taps the confirm button of the SweetAlert dialog
     * that follows.
     */
    private static void delete(MainActivity main, int list, String dates) {
        row(main, list, dates).findViewById(R.id.lin_main_row).performClick();
        idle();
        dialogPlusView(main, R.id.tv_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
    }

    /** Types into the latest comment dialog and taps its positive button. */
    private static void answerCommentDialog(String comment) {
        // Same as sendComment but also idles afterwards, so the click's work and a quick reply can
        // settle before the test checks.
        sendComment(comment);
        idle();
    }

    /** Types the comment and confirms, leaving its reply pending. */
    private static void sendComment(String comment) {
        idle();
        // The comment dialog is an AndroidX AlertDialog; the first EditText found in its view tree
        // gets the text.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), v -> v instanceof EditText)).setText(comment);
        // No idle after the click, so a test can leave the screen before the reply is handled.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps the item with this text in the latest DialogPlus list. */
    private static void pickFromList(MainActivity main, String name) {
        // DialogPlus views are added to the activity's content view, so children are searched
        // newest first for the first ListView.
        idle();
        ViewGroup content = main.findViewById(android.R.id.content);
        ListView list = null;
        for (int i = content.getChildCount() - 1; i >= 0 && list == null; i--) {
            list = (ListView) find(content.getChildAt(i), v -> v instanceof ListView);
        }
        assertNotNull("no list shown", list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each item view is built fresh through the adapter so its texts can be searched, and
            // that view is passed to performItemClick.
            View item = list.getAdapter().getView(i, null, list);
            if (find(item, v -> v instanceof TextView && name.equals(((TextView) v).getText().toString())) != null) {
                list.performItemClick(item, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        // Reached only when no item shows the exact text.
        throw new AssertionError(name + " not in the list");
    }

    /** A view of the latest DialogPlus (it lives in the activity's content view). */
    private static View dialogPlusView(Activity activity, int id) {
        // Searches content children from the last one added, so the newest DialogPlus wins when
        // older ones are still attached.
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            View v = content.getChildAt(i).findViewById(id);
            if (v != null) return v;
        }
        // The error names the id by its resource entry name to make failures readable.
        throw new AssertionError("no dialog view " + activity.getResources().getResourceEntryName(id));
    }

    private static <T extends Fragment> T openFromDrawer(MainActivity main, int title, Class<T> type) {
        // Typing the title into the drawer's search box filters the drawer list; the one-element
        // array lets the lambda hand back the matching row.
        String name = main.getString(title);
        ((EditText) main.findViewById(R.id.editSearch)).setText(name);
        View[] row = new View[1];
        StandIn.waitUntil("drawer item " + name, () -> (row[0] = row((RecyclerView) main.findViewById(R.id.drawerList),
                v -> find(v, t -> t instanceof TextView && name.equals(((TextView) t).getText().toString())) != null)) != null);
        // Tapping the row's main area swaps the fragment, and shown waits for it.
        row[0].findViewById(R.id.rel_main).performClick();
        return shown(main, type);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // Waits until container_body holds a fragment of the wanted type whose view exists, so
        // callers can use getView at once.
        StandIn.waitUntil(type.getSimpleName(), () -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
            return type.isInstance(f) && f.getView() != null;
        });
        // The cast follows the isInstance check in the wait above.
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** The row of a list showing this text, waiting for the list to be loaded. */
    private static View row(MainActivity main, int listId, String text) {
        // Polls until a bound row contains a TextView whose whole text equals the given text; the
        // array carries the match out of the lambda.
        View[] found = new View[1];
        StandIn.waitUntil("row " + text, () -> (found[0] = row((RecyclerView) main.findViewById(listId),
                v -> find(v, t -> t instanceof TextView && text.equals(((TextView) t).getText().toString())) != null)) != null);
        return found[0];
    }

    private static View row(RecyclerView list, Predicate<View> match) {
        // A list with no adapter yet gives null, so waitUntil callers keep waiting for the data.
        if (list.getAdapter() == null) return null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Each position is scrolled to and laid out at 1080 by 8000 pixels so its holder is
            // bound; for example, with six items positions 0 to 5 are each laid out and tested in
            // turn.
            list.scrollToPosition(i);
            idle();
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // Returns the first row, in adapter order, that the predicate accepts, or null.
            if (holder != null && match.test(holder.itemView)) return holder.itemView;
        }
        return null;
    }

    /**
     * Depth-first, parent before children, returning the first match; a null root gives null.
     */
    private static View find(View view, Predicate<View> match) {
        if (view == null) return null;
        if (match.test(view)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        // A null root gives null, so text(row(...), id) in a wait simply fails the comparison
        // until the row appears.
        if (root == null) return null;
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String latestSweetText() {
        // Gives null when no dialog has been shown or the newest dialog has no SweetAlert message
        // view, so comparisons against a literal just fail.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog == null ? null : dialog.findViewById(CONTENT);
        return content == null ? null : content.getText().toString();
    }

    private static void idle() {
        // Five passes of 100 ms each, 500 ms of looper time, give posted work and delayed
        // callbacks a chance to run.
        for (int i = 0; i < 5; i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    // ---- server data -------------------------------------------------------------------------

    private static JsonArray plans() {
        // Locks the same data object that addCopy and lesson lock, and returns a deep copy so
        // callers' reads are not changed by later server updates.
        synchronized (StandIn.server().data()) {
            return StandIn.server().data().getAsJsonArray("lesson_plans").deepCopy();
        }
    }

    /**
     * Linear search by id string; null when no plan matches, which the delete test uses to see
     * that a plan is gone.
     */
    private static JsonObject plan(String id) {
        for (JsonElement p : plans()) if (id.equals(field(p.getAsJsonObject(), "id"))) return p.getAsJsonObject();
        return null;
    }

    /** Adds a copy of a seed plan under a new id and dates, waiting for the HOD's approval, for a test to change. */
    private static void addCopy(String id, String newId, String from, String to) {
        // Holds the lock across read and append; plan already returns a copy, and copying again
        // keeps the seed plan untouched.
        synchronized (StandIn.server().data()) {
            JsonObject copy = plan(id).deepCopy();
            copy.addProperty("id", newId);
            copy.addProperty("from_date", from);
            copy.addProperty("to_date", to);
            // The status is forced to waiting, whatever the seed plan's status, so the HOD can act
            // on the copy.
            copy.addProperty("status", "Waiting For Approval");
            StandIn.server().data().getAsJsonArray("lesson_plans").add(copy);
        }
    }

    /**
     * Keeps overwriting the result, so the last plan in array order for this teacher wins.
     */
    private static JsonObject newestPlan(String teacherId) {
        JsonObject newest = null;
        for (JsonElement p : plans()) if (teacherId.equals(field(p.getAsJsonObject(), "teacher_id"))) newest = p.getAsJsonObject();
        return newest;
    }

    private static JsonObject lesson(String title) {
        synchronized (StandIn.server().data()) {
            // Returns a copy of the first lesson with this title, and fails the test if none
            // exists.
            for (JsonElement l : StandIn.server().data().getAsJsonArray("lessons")) {
                if (title.equals(field(l.getAsJsonObject(), "lesson_title"))) return l.getAsJsonObject().deepCopy();
            }
        }
        throw new AssertionError("no lesson " + title);
    }

    private static JsonObject last(JsonObject plan, String key) {
        // The newest entry is the last in the array; an empty array throws.
        JsonArray list = plan.getAsJsonArray(key);
        return list.get(list.size() - 1).getAsJsonObject();
    }

    private static String field(JsonObject o, String key) {
        // A missing object, a missing key or a JSON null gives null; numbers come back as strings,
        // for example 15 becomes "15".
        return o == null || o.get(key) == null || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }
}
