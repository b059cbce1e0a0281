package com.sollavik.teacherapp;

import static com.sollavik.teacherapp.StandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import androidx.appcompat.app.AlertDialog;
import com.sollavik.teacherapp.fragment.AttendanceFragment;
import com.sollavik.teacherapp.fragment.FloraAlbumFragment;
import com.sollavik.teacherapp.fragment.GalleryAlbumFragment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollavik.teacherapp.fragment.ApplyLeaveFragment;
import com.sollavik.teacherapp.fragment.BookSearchFragment;
import com.sollavik.teacherapp.fragment.LeaveFragment;
import com.sollavik.teacherapp.fragment.LibraryFragment;
import com.sollavik.teacherapp.fragment.LibraryMainFragment;
import com.sollavik.teacherapp.fragment.SchoolBusTrackingFragment;
import com.sollavik.teacherapp.fragment.TransportPaymentFragment;
import com.sollavik.teacherapp.fragment.WebViewFragment;
import com.sollavik.teacherapp.retrofit.NDKFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The runner gives each test a simulated Android environment. The server data is reached through
 * StandIn rather than built here, so records one test adds, such as the clashing leave or the
 * moved bus position, are not removed by this class.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaTest {

    // ---- MARK-ENTRY ----

    @Test
    public void markEntryOpensThePortalSignedInWithAFreshToken() {
        // Signs in and returns the main activity with the drawer ready; every test starts here
        // before any screen is opened.
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_mark_entry));
        WebViewFragment screen = screen(main, WebViewFragment.class);
        WebView web = screen.getView().findViewById(R.id.url_webview);
        // The portal is expected to load exactly this prefix followed by the session token, with
        // nothing appended.
        String prefix = NDKFiles.getBaseUrl() + "teacher-admin/auth/mark_entry_login/";
        // The sign-in runs asynchronously, so the loaded URL is null until the reply comes back.
        StandIn.waitUntil("portal url", () -> shadowOf(web).getLastLoadedUrl() != null);
        // The newest portal_logins record for teacher "12" holds the token the server issued last,
        // so matching it proves the page used a freshly issued token rather than an older one.
        String token = last("portal_logins", "12").get("token").getAsString();
        assertEquals(prefix + token, shadowOf(web).getLastLoadedUrl());

        // a download that no installed app can open says so
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The arguments are URL, user agent, content disposition, MIME type and length; only the
        // unknown MIME type matters here.
        shadowOf(web).getDownloadListener().onDownloadStart(prefix + "marks.xyz", "", "", "application/x-xyz", 10);
        assertEquals("Unknown file format.", dialogText());

        // leaving before the sign-in's reply has come is no crash, even when the session has ended
        StandIn.reloadAndLeave(main, R.string.nav_item_myAttendance, true);
    }

    // ---- TRANSPORT-FEES ----

    @Test
    public void transportFeesListPaymentsAndTotals() {
        MainActivity main = StandIn.loginAndOpenMain("omar.haddad", "Ledger!77");
        main.navigateToItem(main.getString(R.string.nav_item_transport_payment));
        TransportPaymentFragment screen = screen(main, TransportPaymentFragment.class);
        RecyclerView list = screen.getView().findViewById(R.id.list_payment);
        // Waits for exactly two rows, because the adapter can be set before both payments are
        // bound.
        StandIn.waitUntil("payments", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("KD 75.500", text(screen.getView(), R.id.tv_total_paid_fees));
        // Paid is 45 + 30.5 = 75.5, and adding the 30.5 still due gives 106; both totals are shown
        // with three decimals.
        assertEquals("KD 106.000", text(screen.getView(), R.id.tv_total_fees)); // 45 + 30.5 paid, 30.5 due
        assertEquals("TR-2026-0141", text(row(list, 0), R.id.tv_receipt_no));
        assertEquals("03-Sep-2026", text(row(list, 0), R.id.tv_paid_date));

        // back from another screen the view is made again on the same fragment and reloads
        main.navigateToItem(main.getString(R.string.nav_item_myAttendance));
        screen(main, AttendanceFragment.class);
        main.onBackPressed();
        // Back press brings back the same fragment with a newly inflated view, so the list must be
        // looked up again; the old RecyclerView reference belongs to the discarded view.
        TransportPaymentFragment again = screen(main, TransportPaymentFragment.class);
        RecyclerView newList = again.getView().findViewById(R.id.list_payment);
        StandIn.waitUntil("payments again", () -> newList.getAdapter() != null && newList.getAdapter().getItemCount() == 2);
        assertEquals("KD 75.500", text(again.getView(), R.id.tv_total_paid_fees));
        assertEquals("KD 106.000", text(again.getView(), R.id.tv_total_fees));

        // leaving before a reload's reply has come is no crash
        StandIn.reloadAndLeave(main, R.string.nav_item_myAttendance, false);
    }

    @Test
    public void transportFeesWithoutBusShowTheServersMessage() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_transport_payment));
        screen(main, TransportPaymentFragment.class);
        // Only the start of the message is matched; the rest of the refusal text comes from the
        // server.
        StandIn.waitUntil("refusal", () -> dialogText().startsWith("No transport payments found"));
    }

    // ---- LIBRARY ----

    @Test
    public void libraryListsMyBooksAndSearchesTheCatalogue() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_library));
        // The issued-books list is a child fragment inside the library main screen, not the drawer
        // container itself.
        LibraryFragment issued = AttendanceTest.child(main, LibraryMainFragment.class, LibraryFragment.class);
        RecyclerView books = issued.getView().findViewById(R.id.libraryRecycler);
        StandIn.waitUntil("issued books", () -> books.getAdapter() != null && books.getAdapter().getItemCount() == 2);
        assertEquals("Mathematics for the Curious", text(row(books, 0), R.id.notiText));
        assertEquals("Due on : 20-Dec-2026", text(row(books, 0), R.id.tv_return_date));

        BookSearchFragment search = AttendanceTest.child(main, LibraryMainFragment.class, BookSearchFragment.class);
        RecyclerView results = search.getView().findViewById(R.id.libraryRecycler);
        ((EditText) search.getView().findViewById(R.id.searchText)).setText("time");
        // Advances the main looper clock 600 ms so that any work the text change posted with a
        // delay has run before waiting for results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StandIn.waitUntil("search results", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 2);
        assertEquals("A Brief History of Time", text(row(results, 0), R.id.tvTitle));
        assertEquals("2 of 2 available", text(row(results, 0), R.id.tvAvailable));
        // The second result has no free copy, so it shows the fixed unavailable text instead of a
        // count.
        assertEquals("Not available", text(row(results, 1), R.id.tvAvailable));

        ((EditText) search.getView().findViewById(R.id.searchText)).setText("origami");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // An empty result is reported in a dialog that quotes the search word.
        StandIn.waitUntil("no match", () -> dialogText().equals("No books found for \"origami\"."));
    }

    // ---- LEAVE ----

    @Test
    public void leaveAppliedIsListedAndThenCancelled() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_apply_for_leave));
        LeaveFragment leaves = screen(main, LeaveFragment.class);
        leaves.getView().findViewById(R.id.iv_add_leave).performClick();
        // The apply form is found among all fragments of the manager, since it is not looked up
        // through the drawer container.
        ApplyLeaveFragment form = fragment(main, ApplyLeaveFragment.class);
        Spinner types = form.getView().findViewById(R.id.spinner);
        // The spinner is filled only after the leave types arrive from the server, and must hold
        // exactly four entries.
        StandIn.waitUntil("leave types", () -> types.getAdapter().getCount() == 4);

        // Forty days ahead keeps the leave in the future and away from the dates used by the
        // overlap test.
        LocalDate from = LocalDate.now().plusDays(40);
        java.util.Locale language = java.util.Locale.getDefault();
        // Picking under a Russian default locale checks that the stored date does not depend on
        // the device language; the finally block restores the old locale so later tests are not
        // affected.
        java.util.Locale.setDefault(new java.util.Locale("ru")); // dates are picked in any device language
        try {
            pickDate(form.getView().findViewById(R.id.fromDate), from);
            pickDate(form.getView().findViewById(R.id.toDate), from.plusDays(1));
        } finally {
            java.util.Locale.setDefault(language);
        }
        // Spinner position 2 is stored as type_id "2" and listed as the title checked below;
        // idling lets the selection listener run.
        types.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.getView().findViewById(R.id.commentText)).setText("Family wedding");
        form.getView().findViewById(R.id.submitBtn).performClick();

        // The list may already hold older leaves of this teacher, so the wait requires the newest
        // one to carry this comment.
        StandIn.waitUntil("leave stored", () -> last("leaves", "12") != null && last("leaves", "12").get("comment").getAsString().equals("Family wedding"));
        JsonObject stored = last("leaves", "12");
        // The server stores the start date in ISO form, which is what LocalDate.toString() gives.
        assertEquals(from.toString(), stored.get("start_date").getAsString());
        assertEquals("2", stored.get("type_id").getAsString());

        RecyclerView list = leaves.getView().findViewById(R.id.list_leave);
        StandIn.waitUntil("listed", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && text(row(list, 0), R.id.tv_status).equals("Pending"));
        assertEquals("Sick Leave", text(row(list, 0), R.id.tv_title));

        row(list, 0).findViewById(R.id.rel_main).performClick();
        // The cancel control sits in the activity's window once the row is opened, so it is found
        // from the decor view.
        main.getWindow().getDecorView().findViewById(R.id.tv_cancel_leave).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        ((EditText) cancel.findViewById(R.id.commentText)).setText("Wedding postponed");
        cancel.findViewById(R.id.submitBtn).performClick();
        // Status "3" on the server must show as Cancelled in the first row before the wait ends.
        StandIn.waitUntil("cancelled", () -> "3".equals(last("leaves", "12").get("status").getAsString())
                && text(row(list, 0), R.id.tv_status).equals("Cancelled"));
        assertEquals("Wedding postponed", last("leaves", "12").get("cancel_comment").getAsString());

        // leaving before the list's reply has come is no crash, even when the session has ended
        StandIn.reloadAndLeave(main, R.string.nav_item_myAttendance, true);
    }

    @Test
    public void leaveFormChecksItsFieldsAndTheServerRefusesAnOverlap() {
        MainActivity main = StandIn.loginAndOpenMain("omar.haddad", "Ledger!77");
        main.navigateToItem(main.getString(R.string.nav_item_apply_for_leave));
        LeaveFragment leaves = screen(main, LeaveFragment.class);
        leaves.getView().findViewById(R.id.iv_leave_form).performClick();
        // The form button starts an activity whose "URL" extra points to the printable leave form
        // on the server.
        assertEquals(NDKFiles.getBaseUrl() + "teacher-admin/leaveform_new.pdf", shadowOf(main).getNextStartedActivity().getStringExtra("URL"));
        leaves.getView().findViewById(R.id.iv_add_leave).performClick();
        ApplyLeaveFragment form = fragment(main, ApplyLeaveFragment.class);
        Spinner types = form.getView().findViewById(R.id.spinner);
        StandIn.waitUntil("leave types", () -> types.getAdapter().getCount() == 4);
        View submit = form.getView().findViewById(R.id.submitBtn);

        // Checks run in this order: dates first, then the reason, then the leave type; each click
        // shows only the first missing field.
        submit.performClick();
        assertEquals("Please select dates for leave", dialogText());
        LocalDate day = LocalDate.now().plusDays(60);
        pickDate(form.getView().findViewById(R.id.fromDate), day);
        pickDate(form.getView().findViewById(R.id.toDate), day);
        submit.performClick();
        assertEquals("Please mention reason for leave", dialogText());
        ((EditText) form.getView().findViewById(R.id.commentText)).setText("Conference");
        submit.performClick();
        assertEquals("Please select leave type", dialogText());

        // A leave of teacher "15" from the day before to the day after is added while holding the
        // data lock, so the server refuses a new leave on that day as an overlap.
        synchronized (StandIn.server().data()) {
            JsonObject clash = new JsonObject();
            clash.addProperty("leave_id", "900");
            clash.addProperty("teacher_id", "15");
            clash.addProperty("type_id", "1");
            clash.addProperty("start_date", day.minusDays(1).toString());
            clash.addProperty("end_date", day.plusDays(1).toString());
            clash.addProperty("comment", "Already booked");
            clash.addProperty("status", "1");
            StandIn.server().data().getAsJsonArray("leaves").add(clash);
        }
        types.setSelection(1);
        // Idling lets the spinner's selection reach the form before submitting.
        shadowOf(Looper.getMainLooper()).idle();
        submit.performClick();
        StandIn.waitUntil("overlap refused", () -> dialogText().equals("You already have a leave from " + day.minusDays(1) + " to " + day.plusDays(1) + "."));

        // leaving before the reply has come is no crash
        submit.performClick();
        StandIn.back(main);
        StandIn.waitUntil("left", () -> !form.isAdded());
        // and so is leaving before the leave types have come, even when the session has ended
        com.sollavik.teacherapp.utils.PreferenceUtils.putString("TEA_TOKEN", "expired-session");
        leaves.getView().findViewById(R.id.iv_add_leave).performClick();
        // Runs the queued transaction so the new form can be found by its tag, which is the
        // class's toString().
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment again = main.getSupportFragmentManager().findFragmentByTag(ApplyLeaveFragment.class.toString());
        StandIn.back(main);
        StandIn.waitUntil("left again", () -> !again.isAdded());
    }

    // ---- BUS-TRACKING ----

    @Test
    public void busMarkerFollowsTheServersPositionsUntilTheTripEnds() {
        // Location permissions are granted before the screen opens so that the map screen does not
        // stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = StandIn.loginAndOpenMain("omar.haddad", "Ledger!77");
        main.navigateToItem(main.getString(R.string.nav_item_school_bus_tracking));
        SchoolBusTrackingFragment screen = screen(main, SchoolBusTrackingFragment.class);
        // The map comes through an asynchronous callback, so the markers can only be read once it
        // is ready.
        GoogleMap map = map(screen);
        StandIn.waitUntil("bus marker", () -> map.getMarkers().size() == 1);
        // The single marker starts at the latest stored position of the bus.
        assertPosition(new LatLng(29.3352, 48.0631), map.getMarkers().get(0));
        assertEquals("2026-12-14 06:40:35", text(screen.getView(), R.id.tv_last_update));
        screen.getView().findViewById(R.id.studentInfo).performClick();
        assertEquals("Yusuf Karim", text(main.getWindow().getDecorView(), R.id.driverName));
        assertEquals("+965 5550 7007", text(main.getWindow().getDecorView(), R.id.contactNum));
        main.findViewById(R.id.contactNum).performClick();
        assertEquals("+965 5550 7007", shadowOf(main).getNextStartedActivity().getData().getSchemeSpecificPart());

        // A newer position for bus 7 is appended under the lock, as the server would record it.
        synchronized (StandIn.server().data()) {
            JsonObject moved = new JsonObject();
            moved.addProperty("id", "104");
            moved.addProperty("bus_id", "7");
            moved.addProperty("latitude", 29.3371);
            moved.addProperty("longitude", 48.0602);
            moved.addProperty("recorded", "2026-12-14 06:41:05");
            StandIn.server().data().getAsJsonArray("bus_positions").add(moved);
        }
        // Advances five seconds so the screen's periodic request can run; the loop then advances
        // 500 ms per check until the marker moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        StandIn.waitUntil("moved", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Exact equality holds because the marker receives the same double literal that was
            // stored.
            return map.getMarkers().get(0).getPosition().latitude == 29.3371;
        });
        assertPosition(new LatLng(29.3371, 48.0602), map.getMarkers().get(0));
        assertEquals(new LatLng(29.3371, 48.0602).toString(), map.getMarkers().get(0).getPosition().toString());

        // find returns the live record rather than a copy, so the changes below edit the server
        // data directly and are made under the lock.
        JsonObject bus = find("buses", "bus_id", "7");
        synchronized (StandIn.server().data()) {
            bus.addProperty("trip", "stopped");
            bus.addProperty("stop_message", "Bus 7 has reached school.");
        }
        // The trip is set back to running even if the wait fails, so later tests see a running
        // bus; the stop message stays in the data.
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            StandIn.waitUntil("trip end", () -> dialogText().equals("Bus 7 has reached school."));
        } finally {
            synchronized (StandIn.server().data()) {
                bus.addProperty("trip", "running");
            }
        }
    }

    @Test
    public void busTrackingWithoutABusSaysSo() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_school_bus_tracking));
        SchoolBusTrackingFragment screen = screen(main, SchoolBusTrackingFragment.class);
        assertEquals("You have not opted for School Bus Transport.", dialogText());
        // With no bus assigned the whole screen view is hidden behind the message.
        assertEquals(View.GONE, screen.getView().getVisibility());
    }

    // ---- GALLERY ----

    @Test
    public void galleryPhotoUploadedThroughStorageIsListedAndCanBeRemoved() throws Exception {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_gallery));
        GalleryAlbumFragment albums = screen(main, GalleryAlbumFragment.class);
        RecyclerView albumList = albums.getView().findViewById(R.id.list_album);
        // Waits for exactly three albums before opening the first one.
        StandIn.waitUntil("albums", () -> albumList.getAdapter().getItemCount() == 3);
        row(albumList, 0).performClick();
        // Robolectric only records the started intent, so the album activity is built from it and
        // taken through setup here.
        ActivityController<GalleryItemsActivity> album = Robolectric.buildActivity(GalleryItemsActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        GalleryItemsActivity items = album.get();
        assertEquals("Grade 6 - A", text(items.getWindow().getDecorView(), R.id.titleHeader));
        RecyclerView dates = items.findViewById(R.id.list_album);
        StandIn.waitUntil("album", () -> dates.getAdapter() != null);

        items.findViewById(R.id.iv_add).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddImageActivity add = (AddImageActivity) StandIn.started(items);
        add.findViewById(R.id.btn_pick_images).performClick();
        pickPhoto(add, photo("sports_day.jpg"));
        ((EditText) add.findViewById(R.id.et_common_caption)).setText("Sports day");
        add.findViewById(R.id.btn_upload_images).performClick();
        StandIn.waitUntil("uploaded", () -> dialogText().endsWith("added to the gallery."));

        // The newest gallery record with role_id "12" is the one this upload created.
        JsonObject stored = last("gallery", "role_id", "12");
        assertEquals("61", stored.get("section_id").getAsString());
        assertEquals("Sports day", stored.get("caption").getAsString());
        // The uploaded file must exist under the server's gallery folder with the stored image
        // name.
        assertTrue(java.nio.file.Files.isRegularFile(StandIn.server().filesRoot().resolve("gallery/" + stored.get("image").getAsString())));
        // Dismissing the success dialog finishes the add screen.
        AttendanceTest.confirm();
        assertTrue(add.isFinishing());

        // Pausing and resuming the album activity makes it load the list again, now with the new
        // photo.
        album.pause().resume();
        StandIn.waitUntil("listed", () -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 1);
        // Each date row holds its own nested list of photos.
        RecyclerView photos = row(dates, 0).findViewById(R.id.list_album);
        assertEquals("Sports day", text(row(photos, 0), R.id.tv_caption));
        row(photos, 0).findViewById(R.id.rel_main).performClick();
        PhotoActivity full = (PhotoActivity) StandIn.started(items);
        ViewPager pager = full.findViewById(R.id.mPager);
        // The full-screen viewer opens with a pager over this album's photos, one here.
        assertEquals(1, pager.getAdapter().getCount());
        row(photos, 0).findViewById(R.id.img_remove).performClick();
        AttendanceTest.confirm();
        // Removal is done once the record is gone from the server and the album shows no date
        // rows.
        StandIn.waitUntil("removed", () -> find("gallery", "id", stored.get("id").getAsString()) == null
                && dates.getAdapter() != null && dates.getAdapter().getItemCount() == 0);

        // leaving before the albums' reply has come is no crash, even when the session has ended
        StandIn.reloadAndLeave(main, R.string.nav_item_myAttendance, true);
    }

    @Test
    public void galleryRefusesToRemoveAnotherTeachersVideo() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        GalleryItemsActivity items = Robolectric.buildActivity(GalleryItemsActivity.class,
                GalleryItemsActivity.createIntent(main, "7", "71", "Grade 7 - A")).setup().get();
        RecyclerView dates = items.findViewById(R.id.list_album);
        StandIn.waitUntil("album", () -> dates.getAdapter() != null && dates.getAdapter().getItemCount() == 1);
        View video = row(row(dates, 0).findViewById(R.id.list_album), 0);
        // The remove icon is hidden on an item uploaded by someone else.
        assertEquals(View.GONE, video.findViewById(R.id.img_remove).getVisibility());
        // Calling deleteItem directly shows that the server refuses as well, not only the hidden
        // icon.
        items.deleteItem("1", "1");
        StandIn.waitUntil("refusal", () -> dialogText().equals("You can remove only the photos you uploaded."));
        // The record is still on the server after the refusal.
        assertNotNull(find("gallery", "id", "1"));
    }

    @Test
    public void photoSharedFromAnotherAppGoesToTheChosenSection() throws Exception {
        StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        File shared = photo("leaf.jpg");
        Uri uri = Uri.fromFile(shared);
        // The resolver can only open the file Uri after a stream supplier has been registered for
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> stream(shared));
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, uri);
        GalleryIntentReceiverActivity receiver = Robolectric.buildActivity(GalleryIntentReceiverActivity.class, share).setup().get();
        assertEquals("1 Picture Selected", text(receiver.getWindow().getDecorView(), R.id.titleImageCount));
        Spinner sections = receiver.findViewById(R.id.spinnerClassSection);
        // Three entries are loaded; index 1 is stored as section "62" after the upload.
        StandIn.waitUntil("sections", () -> sections.getAdapter() != null && sections.getAdapter().getCount() == 3);
        assertEquals("Grade 6-B", sections.getAdapter().getItem(1));
        sections.setSelection(1);
        receiver.findViewById(R.id.btnNext).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AddImageActivity add = (AddImageActivity) StandIn.started(receiver);
        RecyclerView picked = add.findViewById(R.id.rv_add_images);
        ((EditText) row(picked, 0).findViewById(R.id.et_caption)).setText("Neem leaf");
        add.findViewById(R.id.btn_upload_images).performClick();
        // The count in the message matches the single shared photo.
        StandIn.waitUntil("uploaded", () -> dialogText().equals("1 item added to the gallery."));
        JsonObject stored = last("gallery", "role_id", "12");
        assertEquals("62", stored.get("section_id").getAsString());
        assertEquals("Neem leaf", stored.get("caption").getAsString());
    }

    @Test
    public void addImagesNeedsAPhotoOrALink() {
        StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        AddImageActivity add = Robolectric.buildActivity(AddImageActivity.class,
                AddImageActivity.createIntent(RuntimeEnvironment.getApplication(), "6", "61", true)).setup().get();
        add.findViewById(R.id.btn_upload_images).performClick();
        // Uploading with neither a photo nor a link is refused before any request is sent.
        assertEquals("Please add at least one photo or video link.", dialogText());
        ((EditText) add.findViewById(R.id.et_youtube_link)).setText("not a link");
        add.findViewById(R.id.btn_add_youtube).performClick();
        // The link field is checked before a link is added to the list.
        assertEquals("Please enter a valid YouTube link.", dialogText());
    }

    // ---- FLORA-SNAP ----

    @Test
    public void floraSnapPhotoIsSentAndCounted() throws Exception {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        main.navigateToItem(main.getString(R.string.nav_item_flora_snap));
        FloraAlbumFragment flora = screen(main, FloraAlbumFragment.class);
        TextView own = flora.getView().findViewById(R.id.tv_own_counter);
        // The counter is empty until the server's counts arrive; its value then gives the baseline
        // for the upload.
        StandIn.waitUntil("counters", () -> own.getText().length() > 0);
        int before = Integer.parseInt(own.getText().toString());

        flora.getView().findViewById(R.id.img_add).performClick();
        // The gallery option opens a picker, which pickPhoto answers.
        main.getWindow().getDecorView().findViewById(R.id.tv_gallery).performClick();
        pickPhoto(main, photo("tulsi.jpg"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The own counter must rise by exactly one after the upload.
        StandIn.waitUntil("counted", () -> own.getText().toString().equals(String.valueOf(before + 1)));
        JsonObject stored = last("flora_snaps", "teacher_id", "12");
        // A new snap is stored with status "0".
        assertEquals("0", stored.get("status").getAsString());
        assertTrue(java.nio.file.Files.isRegularFile(StandIn.server().filesRoot().resolve("flora_snap/" + stored.get("image").getAsString())));
        RecyclerView album = flora.getView().findViewById(R.id.list_album);
        row(row(album, 0).findViewById(R.id.list_album), 0).findViewById(R.id.rel_main).performClick();
        FloraPhotoActivity photo = (FloraPhotoActivity) StandIn.started(main);
        photo.findViewById(R.id.img_download).performClick();
        DownloadManager downloads = (DownloadManager) photo.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first request queued with the download manager holds the URL to check.
        String url = shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString();
        assertEquals(NDKFiles.getBaseUrl() + "apiicsk-5408/dl/fs/" + stored.get("image").getAsString(), url);
        // Reads the download URL directly to prove it serves a non-empty body.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        flora.getView().findViewById(R.id.txtLevelTab).performClick();
        RecyclerView levels = flora.getView().findViewById(R.id.list_levels);
        // The level tab lists three levels, each with its plant count.
        assertEquals(3, levels.getAdapter().getItemCount());
        assertEquals("Seedling Level 1", text(row(levels, 0), R.id.tv_detail));
        assertEquals("3 Plants", text(row(levels, 1), R.id.tv_plant_counter));

        // started without a photo list the viewer opens empty
        FloraPhotoActivity empty = Robolectric.buildActivity(FloraPhotoActivity.class).setup().get();
        assertNull(((com.sollavik.teacherapp.utils.HackyViewPager) empty.findViewById(R.id.mPager)).getAdapter());
    }

    // ---- helpers ----

    /** A small real JPEG in the app's cache, as a picker or a sharing app would hand over. */
    static File photo(String name) throws Exception {
        // Reusing a name overwrites the earlier file in the cache.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // A 16 by 16 green bitmap compressed as JPEG at quality 90 gives a small file that
        // decoders accept.
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Wraps the checked exception because the stream supplier lambdas cannot throw it; a missing
     * file fails the test with IllegalStateException.
     */
    static InputStream stream(File file) {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers the picker the activity (or its fragment) just opened with the given photo. */
    static void pickPhoto(Activity activity, File photo) {
        Uri uri = Uri.fromFile(photo);
        // The resolver must know the Uri before the activity tries to read the chosen photo.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> stream(photo));
        // Idling first lets the click handlers post and start the picker intent.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // Fails with a clear message when no activity was started for a result.
        assertNotNull("no picker opened", picker);
        // Answers the picker's own intent with RESULT_OK and the photo Uri, as a picker app would.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // Lets the result handling and any work it posts run before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans the list from the end so the newest match is returned, and returns a deep copy so the
     * caller can read it after the lock is released. It returns null when nothing matches; every
     * record in the list must hold the key, and the list must exist.
     */
    static JsonObject last(String list, String key, String value) {
        synchronized (StandIn.server().data()) {
            JsonArray all = StandIn.server().data().getAsJsonArray(list);
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject o = all.get(i).getAsJsonObject();
                if (o.get(key).getAsString().equals(value)) return o.deepCopy();
            }
        }
        return null;
    }

    /** The drawer screen now in the container, once it is there. */
    static <T extends Fragment> T screen(MainActivity main, Class<T> type) {
        // Waits until the container holds this type and its view exists, since the fragment can be
        // attached before its view is made.
        StandIn.waitUntil(type.getSimpleName(), () -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container_body))
                && main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView() != null);
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.container_body));
    }

    /** A fragment of the given type added to the activity's manager, once its view exists. */
    static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        // Checks every fragment of the manager; if several match, the last one in the list wins.
        AtomicReference<T> found = new AtomicReference<>();
        StandIn.waitUntil(type.getSimpleName(), () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) found.set(type.cast(f));
            }
            return found.get() != null;
        });
        return found.get();
    }

    static GoogleMap map(SchoolBusTrackingFragment screen) {
        SupportMapFragment mapFragment = (SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map);
        AtomicReference<GoogleMap> map = new AtomicReference<>();
        // The callback stores the map when it is ready; the wait below blocks until then.
        mapFragment.getMapAsync(map::set);
        StandIn.waitUntil("map", () -> map.get() != null);
        return map.get();
    }

    static void assertPosition(LatLng expected, Marker marker) {
        // Compares each coordinate with a 1e-9 tolerance.
        assertEquals(expected.latitude, marker.getPosition().latitude, 1e-9);
        assertEquals(expected.longitude, marker.getPosition().longitude, 1e-9);
    }

    /** Opens the date picker the field opens and sets the date through it. */
    static void pickDate(View field, LocalDate date) {
        // The click opens the picker; idling lets the dialog appear so it is the latest dialog.
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero while LocalDate counts from one, so December, month
        // 12, is passed as 11.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Pressing OK delivers the date to the field's listener, as a user would.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        // The view under the id must be a TextView, or the cast fails.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        // Reuses the attendance tests' way of reading the latest dialog so messages are checked
        // the same way.
        return AttendanceTest.dialogText();
    }

    /** The latest record of a list that belongs to the teacher, copied under the data lock. */
    static JsonObject last(String list, String teacherId) {
        synchronized (StandIn.server().data()) {
            // The list's existence is checked under the lock, which the three-argument version
            // takes again; Java monitors are reentrant, so this does not block.
            if (!StandIn.server().data().has(list)) return null;
        }
        return last(list, "teacher_id", teacherId);
    }

    /**
     * Returns the live record, not a copy, so callers that change it must hold the data lock; null
     * means no record matched.
     */
    static JsonObject find(String list, String key, String value) {
        synchronized (StandIn.server().data()) {
            for (JsonElement e : StandIn.server().data().getAsJsonArray(list)) {
                if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
            }
        }
        return null;
    }
}
