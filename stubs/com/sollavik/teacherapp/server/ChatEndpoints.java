/*
 * Stand-in school server (see StandInServer): the endpoints of the chat jobs (CHAT-GROUPS,
 * CHAT-CONVERSATION, CHAT-NEW-GROUP, CHAT-GROUP-INFO). Groups live under the data key "chat_groups":
 * {group_id, group_name, group_type (M group, O one-to-one), created_by, created_by_name, created_at,
 * group_status ("1" enabled), members: [{admission_number, name, type (T/S), class_title,
 * section_title, status (C creator, A added, L left, R removed, D deleted from the member's list),
 * admin ("1"/"0"), last_seen}], messages: [{id, ts, time, sender_id, sender_name, text, type
 * (M/I/V/D, events C/A/R/L), file_size, file_url}]}. Replies use the app's field names
 * (chatmodule.roomdb.model classes, whose fields carry no @SerializedName).
 */
package com.sollavik.teacherapp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.List;

final class ChatEndpoints {
    private static final int PAGE_SIZE = 20;

    private ChatEndpoints() {
    }

    static void register(StandInServer server) {
        server.authed("chat-communication/teachers", r -> teachers(server, r));
        server.authed("chat-communication/my-students", r -> students(server, r));
        server.authed("communication/group", r -> createGroup(server, r));
        server.authed("communication/group/is_chat_exist", r -> chatExists(server, r));
        server.authed("communication/group/get-my-groups", r -> myGroups(server, r));
        server.authed("communication/massages/get-my-massages", r -> messages(server, r, false));
        server.authed("communication/massages/get-my-latest-massages", r -> messages(server, r, true));
        server.authed("communication/massages", r -> send(server, r));
        server.authed("communication/group/set-last-seen", r -> lastSeen(server, r));
        server.authed("communication/group/get-members", r -> members(server, r));
        server.authed("communication/group/set-as-admin", r -> setAdmin(server, r));
        server.authed("communication/group/remove-members", r -> remove(server, r));
        server.authed("communication/group/add-members", r -> add(server, r));
        server.authed("communication/group/left-member", r -> leave(server, r));
        server.authed("communication/group/delete-group", r -> delete(server, r));
        server.authed("communication/group/set-group-status", r -> setStatus(server, r));
    }

    // ---- member lists ------------------------------------------------------------------------

    /** TeacherListResponse: the branch's active teachers other than the caller. */
    private static JsonElement teachers(StandInServer server, StandInServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("teachers")) {
            JsonObject t = e.getAsJsonObject();
            if (!StandInServer.text(t.get("branch_id")).equals(r.str("branch_id")) || !"1".equals(StandInServer.text(t.get("teacher_is_active")))
                    || StandInServer.text(t.get("employee_id")).equals(r.str("employee_id"))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("full_name", name(t, "teacher_first_name", "teacher_last_name"));
            o.addProperty("teacher_id", StandInServer.text(t.get("teacher_id")));
            o.addProperty("teacher_school_id", StandInServer.text(t.get("teacher_school_id")));
            o.addProperty("teacher_profile_image", StandInServer.text(t.get("teacher_profile_image")));
            o.addProperty("employee_id", StandInServer.text(t.get("employee_id")));
            o.addProperty("branch_id", StandInServer.text(t.get("branch_id")));
            list.add(o);
        }
        JsonObject answer = StandInServer.status(true, "200", "Teachers");
        answer.add("teachers", list);
        return answer;
    }

    /** StudentListResponse: the students of the sections the teacher teaches or is class teacher of. */
    private static JsonElement students(StandInServer server, StandInServer.Request r) {
        JsonObject teacher = server.find("teachers", t -> StandInServer.text(t.get("employee_id")).equals(r.str("employee_id")));
        if (teacher == null) return StandInServer.status(false, "104", "No teacher with employee id " + r.str("employee_id") + ".");
        JsonArray sections = StandInServer.array(teacher, "class_teacher_sections").deepCopy();
        for (JsonElement l : StandInServer.array(teacher, "lectures")) sections.add(l.getAsJsonObject().get("section_id"));
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("students")) {
            JsonObject s = e.getAsJsonObject();
            if (!sections.contains(s.get("section_id"))) continue;
            JsonObject section = server.classSection(StandInServer.text(s.get("section_id")), false);
            JsonObject o = new JsonObject();
            o.addProperty("full_name", name(s, "first_name", "last_name"));
            o.addProperty("student_id", StandInServer.text(s.get("student_id")));
            o.addProperty("student_class_id", StandInServer.text(s.get("class_id")));
            o.addProperty("student_register_no", StandInServer.text(s.get("admission_no")));
            o.addProperty("student_section_id", StandInServer.text(s.get("section_id")));
            o.addProperty("student_school_id", StandInServer.text(teacher.get("teacher_school_id")));
            o.addProperty("student_roll_no", s.get("roll_no").getAsInt());
            o.addProperty("student_profile_image", "");
            o.addProperty("branch_id", StandInServer.text(teacher.get("branch_id")));
            o.addProperty("class_index", s.get("class_id").getAsInt());
            o.addProperty("class_title", section == null ? "" : StandInServer.text(section.get("class_title")));
            o.addProperty("section_title", section == null ? "" : StandInServer.text(section.get("section_title")));
            list.add(o);
        }
        JsonObject answer = StandInServer.status(true, "200", "Students");
        answer.add("students", list);
        return answer;
    }

    // ---- groups ------------------------------------------------------------------------------

    /** ChatResponse: makes a group (or a one-to-one chat, returning the existing one if any). */
    private static JsonElement createGroup(StandInServer server, StandInServer.Request r) {
        String me = r.str("admission_number");
        String type = r.str("group_type");
        JsonArray members = r.fields.has("members") && r.fields.get("members").isJsonArray() ? r.fields.getAsJsonArray("members") : new JsonArray();
        if (members.size() == 0) return reply("Please select at least one member.", null);
        if ("M".equals(type) && r.str("group_name").trim().isEmpty()) return reply("Please enter a group name.", null);
        if ("O".equals(type)) {
            JsonObject old = oneToOne(server, me, StandInServer.text(members.get(0).getAsJsonObject().get("admission_number")));
            if (old != null) return reply(null, thread(old, me));
        }
        JsonObject group = new JsonObject();
        group.addProperty("group_id", "G" + seq(server));
        group.addProperty("group_name", r.str("group_name"));
        group.addProperty("group_type", type);
        group.addProperty("created_by", me);
        group.addProperty("created_by_name", r.str("user_name"));
        group.addProperty("created_at", StandInServer.now());
        group.addProperty("group_status", "1");
        group.add("members", new JsonArray());
        group.add("messages", new JsonArray());
        JsonObject creator = new JsonObject();
        creator.addProperty("admission_number", me);
        creator.addProperty("name", r.str("user_name"));
        creator.addProperty("type", r.str("type"));
        join(group, creator, "C", "1");
        for (JsonElement m : members) join(group, m.getAsJsonObject(), "A", "0");
        if ("M".equals(type)) event(server, group, me, "C", "");
        if (!server.data().has("chat_groups")) server.data().add("chat_groups", new JsonArray());
        server.data().getAsJsonArray("chat_groups").add(group);
        return reply(null, thread(group, me));
    }

    /** ChatResponse: message "0" when no one-to-one chat with the member exists, else "1" and the chat. */
    private static JsonElement chatExists(StandInServer server, StandInServer.Request r) {
        JsonObject group = oneToOne(server, r.str("user_admission_number"), r.str("member_admission_number"));
        JsonObject answer = reply(null, group == null ? null : thread(group, r.str("user_admission_number")));
        answer.addProperty("message", group == null ? "0" : "1");
        return answer;
    }

    /** ChatListResponse: the caller's groups and chats that hold a message, with unread counts. */
    private static JsonElement myGroups(StandInServer server, StandInServer.Request r) {
        String me = r.str("user_admission_number");
        JsonObject answer = new JsonObject();
        answer.addProperty("success", !me.isEmpty());
        JsonArray list = new JsonArray();
        for (JsonElement e : StandInServer.array(server.data(), "chat_groups")) {
            JsonObject group = e.getAsJsonObject();
            JsonObject member = member(group, me);
            if (member != null && !"D".equals(StandInServer.text(member.get("status"))) && group.getAsJsonArray("messages").size() > 0)
                list.add(thread(group, me));
        }
        answer.add("list", list);
        return answer;
    }

    /** PagedResponse: page N of the messages (newest page first), or those after last_message_id. */
    private static JsonElement messages(StandInServer server, StandInServer.Request r, boolean latest) {
        JsonObject answer = new JsonObject();
        JsonObject group = group(server, r);
        if (group == null || member(group, r.str("user_admission_number")) == null) {
            answer.addProperty("success", false);
            return answer;
        }
        JsonArray all = group.getAsJsonArray("messages");
        int pages = Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int page = r.str("page").isEmpty() ? 1 : Integer.parseInt(r.str("page"));
        int from = latest ? 0 : Math.max(0, all.size() - page * PAGE_SIZE);
        int to = latest ? all.size() : Math.max(0, all.size() - (page - 1) * PAGE_SIZE);
        long after = r.str("last_message_id").isEmpty() ? 0 : Long.parseLong(r.str("last_message_id"));
        JsonArray items = new JsonArray();
        for (int i = from; i < to; i++) {
            JsonObject m = all.get(i).getAsJsonObject();
            if (!latest || m.get("id").getAsLong() > after) items.add(payload(m, false));
        }
        answer.addProperty("success", true);
        answer.addProperty("page", page);
        answer.addProperty("totalPages", pages);
        answer.add("items", items);
        return answer;
    }

    /** MessageResponse: stores a text message, or a file (image, video, document) with its URL. */
    private static JsonElement send(StandInServer server, StandInServer.Request r) {
        JsonObject group = group(server, r);
        String me = r.str("user_admission_number");
        JsonObject member = group == null ? null : member(group, me);
        if (member == null || !active(member)) return StandInServer.status(false, "403", "You are no longer a member of this group.");
        if (!"1".equals(StandInServer.text(group.get("group_status"))) && !"1".equals(StandInServer.text(member.get("admin"))))
            return StandInServer.status(false, "403", "This group has been disabled by the admin.");
        String type = r.str("type").isEmpty() ? "M" : r.str("type");
        List<Path> files = r.files.get("file");
        if ("M".equals(type) && r.str("message").trim().isEmpty()) return StandInServer.status(false, "400", "Message is empty.");
        if (!"M".equals(type) && (files == null || files.isEmpty())) return StandInServer.status(false, "400", "No file received.");
        JsonObject m = event(server, group, me, type, r.str("message"));
        if (files != null && !files.isEmpty()) {
            m.addProperty("file_size", r.str("file_size"));
            m.addProperty("file_url", "http://" + r.headers.getFirst("Host") + "/files/"
                    + server.filesRoot().relativize(files.get(0)).toString().replace('\\', '/'));
        }
        member.addProperty("last_seen", m.get("id").getAsLong());
        return StandInServer.status(true, "200", "Message sent.");
    }

    /** GroupResponse: the caller has seen every message so far. */
    private static JsonElement lastSeen(StandInServer server, StandInServer.Request r) {
        JsonObject group = group(server, r);
        JsonObject member = group == null ? null : member(group, r.str("user_admission_number"));
        JsonArray all = group == null ? new JsonArray() : group.getAsJsonArray("messages");
        if (member != null && all.size() > 0) member.add("last_seen", all.get(all.size() - 1).getAsJsonObject().get("id"));
        return groupReply(member != null, member != null ? "Seen." : "You are not a member of this group.");
    }

    /** GroupResponse: the group's details and members (ChatStatus items). */
    private static JsonElement members(StandInServer server, StandInServer.Request r) {
        JsonObject group = group(server, r);
        if (group == null || member(group, r.str("user_admission_number")) == null) return groupReply(false, "You are not a member of this group.");
        JsonObject answer = groupReply(true, "Members");
        answer.addProperty("name", StandInServer.text(group.get("group_name")));
        answer.addProperty("code", StandInServer.text(group.get("group_type")));
        answer.addProperty("groupStatus", StandInServer.text(group.get("group_status")));
        answer.addProperty("createdBy", StandInServer.text(group.get("created_by_name")));
        answer.addProperty("createdAt", StandInServer.text(group.get("created_at")));
        JsonArray items = new JsonArray();
        for (JsonElement e : group.getAsJsonArray("members")) {
            JsonObject m = e.getAsJsonObject();
            if ("D".equals(StandInServer.text(m.get("status")))) continue;
            JsonObject o = new JsonObject();
            o.addProperty("code", StandInServer.text(m.get("type")));
            o.addProperty("label", StandInServer.text(m.get("name")));
            o.addProperty("description", StandInServer.text(m.get("admission_number")));
            o.addProperty("type", StandInServer.text(m.get("class_title")));
            o.addProperty("extra", StandInServer.text(m.get("section_title")));
            o.addProperty("status", StandInServer.text(m.get("status")));
            o.addProperty("deleted", StandInServer.text(m.get("admin")));
            o.addProperty("sortKey", StandInServer.text(m.get("admin")));
            items.add(o);
        }
        answer.add("items", items);
        return answer;
    }

    /** MessageResponse: an admin makes an active member an admin ("1") or takes it back ("0"). */
    private static JsonElement setAdmin(StandInServer server, StandInServer.Request r) {
        JsonObject group = group(server, r);
        JsonElement refused = refuseUnlessAdmin(group, r.str("user_admission_number"));
        if (refused != null) return refused;
        JsonObject target = member(group, r.str("member_admission_number"));
        if (target == null || !active(target)) return StandInServer.status(false, "404", "This person is not a member of the group.");
        target.addProperty("admin", "1".equals(r.str("admin_status")) ? "1" : "0");
        return StandInServer.status(true, "200", StandInServer.text(target.get("name")) + ("1".equals(r.str("admin_status")) ? " is now an admin." : " is no longer an admin."));
    }

    /** MessageResponse: an admin removes an active member. */
    private static JsonElement remove(StandInServer server, StandInServer.Request r) {
        JsonObject group = group(server, r);
        String me = r.str("user_admission_number");
        JsonElement refused = refuseUnlessAdmin(group, me);
        if (refused != null) return refused;
        JsonObject target = member(group, r.str("member_admission_number"));
        if (target == null || !active(target)) return StandInServer.status(false, "404", "This person is not a member of the group.");
        target.addProperty("status", "R");
        target.addProperty("admin", "0");
        event(server, group, me, "R", StandInServer.text(target.get("admission_number")) + "**" + StandInServer.text(target.get("name")));
        return StandInServer.status(true, "200", StandInServer.text(target.get("name")) + " was removed.");
    }

    /** MessageResponse: an admin adds members (a former member comes back). */
    private static JsonElement add(StandInServer server, StandInServer.Request r) {
        JsonObject group = group(server, r);
        String me = r.str("user_admission_number");
        JsonElement refused = refuseUnlessAdmin(group, me);
        if (refused != null) return refused;
        JsonArray members = r.fields.has("members") && r.fields.get("members").isJsonArray() ? r.fields.getAsJsonArray("members") : new JsonArray();
        if (members.size() == 0) return StandInServer.status(false, "400", "Please select at least one member.");
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            join(group, m, "A", "0");
            ids.append(ids.length() > 0 ? "," : "").append(StandInServer.text(m.get("admission_number")));
            names.append(names.length() > 0 ? "#" : "").append(StandInServer.text(m.get("name")));
        }
        event(server, group, me, "A", ids + "**" + names);
        return StandInServer.status(true, "200", "Members added.");
    }

    /** MessageResponse: the member in "members" leaves the group. */
    private static JsonElement leave(StandInServer server, StandInServer.Request r) {
        JsonObject group = group(server, r);
        String me = r.str("members");
        JsonObject member = group == null ? null : member(group, me);
        if (member == null || !active(member)) return StandInServer.status(false, "403", "You are not a member of this group.");
        member.addProperty("status", "L");
        member.addProperty("admin", "0");
        event(server, group, me, "L", "");
        return StandInServer.status(true, "200", "You left the group.");
    }

    /** MessageResponse: a former member takes the group off their list. */
    private static JsonElement delete(StandInServer server, StandInServer.Request r) {
        JsonObject group = group(server, r);
        JsonObject member = group == null ? null : member(group, r.str("member_admission_number"));
        if (member == null) return StandInServer.status(false, "404", "No such group.");
        if (active(member)) return StandInServer.status(false, "403", "Exit the group before deleting it.");
        member.addProperty("status", "D");
        return StandInServer.status(true, "200", "Group deleted.");
    }

    /** MessageResponse: an admin (the x-auth teacher) enables ("1") or disables ("0") the group. */
    private static JsonElement setStatus(StandInServer server, StandInServer.Request r) {
        JsonObject group = group(server, r);
        JsonElement refused = refuseUnlessAdmin(group, StandInServer.text(r.teacher.get("employee_id")));
        if (refused != null) return refused;
        group.addProperty("group_status", "1".equals(r.str("group_status")) ? "1" : "0");
        return StandInServer.status(true, "200", "1".equals(r.str("group_status")) ? "Group enabled." : "Group disabled.");
    }

    // ---- helpers -----------------------------------------------------------------------------

    private static String name(JsonObject o, String first, String last) {
        return (StandInServer.text(o.get(first)) + " " + StandInServer.text(o.get(last))).trim();
    }

    private static long seq(StandInServer server) {
        long next = server.data().has("chat_seq") ? server.data().get("chat_seq").getAsLong() + 1 : 1;
        server.data().addProperty("chat_seq", next);
        return next;
    }

    private static JsonObject group(StandInServer server, StandInServer.Request r) {
        return server.find("chat_groups", g -> StandInServer.text(g.get("group_id")).equals(r.str("group_id")));
    }

    private static JsonObject member(JsonObject group, String admissionNumber) {
        return StandInServer.findIn(group.getAsJsonArray("members"), m -> StandInServer.text(m.get("admission_number")).equals(admissionNumber));
    }

    private static boolean active(JsonObject member) {
        String status = StandInServer.text(member.get("status"));
        return "A".equals(status) || "C".equals(status);
    }

    private static JsonElement refuseUnlessAdmin(JsonObject group, String admissionNumber) {
        if (group == null) return StandInServer.status(false, "404", "No such group.");
        JsonObject member = member(group, admissionNumber);
        if (member == null || !active(member) || !"1".equals(StandInServer.text(member.get("admin"))))
            return StandInServer.status(false, "403", "Only group admins can do this.");
        return null;
    }

    private static JsonObject oneToOne(StandInServer server, String a, String b) {
        return server.find("chat_groups", g -> "O".equals(StandInServer.text(g.get("group_type"))) && member(g, a) != null && member(g, b) != null);
    }

    /** Adds a member (or brings a former one back). */
    private static void join(JsonObject group, JsonObject from, String status, String admin) {
        String id = StandInServer.text(from.get("admission_number"));
        JsonObject m = member(group, id);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("admission_number", id);
            m.addProperty("last_seen", 0);
            group.getAsJsonArray("members").add(m);
        }
        m.addProperty("name", StandInServer.text(from.get("name")));
        m.addProperty("type", StandInServer.text(from.get("type")));
        m.addProperty("class_title", StandInServer.text(from.get("class_title")));
        m.addProperty("section_title", StandInServer.text(from.get("section_title")));
        m.addProperty("status", status);
        m.addProperty("admin", admin);
    }

    /** Stores a message or group event by the member. */
    private static JsonObject event(StandInServer server, JsonObject group, String by, String type, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("id", seq(server));
        m.addProperty("ts", System.currentTimeMillis() / 1000);
        m.addProperty("time", StandInServer.now());
        m.addProperty("sender_id", by);
        JsonObject member = member(group, by);
        m.addProperty("sender_name", member == null ? "" : StandInServer.text(member.get("name")));
        m.addProperty("text", text);
        m.addProperty("type", type);
        group.getAsJsonArray("messages").add(m);
        return m;
    }

    /** A message as ChatPayload reads it: title sender id, body sender name, sender text, receiver time. */
    private static JsonObject payload(JsonObject m, boolean forList) {
        JsonObject o = new JsonObject();
        o.addProperty("id", StandInServer.text(m.get("id")));
        o.addProperty("title", StandInServer.text(m.get("sender_id")));
        o.addProperty("body", StandInServer.text(m.get("sender_name")));
        o.addProperty("sender", StandInServer.text(m.get("text")));
        o.addProperty("receiver", StandInServer.text(m.get("time")));
        o.addProperty("attachment", StandInServer.text(m.get("type")));
        // the group list sorts by createdAt as a number; a file row shows it as the file's size
        o.addProperty("createdAt", forList || !m.has("file_size") ? StandInServer.text(m.get("ts")) : StandInServer.text(m.get("file_size")));
        o.addProperty("updatedAt", StandInServer.text(m.get("file_url")));
        return o;
    }

    /** A group as ChatThread reads it for the member: ownerName is the unread count, members the last message. */
    private static JsonObject thread(JsonObject group, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("chatId", StandInServer.text(group.get("group_id")));
        String name = StandInServer.text(group.get("group_name"));
        if ("O".equals(StandInServer.text(group.get("group_type")))) {
            JsonObject other = StandInServer.findIn(group.getAsJsonArray("members"), m -> !StandInServer.text(m.get("admission_number")).equals(me));
            if (other != null) name = StandInServer.text(other.get("name"));
        }
        o.addProperty("groupName", name);
        o.addProperty("groupType", StandInServer.text(group.get("group_type")));
        o.addProperty("lastMessage", "");
        o.addProperty("createdDate", "");
        JsonObject member = member(group, me);
        long seen = member == null ? 0 : member.get("last_seen").getAsLong();
        int unread = 0;
        JsonObject last = null;
        for (JsonElement e : group.getAsJsonArray("messages")) {
            last = e.getAsJsonObject();
            if (last.get("id").getAsLong() > seen && !StandInServer.text(last.get("sender_id")).equals(me)) unread++;
        }
        o.addProperty("ownerName", String.valueOf(unread));
        if (last != null) o.add("members", payload(last, true));
        return o;
    }

    private static JsonObject reply(String refusal, JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("success", refusal == null);
        o.addProperty("message", refusal == null ? "OK" : refusal);
        if (data != null) o.add("data", data);
        return o;
    }

    private static JsonObject groupReply(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", ok);
        o.addProperty("message", message);
        return o;
    }
}
