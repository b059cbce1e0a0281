/*
 * Checks class notes end to end under Robolectric: a teacher creates a note with a file, the
 * server stores it and serves the file, and a colleague sees it read-only; an edit drops a stored
 * file and is refused with an empty title. It reuses AssignmentTest's helpers for dialogs, list
 * picks, row texts and server lookups, and seeds and checks records in the same shared server
 * data.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollavik.teacherapp.fragment.ClassNotesFragment;
import com.sollavik.teacherapp.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Notes are found by unique title or by id, since the server data is shared with other tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassNotesTest {

    // ---- CLASS-NOTES ----

    @Test
    public void classNoteAddedWithAFileIsListedServedAndSeenByAColleague() throws Exception {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_classnotes));
        ClassNotesFragment list = screen(main, ClassNotesFragment.class);
        list.getView().findViewById(R.id.iv_add).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The activity is built from the recorded intent because Robolectric does not launch
        // started activities.
        CreateClassNotesActivity create = Robolectric.buildActivity(CreateClassNotesActivity.class, open).setup().get();
        StandIn.waitUntil("classes", () -> create.classes.size() == 2);

        String title = "Fractions recap " + System.nanoTime();
        create.titleEdit.setText(title);
        create.descriptionEdit.setText("Slides from today");
        // Index 0 picks the class whose stored fields are checked below: subject 101 and Grade 6.
        chooseInList(create.classLayout, 0);
        chooseInList(create.subjectLayout, 0);
        assertEquals("Mathematics", create.subjectText.getText().toString());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "slides.pdf");
        Files.write(picked.toPath(), "%PDF-1.4 slides".getBytes(StandardCharsets.UTF_8));
        // Here the row itself is clicked to open the picker, not an inner view.
        row((RecyclerView) create.findViewById(R.id.attachrcylist), 0).performClick();
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        create.submitText.performClick();
        StandIn.waitUntil("added", () -> dialogText().equals("Class note added successfully."));

        JsonObject stored = find("class_notes", "note_title", title);
        assertEquals("101", stored.get("subject_id").getAsString());
        assertEquals("Grade 6", stored.get("class_title").getAsString());
        String file = stored.getAsJsonArray("attachments").get(0).getAsJsonObject().get("attachment").getAsString();
        // Note files are served from their own download base URL, separate from assignment files.
        assertEquals("%PDF-1.4 slides", download(AppUtils.cnDownloadUrl + file));
        confirm();
        assertTrue(create.isFinishing());
        // Handing the result back makes the fragment reload, so the new note reaches its list.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, new Intent());
        RecyclerView mine = list.getView().findViewById(R.id.classnote_recyclerView);
        StandIn.waitUntil("listed", () -> mine.getAdapter().getItemCount() > 0 && text(row(mine, 0), R.id.tvTitle).equals(title));

        // a colleague of the same branch finds it under the other teachers' notes, read only
        MainActivity colleague = StandIn.loginAndOpenMain("omar.haddad", "Ledger!77");
        colleague.navigateToItem(colleague.getString(R.string.nav_item_classnotes));
        ClassNotesFragment other = screen(colleague, ClassNotesFragment.class);
        // Switches the fragment to the other teachers' notes, held in a separate list.
        other.getView().findViewById(R.id.lin_other_branch).performClick();
        RecyclerView others = other.getView().findViewById(R.id.other_recyclerView);
        StandIn.waitUntil("others", () -> others.getAdapter().getItemCount() > 0 && text(row(others, 0), R.id.tvTitle).equals(title));
        assertEquals("Meera Nair", text(row(others, 0), R.id.tvTeacherName));
        // A hidden delete button shows the colleague cannot remove the note.
        assertEquals(View.GONE, row(others, 0).findViewById(R.id.img_delete).getVisibility());
    }

    @Test
    public void classNoteEditedDropsARemovedFileAndAnEmptyTitleIsStopped() {
        String title = "Angles " + System.nanoTime();
        // Seeded for teacher 12 with one stored file; the title is spliced in unescaped, so it
        // holds no quotes.
        JsonObject note = JsonParser.parseString("{\"teacher_id\":\"12\",\"full_name\":\"Meera Nair\",\"branch_id\":\"1\",\"note_title\":\"" + title + "\","
                + "\"class_id\":\"6\",\"class_title\":\"Grade 6\",\"subject_id\":\"101\",\"subject_title\":\"Mathematics\",\"link\":\"\",\"description\":\"\","
                + "\"date_time\":\"2026-12-01 10:00:00\",\"send_type\":\"Send Now\",\"send_date\":\"\",\"send_time\":\"\","
                + "\"attachments\":[{\"attach_id\":\"a1\",\"attachment\":\"old.pdf\",\"document_file_id\":\"\"}]}").getAsJsonObject();
        // class_notes takes the id key in store, which is why later lookups use id.
        String id = AssignmentTest.store("class_notes", note);
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_classnotes));
        ClassNotesFragment list = screen(main, ClassNotesFragment.class);
        RecyclerView mine = list.getView().findViewById(R.id.classnote_recyclerView);
        // The seeded note is expected in the first row of this account's list.
        StandIn.waitUntil("listed", () -> mine.getAdapter().getItemCount() > 0 && text(row(mine, 0), R.id.tvTitle).equals(title));
        row(mine, 0).findViewById(R.id.img_edit).performClick();
        CreateClassNotesActivity edit = Robolectric.buildActivity(CreateClassNotesActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(title, edit.titleEdit.getText().toString());

        edit.titleEdit.setText("");
        edit.submitText.performClick();
        // Note validation uses a general message, unlike the title-specific one for assignments.
        assertEquals("All fields are required!", dialogText());
        confirm();

        edit.titleEdit.setText(title + " (revised)");
        RecyclerView files = edit.findViewById(R.id.attachrcylist);
        // The count is kept so the wait below can check that exactly one row disappears.
        int shown = files.getAdapter().getItemCount();
        // Index 1 is the stored file; index 0 is the row that opens the picker.
        row(files, 1).findViewById(R.id.img_attachment_remove).performClick();
        confirm();
        // The removal reaches the server before any submit, so the stored attachments are already
        // empty.
        StandIn.waitUntil("file removed", () -> files.getAdapter().getItemCount() == shown - 1 && find("class_notes", "id", id).getAsJsonArray("attachments").size() == 0);
        edit.submitText.performClick();
        StandIn.waitUntil("updated", () -> dialogText().equals("Class note updated successfully."));
        assertEquals(title + " (revised)", find("class_notes", "id", id).get("note_title").getAsString());
    }
}
