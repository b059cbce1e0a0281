/*
 * Checks the screens that open files and links: a cloud-stored assignment attachment, the URL web
 * viewer, the drive viewer's file-name check, and the MIME types that ChatUtils gives archives.
 * The first test seeds an assignment and its file on the server, then opens the attachment from
 * the assignment list and compares the downloaded copy with the stored bytes.
 */
package com.sollavik.teacherapp;

import static com.sollavik.teacherapp.AssignmentTest.assignment;
import static com.sollavik.teacherapp.AssignmentTest.dialogText;
import static com.sollavik.teacherapp.AssignmentTest.position;
import static com.sollavik.teacherapp.StandIn.row;
import static com.sollavik.teacherapp.AssignmentTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollavik.teacherapp.application.Campus360App;
import com.sollavik.teacherapp.fragment.AssignmentListFragment;
import com.sollavik.teacherapp.retrofit.NDKFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

@RunWith(RobolectricTestRunner.class)
public class FileViewersTest {

    /**
     * Reset is delegated to AssignmentTest's own before-each step, so both test classes start from
     * the same file provider state.
     */
    @org.junit.Before
    public void forgetFileProviderRoots() throws Exception {
        new AssignmentTest().forgetFileProviderRoots();
    }

    // ---- FILE-VIEWERS ----

    @Test
    public void cloudStoredAttachmentOpensFromTheAssignmentDetails() throws Exception {
        // A unique file name keeps the downloaded copy from matching a file left by an earlier
        // test.
        String name = "scan" + System.nanoTime() + ".pdf";
        JsonObject a = assignment("12", "Scanned sheet " + System.nanoTime());
        a.addProperty("s3_folder", "grade_6/");
        // The attachment's own path is empty and only s3_attachment is set, so the app must build
        // the download from s3_folder and that name.
        a.add("attachment_arr", JsonParser.parseString("[{\"id\":\"s1\",\"attachment\":\"\",\"s3_attachment\":\"" + name + "\"}]"));
        String id = AssignmentTest.store("assignments", a);
        Path stored = StandIn.server().filesRoot().resolve("assignments/grade_6/" + name); // put there by the cloud storage
        // Files.write creates no parent directories, so the folders are made first.
        Files.createDirectories(stored.getParent());
        Files.write(stored, "%PDF-1.4 scan".getBytes(StandardCharsets.UTF_8));

        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_create_assignment));
        RecyclerView rows = screen(main, AssignmentListFragment.class).getView().findViewById(R.id.recyclerView);
        StandIn.waitUntil("listed", () -> position(rows, id) >= 0);
        row(rows, position(rows, id)).performClick();
        RecyclerView files = main.getWindow().getDecorView().findViewById(R.id.attachlist);
        row(files, 0).findViewById(R.id.tv_attachment).performClick();

        // The activity that the attachment tap starts downloads the file, finishes when done, and
        // starts a viewer intent. That intent is read next.
        Activity viewer = StandIn.started(main);
        StandIn.waitUntil("downloaded", viewer::isFinishing);
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertNotNull(view);
        assertEquals("application/pdf", view.getType());
        // The downloaded copy sits under the app's rootPath with the same name and must hold the
        // bytes stored on the server.
        File local = new File(Campus360App.getInstance().rootPath, name);
        assertEquals("%PDF-1.4 scan", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void urlViewerLoadsTheLinkAndRefusesAnInvalidOne() {
        // A URL under the app's download base must be loaded as given.
        String url = NDKFiles.downloadUrlFromJNI() + "assignments/guide.html";
        UrlWebviewActivity page = Robolectric.buildActivity(UrlWebviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UrlWebviewActivity.class).putExtra("URL", url)).setup().get();
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.url_webview)).getLastLoadedUrl());

        // Text that is not a URL must be refused with a dialog instead of being loaded.
        Robolectric.buildActivity(UrlWebviewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UrlWebviewActivity.class).putExtra("URL", "not a link")).setup();
        assertEquals("Invalid URL.", dialogText());
    }

    @Test
    public void driveViewerRefusesAFileNameOutsideTheDownloadFolder() {
        StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        // The file name climbs out of the download folder through parent-directory segments. The
        // download must fail, and the screen must stay open on the alert.
        WebviewDriveActivity drive = Robolectric.buildActivity(WebviewDriveActivity.class, WebviewDriveActivity.createIntent(
                RuntimeEnvironment.getApplication(), new com.sollavik.teacherapp.pojo.DriveFile("1AbC", "../../shared_prefs/x.xml"))).setup().get();
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("File Download Failed!", ((android.widget.TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertEquals(false, drive.isFinishing());
    }

    @Test
    public void downloadsOfZipAndRarArchivesGetTheirOwnTypes() {
        // Zip and rar names must each get an archive type of their own.
        assertEquals("application/zip", com.sollavik.teacherapp.media.ChatUtils.getMimeType("notes.zip"));
        assertEquals("application/x-rar-compressed", com.sollavik.teacherapp.media.ChatUtils.getMimeType("notes.rar"));
    }
}
