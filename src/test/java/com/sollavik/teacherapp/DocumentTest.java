/*
 * Robolectric tests that drive the document-sharing screens against the server StandIn runs, then
 * read that server's records to check what the app sent. Each test logs in through StandIn,
 * reaches CreateDocumentActivity or DocumentListFragment, acts on views, and waits with
 * StandIn.waitUntil. That helper idles the main looper until a condition holds and no Retrofit
 * call is still running. Documents are found on the server by a title made unique with
 * System.nanoTime, so tests sharing one server JVM never match each other's records. Dialog text
 * and confirmation go through helpers from AssignmentTest.
 */
package com.sollavik.teacherapp;

import static com.sollavik.teacherapp.AssignmentTest.chooseInList;
import static com.sollavik.teacherapp.AssignmentTest.confirm;
import static com.sollavik.teacherapp.AssignmentTest.dialogText;
import static com.sollavik.teacherapp.AssignmentTest.download;
import static com.sollavik.teacherapp.AssignmentTest.find;
import static com.sollavik.teacherapp.StandIn.row;
import static com.sollavik.teacherapp.AssignmentTest.screen;
import static com.sollavik.teacherapp.AssignmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sollavik.teacherapp.fragment.DocumentListFragment;
import com.sollavik.teacherapp.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Runs each test on the JVM under Robolectric, so activities are built with
 * Robolectric.buildActivity and the main looper only advances when a test idles it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentTest {

    // ---- DOC-SHARE ----

    @Test
    public void documentSharedWithAFileIsListedServedAndDeleted() throws Exception {
        // Every test here logs in as the same seeded teacher, whose class list the waits below
        // expect to hold exactly two entries.
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_share_document));
        DocumentListFragment list = screen(main, DocumentListFragment.class);
        // The add icon only fires an intent; StandIn.started builds the activity named by the next
        // started intent, because Robolectric does not launch it on its own.
        list.getView().findViewById(R.id.iv_add).performClick();
        CreateDocumentActivity create = (CreateDocumentActivity) StandIn.started(main);
        // Classes arrive from a server call, so index 1 can only be chosen once both entries are
        // loaded.
        StandIn.waitUntil("classes", () -> create.classes.size() == 2);

        String title = "Reading list " + System.nanoTime();
        create.titleInput.setText(title);
        create.description.setText("For the holidays");
        chooseInList(create.findViewById(R.id.relClass), 1); // Grade 7: section 71, Mathematics
        // Confirming the section dialog triggers the student fetch, and studentId stays empty
        // until that reply has been handled.
        create.tvSection.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil("students", () -> !create.studentId.isEmpty());

        // The file is written into the app's cache dir so that a file Uri to real bytes can be
        // handed back as the picker's result.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reading.pdf");
        Files.write(picked.toPath(), "%PDF-1.4 reading".getBytes(StandardCharsets.UTF_8));
        // Tapping the first attachment row starts a picker; the test answers it with
        // receiveResult, passing back the intent that was started and the file Uri.
        row((RecyclerView) create.findViewById(R.id.list_attachment), 0).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        create.submit.performClick();
        StandIn.waitUntil("shared", () -> dialogText().equals("Document shared successfully."));

        // find searches the server's documents array by title; the unique title makes the match
        // the document just created.
        JsonObject stored = find("documents", "document_title", title);
        assertEquals("71", stored.get("document_section_id").getAsString());
        assertEquals("201", stored.get("document_subject_id").getAsString());
        // The stored attachment name joined to AppUtils.dDownloadUrl is fetched, so the assertion
        // proves the uploaded bytes are served back unchanged.
        String file = stored.getAsJsonArray("attachment_arr").get(0).getAsJsonObject().get("attachment").getAsString();
        assertEquals("%PDF-1.4 reading", download(AppUtils.dDownloadUrl + file));
        confirm();
        assertTrue(create.isFinishing());

        // back on the main screen, which the create screen had covered: the list reloads on resume
        for (androidx.lifecycle.Lifecycle.State state : new androidx.lifecycle.Lifecycle.State[]{androidx.lifecycle.Lifecycle.State.STARTED, androidx.lifecycle.Lifecycle.State.RESUMED}) {
            // Each state gets its own synchronous commit, STARTED before RESUMED, which runs the
            // list fragment's resume callbacks by hand.
            main.getSupportFragmentManager().beginTransaction().setMaxLifecycle(list, state).commitNow();
        }
        RecyclerView rows = list.getView().findViewById(R.id.recyclerView);
        // Row 0 must show the new title, so the reloaded list puts this document first.
        StandIn.waitUntil("listed", () -> rows.getAdapter().getItemCount() > 0 && text(row(rows, 0), R.id.tvTitle).equals(title));
        assertEquals("Grade 7 - A", text(row(rows, 0), R.id.tvClass));

        // the edit icon opens the create screen on this document, and the change is stored
        row(rows, 0).findViewById(R.id.img_edit).performClick();
        // The edit icon starts a fresh CreateDocumentActivity, which again loads its two classes
        // before the section dialog can be used.
        CreateDocumentActivity edit = (CreateDocumentActivity) StandIn.started(main);
        StandIn.waitUntil("classes", () -> edit.classes.size() == 2);
        edit.titleInput.setText(title + " edited");
        edit.tvSection.performClick(); // the stored section comes checked; the teacher confirms it
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIn.waitUntil("students", () -> !edit.studentId.isEmpty());
        edit.submit.performClick();
        StandIn.waitUntil("updated", () -> dialogText().equals("Document updated successfully."));
        // An unchanged document_id under the new title shows the edit updated the record rather
        // than adding one.
        assertEquals(stored.get("document_id"), find("documents", "document_title", title + " edited").get("document_id"));
        confirm();

        // The delete icon asks first; nothing is removed until confirm() presses the dialog's
        // button.
        row(rows, 0).findViewById(R.id.img_delete).performClick();
        assertEquals("Are you sure want to delete this Document?", dialogText());
        confirm();
        StandIn.waitUntil("deleted", () -> find("documents", "document_title", title + " edited") == null);
    }

    /**
     * Builds CreateDocumentActivity directly; logging in only stores the session its class request
     * needs.
     */
    @Test
    public void documentWithoutFileOrLinkIsStopped() {
        StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        CreateDocumentActivity create = Robolectric.buildActivity(CreateDocumentActivity.class).setup().get();
        StandIn.waitUntil("classes", () -> create.classes.size() == 2);
        create.titleInput.setText("Notes");
        chooseInList(create.findViewById(R.id.relClass), 1);
        create.tvSection.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles the looper so the section choice is handled; the refusal appears at once on
        // submit, so it is asserted without waiting.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        create.submit.performClick();
        assertEquals("Please attach document or link", dialogText());
    }

    @Test
    public void deletingADocumentAlreadyGoneShowsTheServersMessage() {
        String title = "Gone " + System.nanoTime();
        // Seeds a document for teacher 12 that has a link, an empty attachment array and a fixed
        // title, before login, so the list fetch includes it.
        JsonObject doc = com.google.gson.JsonParser.parseString("{\"teacher_id\":\"12\",\"document_title\":\"" + title + "\","
                + "\"document_description\":\"\",\"document_link\":\"https://example.org\",\"document_attachment\":\"\",\"document_file_id\":\"\","
                + "\"class_title\":\"Grade 6\",\"section_title\":\"A\",\"subject_title\":\"Mathematics\",\"document_add_date\":\"2026-12-01 10:00:00\","
                + "\"document_class_id\":\"6\",\"document_section_id\":\"61\",\"document_subject_id\":\"101\",\"student_ids\":\"\",\"attachment_arr\":[]}").getAsJsonObject();
        AssignmentTest.store("documents", doc);
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_share_document));
        RecyclerView rows = screen(main, DocumentListFragment.class).getView().findViewById(R.id.recyclerView);
        StandIn.waitUntil("listed", () -> rows.getAdapter().getItemCount() > 0 && text(row(rows, 0), R.id.tvTitle).equals(title));
        // The lock guards against the server's threads using the same data; remove(doc) finds the
        // record by JSON equality.
        synchronized (StandIn.server().data()) { // removed meanwhile from another device
            StandIn.server().data().getAsJsonArray("documents").remove(doc);
        }
        row(rows, 0).findViewById(R.id.img_delete).performClick();
        confirm();
        // The list still shows the row, so the delete request reaches the server, and its refusal
        // text is what the dialog shows.
        StandIn.waitUntil("refused", () -> dialogText().equals("Document not found."));
    }
}
