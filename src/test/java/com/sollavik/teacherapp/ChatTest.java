/*
 * Drives the teacher chat screens end to end and checks both the screens and the server's stored
 * data after each step. Each test seeds chat groups straight into the shared server data under its
 * lock with seedGroup and addMessage. It then logs in, walks the chat list, conversation,
 * group-info, member-picker and create screens by clicking views, and reads the outcome back
 * through find, group, member, lastMessage and lastSeen. All server records share one counter,
 * chat_seq, so every seeded group id and message id is distinct. waitForRow forces a layout of a
 * RecyclerView and searches its rows, because Robolectric does not lay lists out by itself.
 */
package com.sollavik.teacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollavik.teacherapp.chatmodule.activity.AddNewMemberActivity;
import com.sollavik.teacherapp.chatmodule.activity.CreateGroupActivity;
import com.sollavik.teacherapp.chatmodule.activity.FullImageActivity;
import com.sollavik.teacherapp.chatmodule.activity.GroupDetailActivity;
import com.sollavik.teacherapp.chatmodule.activity.SelectMemberTypeActivity;
import com.sollavik.teacherapp.chatmodule.activity.ViewGroupActivity;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatThread;
import com.sollavik.teacherapp.fcm.MyFirebaseMessagingServiceNew;
import com.sollavik.teacherapp.member.fragment.ChatMainFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * These ids are used both as a member's admission_number and as a message's sender_id.
     * newMember treats any id starting with "A" as a student, so AARAV is the student and the
     * other two are teachers.
     */
    private static final String MEERA = "EMP012";
    private static final String OMAR = "EMP015";
    private static final String AARAV = "A5001";

    // ---- the jobs ----------------------------------------------------------------------------

    @Test
    public void groupListShowsMyGroupWithItsLastMessageAndUnreadCount() {
        // OMAR is the admin here and MEERA a plain member. The returned id is also the group's
        // name, so the chat list row can be found by it.
        String name = seedGroup("Staff room", OMAR, MEERA, "Staff meeting at 2");
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        ChatMainFragment chat = openChat(main);
        View row = waitForRow(chat.getView().findViewById(R.id.recyclerView), name);

        // The list row puts the sender's display name before the last message's text, joined by a
        // colon.
        assertTrue(contains(row, "Omar Haddad: Staff meeting at 2"));
        TextView unread = row.findViewById(R.id.txtUnreadCount);
        // The unread count is "1" because seedGroup stores exactly one message, and newMember
        // starts MEERA's last_seen at 0.
        assertEquals("1", unread.getText().toString());
        assertEquals(View.VISIBLE, unread.getVisibility());

        // another screen, a new group meanwhile, then Back: the list loads again
        main.navigateToItem(main.getString(R.string.nav_item_overview));
        // The new group is seeded only after the chat list has left the container. Its row can
        // then appear only if the list loads again when Back returns to it.
        StandIn.waitUntil("overview", () -> !(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof ChatMainFragment));
        String later = seedGroup("Book club", OMAR, MEERA, "Next book: Wonder");
        main.onBackPressed();
        // The same ChatMainFragment instance is expected back from the back stack, so its old
        // reference is polled until it has a view again.
        StandIn.waitUntil("chat again", () -> chat.getView() != null && main.getSupportFragmentManager().findFragmentById(R.id.container_body) == chat);
        waitForRow(chat.getView().findViewById(R.id.recyclerView), later);
    }

    @Test
    public void conversationReadsSendsTextAndAnImageAndOpensTheImage() throws Exception {
        String name = seedGroup("Timetable", OMAR, MEERA, "New timetable from Sunday");
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        waitForRow(openChat(main).getView().findViewById(R.id.recyclerView), name).performClick();
        // Tapping the row is expected to start GroupDetailActivity on top of the main activity.
        GroupDetailActivity detail = (GroupDetailActivity) StandIn.started(main);
        RecyclerView messages = detail.findViewById(R.id.rv_chat_messages);
        waitForRow(messages, "New timetable from Sunday");
        // Opening the conversation must move MEERA's last_seen on the server to the id of the
        // newest message. That message is the seeded one, so its id comes from chat_seq.
        StandIn.waitUntil("seen", () -> lastSeen(name, MEERA) == lastMessage(name).get("id").getAsLong());

        ((EditText) detail.findViewById(R.id.et_chat_message)).setText("Noted, thanks");
        // The server's newest message must then be this text, sent as MEERA.
        detail.findViewById(R.id.iv_chat_send).performClick();
        waitForRow(messages, "Noted, thanks");
        JsonObject sent = lastMessage(name);
        assertEquals("Noted, thanks", sent.get("text").getAsString());
        assertEquals(MEERA, sent.get("sender_id").getAsString());

        // Robolectric's MimeTypeMap starts with no mappings. Registering png lets the picked file
        // resolve to an image type.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png");
        File image = new File(detail.getCacheDir(), "board.png");
        // Only the file's existence and name matter to the upload, so a few bytes are enough.
        Files.write(image.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        detail.findViewById(R.id.iv_chat_attach).performClick();
        // The attach click starts a picker. Its result is replayed here with the file's uri, and
        // the dialog that follows is confirmed.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The message type becomes "I" only once the upload is stored, so this also waits for the
        // upload to finish.
        StandIn.waitUntil("image stored", () -> "I".equals(lastMessage(name).get("type").getAsString()));
        String url = lastMessage(name).get("file_url").getAsString();
        assertTrue(url, url.endsWith("board.png"));
        // The path after "/files/" (seven characters) is resolved under the server's file root.
        // For example, ".../files/x/board.png" becomes "x/board.png" there, and that file must
        // exist.
        assertTrue(new File(StandIn.server().filesRoot().toFile(), url.substring(url.indexOf("/files/") + 7)).isFile());

        // An image message's row is found by its caption "Photo", not by the file name.
        View imageRow = waitForRow(messages, "Photo");
        imageRow.findViewById(R.id.imageView).performClick();
        FullImageActivity full = (FullImageActivity) StandIn.started(detail);
        // The full-screen viewer gets the same stored URL in its "path" extra.
        assertEquals(url, full.getIntent().getStringExtra("path"));
        assertNotNull(full.findViewById(R.id.imageView));

        // The same attach flow with a pdf name yields a document message of type "D" instead of an
        // image.
        File plan = new File(detail.getCacheDir(), "plan.pdf");
        Files.write(plan.toPath(), "%PDF-1.4".getBytes());
        detail.findViewById(R.id.iv_chat_attach).performClick();
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(plan)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A document row shows the file name. Tapping its rltDocument view opens the file in
        // WebviewActivity.
        waitForRow(messages, "plan.pdf").findViewById(R.id.rltDocument).performClick();
        assertEquals("D", lastMessage(name).get("type").getAsString());
        assertEquals(WebviewActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void conversationShowsAMessageAnotherMemberSentWhenItsPushArrives() throws Exception {
        String name = seedGroup("School trip", OMAR, MEERA, "Bus leaves at 7");
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        waitForRow(openChat(main).getView().findViewById(R.id.recyclerView), name).performClick();
        // StandIn.started returns the GroupDetailActivity that the row tap started.
        RecyclerView messages = StandIn.started(main).findViewById(R.id.rv_chat_messages);
        waitForRow(messages, "Bus leaves at 7");

        // The message is stored on the server before the push is delivered. The push itself
        // carries only the notification and group fields, so the conversation must fetch the
        // message to show it.
        addMessage(name, OMAR, "Bring a packed lunch");
        Bundle push = new Bundle();
        push.putString("type", "communication-msg");
        push.putString("notification", new JSONObject().put("title", "Omar Haddad").put("body", "Bring a packed lunch").toString());
        // seedGroup uses one string as both group id and name, so name fills id, chatId and
        // groupName alike.
        String group = new JSONObject().put("id", name).put("chatId", name).put("groupName", name).put("groupType", "M").toString();
        push.putString("data", new JSONObject().put("group", group).toString());
        // The messaging service is created by Robolectric and handed the bundle directly, as a
        // delivered push.
        Robolectric.setupService(MyFirebaseMessagingServiceNew.class).onMessageReceived(new RemoteMessage(push));
        waitForRow(messages, "Bring a packed lunch");
    }

    @Test
    public void newGroupOfTeachersIsMadeOnTheServerAndOpened() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        // The create button on the chat list opens the member-type picker.
        openChat(main).getView().findViewById(R.id.ivCreateGroup).performClick();
        SelectMemberTypeActivity type = (SelectMemberTypeActivity) StandIn.started(main);
        // rbGroup chooses a group chat, and tv_teaching_staff then opens the teacher list for it.
        type.findViewById(R.id.rbGroup).performClick();
        type.findViewById(R.id.tv_teaching_staff).performClick();
        CreateGroupActivity create = (CreateGroupActivity) StandIn.started(type);
        waitForRow(create.findViewById(R.id.chapterRecycler), "Omar Haddad").performClick();
        // group() matches on name, so a unique name per run keeps this lookup from hitting a group
        // left by another test in the shared server data.
        String name = "Science dept " + System.nanoTime();
        ((EditText) create.findViewById(R.id.edtCreateGroup)).setText(name);
        create.findViewById(R.id.ivCreateGroup).performClick();
        // CreateGroupActivity finishes once the server has answered the create request.
        StandIn.waitUntil("group made", create::isFinishing);

        JsonObject group = group(name);
        assertNotNull(group);
        // The creator is stored as admin "1", and the picked teacher as an active member with
        // status "A".
        assertEquals("1", member(group, MEERA).get("admin").getAsString());
        assertEquals("A", member(group, OMAR).get("status").getAsString());
        GroupDetailActivity opened = (GroupDetailActivity) StandIn.started(create);
        assertEquals(name, ((TextView) opened.findViewById(R.id.tv_chat_title)).getText().toString());
        // A new group's conversation opens with a system row saying the user created it.
        waitForRow(opened.findViewById(R.id.rv_chat_messages), "You created this group");
    }

    @Test
    public void oneToOneChatWithAStudentIsMadeWithTheFirstMessage() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        openChat(main).getView().findViewById(R.id.ivCreateGroup).performClick();
        SelectMemberTypeActivity type = (SelectMemberTypeActivity) StandIn.started(main);
        // rbPersonal plus tv_student chooses a one-to-one chat with a student. The text typed in
        // edtCreateGroup is then sent as the first message, not used as a group name.
        type.findViewById(R.id.rbPersonal).performClick();
        type.findViewById(R.id.tv_student).performClick();
        CreateGroupActivity create = (CreateGroupActivity) StandIn.started(type);
        // contains matches substrings, so a first name finds the student's row.
        waitForRow(create.findViewById(R.id.chapterRecycler), "Sara").performClick();
        ((EditText) create.findViewById(R.id.edtCreateGroup)).setText("Please bring your project");
        create.findViewById(R.id.ivCreateGroup).performClick();
        StandIn.waitUntil("chat checked", create::isFinishing);

        GroupDetailActivity detail = (GroupDetailActivity) StandIn.started(create);
        // The conversation title is the student's full name.
        assertEquals("Sara Al-Sabah", ((TextView) detail.findViewById(R.id.tv_chat_title)).getText().toString());
        waitForRow(detail.findViewById(R.id.rv_chat_messages), "Please bring your project");

        // The server makes the chat's id, so the chat is found by type "O" and by having both the
        // student and MEERA as members.
        JsonObject chat = find(g -> "O".equals(g.get("group_type").getAsString()) && member(g, "A5002") != null && member(g, MEERA) != null);
        assertNotNull(chat);
        assertEquals("Please bring your project", lastMessage(chat.get("group_id").getAsString()).get("text").getAsString());
    }

    @Test
    public void groupInfoAdminRemovesAMemberDisablesLeavesAndDeletes() {
        // MEERA is admin, and OMAR and AARAV are members, giving three members in total.
        String id = seedGroup("Sports day", MEERA, OMAR, AARAV, "Volunteers needed");
        ViewGroupActivity info = openGroupInfo(id);
        TextView participants = info.findViewById(R.id.txtParticipants);
        StandIn.waitUntil("members", () -> "3 members".contentEquals(participants.getText()));

        // For an admin, tapping a member row opens a dialog that contains txtRemoveMember.
        waitForRow(info.findViewById(R.id.recyclerView), "Omar Haddad").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtRemoveMember).performClick();
        StandIn.waitUntil("removed", () -> "2 members".contentEquals(participants.getText()));
        // Removing a member keeps the record with status "R", so member() still finds it.
        assertEquals("R", member(group(id), OMAR).get("status").getAsString());

        info.findViewById(R.id.layoutDisableGroup).performClick();
        // Disabling, leaving and deleting each ask for confirmation through an AlertDialog's
        // positive button.
        confirm();
        StandIn.waitUntil("disabled", () -> !((SwitchCompat) info.findViewById(R.id.switchGroupEnable)).isChecked());
        // A disabled group has group_status "0", and the switch shows it as off.
        assertEquals("0", group(id).get("group_status").getAsString());

        info.findViewById(R.id.layoutExitGroup).performClick();
        confirm();
        // The delete option is shown only once the user has left the group.
        StandIn.waitUntil("left", () -> info.findViewById(R.id.layoutDeleteGroup).getVisibility() == View.VISIBLE);
        assertEquals("L", member(group(id), MEERA).get("status").getAsString());

        info.findViewById(R.id.layoutDeleteGroup).performClick();
        confirm();
        StandIn.waitUntil("deleted", info::isFinishing);
        assertEquals("D", member(group(id), MEERA).get("status").getAsString());
        // Deleting finishes the info screen with "DEL" in the "extra" field of its result intent.
        assertEquals("DEL", shadowOf(info).getResultIntent().getStringExtra("extra"));
    }

    @Test
    public void groupInfoAdminAddsAStudent() {
        String id = seedGroup("Reading club", MEERA, OMAR, "First book: Matilda");
        ViewGroupActivity info = openGroupInfo(id);
        StandIn.waitUntil("members", () -> "2 members".contentEquals(((TextView) info.findViewById(R.id.txtParticipants)).getText()));
        info.findViewById(R.id.addParticipants).performClick();
        SelectMemberTypeActivity type = (SelectMemberTypeActivity) StandIn.started(info);
        // When the member-type picker is opened from group info, the chat-type radio group is
        // hidden, since only members are being added.
        assertEquals(View.GONE, type.findViewById(R.id.rgChatType).getVisibility());
        type.findViewById(R.id.tv_student).performClick();
        AddNewMemberActivity add = (AddNewMemberActivity) StandIn.started(type);
        waitForRow(add.findViewById(R.id.chapterRecycler), "Aarav Menon").performClick();
        add.findViewById(R.id.ivAddMembers).performClick();
        StandIn.waitUntil("added", add::isFinishing);

        assertEquals("A", member(group(id), AARAV).get("status").getAsString());
        // Adding a member stores a message of type "A" as the group's newest message.
        assertEquals("A", lastMessage(id).get("type").getAsString());
    }

    // ---- rules and refusals ------------------------------------------------------------------

    @Test
    public void groupNeedsANameAndAMember() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        // The create screen is built directly with createIntent, skipping the member-type picker.
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class,
                CreateGroupActivity.createIntent(main, "M", "T")).setup().get();
        waitForRow(create.findViewById(R.id.chapterRecycler), "Omar Haddad");
        create.findViewById(R.id.ivCreateGroup).performClick();
        // The name is checked before the member selection, so an empty form gets the name toast
        // first.
        assertEquals("Enter Group name", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.edtCreateGroup)).setText("Nobody here");
        create.findViewById(R.id.ivCreateGroup).performClick();
        assertEquals("Please select minimum 1 member.", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
        // Neither refusal reached the server, so no group with that name exists.
        assertNull(group("Nobody here"));
    }

    @Test
    public void memberWhoIsNotAdminCannotManageAndCannotWriteToADisabledGroup() {
        String id = seedGroup("Exam board", OMAR, MEERA, "Papers due Friday");
        // The group is disabled by editing the shared data under its lock, the same lock the
        // lookup helpers take.
        synchronized (StandIn.server().data()) {
            group(id).addProperty("group_status", "0");
        }
        ViewGroupActivity info = openGroupInfo(id);
        StandIn.waitUntil("members", () -> "2 members".contentEquals(((TextView) info.findViewById(R.id.txtParticipants)).getText()));
        assertEquals(View.GONE, info.findViewById(R.id.addParticipants).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.layoutDisableGroup).getVisibility());
        // The latest dialog is remembered so that a new one can be detected by identity.
        Dialog before = ShadowDialog.getLatestDialog();
        waitForRow(info.findViewById(R.id.recyclerView), "Omar Haddad").performClick();
        // For a non-admin, tapping a member row must open no new dialog.
        assertTrue("a non-admin got member options", ShadowDialog.getLatestDialog() == before);

        // The conversation is built directly from a ChatThread made by thread(id), not reached
        // through the list.
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class,
                GroupDetailActivity.createGroupIntent(info, thread(id))).setup().get();
        waitForRow(detail.findViewById(R.id.rv_chat_messages), "Papers due Friday");
        ((EditText) detail.findViewById(R.id.et_chat_message)).setText("Can I still post?");
        detail.findViewById(R.id.iv_chat_send).performClick();
        // Sending to a disabled group must show an AlertDialog containing this refusal text.
        StandIn.waitUntil("refusal", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "This group has been disabled by the admin."));
        // The refused text was not stored, so the seeded message is still the newest one.
        assertEquals("Papers due Friday", lastMessage(id).get("text").getAsString());
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static ChatMainFragment openChat(MainActivity main) {
        // The drawer item's title string is what navigateToItem selects by.
        main.navigateToItem(main.getString(R.string.nav_item_teacher_chat));
        StandIn.waitUntil("chat list", () -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof ChatMainFragment);
        // The fragment is read after the wait, so the cast cannot fail.
        return (ChatMainFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Meera opens the group from her chat list, then its info screen from the conversation's title. */
    private static ViewGroupActivity openGroupInfo(String id) {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        waitForRow(openChat(main).getView().findViewById(R.id.recyclerView), id).performClick();
        GroupDetailActivity detail = (GroupDetailActivity) StandIn.started(main);
        // Tapping the conversation's title opens ViewGroupActivity.
        detail.findViewById(R.id.tv_chat_title).performClick();
        return (ViewGroupActivity) StandIn.started(detail);
    }

    /**
     * This clicks the positive button of the latest dialog, which must be an appcompat
     * AlertDialog.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Lays the list out and waits for the row that shows the text. */
    private static View waitForRow(RecyclerView list, String text) {
        // A one-element array lets the lambda hand the found row back.
        View[] row = new View[1];
        BooleanSupplier shown = () -> {
            // Exact specs make the list lay out children for a tall area, so rows that would
            // normally be off screen are also bound and searchable.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 6000);
            for (int i = 0; i < list.getChildCount(); i++) {
                // The loop does not stop at the first match, so the last matching child wins.
                // row[0] is never reset, so a row found once stays found.
                if (contains(list.getChildAt(i), text)) row[0] = list.getChildAt(i);
            }
            return row[0] != null;
        };
        StandIn.waitUntil("a row showing " + text, shown);
        shown.getAsBoolean(); // laid out again, in case a later reply rebound the list
        return row[0];
    }

    /**
     * This is a recursive substring search over every TextView under the view.
     */
    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** A group on the server made by admin with the members and a first message by admin; returns its id and name. */
    private static String seedGroup(String title, String admin, String... membersThenMessage) {
        // Seeding and the message id counter share this lock with the app's server requests that
        // read the same data.
        JsonObject data = StandIn.server().data();
        synchronized (data) {
            // chat_seq is one counter for groups and messages. With no counter yet, seq is 0, so
            // "Staff room" gets id "Staff room 1", chat_seq becomes 1, and its first message gets
            // id 2. The next seeded group then becomes "<title> 3".
            long seq = data.has("chat_seq") ? data.get("chat_seq").getAsLong() : 0;
            String id = title + " " + (seq + 1);
            JsonObject g = new JsonObject();
            g.addProperty("group_id", id);
            g.addProperty("group_name", id);
            g.addProperty("group_type", "M");
            g.addProperty("created_by", admin);
            g.addProperty("created_by_name", nameOf(admin));
            g.addProperty("created_at", "2026-12-01 08:00:00");
            g.addProperty("group_status", "1");
            JsonArray members = new JsonArray();
            // The admin is stored with status "C" and admin "1", and each other member with status
            // "A" and admin "0".
            members.add(newMember(admin, "C", "1"));
            // Every argument but the last is a member, and the last is the first message text, so
            // at least one argument is required.
            for (int i = 0; i < membersThenMessage.length - 1; i++) members.add(newMember(membersThenMessage[i], "A", "0"));
            g.add("members", members);
            g.add("messages", new JsonArray());
            // The counter is stored before addMessage, which reads chat_seq and needs the key to
            // exist.
            data.addProperty("chat_seq", seq + 1);
            if (!data.has("chat_groups")) data.add("chat_groups", new JsonArray());
            data.getAsJsonArray("chat_groups").add(g);
            addMessage(id, admin, membersThenMessage[membersThenMessage.length - 1]);
            return id;
        }
    }

    /** A text message the member's own phone posted to the group. */
    private static void addMessage(String id, String sender, String text) {
        // This needs chat_seq to exist and the group to be found by id or name; otherwise get or
        // group(id) yields null and the call fails.
        JsonObject data = StandIn.server().data();
        synchronized (data) {
            // Each message takes the next counter value as its id. lastSeen compares against these
            // ids.
            long seq = data.get("chat_seq").getAsLong() + 1;
            JsonObject m = new JsonObject();
            m.addProperty("id", seq);
            // ts is seconds since the epoch, and time is the same moment as local text in
            // yyyy-MM-dd HH:mm:ss form.
            m.addProperty("ts", System.currentTimeMillis() / 1000);
            m.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT).format(new java.util.Date()));
            m.addProperty("sender_id", sender);
            m.addProperty("sender_name", nameOf(sender));
            m.addProperty("text", text);
            m.addProperty("type", "M");
            group(id).getAsJsonArray("messages").add(m);
            data.addProperty("chat_seq", seq);
        }
    }

    /**
     * Ids starting with "A" become students (type "S") with a class and section. All others become
     * teachers (type "T") with both left empty.
     */
    private static JsonObject newMember(String id, String status, String admin) {
        JsonObject m = new JsonObject();
        m.addProperty("admission_number", id);
        m.addProperty("name", nameOf(id));
        m.addProperty("type", id.startsWith("A") ? "S" : "T");
        m.addProperty("class_title", id.startsWith("A") ? "Grade 6" : "");
        m.addProperty("section_title", id.startsWith("A") ? "A" : "");
        m.addProperty("status", status);
        m.addProperty("admin", admin);
        m.addProperty("last_seen", 0);
        return m;
    }

    private static String nameOf(String id) {
        // Every id other than the two staff constants gets the third name.
        return MEERA.equals(id) ? "Meera Nair" : OMAR.equals(id) ? "Omar Haddad" : "Aarav Menon";
    }

    private static ChatThread thread(String id) {
        JsonObject t = new JsonObject();
        t.addProperty("chatId", id);
        t.addProperty("groupName", id);
        t.addProperty("groupType", "M");
        // Gson maps the three properties onto the ChatThread fields, leaving the rest at their
        // defaults.
        return new com.google.gson.Gson().fromJson(t, ChatThread.class);
    }

    /**
     * This returns the first group that matches, or null when no group was ever seeded.
     */
    private static JsonObject find(Predicate<JsonObject> match) {
        JsonObject data = StandIn.server().data();
        synchronized (data) {
            if (!data.has("chat_groups")) return null;
            for (JsonElement e : data.getAsJsonArray("chat_groups")) {
                if (match.test(e.getAsJsonObject())) return e.getAsJsonObject();
            }
            return null;
        }
    }

    private static JsonObject group(String idOrName) {
        // Seeded groups carry the same string in group_id and group_name, so either lookup finds
        // them.
        return find(g -> g.get("group_id").getAsString().equals(idOrName) || g.get("group_name").getAsString().equals(idOrName));
    }

    /**
     * Returns null when no member has that admission_number. Removed, left or deleted members
     * still match, since they keep their records.
     */
    private static JsonObject member(JsonObject group, String id) {
        for (JsonElement e : group.getAsJsonArray("members")) {
            if (e.getAsJsonObject().get("admission_number").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * This takes the last array element, so the group must hold at least one message. seedGroup
     * always adds one.
     */
    private static JsonObject lastMessage(String id) {
        synchronized (StandIn.server().data()) {
            JsonArray messages = group(id).getAsJsonArray("messages");
            return messages.get(messages.size() - 1).getAsJsonObject();
        }
    }

    /**
     * Fails with a NullPointerException when the group or member is missing, instead of returning
     * 0.
     */
    private static long lastSeen(String id, String memberId) {
        synchronized (StandIn.server().data()) {
            return member(group(id), memberId).get("last_seen").getAsLong();
        }
    }
}
