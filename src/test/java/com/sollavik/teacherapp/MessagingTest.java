package com.sollavik.teacherapp;

import static com.sollavik.teacherapp.StandIn.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollavik.teacherapp.fragment.CircularsFragment;
import com.sollavik.teacherapp.fragment.CommunicationFragment;
import com.sollavik.teacherapp.fragment.EventsCalendarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** CIRCULARS, EVENTS, COMM-INBOX and COMM-COMPOSE against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MessagingTest {
    /**
     * Resource ids from the SweetAlert library's dialog layout, the message text and the confirm
     * button, looked up on the latest dialog by dialogText and by the tests that confirm.
     */
    static final int CONTENT = cn.pedant.SweetAlert.R.id.content_text;
    static final int CONFIRM = cn.pedant.SweetAlert.R.id.confirm_button;

    // ---- helpers --------------------------------------------------------------------------------

    static Fragment open(MainActivity main, int navItem, Class<? extends Fragment> screen) {
        main.navigateToItem(main.getString(navItem));
        // The fragment is looked up again after the wait, because before it the container can
        // still hold the previous screen.
        StandIn.waitUntil("screen", () -> screen.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container_body)));
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static int count(RecyclerView list) {
        // An unset adapter counts as zero rows, so waits on count can start before the first reply
        // has filled the list.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row whose TextView textId shows the text (null if none). */
    static View rowWith(RecyclerView list, int textId, String text) {
        // Walks adapter positions rather than child views, and StandIn.row scrolls to and lays out
        // each position first, so rows off screen are found too; the match is by substring, and
        // the first row containing the text wins.
        for (int i = 0; i < count(list); i++) {
            TextView view = row(list, i).findViewById(textId);
            if (view != null && view.getText().toString().contains(text)) return row(list, i);
        }
        return null;
    }

    static String text(View root, int id) {
        // A missing id fails with a NullPointerException and a view that is not a TextView with a
        // ClassCastException, so a wrong id fails the test at once.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns an empty string rather than null when no dialog is showing or the latest one has
        // no content text, so callers can compare with equals inside a wait; a dismissed dialog
        // counts as none.
        if (dialog == null || !dialog.isShowing() || dialog.findViewById(CONTENT) == null) return "";
        return ((TextView) dialog.findViewById(CONTENT)).getText().toString();
    }

    static JsonObject add(String list, String json) {
        // Parses the JSON and appends the record to the named array of the server's data while
        // holding that data's lock, so the server threads never see the array mid-change.
        JsonObject record = JsonParser.parseString(json).getAsJsonObject();
        synchronized (StandIn.server().data()) {
            StandIn.server().data().getAsJsonArray(list).add(record);
        }
        return record;
    }

    static JsonObject record(String list, String key, String value) {
        synchronized (StandIn.server().data()) {
            for (JsonElement e : StandIn.server().data().getAsJsonArray(list)) {
                // Compares string forms, so a stored number 301 and a stored string "301" both
                // match; the first match is returned, or null after the loop.
                if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean holds(JsonObject record, String key, String value) {
        synchronized (StandIn.server().data()) {
            // Checks whether the record's named array holds the value as a string, under the
            // server data's lock because the server may change the record while it is read.
            for (JsonElement e : record.getAsJsonArray(key)) if (e.getAsString().equals(value)) return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T started(Activity from) {
        // Casts the activity that StandIn.started builds from the last intent the given activity
        // started to whatever type the caller assigns it to; a wrong type fails with a
        // ClassCastException at the assignment.
        return (T) StandIn.started(from);
    }

    // ---- CIRCULARS --------------------------------------------------------------------------------

    @Test
    public void circularsListOpenMarkReadAndStar() {
        // The seed teacher is the one the server records as 12 in the viewers and starred_by
        // arrays checked below.
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        View screen = open(main, R.string.nav_item_circulars, CircularsFragment.class).getView();
        RecyclerView teacherList = screen.findViewById(R.id.list_circiler);
        StandIn.waitUntil("teacher circulars", () -> rowWith(teacherList, R.id.tv_notification, "Exam duty roster") != null);
        assertTrue(rowWith(teacherList, R.id.tv_notification, "Staff meeting on Friday") != null);
        assertTrue("other branch's circular listed", rowWith(teacherList, R.id.tv_notification, "Junior branch parking") == null);

        // opening marks it read on the server
        rowWith(teacherList, R.id.tv_notification, "Staff meeting on Friday").findViewById(R.id.lin_main).performClick();
        JsonObject circular = record("circulars", "id", "301");
        // The wait polls the record fetched above, so it passes only once the read mark is in that
        // record of the server's data.
        StandIn.waitUntil("marked read", () -> holds(circular, "viewers", "12"));
        // The opened circular is searched for in the activity's whole window, so its title is
        // found wherever its view is attached; tv_cancel closes it before the next step.
        View dialog = main.getWindow().getDecorView();
        assertEquals("Staff meeting on Friday", text(dialog, R.id.tv_title));
        dialog.findViewById(R.id.tv_cancel).performClick();

        // star through the row menu; the starred tab then lists it
        rowWith(teacherList, R.id.tv_notification, "Exam duty roster").findViewById(R.id.img_circular_menu).performClick();
        // Robolectric keeps the most recently shown popup; its click listener is called directly
        // with the star item, as a tap on that item would.
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.marked_as_star));
        JsonObject starred = record("circulars", "id", "302");
        StandIn.waitUntil("starred", () -> holds(starred, "starred_by", "12"));
        screen.findViewById(R.id.lin_starred).performClick();
        // The starred tab shows a separate list, which is waited on rather than read at once.
        RecyclerView starredList = screen.findViewById(R.id.starred_circular);
        StandIn.waitUntil("starred tab", () -> rowWith(starredList, R.id.tv_notification, "Exam duty roster") != null);

        // search filters the teacher tab by title
        screen.findViewById(R.id.lin_circiler).performClick();
        ((EditText) screen.findViewById(R.id.searchText)).setText("exam");
        // Typing the lower-case word leaves only the one seed title containing it, so the filter
        // ignores case and the count drops to one.
        StandIn.waitUntil("filtered", () -> count(teacherList) == 1);
        assertEquals("Exam duty roster", text(row(teacherList, 0), R.id.tv_notification));

        // leaving before a star's or a read mark's reply has come is no crash, even when the session has ended
        Fragment circulars = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
        // With the token replaced, the star and read requests below are sent for an ended session,
        // and nothing waits for their replies before going back, so they arrive after the fragment
        // has gone.
        com.sollavik.teacherapp.utils.PreferenceUtils.putString("TEA_TOKEN", "expired-session");
        row(teacherList, 0).findViewById(R.id.img_circular_menu).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.marked_as_star));
        row(teacherList, 0).findViewById(R.id.lin_main).performClick();
        // The student tab's row menu and open path are used as well, so their requests are pending
        // too when the screen is left.
        screen.findViewById(R.id.lin_student_circiler).performClick();
        RecyclerView studentList = screen.findViewById(R.id.studentlist_circiler);
        rowWith(studentList, R.id.tv_notification, "Science fair entries").findViewById(R.id.img_circular_menu).performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.marked_as_star));
        rowWith(studentList, R.id.tv_notification, "Science fair entries").findViewById(R.id.lin_main).performClick();
        // back runs the fragment change at once, so the replies to the calls above are handled
        // only in the wait that follows, by a detached fragment.
        StandIn.back(main);
        StandIn.waitUntil("left", () -> !circulars.isAdded());
    }

    /**
     * Opening a student circular marks it read for teacher 12 and lists its attachments, and a tap
     * on the first one starts WebviewActivity with a URL ending in the attachment's path.
     */
    @Test
    public void studentCircularOpensItsAttachment() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        View screen = open(main, R.string.nav_item_circulars, CircularsFragment.class).getView();
        screen.findViewById(R.id.lin_student_circiler).performClick();
        RecyclerView studentList = screen.findViewById(R.id.studentlist_circiler);
        StandIn.waitUntil("student circulars", () -> rowWith(studentList, R.id.tv_notification, "Winter break dates") != null);
        rowWith(studentList, R.id.tv_notification, "Winter break dates").findViewById(R.id.lin_main).performClick();
        // The record is looked up again on each poll here, so the wait sees the read mark
        // whichever object the server keeps it in.
        StandIn.waitUntil("marked read", () -> holds(record("circulars", "id", "401"), "viewers", "12"));

        // the attachment opens in the app's viewer
        RecyclerView attachments = main.getWindow().getDecorView().findViewById(R.id.attachlist);
        row(attachments, 0).findViewById(R.id.tv_attachment).performClick();
        // The started intent is only read from the main activity's shadow, not launched, which is
        // enough to check its target class and URL extra.
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("URL"), viewer.getStringExtra("URL").endsWith("circulars/winter-break.pdf"));

        // leaving before the lists have come is no crash, even when the session has ended
        StandIn.reloadAndLeave(main, R.string.nav_item_myAttendance, true);
    }

    // ---- EVENTS ---------------------------------------------------------------------------------

    @Test
    public void eventsCalendarListsTodaysEvents() {
        // Today's date in the yyyy-MM-dd form the event records use, so both added events fall on
        // the day whose events the screen lists.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        // Two events for today: one for branch 1, which the seed teacher should see, and one for
        // branch 2, which must not be shown.
        add("events", "{\"event_id\":\"591\",\"branch_id\":\"1\",\"event_title\":\"Fire drill\",\"event_from_date\":\"" + today
                + "\",\"event_to_date\":\"" + today + "\",\"detail\":\"\",\"description\":\"Assemble on the ground.\",\"event_attachment\":\"\"}");
        add("events", "{\"event_id\":\"592\",\"branch_id\":\"2\",\"event_title\":\"Junior drill\",\"event_from_date\":\"" + today
                + "\",\"event_to_date\":\"" + today + "\",\"detail\":\"\",\"description\":\"\",\"event_attachment\":\"\"}");
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        View screen = open(main, R.string.nav_item_events, EventsCalendarFragment.class).getView();
        RecyclerView events = screen.findViewById(R.id.rv_events);
        StandIn.waitUntil("today's events", () -> count(events) > 0);
        // Rows are scanned rather than counted; fireDrill stays null if the added event is not
        // listed, which fails the assertion below.
        String fireDrill = null; // the seed may hold an event of today as well
        for (int i = 0; i < count(events); i++) {
            assertNotEquals("Junior drill", text(row(events, i), R.id.tvEventTitle));
            if (text(row(events, i), R.id.tvEventTitle).equals("Fire drill")) fireDrill = text(row(events, i), R.id.tvEventDesc);
        }
        assertEquals("Assemble on the ground.", fireDrill);
        // With at least one row the empty-state text is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.tv_no_events).getVisibility());
    }

    // ---- COMM-INBOX / COMM-COMPOSE --------------------------------------------------------------

    @Test
    public void communicationThreadReadReplyAndArchive() {
        // A message from sender id A1 to receiver 12 with empty viewers and archived_by, so it
        // starts unread and not archived for the seed teacher.
        add("communications", "{\"id\":\"651\",\"reply_id\":\"0\",\"branch_id\":\"1\",\"school_id\":\"1\",\"sender\":\"Branch Admin\",\"sender_id\":\"A1\","
                + "\"staff_type\":\"Teaching\",\"receiverids\":[\"12\"],\"subject\":\"Lab inspection\",\"message\":\"<p>Please tidy lab 2.</p>\","
                + "\"communication_attachment\":\"\",\"add_date\":\"2026-12-11 10:00:00\",\"viewers\":[],\"archived_by\":[]}");
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        View screen = open(main, R.string.nav_item_teacher_communication, CommunicationFragment.class).getView();
        RecyclerView inbox = screen.findViewById(R.id.list_inbox);
        StandIn.waitUntil("inbox", () -> rowWith(inbox, R.id.tv_communication, "Lab inspection") != null);
        View threadRow = rowWith(inbox, R.id.tv_communication, "Lab inspection");
        // The sender shown differs from the record's sender field, so the inbox does not show that
        // field as the sender name.
        assertEquals("Farah Qasim", text(threadRow, R.id.tv_sender));
        // With viewers empty the unread badge shows 1.
        assertEquals("1", text(threadRow, R.id.tv_unread));

        threadRow.findViewById(R.id.lin_main).performClick();
        // started builds the activity the row's click started; its reply list fills only after its
        // own reply.
        CommunicationDetailActivity detail = started(main);
        RecyclerView replies = detail.findViewById(R.id.list_reply);
        StandIn.waitUntil("thread", () -> count(replies) == 1);
        // Checked right after the thread wait, since waitUntil also waits out every other running
        // call, including the one that adds 12 to viewers.
        assertTrue("read not kept", holds(record("communications", "id", "651"), "viewers", "12"));

        // reply to the sender
        row(replies, 0).findViewById(R.id.tv_reply).performClick();
        // The compose screen is started from the detail activity, so the reply's fields come from
        // the message: reply_id is the original id, the only receiver is its sender_id, and
        // staff_type carries the original's sender value.
        CommunicationComposeActivity reply = started(detail);
        ((EditText) reply.findViewById(R.id.et_compose_message)).setText("Done, lab 2 is tidy.");
        reply.findViewById(R.id.btn_compose_send).performClick();
        StandIn.waitUntil("reply sent", () -> dialogText().equals("Reply sent successfully."));
        JsonObject sent = record("communications", "message", "Done, lab 2 is tidy.");
        assertEquals("651", sent.get("reply_id").getAsString());
        assertEquals("A1", sent.getAsJsonArray("receiverids").get(0).getAsString());
        assertEquals("Branch Admin", sent.get("staff_type").getAsString());

        // archive the original message
        row(replies, 0).findViewById(R.id.lin_archive).performClick();
        // Archiving asks first; the confirm button of the latest SweetAlert dialog is clicked
        // directly.
        ShadowDialog.getLatestDialog().findViewById(CONFIRM).performClick();
        StandIn.waitUntil("archived", () -> holds(record("communications", "id", "651"), "archived_by", "12"));
        // The thread held one item, the original message, so archiving it empties the list.
        StandIn.waitUntil("removed", () -> count(replies) == 0);

        // leaving before the inbox has come is no crash, even when the session has ended
        StandIn.reloadAndLeave(main, R.string.nav_item_myAttendance, true);
    }

    /**
     * A second seed user, stored by the server as sender 15, composes to non-teaching staff:
     * sending with no staff picked is refused with a dialog, and after picking the first of two
     * listed names the message goes out with one receiver.
     */
    @Test
    public void composeToNonTeachingStaffNeedsARecipient() {
        MainActivity main = StandIn.loginAndOpenMain("omar.haddad", "Ledger!77");
        View screen = open(main, R.string.nav_item_teacher_communication, CommunicationFragment.class).getView();
        screen.findViewById(R.id.btnCompose).performClick();
        ChooseRoleActivity roles = started(main);
        roles.findViewById(R.id.tv_non_teaching_staff).performClick();
        // The intent is only peeked before started takes it, so it can be passed back with the
        // compose result below.
        Intent composeIntent = shadowOf(roles).peekNextStartedActivity();
        CommunicationComposeActivity compose = started(roles);
        ListView staff = compose.findViewById(R.id.lv_staff_recipients);
        StandIn.waitUntil("staff", () -> staff.getAdapter() != null && staff.getAdapter().getCount() == 2);
        assertEquals("Yusuf Karam", staff.getAdapter().getItem(0));

        ((EditText) compose.findViewById(R.id.et_compose_subject)).setText("Library books");
        ((EditText) compose.findViewById(R.id.et_compose_message)).setText("Please send the new atlases to 7A.");
        compose.findViewById(R.id.btn_compose_send).performClick();
        // Checked without a wait, so the refusal dialog is already showing right after the click.
        assertEquals("Please select at least one recipient.", dialogText());

        // Clicking position 0 selects the first listed staff member, whose id the stored message
        // then holds as N1.
        staff.performItemClick(staff.getChildAt(0), 0, 0);
        compose.findViewById(R.id.btn_compose_send).performClick();
        StandIn.waitUntil("sent", () -> dialogText().equals("Message sent successfully."));
        JsonObject sent = record("communications", "subject", "Library books");
        assertEquals("15", sent.get("sender_id").getAsString());
        assertEquals("Non Teaching", sent.get("staff_type").getAsString());
        JsonArray to = sent.getAsJsonArray("receiverids");
        assertEquals(1, to.size());
        assertEquals("N1", to.get(0).getAsString());

        // the confirmation closes compose and the role screen with a refresh
        ShadowDialog.getLatestDialog().findViewById(CONFIRM).performClick();
        assertTrue(compose.isFinishing());
        assertTrue(shadowOf(compose).getResultIntent().getBooleanExtra("is_refresh", false));
        shadowOf(roles).receiveResult(composeIntent, Activity.RESULT_OK, shadowOf(compose).getResultIntent());
        assertTrue(roles.isFinishing());
        assertTrue(shadowOf(roles).getResultIntent().getBooleanExtra("is_refresh", false));
    }

    @Test
    public void composeToStudentsOfMySections() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        View screen = open(main, R.string.nav_item_teacher_communication, CommunicationFragment.class).getView();
        screen.findViewById(R.id.btnCompose).performClick();
        ChooseRoleActivity roles = started(main);
        roles.findViewById(R.id.tv_student).performClick();
        CommunicationComposeActivity compose = started(roles);
        RecyclerView students = compose.findViewById(R.id.rv_recipients);
        StandIn.waitUntil("students", () -> count(students) > 0);
        // The row label starts with A5001 while the stored receiver id is 5001, so the label is
        // not the id that is sent.
        View aarav = rowWith(students, R.id.text_view, "A5001 - Aarav Menon (Grade 6-A)");
        assertNotNull(aarav);
        aarav.performClick();
        ((EditText) compose.findViewById(R.id.et_compose_subject)).setText("Project feedback");
        ((EditText) compose.findViewById(R.id.et_compose_message)).setText("Well done on the volcano model.");
        compose.findViewById(R.id.btn_compose_send).performClick();
        StandIn.waitUntil("sent", () -> dialogText().equals("Message sent successfully."));
        JsonObject sent = record("communications", "subject", "Project feedback");
        assertEquals("Students", sent.get("staff_type").getAsString());
        // Compared as serialized JSON, which also checks that exactly one receiver was sent and
        // that it is a string.
        assertEquals("[\"5001\"]", sent.getAsJsonArray("receiverids").toString());
    }

    /**
     * Removing teacher 12's sessions from the server data after login makes the circulars requests
     * be answered as an ended session, after which MainActivity must finish and start
     * LoginActivity.
     */
    @Test
    public void anExpiredSessionLogsOutOfCirculars() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        // removeIf on the entry set removes entries from the server's sessions object itself,
        // under the data's lock.
        synchronized (StandIn.server().data()) {
            StandIn.server().data().getAsJsonObject("sessions").entrySet()
                    .removeIf(e -> e.getValue().getAsJsonObject().get("teacher_id").getAsString().equals("12"));
        }
        main.navigateToItem(main.getString(R.string.nav_item_circulars));
        StandIn.waitUntil("logged out", main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
