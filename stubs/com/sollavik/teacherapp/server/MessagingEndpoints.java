/*
 * Stand-in school server (see StandInServer): the endpoints of the circulars, events, teacher communication and mailbox jobs.
 */
package com.sollavik.teacherapp.server;

import static com.sollavik.teacherapp.server.StandInServer.array;
import static com.sollavik.teacherapp.server.StandInServer.findIn;
import static com.sollavik.teacherapp.server.StandInServer.now;
import static com.sollavik.teacherapp.server.StandInServer.status;
import static com.sollavik.teacherapp.server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MessagingEndpoints {
    private static final int MAILS_PER_PAGE = 10;
    private final StandInServer server;

    private MessagingEndpoints(StandInServer server) {
        this.server = server;
    }

    static void register(StandInServer server) {
        MessagingEndpoints m = new MessagingEndpoints(server);
        // CIRCULARS
        server.authed("Teachersapi/circulers", r -> m.circulars(r, "teacher"));
        server.authed("Teachersapi/student_circulers", r -> m.circulars(r, "student"));
        server.authed("Teachersapi/view-circular", r -> m.viewCircular(r, "teacher"));
        server.authed("Teachersapi/view-student-circular", r -> m.viewCircular(r, "student"));
        server.authed("circular-stared/teacher", m::starCircular);
        // EVENTS
        server.authed("events-new/get-all-events", m::events);
        // COMM-INBOX, COMM-COMPOSE
        server.authed("Teacherscommunication/communication_list_grouping_new", m::communicationList);
        server.authed("Teacherscommunication/read_chat_new", m::readChat);
        server.authed("Teacherscommunication/archive", m::archiveCommunication);
        server.authed("Teacherscommunication/role_search", m::roleSearch);
        server.authed("Teacherscommunication/compose", r -> m.sendCommunication(r, false));
        server.authed("Teacherscommunication/reply_chat", r -> m.sendCommunication(r, true));
        // MAILBOX, MAIL-READ, MAIL-COMPOSE
        server.authed("mailbox/get_mailbox_settings", m::mailboxSettings);
        server.authed("mailbox", m::mailbox);
        server.authed("mailbox/mail_list", m::mailThread);
        server.authed("mailbox/action", m::mailAction);
        server.authed("mailbox/compose_new", m::composeMail);
        server.authed("mailbox/class_list_array", m::mailClasses);
        server.authed("mailbox/get_class_sections", m::mailSections);
        server.authed("mailbox/get_class_section_subjects", m::mailSubjects);
        server.authed("mailbox/auto_complete_data", m::mailSearch);
    }

    // ---- helpers ------------------------------------------------------------------------------

    private JsonArray list(String key) {
        JsonObject db = server.data();
        if (!db.has(key)) db.add(key, new JsonArray());
        return db.getAsJsonArray(key);
    }

    private static String teacherId(StandInServer.Request r) {
        return text(r.teacher.get("teacher_id"));
    }

    private static String branchId(StandInServer.Request r) {
        return text(r.teacher.get("branch_id"));
    }

    private static boolean has(JsonObject o, String key, String value) {
        for (JsonElement e : array(o, key)) if (text(e).equals(value)) return true;
        return false;
    }

    private static void toggle(JsonObject o, String key, String value, boolean on) {
        JsonArray values = array(o, key);
        JsonArray kept = new JsonArray();
        for (JsonElement e : values) if (!text(e).equals(value)) kept.add(e);
        if (on) kept.add(value);
        o.add(key, kept);
    }

    private static String join(JsonArray values) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : values) out.add(text(e));
        return String.join(",", out);
    }

    private static String fullName(JsonObject teacher) {
        return (text(teacher.get("teacher_first_name")) + " " + text(teacher.get("teacher_last_name"))).trim();
    }

    /** Values of indexed fields ("name[0]", "name[1]", ... or repeated "name[]"), in index order. */
    private static List<String> indexed(StandInServer.Request r, String name) {
        TreeMap<Integer, String> byIndex = new TreeMap<>();
        Pattern p = Pattern.compile(Pattern.quote(name) + "\\[(\\d+)]");
        for (Map.Entry<String, JsonElement> e : r.fields.entrySet()) {
            Matcher m = p.matcher(e.getKey());
            if (m.matches()) byIndex.put(Integer.parseInt(m.group(1)), text(e.getValue()));
        }
        List<String> out = new ArrayList<>(byIndex.values());
        JsonElement plain = r.fields.get(name + "[]");
        if (plain != null) {
            if (plain.isJsonArray()) for (JsonElement e : plain.getAsJsonArray()) out.add(text(e));
            else out.add(text(plain));
        }
        out.removeIf(String::isEmpty);
        return out;
    }

    private String nextId(String key, int start) {
        int max = start;
        for (JsonElement e : list(key)) {
            try {
                max = Math.max(max, Integer.parseInt(text(e.getAsJsonObject().get("id"))));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    private static String filesUrl(StandInServer.Request r, String folder) {
        String host = r.headers.getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/files/" + folder + "/";
    }

    // ---- CIRCULARS ----------------------------------------------------------------------------

    private JsonElement circulars(StandInServer.Request r, String audience) {
        String me = teacherId(r);
        JsonArray result = new JsonArray();
        for (JsonElement e : list("circulars")) {
            JsonObject c = e.getAsJsonObject();
            if (!audience.equals(text(c.get("audience"))) || !branchId(r).equals(text(c.get("branch_id")))) continue;
            JsonObject out = new JsonObject();
            for (String key : new String[]{"id", "title", "content", "attachment", "add_date", "is_s3", "prefix_year", "attachment_list"}) {
                if (c.has(key)) out.add(key, c.get(key).deepCopy());
            }
            out.addProperty("viewer", join(array(c, "viewers")));
            out.addProperty("starred", has(c, "starred_by", me));
            result.add(out);
        }
        List<JsonElement> sorted = new ArrayList<>();
        result.forEach(sorted::add);
        sorted.sort(Comparator.comparing((JsonElement e) -> text(e.getAsJsonObject().get("add_date"))).reversed());
        JsonArray newestFirst = new JsonArray();
        sorted.forEach(newestFirst::add);
        JsonObject answer = status(true, "200", result.size() == 0 ? "No circulars found." : "Circulars found.");
        answer.addProperty("attachment_url", filesUrl(r, "circulars"));
        if ("student".equals(audience)) answer.addProperty("heading", "Student Circulars");
        answer.add("result", newestFirst);
        return answer;
    }

    private JsonObject circular(String id, String audience, String branch) {
        return findIn(list("circulars"), c -> text(c.get("id")).equals(id) && (audience == null || audience.equals(text(c.get("audience"))))
                && text(c.get("branch_id")).equals(branch));
    }

    private JsonElement viewCircular(StandInServer.Request r, String audience) {
        JsonObject c = circular(r.str("id"), audience, branchId(r));
        if (c == null) return status(false, "404", "Circular not found.");
        toggle(c, "viewers", teacherId(r), true);
        return status(true, "200", "Circular marked as read.");
    }

    private JsonElement starCircular(StandInServer.Request r) {
        String type = r.str("circular_type");
        String audience = "teacher_circular".equals(type) ? "teacher" : "student_circular".equals(type) ? "student" : null;
        if (audience == null) return status(false, "400", "Unknown circular type.");
        JsonObject c = circular(r.str("circular_id"), audience, branchId(r));
        if (c == null) return status(false, "404", "Circular not found.");
        boolean star = "1".equals(r.str("status"));
        toggle(c, "starred_by", teacherId(r), star);
        return status(true, "200", star ? "Circular marked as important." : "Circular marked as unimportant.");
    }

    // ---- EVENTS -------------------------------------------------------------------------------

    private JsonElement events(StandInServer.Request r) {
        if (!"all_events".equals(r.str("action"))) return status(false, "400", "Unknown action.");
        String branch = r.str("branch_id").isEmpty() ? branchId(r) : r.str("branch_id");
        JsonArray events = new JsonArray();
        for (JsonElement e : list("events")) {
            if (text(e.getAsJsonObject().get("branch_id")).equals(branch)) events.add(e.deepCopy());
        }
        JsonObject answer = status(true, "200", events.size() == 0 ? "No events found." : "Events found.");
        answer.add("events", events);
        return answer;
    }

    // ---- COMM-INBOX / COMM-COMPOSE ------------------------------------------------------------

    /** Name of a staff member or student by the communication role group it belongs to. */
    private String personName(String type, String id) {
        if ("Teaching".equals(type)) {
            JsonObject t = server.find("teachers", o -> text(o.get("teacher_id")).equals(id));
            return t == null ? "" : fullName(t);
        }
        if ("Students".equals(type)) {
            JsonObject s = server.find("students", o -> text(o.get("student_id")).equals(id));
            return s == null ? "" : (text(s.get("first_name")) + " " + text(s.get("last_name"))).trim();
        }
        JsonObject staff = findIn(list("Branch Admin".equals(type) ? "branch_admins" : "non_teaching_staff"), o -> text(o.get("staff_id")).equals(id));
        return staff == null ? "" : text(staff.get("name"));
    }

    private static String threadOf(JsonObject msg) {
        String reply = text(msg.get("reply_id"));
        return reply.isEmpty() || "0".equals(reply) ? text(msg.get("id")) : reply;
    }

    private static boolean sentBy(JsonObject msg, String me) {
        return "Teaching".equals(text(msg.get("sender"))) && text(msg.get("sender_id")).equals(me);
    }

    private static boolean sentTo(JsonObject msg, String me) {
        return "Teaching".equals(text(msg.get("staff_type"))) && has(msg, "receiverids", me);
    }

    private String receiverNames(JsonObject msg) {
        List<String> names = new ArrayList<>();
        for (JsonElement id : array(msg, "receiverids")) names.add(personName(text(msg.get("staff_type")), text(id)));
        return String.join(",", names);
    }

    /** A message in the shape of pojo.TeacherCommuniCationDetial.CommunicationDetail. */
    private JsonObject detail(JsonObject msg) {
        JsonObject d = new JsonObject();
        for (String key : new String[]{"id", "reply_id", "branch_id", "school_id", "sender", "sender_id", "staff_type", "subject", "message", "communication_attachment", "add_date"}) {
            d.addProperty(key, text(msg.get(key)));
        }
        d.addProperty("role_id", text(msg.get("sender_id")));
        d.addProperty("sendername", personName(text(msg.get("sender")), text(msg.get("sender_id"))));
        d.addProperty("receiverids", join(array(msg, "receiverids")));
        d.addProperty("receivername", receiverNames(msg));
        d.addProperty("viewer", join(array(msg, "viewers")));
        return d;
    }

    private JsonElement communicationList(StandInServer.Request r) {
        String me = teacherId(r);
        Map<String, List<JsonObject>> threads = new LinkedHashMap<>();
        for (JsonElement e : list("communications")) {
            JsonObject msg = e.getAsJsonObject();
            if (sentBy(msg, me) || sentTo(msg, me)) threads.computeIfAbsent(threadOf(msg), k -> new ArrayList<>()).add(msg);
        }
        JsonArray all = new JsonArray(), inbox = new JsonArray(), sent = new JsonArray(), trash = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> thread : threads.entrySet()) {
            List<JsonObject> live = new ArrayList<>();
            int unread = 0;
            for (JsonObject msg : thread.getValue()) {
                if (has(msg, "archived_by", me)) continue;
                live.add(msg);
                if (sentTo(msg, me) && !has(msg, "viewers", me)) unread++;
            }
            JsonObject root = findIn(list("communications"), o -> text(o.get("id")).equals(thread.getKey()));
            JsonObject latest = thread.getValue().stream().max(Comparator.comparing(o -> text(o.get("add_date")))).get();
            JsonObject row = new JsonObject();
            row.addProperty("id", thread.getKey());
            row.addProperty("reply_id", "0");
            row.addProperty("group_status", "1");
            row.addProperty("subject", text((root != null ? root : latest).get("subject")));
            row.addProperty("add_date", text(latest.get("add_date")));
            row.addProperty("sender", text(latest.get("sender")));
            row.addProperty("sendername", personName(text(latest.get("sender")), text(latest.get("sender_id"))));
            row.addProperty("staff_type", text(latest.get("staff_type")));
            row.addProperty("receivername", receiverNames(latest));
            row.addProperty("communication_attachment", text(latest.get("communication_attachment")));
            row.addProperty("unread", String.valueOf(unread));
            row.addProperty("userid", me);
            row.addProperty("username", fullName(r.teacher));
            row.addProperty("viewer", join(array(latest, "viewers")));
            row.addProperty("sender_dp", "");
            row.addProperty("sender_dp_path", "");
            if (live.isEmpty()) {
                trash.add(row);
                continue;
            }
            rows.add(row);
            if (live.stream().anyMatch(o -> sentTo(o, me))) inbox.add(row);
            if (live.stream().anyMatch(o -> sentBy(o, me))) sent.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject o) -> text(o.get("add_date"))).reversed());
        rows.forEach(all::add);
        JsonObject results = new JsonObject();
        results.add("alldetails", all);
        results.add("inbox", inbox);
        results.add("sent", sent);
        results.add("trash", trash);
        JsonObject answer = status(true, "200", all.size() == 0 ? "No messages." : "Messages found.");
        answer.add("results", results);
        return answer;
    }

    private JsonElement readChat(StandInServer.Request r) {
        String me = teacherId(r);
        String thread = r.str("id");
        List<JsonObject> messages = new ArrayList<>();
        for (JsonElement e : list("communications")) {
            JsonObject msg = e.getAsJsonObject();
            if (threadOf(msg).equals(thread) && (sentBy(msg, me) || sentTo(msg, me)) && !has(msg, "archived_by", me)) messages.add(msg);
        }
        if (messages.isEmpty()) return status(false, "404", "This conversation is not available.");
        messages.sort(Comparator.comparing((JsonObject o) -> text(o.get("add_date"))).thenComparing(o -> Integer.parseInt(text(o.get("id")))).reversed());
        JsonArray details = new JsonArray();
        for (JsonObject msg : messages) {
            if (sentTo(msg, me)) toggle(msg, "viewers", me, true);
            details.add(detail(msg));
        }
        JsonObject results = new JsonObject();
        results.add("communictions", detail(messages.get(messages.size() - 1)));
        results.add("details", details);
        results.add("reply", new JsonArray());
        JsonObject answer = status(true, "200", "Conversation found.");
        answer.add("results", results);
        return answer;
    }

    private JsonElement archiveCommunication(StandInServer.Request r) {
        String me = teacherId(r);
        JsonObject msg = findIn(list("communications"), o -> text(o.get("id")).equals(r.str("id")));
        if (msg == null || !(sentBy(msg, me) || sentTo(msg, me))) return status(false, "404", "Message not found.");
        toggle(msg, "archived_by", me, true);
        return status(true, "200", "Message deleted.");
    }

    private JsonElement roleSearch(StandInServer.Request r) {
        String type = r.str("type");
        String term = r.str("search").trim().toLowerCase(Locale.ROOT);
        String branch = branchId(r);
        JsonArray results = new JsonArray();
        if ("Teaching".equals(type)) {
            for (JsonElement e : list("teachers")) {
                JsonObject t = e.getAsJsonObject();
                if (!text(t.get("branch_id")).equals(branch) || t == r.teacher || !"1".equals(text(t.get("teacher_is_active")))) continue;
                JsonObject p = new JsonObject();
                p.addProperty("teacher_id", text(t.get("teacher_id")));
                p.addProperty("name", fullName(t));
                p.addProperty("full_name", fullName(t));
                results.add(p);
            }
        } else if ("Students".equals(type)) {
            Set<String> mySections = new LinkedHashSet<>();
            for (JsonElement id : array(r.teacher, "class_teacher_sections")) mySections.add(text(id));
            for (JsonElement l : array(r.teacher, "lectures")) mySections.add(text(l.getAsJsonObject().get("section_id")));
            for (JsonElement e : list("students")) {
                JsonObject s = e.getAsJsonObject();
                String sectionId = text(s.get("section_id"));
                if (!mySections.contains(sectionId)) continue;
                JsonObject section = server.classSection(sectionId, false);
                JsonObject p = new JsonObject();
                p.addProperty("student_id", text(s.get("student_id")));
                p.addProperty("name", (text(s.get("first_name")) + " " + text(s.get("last_name"))).trim());
                p.addProperty("student_register_no", text(s.get("admission_no")));
                p.addProperty("class_title", section == null ? "" : text(section.get("class_title")));
                p.addProperty("section_title", section == null ? "" : text(section.get("section_title")));
                results.add(p);
            }
        } else if ("Branch Admin".equals(type) || "Non Teaching".equals(type)) {
            for (JsonElement e : list("Branch Admin".equals(type) ? "branch_admins" : "non_teaching_staff")) {
                JsonObject s = e.getAsJsonObject();
                if (!text(s.get("branch_id")).equals(branch)) continue;
                JsonObject p = new JsonObject();
                p.addProperty("staff_id", text(s.get("staff_id")));
                p.addProperty("name", text(s.get("name")));
                p.addProperty("full_name", text(s.get("name")));
                results.add(p);
            }
        } else {
            return status(false, "400", "Unknown recipient group.");
        }
        JsonArray matching = new JsonArray();
        for (JsonElement e : results) {
            if (term.isEmpty() || text(e.getAsJsonObject().get("name")).toLowerCase(Locale.ROOT).contains(term)) matching.add(e);
        }
        JsonObject answer = status(true, "200", matching.size() == 0 ? "No recipients found." : "Recipients found.");
        answer.add("results", matching);
        return answer;
    }

    private JsonElement sendCommunication(StandInServer.Request r, boolean reply) {
        String type = r.str("staff_details");
        String subject = r.str("subject").trim();
        String message = r.str("message").trim();
        List<String> ids = new ArrayList<>();
        for (String id : r.str("staff_ids").split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        if (subject.isEmpty() || message.isEmpty()) return status(false, "400", "Subject and message are required.");
        if (ids.isEmpty()) return status(false, "400", "Please select at least one recipient.");
        for (String id : ids) {
            if (personName(type, id).isEmpty()) return status(false, "400", "Unknown recipient " + id + " for " + type + ".");
        }
        String rid = r.str("rid");
        if (reply && findIn(list("communications"), o -> text(o.get("id")).equals(rid)) == null) {
            return status(false, "404", "The message you are replying to was not found.");
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("id", nextId("communications", 600));
        msg.addProperty("reply_id", reply ? rid : "0");
        msg.addProperty("branch_id", branchId(r));
        msg.addProperty("school_id", text(r.teacher.get("teacher_school_id")));
        msg.addProperty("sender", "Teaching");
        msg.addProperty("sender_id", teacherId(r));
        msg.addProperty("staff_type", type);
        JsonArray receivers = new JsonArray();
        ids.forEach(receivers::add);
        msg.add("receiverids", receivers);
        msg.addProperty("subject", subject);
        msg.addProperty("message", message);
        List<Path> files = r.files.get("attachment");
        msg.addProperty("communication_attachment", files == null || files.isEmpty() ? "" : files.get(0).getFileName().toString());
        msg.addProperty("add_date", now());
        msg.add("viewers", new JsonArray());
        msg.add("archived_by", new JsonArray());
        list("communications").add(msg);
        return status(true, "200", reply ? "Reply sent successfully." : "Message sent successfully.");
    }

    // ---- MAILBOX / MAIL-READ / MAIL-COMPOSE ---------------------------------------------------

    private JsonElement mailboxSettings(StandInServer.Request r) {
        String branch = r.str("branch_id");
        String settingFor = r.str("setting_for");
        JsonObject s = findIn(list("mailbox_settings"), o -> text(o.get("branch_id")).equals(branch) && text(o.get("setting_for")).equals(settingFor));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", s != null);
        if (s != null) {
            JsonObject data = s.deepCopy();
            data.remove("branch_id");
            data.remove("setting_for");
            answer.add("data", data);
        }
        return answer;
    }

    private static JsonObject basic(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject copyOf(JsonObject mail, String role, String id) {
        return findIn(array(mail, "copies"), c -> text(c.get("role")).equals(role) && text(c.get("id")).equals(id));
    }

    private static String folderOf(String comType) {
        switch (comType) {
            case "i":
            case "inbox":
                return "inbox";
            case "s":
            case "sent":
                return "sent";
            case "t":
            case "trash":
                return "trash";
            default:
                return null;
        }
    }

    private String mailPersonName(String role, String id) {
        if ("t".equals(role)) return personName("Teaching", id);
        if ("s".equals(role)) return personName("Students", id);
        return personName("Non Teaching", id);
    }

    private JsonElement mailbox(StandInServer.Request r) {
        String folder = folderOf(r.str("com_type"));
        if (folder == null) return basic(false, "Unknown mailbox folder.");
        String me = teacherId(r);
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonElement e : list("mails")) {
            JsonObject mail = e.getAsJsonObject();
            JsonObject copy = copyOf(mail, "t", me);
            if (copy != null && folder.equals(text(copy.get("folder")))) groups.computeIfAbsent(text(mail.get("group_id")), k -> new ArrayList<>()).add(mail);
        }
        List<JsonObject> items = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> g : groups.entrySet()) {
            JsonObject latest = g.getValue().stream().max(Comparator.comparing((JsonObject o) -> text(o.get("send_date"))).thenComparing(o -> text(o.get("id")))).get();
            boolean unread = false, important = false;
            int attachments = 0;
            for (JsonObject mail : g.getValue()) {
                JsonObject copy = copyOf(mail, "t", me);
                unread |= "0".equals(text(copy.get("read")));
                important |= "1".equals(text(copy.get("important")));
                attachments += array(mail, "attachments").size();
            }
            JsonObject item = new JsonObject();
            item.addProperty("group_id", g.getKey());
            item.addProperty("subject", text(latest.get("subject")));
            item.addProperty("from", mailPersonName(text(latest.get("sender_role")), text(latest.get("sender_id"))));
            item.addProperty("message", text(latest.get("message")));
            item.addProperty("send_date", text(latest.get("send_date")));
            item.addProperty("is_read", unread ? "0" : "1");
            item.addProperty("is_important", important ? "1" : "0");
            item.addProperty("total_attachment", attachments);
            items.add(item);
        }
        items.sort(Comparator.comparing((JsonObject o) -> text(o.get("send_date"))).reversed());
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(r.str("page")));
        } catch (NumberFormatException ignored) {
        }
        int totalPages = Math.max(1, (items.size() + MAILS_PER_PAGE - 1) / MAILS_PER_PAGE);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * MAILS_PER_PAGE; i < Math.min(items.size(), page * MAILS_PER_PAGE); i++) data.add(items.get(i));
        JsonObject answer = basic(true, data.size() == 0 ? "No mails found." : "Mails found.");
        answer.addProperty("total_page", totalPages);
        answer.add("data", data);
        return answer;
    }

    private JsonArray recipients(JsonObject mail, String role) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(mail, "to")) {
            JsonObject to = e.getAsJsonObject();
            if (!text(to.get("role")).equals(role)) continue;
            JsonObject p = new JsonObject();
            p.addProperty("id", text(to.get("id")));
            p.addProperty("name", mailPersonName(role, text(to.get("id"))));
            out.add(p);
        }
        return out;
    }

    private JsonElement mailThread(StandInServer.Request r) {
        String me = teacherId(r);
        String type = r.str("type");
        String group = r.str("group_id");
        JsonArray data = new JsonArray();
        for (JsonElement e : list("mails")) {
            JsonObject mail = e.getAsJsonObject();
            JsonObject copy = copyOf(mail, "t", me);
            if (copy == null || !text(mail.get("group_id")).equals(group)) continue;
            String folder = text(copy.get("folder"));
            if ("deleted".equals(folder) || ("trash".equals(type) != "trash".equals(folder))) continue;
            copy.addProperty("read", "1");
            JsonObject d = new JsonObject();
            d.addProperty("id", text(mail.get("id")));
            d.addProperty("main_id", text(mail.get("id")));
            d.addProperty("from", mailPersonName(text(mail.get("sender_role")), text(mail.get("sender_id"))));
            d.addProperty("message", text(mail.get("message")));
            d.addProperty("send_date", text(mail.get("send_date")));
            d.addProperty("sender_id", text(mail.get("sender_id")));
            d.addProperty("sender_role", text(mail.get("sender_role")));
            d.add("attachment", array(mail, "attachments").deepCopy());
            d.add("to_students", recipients(mail, "s"));
            d.add("to_teachers", recipients(mail, "t"));
            d.add("to_non_teachers", recipients(mail, "nt"));
            data.add(d);
        }
        JsonObject answer = basic(true, data.size() == 0 ? "No mails in this conversation." : "Conversation found.");
        answer.add("data", data);
        return answer;
    }

    private JsonElement mailAction(StandInServer.Request r) {
        String me = teacherId(r);
        String idField = r.str("id_field");
        if (!"group_id".equals(idField) && !"id".equals(idField)) return basic(false, "Unknown id field.");
        List<String> ids = Arrays.asList(r.str("mail_ids").split(","));
        String action = r.str("action");
        int changed = 0;
        for (JsonElement e : list("mails")) {
            JsonObject mail = e.getAsJsonObject();
            JsonObject copy = copyOf(mail, "t", me);
            if (copy == null || !ids.contains(text(mail.get(idField)))) continue;
            String folder = text(copy.get("folder"));
            switch (action) {
                case "important":
                case "unimportant":
                    if ("deleted".equals(folder)) continue;
                    copy.addProperty("important", "important".equals(action) ? "1" : "0");
                    break;
                case "read":
                case "unread":
                    copy.addProperty("read", "read".equals(action) ? "1" : "0");
                    break;
                case "trash":
                    if ("trash".equals(folder) || "deleted".equals(folder)) continue;
                    copy.addProperty("folder_before_trash", folder);
                    copy.addProperty("folder", "trash");
                    break;
                case "delete_from_trash":
                    if (!"trash".equals(folder)) continue;
                    copy.addProperty("folder", "deleted");
                    break;
                default:
                    return basic(false, "Unknown action " + action + ".");
            }
            changed++;
        }
        if (changed == 0) return basic(false, "No mail found to update.");
        switch (action) {
            case "important":
                return basic(true, "Marked as important.");
            case "unimportant":
                return basic(true, "Marked as unimportant.");
            case "trash":
                return basic(true, "Moved to trash.");
            case "delete_from_trash":
                return basic(true, "Deleted from trash.");
            default:
                return basic(true, "Mail updated.");
        }
    }

    private JsonElement composeMail(StandInServer.Request r) {
        String me = teacherId(r);
        String subject = r.str("subject").trim();
        String message = r.str("message").trim();
        if (subject.isEmpty() || message.isEmpty()) return basic(false, "Subject and message are required.");
        String branch = branchId(r);
        List<String> types = indexed(r, "type");
        Set<String> students = new LinkedHashSet<>(indexed(r, "student"));
        if (types.contains("students")) {
            String messageFor = r.str("message_for");
            List<String> classIds = indexed(r, "class_id");
            List<String> sectionIds = indexed(r, "section_id");
            for (JsonElement e : list("students")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject cls = server.find("classes", c -> text(c.get("class_id")).equals(text(s.get("class_id"))));
                if (cls == null || !text(cls.get("branch_id")).equals(branch)) continue;
                if ("all".equals(messageFor) || ("class".equals(messageFor) && classIds.contains(text(s.get("class_id"))))
                        || ("section".equals(messageFor) && sectionIds.contains(text(s.get("section_id"))))) {
                    students.add(text(s.get("student_id")));
                }
            }
        }
        JsonArray to = new JsonArray();
        JsonArray copies = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        Map<String, Iterable<String>> byRole = new LinkedHashMap<>();
        byRole.put("s", students);
        byRole.put("t", indexed(r, "teachers"));
        byRole.put("nt", indexed(r, "non_teachers"));
        for (Map.Entry<String, Iterable<String>> group : byRole.entrySet()) {
            for (String id : group.getValue()) {
                if (mailPersonName(group.getKey(), id).isEmpty()) return basic(false, "Unknown recipient " + id + ".");
                if (!seen.add(group.getKey() + ":" + id)) continue;
                JsonObject recipient = new JsonObject();
                recipient.addProperty("role", group.getKey());
                recipient.addProperty("id", id);
                to.add(recipient);
                copies.add(copy(group.getKey(), id, "inbox", "0"));
            }
        }
        if (to.size() == 0) return basic(false, "Please select at least one recipient.");
        JsonObject mail = new JsonObject();
        String id = nextId("mails", 700);
        String group = r.str("group_id");
        if (!group.isEmpty() && findIn(list("mails"), o -> text(o.get("group_id")).equals(group)) == null) {
            return basic(false, "The conversation you are replying to was not found.");
        }
        mail.addProperty("id", id);
        mail.addProperty("group_id", group.isEmpty() ? "G" + id : group);
        mail.addProperty("subject", subject);
        mail.addProperty("message", message);
        mail.addProperty("sender_role", "t");
        mail.addProperty("sender_id", me);
        mail.addProperty("send_date", now());
        mail.add("to", to);
        JsonArray attachments = new JsonArray();
        for (String name : indexed(r, "attachment_name")) {
            JsonObject a = new JsonObject();
            a.addProperty("attachment", name);
            a.addProperty("s3_folder", r.str("s3_folder"));
            attachments.add(a);
        }
        mail.add("attachments", attachments);
        copies.add(copy("t", me, "sent", "1"));
        mail.add("copies", copies);
        list("mails").add(mail);
        return basic(true, "Mail sent successfully.");
    }

    private static JsonObject copy(String role, String id, String folder, String read) {
        JsonObject c = new JsonObject();
        c.addProperty("role", role);
        c.addProperty("id", id);
        c.addProperty("folder", folder);
        c.addProperty("read", read);
        c.addProperty("important", "0");
        return c;
    }

    private JsonElement mailClasses(StandInServer.Request r) {
        String branch = r.str("branch_id").isEmpty() ? branchId(r) : r.str("branch_id");
        JsonArray data = new JsonArray();
        for (JsonElement e : list("classes")) {
            JsonObject c = e.getAsJsonObject();
            if (!text(c.get("branch_id")).equals(branch)) continue;
            JsonObject item = new JsonObject();
            item.addProperty("class_id", text(c.get("class_id")));
            item.addProperty("text", text(c.get("class_title")));
            data.add(item);
        }
        JsonObject answer = basic(true, data.size() == 0 ? "No classes found." : "Classes found.");
        answer.add("data", data);
        return answer;
    }

    private JsonElement mailSections(StandInServer.Request r) {
        List<String> classIds = indexed(r, "class_id");
        JsonArray data = new JsonArray();
        for (JsonElement e : list("sections")) {
            JsonObject s = e.getAsJsonObject();
            if (!classIds.contains(text(s.get("section_class_id")))) continue;
            JsonObject section = server.classSection(text(s.get("section_id")), false);
            JsonObject item = new JsonObject();
            item.addProperty("section_id", text(s.get("section_id")));
            item.addProperty("text", text(section.get("class_title")) + " - " + text(s.get("section_title")));
            data.add(item);
        }
        JsonObject answer = basic(true, data.size() == 0 ? "No sections found." : "Sections found.");
        answer.add("data", data);
        return answer;
    }

    private JsonElement mailSubjects(StandInServer.Request r) {
        List<String> classIds = indexed(r, "class_id");
        JsonArray data = new JsonArray();
        for (JsonElement e : list("subjects")) {
            JsonObject s = e.getAsJsonObject();
            if (!classIds.contains(text(s.get("class_id")))) continue;
            JsonObject item = new JsonObject();
            item.addProperty("subject_id", text(s.get("subject_id")));
            item.addProperty("text", text(s.get("subject_title")));
            data.add(item);
        }
        JsonObject answer = basic(true, data.size() == 0 ? "No subjects found." : "Subjects found.");
        answer.add("data", data);
        return answer;
    }

    private JsonElement mailSearch(StandInServer.Request r) {
        String term = r.str("term").trim().toLowerCase(Locale.ROOT);
        if (term.isEmpty()) return basic(false, "Please enter a name to search.");
        boolean otherBranch = "true".equals(r.str("other_branch"));
        String branch = r.str("branch_id").isEmpty() ? branchId(r) : r.str("branch_id");
        JsonArray data = new JsonArray();
        String type = r.str("type");
        if ("teacher".equals(type)) {
            for (JsonElement e : list("teachers")) {
                JsonObject t = e.getAsJsonObject();
                if (t == r.teacher || !"1".equals(text(t.get("teacher_is_active"))) || text(t.get("branch_id")).equals(branch) == otherBranch) continue;
                addMatch(data, term, text(t.get("teacher_id")), fullName(t));
            }
        } else if ("non_teacher".equals(type)) {
            for (JsonElement e : list("non_teaching_staff")) {
                JsonObject s = e.getAsJsonObject();
                if (text(s.get("branch_id")).equals(branch) == otherBranch) continue;
                addMatch(data, term, text(s.get("staff_id")), text(s.get("name")) + " (" + text(s.get("job")) + ")");
            }
        } else if ("student".equals(type)) {
            for (JsonElement e : list("students")) {
                JsonObject s = e.getAsJsonObject();
                JsonObject section = server.classSection(text(s.get("section_id")), false);
                JsonObject cls = server.find("classes", c -> text(c.get("class_id")).equals(text(s.get("class_id"))));
                if (cls == null || section == null || text(cls.get("branch_id")).equals(branch) == otherBranch) continue;
                addMatch(data, term, text(s.get("student_id")), (text(s.get("first_name")) + " " + text(s.get("last_name"))).trim()
                        + " (" + text(section.get("class_title")) + " - " + text(section.get("section_title")) + ")");
            }
        } else {
            return basic(false, "Unknown recipient type.");
        }
        JsonObject answer = basic(true, data.size() == 0 ? "No match found." : "Matches found.");
        answer.add("data", data);
        return answer;
    }

    private static void addMatch(JsonArray data, String term, String id, String label) {
        if (!label.toLowerCase(Locale.ROOT).contains(term)) return;
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("text", label);
        data.add(item);
    }
}
