/*
 * Robolectric tests of the mailbox covering several flows, each checked against the mails records
 * on the StandIn server. They cover inbox starring and trashing, reading and replying to all,
 * composing to a teacher found by search, inbox paging, and mail to all students or to one
 * section. A seeded mail carries a copies array with one entry per participant, holding that
 * participant's folder, read and important flags. Starring, reading and trashing are therefore
 * checked on the copy belonging to teacher 12 through meerasCopy. Tabs are reached as child
 * fragments of MailboxMainFragment, switched through its ViewPager2, and every wait runs through
 * StandIn.waitUntil.
 */
package com.sollavik.teacherapp;

import static com.sollavik.teacherapp.MessagingTest.CONFIRM;
import static com.sollavik.teacherapp.MessagingTest.add;
import static com.sollavik.teacherapp.MessagingTest.count;
import static com.sollavik.teacherapp.MessagingTest.dialogText;
import static com.sollavik.teacherapp.MessagingTest.open;
import static com.sollavik.teacherapp.MessagingTest.record;
import static com.sollavik.teacherapp.StandIn.row;
import static com.sollavik.teacherapp.MessagingTest.rowWith;
import static com.sollavik.teacherapp.MessagingTest.started;
import static com.sollavik.teacherapp.MessagingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollavik.teacherapp.mailbox.activity.MailBoxComposeActivity;
import com.sollavik.teacherapp.mailbox.activity.MailBoxComposeSearchActivity;
import com.sollavik.teacherapp.mailbox.activity.MailBoxDetailActivity;
import com.sollavik.teacherapp.mailbox.activity.MailBoxReplyActivity;
import com.sollavik.teacherapp.mailbox.fragment.InboxFragment;
import com.sollavik.teacherapp.mailbox.fragment.MailboxMainFragment;
import com.sollavik.teacherapp.mailbox.fragment.SentFragment;
import com.sollavik.teacherapp.mailbox.fragment.SentMailboxFragment;
import com.sollavik.teacherapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;


/** MAILBOX, MAIL-READ and MAIL-COMPOSE against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MailboxTest {

    /** A mail from Omar (15) to Meera (12) and the librarian, in its own conversation. */
    private static void mailToMeera(String id, String subject) {
        // The JSON is built by concatenation, so id and subject must hold no quotes. The sender's
        // copy is in sent and read, both recipients' copies are unread in inbox, and group_id "G"
        // plus id gives the mail a conversation of its own.
        add("mails", "{\"id\":\"" + id + "\",\"group_id\":\"G" + id + "\",\"subject\":\"" + subject + "\",\"message\":\"<p>" + subject + " details.</p>\","
                + "\"sender_role\":\"t\",\"sender_id\":\"15\",\"send_date\":\"2026-12-12 09:00:00\",\"to\":[{\"role\":\"t\",\"id\":\"12\"},{\"role\":\"nt\",\"id\":\"N1\"}],"
                + "\"attachments\":[],\"copies\":[{\"role\":\"t\",\"id\":\"15\",\"folder\":\"sent\",\"read\":\"1\",\"important\":\"0\"},"
                + "{\"role\":\"t\",\"id\":\"12\",\"folder\":\"inbox\",\"read\":\"0\",\"important\":\"0\"},{\"role\":\"nt\",\"id\":\"N1\",\"folder\":\"inbox\",\"read\":\"0\",\"important\":\"0\"}]}");
    }

    /** Meera's copy of a mail on the server. */
    private static String meerasCopy(String id, String field) {
        // Reads under the server data lock, since the server's threads change the same copies. It
        // returns null when no copy has role t and id 12.
        synchronized (StandIn.server().data()) {
            for (JsonElement c : record("mails", "id", id).getAsJsonArray("copies")) {
                JsonObject copy = c.getAsJsonObject();
                if (copy.get("role").getAsString().equals("t") && copy.get("id").getAsString().equals("12")) return copy.get(field).getAsString();
            }
        }
        return null;
    }

    private static <T extends Fragment> T tab(Fragment mailbox, Class<T> type) {
        // The pager creates its tab fragments asynchronously, so this waits until one of the type
        // exists before taking the first match.
        StandIn.waitUntil("tab " + type.getSimpleName(), () -> mailbox.getChildFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(mailbox.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    private static MailboxMainFragment openMailbox(MainActivity main) {
        MailboxMainFragment mailbox = (MailboxMainFragment) open(main, R.string.nav_item_mailbox, MailboxMainFragment.class);
        // Opening the mailbox stores its settings under MAILBOX_SETTING; waiting for them makes
        // later actions start after that reply.
        StandIn.waitUntil("mailbox settings", () -> !PreferenceUtils.getString("MAILBOX_SETTING", "").isEmpty());
        return mailbox;
    }

    @Test
    public void inboxStarsAndTrashesAConversation() {
        mailToMeera("781", "Sports kit order");
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        MailboxMainFragment mailbox = openMailbox(main);
        RecyclerView inbox = tab(mailbox, InboxFragment.class).getView().findViewById(R.id.recyclerView);
        // rowWith finds a row by its subject text, so lookups do not depend on row order.
        StandIn.waitUntil("inbox", () -> rowWith(inbox, R.id.txtSubject, "Sports kit order") != null);
        assertEquals("Omar Haddad", text(rowWith(inbox, R.id.txtSubject, "Sports kit order"), R.id.txtSender));

        // The star icon sets the important flag on the reader's own copy only, which is what
        // meerasCopy reads.
        rowWith(inbox, R.id.txtSubject, "Sports kit order").findViewById(R.id.imgStar).performClick();
        StandIn.waitUntil("starred", () -> "1".equals(meerasCopy("781", "important")));

        // After the star reply the list is looked up again, rather than reusing the row view found
        // earlier.
        StandIn.waitUntil("reloaded", () -> rowWith(inbox, R.id.txtSubject, "Sports kit order") != null);
        rowWith(inbox, R.id.txtSubject, "Sports kit order").findViewById(R.id.imgDelete).performClick();
        // Trashing asks for confirmation; CONFIRM is the dialog's confirm button id, shared from
        // MessagingTest.
        ShadowDialog.getLatestDialog().findViewById(CONFIRM).performClick();
        StandIn.waitUntil("trashed", () -> "trash".equals(meerasCopy("781", "folder")));
        StandIn.waitUntil("gone from inbox", () -> rowWith(inbox, R.id.txtSubject, "Sports kit order") == null);

        // the trash tab hears the refresh and lists it
        mailbox.getView().<androidx.viewpager2.widget.ViewPager2>findViewById(R.id.viewPager).setCurrentItem(2, false);
        // Pager item 2 holds a SentMailboxFragment, and the conversation trashed above must appear
        // in its list.
        RecyclerView trash = tab(mailbox, SentMailboxFragment.class).getView().findViewById(R.id.recyclerView);
        StandIn.waitUntil("trash", () -> rowWith(trash, R.id.txtSubject, "Sports kit order") != null);
    }

    @Test
    public void readConversationReplyAllAndArchive() {
        mailToMeera("782", "Field trip consent");
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        MailboxMainFragment mailbox = openMailbox(main);
        RecyclerView inbox = tab(mailbox, InboxFragment.class).getView().findViewById(R.id.recyclerView);
        StandIn.waitUntil("inbox", () -> rowWith(inbox, R.id.txtSubject, "Field trip consent") != null);
        // Tapping the row's main layout starts MailBoxDetailActivity, which loads the whole
        // conversation for the mail's group.
        rowWith(inbox, R.id.txtSubject, "Field trip consent").findViewById(R.id.mainLayout).performClick();

        MailBoxDetailActivity detail = started(main);
        RecyclerView messages = detail.findViewById(R.id.recyclerView);
        // The seeded group holds one mail. Opening it sets the reader's copy to read, checked
        // right after the list loads.
        StandIn.waitUntil("conversation", () -> count(messages) == 1);
        assertEquals("1", meerasCopy("782", "read"));
        assertEquals("Omar Haddad", text(row(messages, 0), R.id.txtFrom));

        row(messages, 0).findViewById(R.id.txtReplyAll).performClick();
        MailBoxReplyActivity reply = started(detail);
        // Reply-all addresses the sender and the other recipient but leaves out the reader, giving
        // the two names in this label.
        assertEquals("To : Omar Haddad, Yusuf Karam", text(reply.getWindow().getDecorView(), R.id.tv_reply_to));
        ((EditText) reply.findViewById(R.id.et_reply_message)).setText("Consent forms are in.");
        reply.findViewById(R.id.btn_reply_send).performClick();
        StandIn.waitUntil("sent", () -> dialogText().equals("Mail sent successfully."));
        // The reply keeps the original group_id, prefixes the subject with "Re: ", and goes to the
        // two addresses shown in the label.
        JsonObject sent = record("mails", "message", "Consent forms are in.");
        assertEquals("G782", sent.get("group_id").getAsString());
        assertEquals("Re: Field trip consent", sent.get("subject").getAsString());
        assertEquals(2, sent.getAsJsonArray("to").size());

        // Archive in the detail view, once confirmed, moves the reader's copy to the trash folder,
        // the same as deleting from the inbox.
        row(messages, 0).findViewById(R.id.txtArchive).performClick();
        ShadowDialog.getLatestDialog().findViewById(CONFIRM).performClick();
        StandIn.waitUntil("trashed", () -> "trash".equals(meerasCopy("782", "folder")));
    }

    @Test
    public void composeToATeacherFoundBySearch() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        MailboxMainFragment mailbox = openMailbox(main);
        mailbox.getView().findViewById(R.id.btnCompose).performClick();
        MailBoxComposeActivity compose = started(main);
        ((EditText) compose.findViewById(R.id.edtSubject)).setText("Invigilation swap");
        ((EditText) compose.findViewById(R.id.edtMessage)).setText("Can we swap on Monday?");
        compose.findViewById(R.id.btnSubmit).performClick();
        // With no recipient type ticked, submit stops at a toast and sends nothing.
        assertEquals("Please select student, teacher or non-teacher.", ShadowToast.getTextOfLatestToast());

        ((CheckBox) compose.findViewById(R.id.cbTeacher)).setChecked(true);
        compose.findViewById(R.id.txtSearchTeacher).performClick();
        // The intent is peeked before started() consumes it, because receiveResult must be given
        // the very intent that was started.
        android.content.Intent searchIntent = shadowOf(compose).peekNextStartedActivity();
        MailBoxComposeSearchActivity search = started(compose);
        ((EditText) search.findViewById(R.id.edtSearch)).setText("omar");
        // Advances the looper clock by 500 ms so any delayed work posted by the text change runs
        // before results are awaited.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        RecyclerView results = search.findViewById(R.id.recyclerSearch);
        StandIn.waitUntil("search results", () -> count(results) == 1);
        row(results, 0).findViewById(R.id.layoutMain).performClick();
        search.findViewById(R.id.txtSave).performClick();
        // Hands the search screen's result intent back to the compose screen as the answer to the
        // search request.
        shadowOf(compose).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        assertEquals("1 teachers selected", text(compose.getWindow().getDecorView(), R.id.txtTeacherCount));

        compose.findViewById(R.id.btnSubmit).performClick();
        StandIn.waitUntil("sent", () -> dialogText().equals("Mail sent successfully."));
        JsonObject sent = record("mails", "subject", "Invigilation swap");
        assertNotNull(sent);
        JsonArray to = sent.getAsJsonArray("to");
        assertEquals(1, to.size());
        assertEquals("15", to.get(0).getAsJsonObject().get("id").getAsString());
        // The sender's own copy lands in sent. The substring check relies on id being serialised
        // directly before folder.
        assertTrue(sent.getAsJsonArray("copies").toString().contains("\"id\":\"12\",\"folder\":\"sent\""));

        // the sent tab lists it
        mailbox.getView().<androidx.viewpager2.widget.ViewPager2>findViewById(R.id.viewPager).setCurrentItem(1, false);
        RecyclerView sentList = tab(mailbox, SentFragment.class).getView().findViewById(R.id.recyclerView);
        StandIn.waitUntil("sent tab", () -> rowWith(sentList, R.id.txtSubject, "Invigilation swap") != null);
    }

    @Test
    public void inboxPagesTenConversationsAtATime() {
        // Seeds eleven mails to teacher 15, ids 800 to 810, each in its own group, with send dates
        // rising with i so that note 10 is the newest.
        for (int i = 0; i < 11; i++) {
            add("mails", "{\"id\":\"" + (800 + i) + "\",\"group_id\":\"P" + i + "\",\"subject\":\"Duty note " + i + "\",\"message\":\"Note\","
                    + "\"sender_role\":\"t\",\"sender_id\":\"12\",\"send_date\":\"2026-11-" + (10 + i) + " 08:00:00\",\"to\":[{\"role\":\"t\",\"id\":\"15\"}],"
                    + "\"attachments\":[],\"copies\":[{\"role\":\"t\",\"id\":\"15\",\"folder\":\"inbox\",\"read\":\"1\",\"important\":\"0\"}]}");
        }
        MainActivity main = StandIn.loginAndOpenMain("omar.haddad", "Ledger!77");
        MailboxMainFragment mailbox = openMailbox(main);
        // Logs in as teacher 15, the recipient of every seeded note.
        RecyclerView inbox = tab(mailbox, InboxFragment.class).getView().findViewById(R.id.recyclerView);
        // the first page holds the ten newest plus the loading row; reaching its end fetches the rest
        StandIn.waitUntil("first page", () -> rowWith(inbox, R.id.txtSubject, "Duty note 10") != null);
        // row() scrolls to and lays out rows, so reaching the loading row at the end triggers the
        // fetch of the next page, which holds note 0.
        StandIn.waitUntil("second page", () -> rowWith(inbox, R.id.txtSubject, "Duty note 0") != null);
        int notes = 0;
        // The loading row has no txtSubject, so it is skipped. Exactly eleven notes means no mail
        // was lost or repeated across the two pages.
        for (int i = 0; i < count(inbox); i++) {
            View subject = row(inbox, i).findViewById(R.id.txtSubject);
            if (subject != null && text(row(inbox, i), R.id.txtSubject).startsWith("Duty note ")) notes++;
        }
        assertEquals(11, notes);
    }

    @Test
    public void mailToAllStudentsReachesEveryStudentOfTheBranch() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        MailboxMainFragment mailbox = openMailbox(main);
        mailbox.getView().findViewById(R.id.btnCompose).performClick();
        MailBoxComposeActivity compose = started(main);
        ((CheckBox) compose.findViewById(R.id.cbStudent)).setChecked(true);
        ((EditText) compose.findViewById(R.id.edtSubject)).setText("Sports day kit");
        ((EditText) compose.findViewById(R.id.edtMessage)).setText("Bring white shoes.");
        compose.findViewById(R.id.btnSubmit).performClick();
        StandIn.waitUntil("sent", () -> dialogText().equals("Mail sent successfully."));
        JsonObject sent = record("mails", "subject", "Sports day kit");
        int students = 0;
        // Counts, under the server lock, the students whose class belongs to branch 1, the set an
        // all-students mail must reach.
        synchronized (StandIn.server().data()) {
            for (JsonElement s : StandIn.server().data().getAsJsonArray("students")) {
                String classId = s.getAsJsonObject().get("class_id").getAsString();
                if (record("classes", "class_id", classId).get("branch_id").getAsString().equals("1")) students++;
            }
        }
        // More than one student keeps the count comparison meaningful rather than trivially
        // matching one recipient.
        assertTrue(students > 1);
        assertEquals(students, sent.getAsJsonArray("to").size());
    }

    /** Ticks the named entries of a multi-select spinner through its dialog and confirms. */
    private static void pick(View spinner, String... names) {
        // The spinner's click opens an AlertDialog whose ListView holds KeyPairBoolData entries.
        spinner.performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListView list = findList(dialog.getWindow().getDecorView());
        for (String name : names) {
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // Every entry with a matching name is clicked, which toggles it, so a name listed
                // twice would end up unticked.
                if (((com.androidbuts.multispinnerfilter.KeyPairBoolData) list.getAdapter().getItem(i)).getName().equals(name)) {
                    list.performItemClick(null, i, list.getAdapter().getItemId(i));
                }
            }
        }
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after the positive button so the spinner's selection callback, and any request it
        // starts, are posted and run.
        ShadowLooper.idleMainLooper();
    }

    /** How many entries a multi-select spinner offers (its dialog opened and closed unchanged). */
    private static int itemCount(View spinner) {
        // Opens the dialog only to read the adapter's size, then dismisses it so the selection
        // stays unchanged.
        spinner.performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        int count = findList(dialog.getWindow().getDecorView()).getAdapter().getCount();
        dialog.dismiss();
        return count;
    }

    private static android.widget.ListView findList(View view) {
        // Depth-first search of the view tree; returns the first ListView found, or null when
        // there is none.
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void sectionWiseMailNeedsASectionAndReachesItsStudents() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        MailboxMainFragment mailbox = openMailbox(main);
        mailbox.getView().findViewById(R.id.btnCompose).performClick();
        MailBoxComposeActivity compose = started(main);
        ((CheckBox) compose.findViewById(R.id.cbStudent)).setChecked(true);
        ((android.widget.Spinner) compose.findViewById(R.id.spinnerSendToType)).setSelection(3);
        ((EditText) compose.findViewById(R.id.edtSubject)).setText("Grade 6 B reading list");
        ((EditText) compose.findViewById(R.id.edtMessage)).setText("Please read chapters 1 to 3.");
        View classes = compose.findViewById(R.id.spinnerClass);
        // Classes load from the server, so itemCount reopens the dialog on each poll until two
        // entries are offered.
        StandIn.waitUntil("classes loaded", () -> itemCount(classes) == 2);
        compose.findViewById(R.id.btnSubmit).performClick();
        // With send-to type 3 chosen, submit is refused with a toast until both a class and a
        // section are picked.
        assertEquals("Please select class & section.", ShadowToast.getTextOfLatestToast());
        pick(classes, "Grade 6");
        View sections = compose.findViewById(R.id.spinnerSection);
        // Picking a class fetches its sections, which must load before one can be ticked.
        StandIn.waitUntil("sections loaded", () -> itemCount(sections) == 2);
        pick(sections, "Grade 6 - B");
        compose.findViewById(R.id.btnSubmit).performClick();
        StandIn.waitUntil("sent", () -> dialogText().equals("Mail sent successfully."));
        JsonObject sent = record("mails", "subject", "Grade 6 B reading list");
        // Only the picked section's students are addressed, in this order and with role s, as the
        // exact JSON string shows.
        assertEquals("[{\"role\":\"s\",\"id\":\"5011\"},{\"role\":\"s\",\"id\":\"5012\"}]", sent.getAsJsonArray("to").toString());
    }
}
