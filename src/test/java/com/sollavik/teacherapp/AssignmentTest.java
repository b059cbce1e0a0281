/*
 * Drives the teacher app's assignment screens end to end under Robolectric and checks the results
 * in the server's data, a JsonObject from StandIn.server() that the tests also seed. Each test
 * logs in, opens screens, fills inputs, presses buttons, feeds activity results back by hand, and
 * waits for asynchronous replies before asserting on both the views and the stored records. The
 * static helpers at the end seed records, look them up, read row texts, pick dates and answer
 * dialogs, and ClassNotesTest reuses them. Every test works from a fresh login, and titles carry
 * System.nanoTime() so lookups by title hit this test's own record.
 */
package com.sollavik.teacherapp;

import static com.sollavik.teacherapp.StandIn.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollavik.teacherapp.fragment.AssignmentListFragment;
import com.sollavik.teacherapp.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Server data is shared across tests, so assertions look records up by unique title or id rather
 * than counting list sizes.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignmentTest {

    /** FileProvider keeps the roots of the first test's sandbox directories in a static cache; each test has new ones. */
    @org.junit.Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static field of FileProvider, so it is reached by reflection and
        // cleared before each test.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        // The lock is taken on the map object itself, so the clear cannot interleave with other
        // code holding the same lock.
        synchronized (cache.get(null)) {
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        }
    }

    // ---- ASSIGN-CREATE-EDIT + ASSIGN-LIST ----

    @Test
    public void assignmentCreatedWithAFileIsStoredServedAndListed() throws Exception {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_create_assignment));
        // Returns only once the fragment is in container_body and has a view, so findViewById
        // below cannot hit a null view.
        AssignmentListFragment list = screen(main, AssignmentListFragment.class);
        list.getView().findViewById(R.id.iv_add).performClick();
        // Robolectric records started activities instead of launching them, so the test takes the
        // intent and builds the activity itself; keeping it lets the result go back to main later.
        Intent open = shadowOf(main).getNextStartedActivity();
        CreateAssignmentActivity create = Robolectric.buildActivity(CreateAssignmentActivity.class, open).setup().get();
        // Classes arrive asynchronously; two is the number this account's server data yields.
        StandIn.waitUntil("classes", () -> create.classes.size() == 2);

        // The nanoTime suffix keeps the title unique, so find and the list check below match only
        // this record.
        String title = "Ratios " + System.nanoTime();
        create.titleInput.setText(title);
        create.marksInput.setText("20");
        create.descriptionInput.setText("Solve all ten problems");
        // Computed from today rather than fixed, so the test does not depend on the run date.
        LocalDate day = LocalDate.now().plusDays(3);
        pickDeadline(create, day, 16, 30);
        chooseInList(create.findViewById(R.id.relClass), 1); // Grade 7: section 71 and Mathematics only
        // The positive button is pressed without ticking an item; the later check for section 71
        // relies on that section already being the selection.
        create.sectionSpinner.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Students are fetched only after a section is set, and student_ids is checked against
        // them later.
        StandIn.waitUntil("students", () -> !create.studentIds.isEmpty());
        assertEquals("Mathematics", create.subjectView.getText().toString());

        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ratios.pdf");
        Files.write(picked.toPath(), "%PDF-1.4 ratios".getBytes(StandardCharsets.UTF_8));
        // Row 0 of the attachment list opens a file picker; receiveResult plays the picker's
        // answer back with a file URI.
        row(create.attachmentList, 0).findViewById(R.id.rel_main).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The count includes the row at index 0 as well, so one picked file gives 2.
        assertEquals(2, create.attachments.size());

        create.findViewById(R.id.tv_submit).performClick();
        // Success is judged from the text of the latest dialog, which dialogText reads as empty
        // until a SweetAlert dialog appears.
        StandIn.waitUntil("saved", () -> dialogText().equals("Assignment created successfully."));
        JsonObject stored = find("assignments", "assignment_title", title);
        assertEquals("71", stored.get("assignment_section_id").getAsString());
        assertEquals("201", stored.get("assignment_subject_id").getAsString());
        // The picked 16:30 is stored with seconds added.
        assertEquals("16:30:00", stored.get("assignment_deadline_time").getAsString());
        assertTrue(stored.get("student_ids").getAsString().contains("5101"));
        String file = stored.getAsJsonArray("attachment_arr").get(0).getAsJsonObject().get("attachment").getAsString();
        // The stored attachment name is fetched from the download base URL, proving the bytes were
        // uploaded intact.
        assertEquals("%PDF-1.4 ratios", download(AppUtils.aDownloadUrl + file));

        // Confirming the success dialog finishes the activity; the result then has to be handed to
        // main by hand so the list fragment reloads.
        confirm();
        assertTrue(create.isFinishing());
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent());
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        // The new assignment is expected in the first row, so the list shows it ahead of older
        // ones.
        StandIn.waitUntil("listed", () -> rows.getAdapter().getItemCount() > 0 && text(row(rows, 0), R.id.tvTitle).equals(title));
        // The class column joins the class title and the section title.
        assertEquals("Grade 7 - A", text(row(rows, 0), R.id.tvClass));
    }

    @Test
    public void assignmentDeletedFromTheListLeavesTheServer() {
        // Two records are seeded: the deleted one, and a kept one that shows the reload still
        // lists other assignments.
        String title = "Old quiz " + System.nanoTime();
        String id = store("assignments", assignment("12", title));
        String kept = "Kept quiz " + System.nanoTime();
        store("assignments", assignment("12", kept));
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_create_assignment));
        AssignmentListFragment list = screen(main, AssignmentListFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        StandIn.waitUntil("listed", () -> rows.getAdapter().getItemCount() > 0);
        // Rows show titles only, so position maps the id to its row through the stored title.
        int position = position(rows, id);
        row(rows, position).findViewById(R.id.img_delete).performClick();
        assertEquals("Are you sure want to delete this Assignment?", dialogText());
        confirm();
        // The record must be gone from the server before the list is checked, so a stale list
        // cannot pass.
        StandIn.waitUntil("deleted", () -> find("assignments", "assignment_id", id) == null);
        StandIn.waitUntil("reloaded", () -> titles(rows).contains(kept) && !titles(rows).contains(title));
    }

    @Test
    public void assignmentEditedDropsARemovedFileAndAnEmptyTitleIsStopped() throws Exception {
        String title = "Mensuration " + System.nanoTime();
        JsonObject a = assignment("12", title);
        // The attachment id also takes nanoTime so repeated runs do not collide in the shared
        // data.
        a.add("attachment_arr", JsonParser.parseString("[{\"id\":\"e" + System.nanoTime() + "\",\"attachment\":\"old.pdf\",\"s3_attachment\":\"\"}]"));
        a.addProperty("student_ids", "5001,5003"); // given to two of section 61's three students
        String id = store("assignments", a);
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_create_assignment));
        RecyclerView rows = screen(main, AssignmentListFragment.class).getView().findViewById(R.id.recyclerView);
        StandIn.waitUntil("listed", () -> position(rows, id) >= 0);
        row(rows, position(rows, id)).findViewById(R.id.img_edit).performClick();
        // Opened through the row's edit button, so the activity starts in edit mode with the
        // stored record.
        CreateAssignmentActivity edit = (CreateAssignmentActivity) StandIn.started(main);
        StandIn.waitUntil("classes", () -> edit.classes.size() == 2);
        // The stored date and its 23:59:00 time are shown together in a 12-hour form.
        assertEquals("20-Dec-2026 11:59 PM", edit.deadlineView.getText().toString());

        // The empty title is refused with a dialog before anything is sent to the server.
        edit.titleInput.setText("");
        edit.findViewById(R.id.tv_submit).performClick();
        assertEquals("Title required!", dialogText());
        confirm();

        // Index 1 is the stored file, since index 0 is the row that opens the picker.
        row(edit.attachmentList, 1).findViewById(R.id.img_remove).performClick();
        confirm();
        // The removal reaches the server at once, before any submit, which is why the stored array
        // is already empty here.
        StandIn.waitUntil("file removed", () -> edit.attachments.size() == 1 && find("assignments", "assignment_id", id).getAsJsonArray("attachment_arr").size() == 0);
        edit.titleInput.setText(title + " (revised)");
        edit.findViewById(R.id.tv_submit).performClick(); // the stored section comes checked and is kept
        StandIn.waitUntil("updated", () -> dialogText().equals("Assignment updated successfully."));
        JsonObject stored = find("assignments", "assignment_id", id);
        assertEquals(title + " (revised)", stored.get("assignment_title").getAsString());
        assertEquals("61", stored.get("assignment_section_id").getAsString());
        // The deadline date is saved back in the stored format, unchanged.
        assertEquals("Dec-20,2026", stored.get("assignment_dead_line").getAsString());
        // The students given the assignment survive the edit untouched.
        assertEquals("5001,5003", stored.get("student_ids").getAsString());
    }

    @Test
    public void topicAddedInlineNeedsSubjectAndLessonAndIsStored() {
        StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        // Built without an intent, so the activity runs in create mode.
        CreateAssignmentActivity create = Robolectric.buildActivity(CreateAssignmentActivity.class).setup().get();
        StandIn.waitUntil("classes", () -> create.classes.size() == 2);
        create.findViewById(R.id.img_add_topic).performClick();
        // addTopicDialog is set only once the dialog is created, so both null and showing are
        // checked.
        StandIn.waitUntil("topic dialog", () -> create.addTopicDialog != null && create.addTopicDialog.isShowing());
        CreateAssignmentActivity.AddTopicDialog dialog = create.addTopicDialog;
        // The subject is validated before the lesson and the title.
        dialog.submitView.performClick();
        assertEquals("Please select subject", dialogText());
        confirm();

        chooseInList(dialog.subjectLayout, 2);
        // Subject entries join the subject with its class and section.
        assertEquals("Mathematics (Grade 7-A)", dialog.subjectView.getText().toString());
        chooseInList(dialog.lessonLayout, 0);
        String title = "Negative numbers " + System.nanoTime();
        dialog.titleInput.setText(title);
        dialog.submitView.performClick();
        StandIn.waitUntil("topic stored", () -> find("lesson_topics", "topic_title", title) != null);
        // The stored topic carries the lesson picked in the dialog, read from the dialog's own
        // field.
        assertEquals(dialog.selectedLessonId, find("lesson_topics", "topic_title", title).get("lesson_id").getAsString());
        StandIn.waitUntil("dialog closed", () -> !dialog.isShowing());
    }

    // ---- ASSIGN-SUBMISSIONS ----

    @Test
    public void submissionIsApprovedWithACommentAndAFile() throws Exception {
        String title = "Essay " + System.nanoTime();
        String id = store("assignments", assignment("12", title));
        String kept = "Kept quiz " + System.nanoTime();
        store("assignments", assignment("12", kept));
        // Derived from the assignment id, so it is unique for each test run.
        String reply = "r" + id;
        // The file is placed under the server's files root so the app can download it by name.
        Path answer = StandIn.server().filesRoot().resolve("assignments/" + reply + "_answer.pdf");
        Files.createDirectories(answer.getParent());
        Files.write(answer, "%PDF-1.4 answer".getBytes(StandardCharsets.UTF_8));
        synchronized (StandIn.server().data()) { // the student app's submission
            JsonObject data = StandIn.server().data();
            if (!data.has("assignment_submissions")) data.add("assignment_submissions", new JsonArray());
            // attechment and s3_attachment are JSON arrays encoded inside strings, hence the
            // escaped quotes; status 0 shows as Submitted.
            data.getAsJsonArray("assignment_submissions").add(JsonParser.parseString("{\"assignment_id\":\"" + id + "\",\"student_id\":\"5002\","
                    + "\"reply_id\":\"" + reply + "\",\"description\":\"My essay\",\"attechment\":\"[\\\"" + answer.getFileName() + "\\\"]\","
                    + "\"s3_attachment\":\"[]\",\"assignment_status\":\"0\",\"teacher_comment\":\"\",\"history\":[]}"));
        }
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_create_assignment));
        RecyclerView rows = screen(main, AssignmentListFragment.class).getView().findViewById(R.id.recyclerView);
        StandIn.waitUntil("listed", () -> position(rows, id) >= 0);
        row(rows, position(rows, id)).findViewById(R.id.imageView).performClick();
        AssignmentStudentsActivity students = (AssignmentStudentsActivity) StandIn.started(main);
        // Section 61 has three students: one submitted, two remaining.
        StandIn.waitUntil("submissions", () -> students.statusTabs.getTabAt(0).getText().toString().equals("Submitted (1)"));
        assertEquals("Remaining (2)", students.statusTabs.getTabAt(1).getText().toString());
        View submitted = row(students.studentList, 0);
        // The row label puts a number before the student's name.
        assertEquals("2 - Sara Al-Sabah", text(submitted, R.id.tvName));
        assertEquals("Status : Submitted", text(submitted, R.id.tvStatus));

        // FILE-VIEWERS: the student's file opens in WebviewActivity, which downloads it and hands it to a viewer
        row((RecyclerView) submitted.findViewById(R.id.recyclerAttachment), 0).findViewById(R.id.rel_main).performClick();
        Activity viewer = StandIn.started(students);
        // The viewer either hands the file on to another activity or finishes, and either way the
        // download is complete.
        StandIn.waitUntil("downloaded", () -> shadowOf(viewer).getNextStartedActivity() != null || viewer.isFinishing());
        // The download is checked in the application's rootPath under the file's own name.
        File local = new File(com.sollavik.teacherapp.application.Campus360App.getInstance().rootPath, answer.getFileName().toString());
        assertEquals("%PDF-1.4 answer", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));

        submitted.findViewById(R.id.imgOption).performClick();
        android.widget.PopupMenu menu = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // The popup is not drawn, so its click listener is called directly with the comment item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_comment));
        Intent review = shadowOf(students).getNextStartedActivity();
        AssignmentSubmitActivity submit = Robolectric.buildActivity(AssignmentSubmitActivity.class, review).setup().get();
        submit.findViewById(R.id.radioAccept).performClick();
        ((EditText) submit.findViewById(R.id.editDescription)).setText("Well argued");
        File marked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "marked.pdf");
        Files.write(marked.toPath(), "%PDF-1.4 marked".getBytes(StandardCharsets.UTF_8));
        row((RecyclerView) submit.findViewById(R.id.recyclerAttachment), 0).findViewById(R.id.rel_main).performClick();
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(marked)));
        // A name with no extension checks that such a file is still uploaded and served.
        File scan = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan"); // a file with no extension
        Files.write(scan.toPath(), "scanned page".getBytes(StandardCharsets.UTF_8));
        row((RecyclerView) submit.findViewById(R.id.recyclerAttachment), 0).findViewById(R.id.rel_main).performClick();
        shadowOf(submit).receiveResult(shadowOf(submit).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(scan)));
        submit.findViewById(R.id.btnSubmit).performClick();
        StandIn.waitUntil("reviewed", () -> dialogText().equals("Assignment approved."));
        JsonObject stored = find("assignment_submissions", "reply_id", reply);
        // Status 1 is the approved state, shown later as Approved.
        assertEquals("1", stored.get("assignment_status").getAsString());
        JsonObject history = stored.getAsJsonArray("history").get(0).getAsJsonObject();
        assertEquals("Meera Nair", history.get("updated_by_name").getAsString());
        // The history attachment field is a JSON array encoded in a string, parsed before each
        // name is taken; the order follows the order the files were picked.
        String returned = JsonParser.parseString(history.get("attachment").getAsString()).getAsJsonArray().get(0).getAsString();
        assertEquals("%PDF-1.4 marked", download(AppUtils.aDownloadUrl + returned));
        String scanned = JsonParser.parseString(history.get("attachment").getAsString()).getAsJsonArray().get(1).getAsString();
        assertEquals("scanned page", download(AppUtils.aDownloadUrl + scanned));

        confirm();
        assertTrue(submit.isFinishing());
        // Delivering the result, even with no data, makes the students screen reload.
        shadowOf(students).receiveResult(review, Activity.RESULT_OK, null);
        StandIn.waitUntil("reloaded", () -> text(row(students.studentList, 0), R.id.tvStatus).equals("Status : Approved"));
        assertEquals("Well argued", text(row(students.studentList, 0), R.id.tvComment));
    }

    @Test
    public void reviewWithoutStatusOrCommentIsStoppedAndAReviewedReplyIsRefused() {
        // The server copy already holds status 2 with a comment, while the intent below carries
        // status 0, so only the server can refuse.
        String id = store("assignments", assignment("12", "Poem " + System.nanoTime()));
        synchronized (StandIn.server().data()) {
            JsonObject data = StandIn.server().data();
            if (!data.has("assignment_submissions")) data.add("assignment_submissions", new JsonArray());
            data.getAsJsonArray("assignment_submissions").add(JsonParser.parseString("{\"assignment_id\":\"" + id + "\",\"student_id\":\"5003\","
                    + "\"reply_id\":\"q" + id + "\",\"description\":\"\",\"attechment\":\"[]\",\"s3_attachment\":\"[]\","
                    + "\"assignment_status\":\"2\",\"teacher_comment\":\"Redo\",\"history\":[]}"));
        }
        StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        com.sollavik.teacherapp.pojo.assignment.StudentSubmission reply = new com.google.gson.Gson().fromJson(
                "{\"assignment_id\":\"" + id + "\",\"student_id\":\"5003\",\"reply_id\":\"q" + id + "\",\"assignment_status\":\"0\"}",
                com.sollavik.teacherapp.pojo.assignment.StudentSubmission.class);
        AssignmentSubmitActivity submit = Robolectric.buildActivity(AssignmentSubmitActivity.class,
                AssignmentSubmitActivity.newIntent(RuntimeEnvironment.getApplication(), reply, "")).setup().get();
        // Validation runs status first, then description, each stopping the submit with its own
        // dialog.
        submit.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select status", dialogText());
        confirm();
        submit.findViewById(R.id.radioReject).performClick();
        submit.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter description", dialogText());
        confirm();
        ((EditText) submit.findViewById(R.id.editDescription)).setText("Try again");
        submit.findViewById(R.id.btnSubmit).performClick();
        StandIn.waitUntil("refused", () -> dialogText().equals("This submission has already been reviewed."));
        // The refused review leaves the stored comment as it was.
        assertEquals("Redo", find("assignment_submissions", "reply_id", "q" + id).get("teacher_comment").getAsString());
        confirm();
        // After a refusal the screen stays open for another try.
        assertFalse(submit.isFinishing());
    }

    // ---- helpers ----

    static JsonObject assignment(String teacherId, String title) {
        // Builds a record for class 6, section 61, subject 101 with no students and no files; the
        // title is spliced into JSON text as is, so it must not contain quotes.
        return JsonParser.parseString("{\"teacher_id\":\"" + teacherId + "\",\"assignment_title\":\"" + title + "\","
                + "\"assignment_class_id\":\"6\",\"assignment_section_id\":\"61\",\"assignment_subject_id\":\"101\",\"student_ids\":\"\","
                + "\"class_title\":\"Grade 6\",\"section_title\":\"A\",\"subject_title\":\"Mathematics\",\"assignment_add_date\":\"Dec-01,2026\","
                + "\"assignment_dead_line\":\"Dec-20,2026\",\"assignment_deadline_time\":\"23:59:00\",\"assignment_description\":\"\","
                + "\"assignment_link\":\"\",\"assignment_attachment\":\"\",\"assignment_lesson_marks\":\"10\",\"s3_folder\":\"\","
                + "\"assignment_send_type\":\"Send Now\",\"attachment_arr\":[]}").getAsJsonObject();
    }

    /** Adds a record to a server list under a fresh id (as another client of the school's server would) and returns the id. */
    static String store(String list, JsonObject record) {
        // assignments use assignment_id, documents use document_id, and any other list,
        // class_notes for one, uses id.
        String key = list.equals("assignments") ? "assignment_id" : list.equals("documents") ? "document_id" : "id";
        synchronized (StandIn.server().data()) {
            JsonObject data = StandIn.server().data();
            if (!data.has(list)) data.add(list, new JsonArray());
            // For a list of 3 records and nanoTime % 1000 of 457 the id is 60000 + 3 + 45700 =
            // 105703.
            String id = String.valueOf(60000 + data.getAsJsonArray(list).size() + (int) (System.nanoTime() % 1000) * 100);
            record.addProperty(key, id);
            data.getAsJsonArray(list).add(record);
            return id;
        }
    }

    /**
     * Returns a deep copy of the first record whose key matches, or null when the list or a match
     * is absent, so callers never touch the shared data outside the lock.
     */
    static JsonObject find(String list, String key, String value) {
        synchronized (StandIn.server().data()) {
            JsonArray all = StandIn.server().data().getAsJsonArray(list);
            if (all == null) return null;
            for (JsonElement e : all) {
                JsonObject o = e.getAsJsonObject();
                if (o.has(key) && o.get(key).getAsString().equals(value)) return o.deepCopy();
            }
        }
        return null;
    }

    /**
     * Returns -1 when no row shows the record's title, including after the record is deleted,
     * which lets waitUntil poll on it.
     */
    static int position(RecyclerView rows, String assignmentId) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            // rows show titles; the stored record says which title belongs to the id
            JsonObject a = find("assignments", "assignment_id", assignmentId);
            if (a != null && text(row, R.id.tvTitle).equals(a.get("assignment_title").getAsString())) return i;
        }
        return -1;
    }

    static List<String> titles(RecyclerView rows) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) titles.add(text(row(rows, i), R.id.tvTitle));
        return titles;
    }

    /**
     * Reads the whole body as UTF-8 text; any failure propagates and fails the test.
     */
    static String download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static void pickDeadline(CreateAssignmentActivity create, LocalDate day, int hour, int minute) {
        create.findViewById(R.id.relDeadline).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months run from 0, so the month value is lowered by one.
        date.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the date callback, which opens the time dialog that getLatestDialog must
        // find.
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling again applies the chosen time before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a field that opens a single-choice list, picks an item and confirms. */
    static void chooseInList(View field, int item) {
        field.performClick();
        // Idling shows the dialog, so getLatestDialog returns it rather than an older one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Selects the item as a single choice; the positive button then applies it.
        shadowOf(dialog).clickOnItem(item);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T screen(MainActivity main, Class<T> type) {
        // Both the fragment type and its view are required, because getView is null until the
        // fragment has created its view.
        StandIn.waitUntil(type.getSimpleName(), () -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container_body))
                && main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView() != null);
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.container_body));
    }

    static String text(View root, int id) {
        // Throws ClassCastException when the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string when there is no dialog or the latest one is not a SweetAlert
        // dialog, so conditions can poll it before any dialog appears.
        if (dialog == null || dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text) == null) return "";
        return ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    /** Clicks the confirm button of the latest SweetAlert dialog. */
    static void confirm() {
        // Fails fast when no dialog has been shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // Idling runs the button's effects, such as finishing the activity or opening the next
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
