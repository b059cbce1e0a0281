/*
 * Stand-in school server (see StandInServer): the endpoints of the gallery, flora snap, library, leave, bus, transport fees and mark entry jobs.
 * Data: seed keys gallery, flora_levels, flora_snaps, library_books, library_issues, leave_types, leaves, buses,
 * bus_positions, transport_payments; portal_logins is made at run time. Uploaded gallery photos are looked up in the
 * files root where the cloud-storage stand-in stored them (gallery/<s3_folder><image_name>).
 */
package com.sollavik.teacherapp.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.sollavik.teacherapp.server.StandInServer.status;
import static com.sollavik.teacherapp.server.StandInServer.text;

final class MediaEndpoints {
    private static final String[] LEAVE_STATUS = {"Pending", "Approved", "Rejected", "Cancelled"};

    private MediaEndpoints() {
    }

    static void register(StandInServer server) {
        server.authed("TeacherAutologin", r -> portalLogin(server, r));
        server.authed("teachers-fees/get-transport-payment", r -> transportPayments(server, r));
        server.authed("teacherapp-library/issued-books", r -> issuedBooks(server, r));
        server.authed("teacherapp-library/search-book", r -> searchBooks(server, r));
        server.authed("Teacherleaveapi/list_leave_types", r -> withResult(status(true, "200", "Leave types"), server.data().getAsJsonArray("leave_types").deepCopy()));
        server.authed("Teacherleaveapi/teachers_leaves", r -> myLeaves(server, r));
        server.authed("Teacherleaveapi/add_leave_teacher", r -> addLeave(server, r));
        server.authed("Teacherleaveapi/cancellation_leave_teacher", r -> cancelLeave(server, r));
        server.authed("bus_new_2.php", r -> busPositions(server, r));
        // the albums (Teachersapplication/my-subject-sections) are AttendanceEndpoints' sections list
        server.authed("Teachersapplication/my-gallery-new", r -> gallery(server, r));
        server.authed("Teachersapplication/delete-photo", r -> deletePhoto(server, r));
        server.authed("Teachersapplication/upload_photo_with_url", r -> uploadPhotos(server, r));
        server.authed("flora-snap-teacher-new/get-levels", r -> withResults(status(true, "200", "Levels"), server.data().getAsJsonArray("flora_levels").deepCopy()));
        server.authed("flora-snap-teacher-new/get-my-flora-snap", r -> floraSnaps(server, r));
        server.authed("flora-snap-teacher-new", r -> addFloraSnap(server, r));
    }

    /** The teacher's buses (pickup and drop trips) in the shape of pojo.BusInfo, or null without a bus. */
    static JsonElement busCurrent(StandInServer server, JsonObject teacher) {
        JsonObject pickup = bus(server, text(teacher.get("teacher_bus_id")));
        JsonObject drop = bus(server, text(teacher.get("teacher_bus_out_id")));
        if (pickup == null && drop == null) return JsonNull.INSTANCE;
        JsonObject info = new JsonObject();
        info.add("pickup", pickup);
        info.add("drop", drop);
        return info;
    }

    private static JsonObject bus(StandInServer server, String busId) {
        JsonObject bus = server.find("buses", b -> text(b.get("bus_id")).equals(busId));
        if (bus == null) return null;
        JsonObject out = new JsonObject();
        out.addProperty("bus_id", busId);
        out.addProperty("bus_title", text(bus.get("bus_title")));
        for (String key : new String[]{"driver_name", "contact_number", "vehicle_number", "route_title"}) {
            out.add(key, bus.get(key));
        }
        return out;
    }

    private static String teacherId(StandInServer.Request r) {
        return text(r.teacher.get("teacher_id"));
    }

    private static JsonObject withResult(JsonObject answer, JsonElement result) {
        answer.add("result", result);
        return answer;
    }

    private static JsonObject withResults(JsonObject answer, JsonElement results) {
        answer.add("results", results);
        return answer;
    }

    private static String nextId(JsonArray list, String key) {
        int max = 0;
        for (JsonElement e : list) {
            try {
                max = Math.max(max, Integer.parseInt(text(e.getAsJsonObject().get(key))));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers do not count
            }
        }
        return String.valueOf(max + 1);
    }

    // ---- MARK-ENTRY ----------------------------------------------------------------------------

    /** ApiResponse: result is a one-time token the portal's mark_entry_login/<token> page signs in with. */
    private static JsonElement portalLogin(StandInServer server, StandInServer.Request r) {
        if (!server.data().has("portal_logins")) server.data().add("portal_logins", new JsonArray());
        String token = server.newToken();
        JsonObject login = new JsonObject();
        login.addProperty("token", token);
        login.addProperty("teacher_id", teacherId(r));
        login.addProperty("created", StandInServer.now());
        server.data().getAsJsonArray("portal_logins").add(login);
        JsonObject answer = status(true, "200", "Auto login ready");
        answer.addProperty("result", token);
        return answer;
    }

    // ---- TRANSPORT-FEES -----------------------------------------------------------------------

    /** fees.FeesResponse: the teacher's transport payments and, as due_fees, the sum of the unpaid installments. */
    private static JsonElement transportPayments(StandInServer server, StandInServer.Request r) {
        JsonArray paid = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("transport_payments")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            if (!text(p.remove("teacher_id")).equals(teacherId(r))) continue;
            paid.add(p);
        }
        if (paid.size() == 0) return status(false, "104", "No transport payments found. You have not opted for school bus transport.");
        JsonObject answer = status(true, "200", "Transport payments");
        answer.add("paid_fees", paid);
        double totalDue = 0;
        for (JsonElement e : server.data().getAsJsonArray("transport_dues")) {
            JsonObject due = e.getAsJsonObject();
            if (text(due.get("teacher_id")).equals(teacherId(r))) totalDue += Double.parseDouble(text(due.get("fee")));
        }
        JsonObject dueFees = new JsonObject();
        dueFees.addProperty("total_due", totalDue);
        answer.add("due_fees", dueFees);
        return answer;
    }

    // ---- LIBRARY ------------------------------------------------------------------------------

    private static JsonObject book(StandInServer server, String bookId) {
        return server.find("library_books", b -> text(b.get("book_id")).equals(bookId));
    }

    /** library.BookListResponse: the books issued to the teacher. */
    private static JsonElement issuedBooks(StandInServer server, StandInServer.Request r) {
        JsonArray books = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("library_issues")) {
            JsonObject issue = e.getAsJsonObject();
            JsonObject book = book(server, text(issue.get("book_id")));
            if (book == null || !text(issue.get("teacher_id")).equals(teacherId(r))) continue;
            JsonObject out = new JsonObject();
            out.add("title", book.get("title"));
            out.add("author", book.get("author"));
            for (String key : new String[]{"issue_date", "return_date", "renual_date", "status"}) out.add(key, issue.get(key));
            books.add(out);
        }
        if (books.size() == 0) return status(false, "104", "No books have been issued to you.");
        JsonObject answer = status(true, "200", "Issued books");
        answer.add("books", books);
        return answer;
    }

    /** booksearch.ResultsResponse: catalogue matches on title, author or category, with the copies on the shelf. */
    private static JsonElement searchBooks(StandInServer server, StandInServer.Request r) {
        String query = r.str("search_text").trim().toLowerCase(Locale.ROOT);
        if (query.isEmpty()) return status(false, "105", "Enter a title or author to search.");
        JsonArray results = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("library_books")) {
            JsonObject book = e.getAsJsonObject();
            String haystack = (text(book.get("title")) + " " + text(book.get("author")) + " " + text(book.get("category"))).toLowerCase(Locale.ROOT);
            if (!haystack.contains(query)) continue;
            int out = 0;
            for (JsonElement i : server.data().getAsJsonArray("library_issues")) {
                JsonObject issue = i.getAsJsonObject();
                if (text(issue.get("book_id")).equals(text(book.get("book_id"))) && !"Returned".equals(text(issue.get("status")))) out++;
            }
            int copies = book.get("copies").getAsInt();
            JsonObject hit = new JsonObject();
            hit.add("title", book.get("title"));
            hit.add("category", book.get("category"));
            hit.add("author", book.get("author"));
            hit.addProperty("available", copies > out ? (copies - out) + " of " + copies + " available" : "Not available");
            results.add(hit);
        }
        if (results.size() == 0) return status(false, "104", "No books found for \"" + r.str("search_text").trim() + "\".");
        return withResults(status(true, "200", "Search results"), results);
    }

    // ---- LEAVE --------------------------------------------------------------------------------

    private static JsonObject leaveType(StandInServer server, String typeId) {
        return server.find("leave_types", t -> text(t.get("leave_type_id")).equals(typeId));
    }

    /** leave2.LeaveResponse: the teacher's leaves, latest first. */
    private static JsonElement myLeaves(StandInServer server, StandInServer.Request r) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray("leaves")) {
            if (text(e.getAsJsonObject().get("teacher_id")).equals(teacherId(r))) mine.add(e.getAsJsonObject());
        }
        mine.sort(Comparator.comparing((JsonObject l) -> text(l.get("start_date"))).reversed());
        JsonArray result = new JsonArray();
        for (JsonObject leave : mine) {
            JsonObject type = leaveType(server, text(leave.get("type_id")));
            JsonObject out = new JsonObject();
            out.add("leave_id", leave.get("leave_id"));
            out.addProperty("title", type != null ? text(type.get("title")) : "Leave");
            for (String key : new String[]{"type_id", "start_date", "end_date", "comment", "status"}) out.add(key, leave.get(key));
            out.addProperty("statuskey", LEAVE_STATUS[Integer.parseInt(text(leave.get("status")))]);
            result.add(out);
        }
        return withResult(status(true, "200", result.size() == 0 ? "No leaves applied yet." : "My leaves"), result);
    }

    /** The form's "dd-MMM-yyyy" date (or an ISO date) as "yyyy-MM-dd", or null. */
    private static String isoDate(String value) {
        for (String pattern : new String[]{"dd-MMM-yyyy", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.ENGLISH);
                in.setLenient(false);
                Date date = in.parse(value.trim());
                return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    /** applyleave.BasicResponse: stores a pending leave, refusing bad dates and overlaps with a live leave. */
    private static JsonElement addLeave(StandInServer server, StandInServer.Request r) {
        String start = isoDate(r.str("start_date"));
        String end = isoDate(r.str("end_date"));
        if (leaveType(server, r.str("type_id")) == null) return status(false, "105", "Please select a valid leave type.");
        if (start == null || end == null) return status(false, "105", "Please select dates for leave.");
        if (end.compareTo(start) < 0) return status(false, "105", "The end date is before the start date.");
        if (r.str("comment").trim().isEmpty()) return status(false, "105", "Please mention reason for leave.");
        JsonArray leaves = server.data().getAsJsonArray("leaves");
        JsonObject clash = StandInServer.findIn(leaves, l -> text(l.get("teacher_id")).equals(teacherId(r))
                && ("0".equals(text(l.get("status"))) || "1".equals(text(l.get("status"))))
                && text(l.get("start_date")).compareTo(end) <= 0 && start.compareTo(text(l.get("end_date"))) <= 0);
        if (clash != null) {
            return status(false, "106", "You already have a leave from " + text(clash.get("start_date")) + " to " + text(clash.get("end_date")) + ".");
        }
        JsonObject leave = new JsonObject();
        leave.addProperty("leave_id", nextId(leaves, "leave_id"));
        leave.addProperty("teacher_id", teacherId(r));
        leave.addProperty("type_id", r.str("type_id"));
        leave.addProperty("start_date", start);
        leave.addProperty("end_date", end);
        leave.addProperty("comment", r.str("comment").trim());
        leave.addProperty("status", "0");
        leave.addProperty("applied", StandInServer.now());
        leaves.add(leave);
        return status(true, "200", "Your leave request has been sent.");
    }

    /** common2.BaseResponse: cancels one of the teacher's pending leaves, keeping the comment. */
    private static JsonElement cancelLeave(StandInServer server, StandInServer.Request r) {
        JsonObject leave = server.find("leaves", l -> text(l.get("leave_id")).equals(r.str("leave_id")) && text(l.get("teacher_id")).equals(teacherId(r)));
        if (leave == null) return status(false, "104", "Leave not found.");
        if (!"0".equals(text(leave.get("status")))) return status(false, "106", "Only a pending leave can be cancelled.");
        if (r.str("comment").trim().isEmpty()) return status(false, "105", "Please enter a comment.");
        leave.addProperty("status", "3");
        leave.addProperty("cancel_comment", r.str("comment").trim());
        leave.addProperty("cancelled", StandInServer.now());
        return status(true, "200", "Leave cancelled.");
    }

    // ---- BUS-TRACKING -------------------------------------------------------------------------

    /** bustracking.TrackingResponse: the bus's positions after last_id (just the latest when last_id is 0). */
    private static JsonElement busPositions(StandInServer server, StandInServer.Request r) {
        String busId = r.str("bus_id");
        JsonObject bus = server.find("buses", b -> text(b.get("bus_id")).equals(busId));
        JsonObject answer;
        if (bus == null) {
            answer = status(false, "104", "Unknown bus.");
            answer.addProperty("no_record", true);
            answer.addProperty("is_stop", false);
            return answer;
        }
        List<JsonObject> positions = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray("bus_positions")) {
            if (text(e.getAsJsonObject().get("bus_id")).equals(busId)) positions.add(e.getAsJsonObject());
        }
        positions.sort(Comparator.comparingLong(p -> Long.parseLong(text(p.get("id")))));
        String lastUpdated = positions.isEmpty() ? "" : text(positions.get(positions.size() - 1).get("recorded"));
        if ("stopped".equals(text(bus.get("trip")))) {
            answer = status(false, "107", text(bus.get("stop_message")));
            answer.addProperty("no_record", false);
            answer.addProperty("is_stop", true);
            answer.addProperty("last_updated", lastUpdated);
            return answer;
        }
        long lastId = r.str("last_id").isEmpty() ? 0 : Long.parseLong(r.str("last_id"));
        JsonArray result = new JsonArray();
        for (JsonObject p : positions) {
            if (Long.parseLong(text(p.get("id"))) <= lastId) continue;
            JsonObject latLong = new JsonObject();
            latLong.add("latitude", p.get("latitude"));
            latLong.add("longitude", p.get("longitude"));
            JsonObject item = new JsonObject();
            item.add("id", p.get("id"));
            item.add("latlong", latLong);
            result.add(item);
        }
        if (lastId == 0 && result.size() > 1) {
            JsonElement latest = result.get(result.size() - 1);
            result = new JsonArray();
            result.add(latest);
        }
        answer = status(result.size() > 0, result.size() > 0 ? "200" : "104", result.size() > 0 ? "Bus location" : "No new location.");
        answer.addProperty("no_record", result.size() == 0);
        answer.addProperty("is_stop", false);
        answer.addProperty("last_updated", lastUpdated);
        answer.add("result", result);
        return answer;
    }

    // ---- GALLERY ------------------------------------------------------------------------------

    private static String filesUrl(StandInServer.Request r) {
        String host = r.headers.getFirst("Host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/files/";
    }

    /** gallery.GalleryResponse: the section's photos and videos grouped by date, latest first. */
    private static JsonElement gallery(StandInServer server, StandInServer.Request r) {
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray("gallery")) {
            JsonObject item = e.getAsJsonObject();
            if (text(item.get("class_id")).equals(r.str("class_id")) && text(item.get("section_id")).equals(r.str("section_id"))) items.add(item);
        }
        items.sort(Comparator.comparing((JsonObject i) -> text(i.get("date"))).reversed());
        for (JsonObject item : items) {
            JsonObject out = new JsonObject();
            for (String key : new String[]{"id", "gallery_id", "image", "caption", "video_url", "role_id"}) out.add(key, item.get(key));
            byDate.computeIfAbsent(text(item.get("date")), d -> new JsonArray()).add(out);
        }
        JsonArray results = new JsonArray();
        for (Map.Entry<String, JsonArray> group : byDate.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("date", group.getKey());
            g.add("data", group.getValue());
            results.add(g);
        }
        JsonObject answer = status(true, "200", results.size() == 0 ? "No photos in this album yet." : "Gallery");
        answer.addProperty("img_url", filesUrl(r) + "gallery/");
        answer.add("results", results);
        return answer;
    }

    /** media.MediaAckResponse: removes a photo the teacher uploaded. */
    private static JsonElement deletePhoto(StandInServer server, StandInServer.Request r) {
        JsonArray gallery = server.data().getAsJsonArray("gallery");
        JsonObject item = StandInServer.findIn(gallery, i -> text(i.get("id")).equals(r.str("id")) && text(i.get("gallery_id")).equals(r.str("gallery_id")));
        if (item == null) return status(false, "104", "This photo has already been removed.");
        if (!text(item.get("role_id")).equals(teacherId(r))) return status(false, "106", "You can remove only the photos you uploaded.");
        gallery.remove(item);
        return status(true, "200", "Photo removed.");
    }

    /** media.MediaResponse: adds the photos stored in cloud storage (and YouTube links) to a section's album. */
    private static JsonElement uploadPhotos(StandInServer server, StandInServer.Request r) {
        String classId = r.str("class_id");
        String sectionId = r.str("section_id");
        JsonObject section = server.find("sections", s -> text(s.get("section_id")).equals(sectionId) && text(s.get("section_class_id")).equals(classId));
        if (section == null) return status(false, "105", "Unknown class section.");
        String folder = r.str("s3_folder");
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; r.fields.has("image_name[" + i + "]"); i++) {
            String name = r.str("image_name[" + i + "]");
            Path stored = server.filesRoot().resolve("gallery").resolve(folder + name).normalize();
            if (name.isEmpty() || !stored.startsWith(server.filesRoot()) || !Files.isRegularFile(stored)) {
                return status(false, "105", "Photo " + name + " was not found in storage. Please upload it again.");
            }
            added.add(galleryItem(folder + name, r.str("image_caption[" + i + "]"), ""));
        }
        for (int i = 0; r.fields.has("youtube_url[" + i + "]"); i++) {
            added.add(galleryItem("", r.str("youtube_caption[" + i + "]"), r.str("youtube_url[" + i + "]")));
        }
        if (added.isEmpty()) return status(false, "105", "Please add at least one photo or video link.");
        JsonArray gallery = server.data().getAsJsonArray("gallery");
        String galleryId = nextId(gallery, "gallery_id");
        String today = StandInServer.now().substring(0, 10);
        for (JsonObject item : added) {
            item.addProperty("id", nextId(gallery, "id"));
            item.addProperty("gallery_id", galleryId);
            item.addProperty("class_id", classId);
            item.addProperty("section_id", sectionId);
            item.addProperty("date", today);
            item.addProperty("role_id", teacherId(r));
            gallery.add(item);
        }
        return status(true, "200", added.size() + (added.size() == 1 ? " item" : " items") + " added to the gallery.");
    }

    private static JsonObject galleryItem(String image, String caption, String videoUrl) {
        JsonObject item = new JsonObject();
        item.addProperty("image", image);
        item.addProperty("caption", caption);
        item.addProperty("video_url", videoUrl);
        return item;
    }

    // ---- FLORA-SNAP ---------------------------------------------------------------------------

    /** FloraSnap: the teacher's snaps grouped by date, with the planting counters. */
    private static JsonElement floraSnaps(StandInServer server, StandInServer.Request r) {
        String branchId = text(r.teacher.get("branch_id"));
        int mine = 0, branch = 0, school = 0;
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        List<JsonObject> snaps = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray("flora_snaps")) {
            JsonObject snap = e.getAsJsonObject();
            school++;
            if (text(snap.get("branch_id")).equals(branchId)) branch++;
            if (text(snap.get("teacher_id")).equals(teacherId(r))) {
                mine++;
                snaps.add(snap);
            }
        }
        snaps.sort(Comparator.comparing((JsonObject s) -> text(s.get("added_at"))).reversed());
        for (JsonObject snap : snaps) {
            JsonObject out = new JsonObject();
            for (String key : new String[]{"id", "image", "status", "added_date", "added_at", "academic_year"}) out.add(key, snap.get(key));
            out.addProperty("s3_folder", "");
            out.addProperty("s3_attachment", "");
            byDate.computeIfAbsent(text(snap.get("added_date")), d -> new JsonArray()).add(out);
        }
        JsonArray results = new JsonArray();
        for (Map.Entry<String, JsonArray> group : byDate.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("label", group.getKey());
            g.add("result", group.getValue());
            results.add(g);
        }
        JsonObject statistics = new JsonObject();
        statistics.addProperty("planted_by_you", String.valueOf(mine));
        statistics.addProperty("planted_by_class", "0");
        statistics.addProperty("planted_by_branch", String.valueOf(branch));
        statistics.addProperty("planted_by_school", String.valueOf(school));
        JsonObject answer = status(true, "200", mine == 0 ? "You have not added a flora snap yet." : "My flora snaps");
        answer.addProperty("heading", "Flora snap");
        answer.add("statistics", statistics);
        answer.add("results", results);
        return answer;
    }

    /** MessageResponse: stores the photographed plant (sent as image[] or as a cloud-storage name). */
    private static JsonElement addFloraSnap(StandInServer server, StandInServer.Request r) throws Exception {
        String image;
        List<Path> files = r.files.getOrDefault("image[]", new ArrayList<>());
        if (!files.isEmpty()) {
            Path dir = Files.createDirectories(server.filesRoot().resolve("flora_snap"));
            Path target = dir.resolve(files.get(0).getFileName().toString());
            Files.move(files.get(0), target);
            image = target.getFileName().toString();
        } else if (!r.str("s3_attachment").isEmpty()) {
            image = r.str("s3_attachment");
        } else {
            return status(false, "105", "Please attach a photo of the plant.");
        }
        JsonArray snaps = server.data().getAsJsonArray("flora_snaps");
        String now = StandInServer.now();
        JsonObject snap = new JsonObject();
        snap.addProperty("id", nextId(snaps, "id"));
        snap.addProperty("teacher_id", teacherId(r));
        snap.addProperty("branch_id", text(r.teacher.get("branch_id")));
        snap.addProperty("image", image);
        snap.addProperty("status", "0");
        snap.addProperty("added_date", now.substring(0, 10));
        snap.addProperty("added_at", now);
        snap.add("academic_year", server.settings().get("academic_year"));
        snaps.add(snap);
        return status(true, "200", "Flora snap added.");
    }
}
