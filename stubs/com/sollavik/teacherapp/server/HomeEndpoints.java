/*
 * Stand-in school server (see StandInServer): the endpoints of the start, login and home (issue: Jobs: start, login and home): dashboard, notifications, profile, password, dynamic pages jobs.
 * Seed keys read: notifications (per teacher, is_read "0"/"1"), notifications_per_page, dynamic_pages (sent with the
 * login/profile answer), teacher_profiles (profile fields kept apart from the login record). Stored: sessions removed at
 * logout, notifications marked read, profile edits and the new password on the teacher record (photos under files/profile/).
 */
package com.sollavik.teacherapp.server;

import static com.sollavik.teacherapp.server.StandInServer.array;
import static com.sollavik.teacherapp.server.StandInServer.status;
import static com.sollavik.teacherapp.server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class HomeEndpoints {
    /** Profile fields the edit form sends, stored on the teacher record under the same names. */
    private static final List<String> EDITABLE = Arrays.asList("teacher_civil_number", "teacher_civil_id_expire", "teacher_first_name",
            "teacher_middle_name", "teacher_last_name", "birthdate", "teacher_contact", "qualification", "joindate", "teacher_gender", "teacher_email");
    private static final List<String> DATES = Arrays.asList("teacher_civil_id_expire", "birthdate", "joindate");

    private HomeEndpoints() {
    }

    static void register(StandInServer server) {
        // HOME-DASHBOARD: the profile again (same shape as the login answer, same session token), then the counts
        server.authed("Teacherslogin/my_profile", r -> server.teacherDetails(r.teacher, r.headers.getFirst("x-auth"), "Profile loaded."));
        server.authed("Teachersapi/dashboard", r -> {
            JsonArray unread = new JsonArray();
            for (JsonObject n : notifications(server, r.teacher)) {
                if (!"1".equals(text(n.get("is_read")))) {
                    JsonObject item = new JsonObject();
                    item.add("controller", n.get("controller"));
                    item.add("notification", n.get("notification"));
                    unread.add(item);
                }
            }
            JsonObject answer = status(true, "200", "Dashboard loaded.");
            answer.addProperty("edit_timetable", "true".equals(text(r.teacher.get("editing_enabled"))) ? "1" : "0");
            answer.add("notifications", unread);
            return answer;
        });
        // LOGOUT: the session token stops working
        server.authed("Teacherslogin/logout", r -> {
            server.data().getAsJsonObject("sessions").remove(r.headers.getFirst("x-auth"));
            return plain(true, "200", "You have been logged out.");
        });
        // NOTIFICATION-CENTRE: paged, newest first; a tap marks one read
        server.authed("notifications/my-notification", r -> {
            List<JsonObject> all = notifications(server, r.teacher);
            int perPage = Math.max(1, server.data().has("notifications_per_page") ? server.data().get("notifications_per_page").getAsInt() : 10);
            int page = Math.max(1, parseInt(r.str("page")));
            JsonArray items = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
                JsonObject item = new JsonObject();
                for (String key : new String[] {"id", "controller", "is_read", "add_date", "notification"}) item.add(key, all.get(i).get(key));
                items.add(item);
            }
            JsonObject answer = plain(items.size() > 0, items.size() > 0 ? "200" : "404", items.size() > 0 ? "Notifications loaded." : "No notifications found.");
            answer.addProperty("total_page", (all.size() + perPage - 1) / perPage);
            answer.add("notifications", items);
            return answer;
        });
        server.authed("notifications/read_notification", r -> {
            JsonObject n = StandInServer.findIn(array(server.data(), "notifications"), x -> text(x.get("id")).equals(r.str("id"))
                    && text(x.get("teacher_id")).equals(text(r.teacher.get("teacher_id"))));
            if (n == null) return plain(false, "404", "Notification not found.");
            n.addProperty("is_read", "1");
            n.addProperty("read_on", StandInServer.now());
            return plain(true, "200", "Notification marked as read.");
        });
        // DYNAMIC-PAGES: TeacherAutologin (the one-time token a page link is completed with) is MediaEndpoints' portalLogin
        // MY-PROFILE: view, and edit (with or without a new photo)
        server.authed("Teachers_profile/get_teachers", r -> profile(server, r.teacher, "Profile loaded."));
        server.authed("Profileedit/edits", r -> {
            JsonObject sent = JsonParser.parseString(r.str("jscon").isEmpty() ? "{}" : r.str("jscon")).getAsJsonObject();
            String email = text(sent.get("teacher_email")).trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return plainProfile(false, "105", "Please enter a valid email address.");
            String teacherId = text(r.teacher.get("teacher_id"));
            if (server.find("teachers", t -> !text(t.get("teacher_id")).equals(teacherId) && email.equalsIgnoreCase(text(t.get("teacher_email")))) != null) {
                return plainProfile(false, "106", "This email address is already used by another teacher.");
            }
            for (String key : EDITABLE) {
                if (sent.has(key)) r.teacher.addProperty(key, DATES.contains(key) ? isoDate(text(sent.get(key))) : text(sent.get(key)));
            }
            if (sent.has("designation_id")) r.teacher.addProperty("designation", text(sent.get("designation_id")));
            List<Path> photo = r.files.get("teacher_profile_image");
            if (photo != null && !photo.isEmpty()) {
                Path dir = Files.createDirectories(server.filesRoot.resolve("profile"));
                Path saved = Files.move(photo.get(0), dir.resolve(photo.get(0).getFileName()), StandardCopyOption.REPLACE_EXISTING);
                r.teacher.addProperty("teacher_profile_image", saved.getFileName().toString());
            }
            r.teacher.addProperty("teacher_update_date", StandInServer.now());
            return profile(server, r.teacher, "Profile updated successfully.");
        });
        // CHANGE-PASSWORD
        server.authed("password/teacher-change-password", r -> {
            JsonObject answer = new JsonObject();
            String newPassword = r.str("new_password");
            boolean ok = text(r.teacher.get("password")).equals(r.str("old_password")) && newPassword.length() >= 6;
            answer.addProperty("status", ok);
            answer.addProperty("message", ok ? "Password changed successfully."
                    : newPassword.length() < 6 ? "New password must be at least 6 characters." : "Old password is incorrect.");
            if (ok) r.teacher.addProperty("password", newPassword);
            return answer;
        });
    }

    /** The teacher's notifications, newest first. */
    private static List<JsonObject> notifications(StandInServer server, JsonObject teacher) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array(server.data(), "notifications")) {
            if (text(e.getAsJsonObject().get("teacher_id")).equals(text(teacher.get("teacher_id")))) list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> text(b.get("add_date")).compareTo(text(a.get("add_date"))));
        return list;
    }

    /** pojo.TeacherProfile.TeacherProfile: the seed's profile fields overlaid with the teacher record. */
    private static JsonObject profile(StandInServer server, JsonObject teacher, String message) {
        String teacherId = text(teacher.get("teacher_id"));
        JsonObject extra = StandInServer.findIn(array(server.data(), "teacher_profiles"), p -> text(p.get("teacher_id")).equals(teacherId));
        JsonObject result = extra == null ? new JsonObject() : extra.deepCopy();
        for (Map.Entry<String, JsonElement> e : teacher.entrySet()) {
            if (!e.getKey().equals("password") && !e.getKey().equals("class_teacher_sections") && !e.getKey().equals("lectures")) {
                result.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        result.addProperty("full_name", (text(teacher.get("teacher_first_name")) + " " + text(teacher.get("teacher_last_name"))).trim());
        result.add("certificates", new JsonArray());
        JsonObject answer = plainProfile(true, "200", message);
        answer.addProperty("profile_url", "dl/t/");
        answer.add("result", result);
        return answer;
    }

    private static JsonObject plainProfile(boolean ok, String key, String message) {
        JsonObject answer = plain(ok, key, message);
        answer.addProperty("heading", "My profile");
        return answer;
    }

    /** status, statuskey and message (the classes here read no status_key). */
    private static JsonObject plain(boolean ok, String key, String message) {
        JsonObject o = status(ok, key, message);
        o.remove("status_key");
        return o;
    }

    /** The form shows dates as dd-MMM-yyyy; the server keeps yyyy-MM-dd. */
    private static String isoDate(String shown) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(shown));
        } catch (ParseException e) {
            return shown;
        }
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 1;
        }
    }
}
