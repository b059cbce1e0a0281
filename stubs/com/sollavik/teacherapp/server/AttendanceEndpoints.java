/*
 * Stand-in school server (see StandInServer): the endpoints of the attendance and timetable jobs.
 * Class attendance is stored in "attendance" (one record per section and day), the teacher's own
 * attendance is read from "teacher_attendance", lectures live in "timetable" (one record per
 * section, day and slot), slots per class in "time_slots" and substitution periods in "substitutions".
 */
package com.sollavik.teacherapp.server;

import static com.sollavik.teacherapp.server.StandInServer.array;
import static com.sollavik.teacherapp.server.StandInServer.status;
import static com.sollavik.teacherapp.server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

final class AttendanceEndpoints {
    private static final List<String> DAYS = Arrays.asList("sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday");
    private static final String[] MARKS = {"presents", "absents", "on_leave_student", "sports_students", "late_students", "comments", "late_times", "total_present", "total_absent"};

    private AttendanceEndpoints() {
    }

    static void register(StandInServer server) {
        server.authed("Teachersapplication/att_student_list", r -> studentsToMark(server, r));
        server.authed("Teachersapplication/attendance_submit", r -> submit(server, r, false));
        server.authed("Teachersapplication/attendance_submit_update", r -> submit(server, r, true));
        server.authed("Teachersapplication/get_attendance_list", r -> attendanceList(server, r));
        server.authed("Teachersapplication/get_absent_student", r -> absentees(server, r));
        server.authed("Teachersapplication/my-subject-sections", r -> mySections(server, r));
        server.authed("teachersapplication/student-attendance-report", r -> report(server, r));
        server.authed("Teachersapi/attendance", r -> myAttendance(server, r));
        server.authed("Teachersapi/substitutions_list", r -> substitutions(server, r));
        server.authed("Teachersapi/my_subject", r -> mySubjects(server, r));
        server.authed("Teacherstimetable/teacher-timetable-new", r -> timetable(server, r, false));
        server.authed("Teacherstimetable/class-teacher-timetable", r -> timetable(server, r, true));
        server.authed("Teacherstimetable/get_time_slote", r -> timeSlots(server, r));
        server.authed("Teacherstimetable/teacher_timetable_submit", r -> saveLecture(server, r));
        server.authed("Teacherstimetable/remove_slot", r -> removeLecture(server, r));
    }

    // ---- class attendance ----------------------------------------------------------------------

    /** MainStudent / EditMainStudent: the section's students, plus the stored record when there is one. */
    private static JsonElement studentsToMark(StandInServer server, StandInServer.Request r) {
        JsonObject section = server.classSection(r.str("section_id"), false);
        if (section == null) return status(false, "201", "Please select a valid class and section.");
        JsonArray results = new JsonArray();
        for (JsonObject student : students(server, r.str("section_id"))) {
            JsonObject s = new JsonObject();
            s.addProperty("student_id", text(student.get("student_id")));
            s.addProperty("full_name", fullName(student));
            s.addProperty("student_first_name", text(student.get("first_name")));
            s.addProperty("student_last_name", text(student.get("last_name")));
            s.addProperty("student_roll_no", text(student.get("roll_no")));
            s.addProperty("student_register_no", text(student.get("admission_no")));
            s.addProperty("student_unique_id", text(student.get("admission_no")));
            s.addProperty("student_profile_image", text(student.get("profile_image")));
            s.addProperty("class_title", text(section.get("class_title")));
            s.addProperty("section_title", text(section.get("section_title")));
            s.addProperty("on_leave", false);
            results.add(s);
        }
        JsonObject answer = status(true, "200", results.size() + " students");
        answer.addProperty("img_thumb_url", "");
        answer.add("results", results);
        JsonObject stored = r.str("attendance_id").isEmpty() ? null : attendance(server, r.str("attendance_id"));
        if (stored != null) answer.add("attendance", stored.deepCopy());
        return answer;
    }

    /** attendance_submit / attendance_submit_update (MainStudent): stores the marks of one section and day. */
    private static JsonElement submit(StandInServer server, StandInServer.Request r, boolean update) {
        JsonObject section = server.classSection(r.str("section_id"), false);
        Date day = parse(r.str("att_date"), "yyyy-MM-dd");
        if (section == null || day == null) return status(false, "201", "Please select a class and a date.");
        if (day.after(new Date())) return status(false, "202", "You cannot fill future attendance");
        JsonObject record;
        if (update) {
            record = attendance(server, r.str("attendance_id"));
            if (record == null) return status(false, "204", "This attendance record no longer exists.");
        } else {
            JsonObject taken = server.find("attendance", a -> text(a.get("section_id")).equals(r.str("section_id"))
                    && text(a.get("att_date")).equals(r.str("att_date")));
            if (taken != null) {
                return status(false, "203", "Attendance of " + text(section.get("class_title")) + " - " + text(section.get("section_title"))
                        + " for " + r.str("att_date") + " is already submitted. Edit it from All Attendance.");
            }
            record = new JsonObject();
            record.addProperty("id", String.valueOf(5000 + server.data().getAsJsonArray("attendance").size() + 1));
            record.addProperty("class_id", text(section.get("section_class_id")));
            record.addProperty("section_id", r.str("section_id"));
            record.addProperty("att_date", r.str("att_date"));
            record.addProperty("teacher_id", text(r.teacher.get("teacher_id")));
            record.addProperty("school_id", r.str("school_id"));
            record.addProperty("branch_id", r.str("branch_id"));
            record.addProperty("att_from", r.str("att_from"));
            record.addProperty("add_date", StandInServer.now());
            server.data().getAsJsonArray("attendance").add(record);
        }
        for (String key : MARKS) record.addProperty(key, r.str(key));
        record.addProperty("update_by", text(r.teacher.get("teacher_id")));
        record.addProperty("update_date", StandInServer.now());
        return status(true, "200", update ? "Attendance updated successfully" : "Attendance submitted successfully");
    }

    /** get_attendance_list (ReportResponse): the records of the sections the teacher is class teacher of, newest first. */
    private static JsonElement attendanceList(StandInServer server, StandInServer.Request r) {
        Set<String> sections = new LinkedHashSet<>();
        for (JsonElement id : array(r.teacher, "class_teacher_sections")) sections.add(text(id));
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray("attendance")) {
            JsonObject a = e.getAsJsonObject();
            if (sections.contains(text(a.get("section_id"))) || text(a.get("teacher_id")).equals(text(r.teacher.get("teacher_id")))) records.add(a);
        }
        records.sort((a, b) -> text(b.get("att_date")).compareTo(text(a.get("att_date"))));
        JsonArray result = new JsonArray();
        for (JsonObject a : records) {
            JsonObject section = server.classSection(text(a.get("section_id")), false);
            JsonObject item = new JsonObject();
            item.addProperty("attendance_id", text(a.get("id")));
            item.addProperty("attendance_date", text(a.get("att_date")));
            item.addProperty("class_id", text(a.get("class_id")));
            item.addProperty("section_id", text(a.get("section_id")));
            item.addProperty("class_title", section == null ? "" : text(section.get("class_title")));
            item.addProperty("section_title", section == null ? "" : text(section.get("section_title")));
            item.addProperty("total_present", ids(a, "presents").size());
            item.addProperty("total_absent", ids(a, "absents").size());
            result.add(item);
        }
        JsonObject answer = status(true, "200", result.size() == 0 ? "No attendance submitted yet." : result.size() + " attendance records");
        answer.add("result", result);
        return answer;
    }

    /** get_absent_student (messages.MessageResponse): the absentees of one record. */
    private static JsonElement absentees(StandInServer server, StandInServer.Request r) {
        JsonObject record = attendance(server, r.str("id"));
        if (record == null) return status(false, "204", "This attendance record no longer exists.");
        JsonArray result = new JsonArray();
        for (String id : ids(record, "absents")) {
            JsonObject student = server.find("students", s -> text(s.get("student_id")).equals(id));
            if (student == null) continue;
            JsonObject absentee = new JsonObject();
            absentee.addProperty("name", fullName(student));
            absentee.addProperty("roll_number", text(student.get("roll_no")));
            absentee.addProperty("image_path", text(student.get("profile_image")));
            result.add(absentee);
        }
        JsonObject answer = status(true, "200", result.size() + " absentees");
        answer.add("result", result);
        return answer;
    }

    /** my-subject-sections (classsection.SectionListResponse): every section the teacher teaches or leads. */
    private static JsonElement mySections(StandInServer server, StandInServer.Request r) {
        JsonArray results = new JsonArray();
        for (String id : teacherSections(r.teacher)) {
            JsonObject section = server.classSection(id, false);
            if (section == null) continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("section_id", id);
            entry.addProperty("section_title", text(section.get("section_title")));
            entry.addProperty("class_id", text(section.get("section_class_id")));
            entry.addProperty("class_title", text(section.get("class_title")));
            results.add(entry);
        }
        JsonObject answer = status(true, "200", results.size() + " sections");
        answer.add("results", results);
        return answer;
    }

    /** student-attendance-report (attendance.AttendanceResponse): days present and absent per student in the range. */
    private static JsonElement report(StandInServer server, StandInServer.Request r) {
        Date from = parse(r.str("from_date"), "dd-MMM-yyyy");
        Date to = parse(r.str("to_date"), "dd-MMM-yyyy");
        if (from == null || to == null) return status(false, "201", "Please select start date and end date.");
        if (from.after(to)) return status(false, "206", "The start date must not be after the end date.");
        String fromDay = format(from);
        String toDay = format(to);
        JsonArray result = new JsonArray();
        for (JsonObject student : students(server, r.str("section_id"))) {
            String id = text(student.get("student_id"));
            int present = 0;
            int absent = 0;
            for (JsonElement e : server.data().getAsJsonArray("attendance")) {
                JsonObject a = e.getAsJsonObject();
                String day = text(a.get("att_date"));
                if (!text(a.get("section_id")).equals(r.str("section_id")) || day.compareTo(fromDay) < 0 || day.compareTo(toDay) > 0) continue;
                if (ids(a, "presents").contains(id)) present++;
                else if (ids(a, "absents").contains(id)) absent++;
            }
            JsonObject row = new JsonObject();
            row.addProperty("full_name", fullName(student));
            row.addProperty("student_register_no", text(student.get("admission_no")));
            row.addProperty("student_roll_no", text(student.get("roll_no")));
            row.addProperty("presents", String.valueOf(present));
            row.addProperty("absents", String.valueOf(absent));
            result.add(row);
        }
        if (result.size() == 0) return status(false, "205", "No students found in this class.");
        JsonObject answer = status(true, "200", result.size() + " students");
        answer.add("result", result);
        return answer;
    }

    /** Teachersapi/attendance (pojo.AttendanceResponse): the teacher's own days, P or A. */
    private static JsonElement myAttendance(StandInServer server, StandInServer.Request r) {
        JsonArray details = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("teacher_attendance")) {
            JsonObject day = e.getAsJsonObject();
            if (!text(day.get("teacher_id")).equals(text(r.teacher.get("teacher_id")))) continue;
            JsonObject record = new JsonObject();
            record.addProperty("date", text(day.get("date")));
            record.addProperty("status", text(day.get("status")));
            details.add(record);
        }
        JsonObject answer = status(true, "200", details.size() + " days");
        answer.add("details", details);
        return answer;
    }

    /** substitutions_list (timetable.TimetableResponse): periods the teacher covers for an absent colleague. */
    private static JsonElement substitutions(StandInServer server, StandInServer.Request r) {
        JsonArray results = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("substitutions")) {
            JsonObject s = e.getAsJsonObject();
            if (!text(s.get("teacher_id")).equals(text(r.teacher.get("teacher_id")))) continue;
            JsonObject section = server.classSection(text(s.get("section_id")), false);
            JsonObject slot = slot(server, text(section.get("section_class_id")), text(s.get("lecture_no")));
            JsonObject absent = server.find("teachers", t -> text(t.get("teacher_id")).equals(text(s.get("leave_teacher_id"))));
            JsonObject entry = new JsonObject();
            entry.addProperty("class_id", text(section.get("section_class_id")));
            entry.addProperty("class_title", text(section.get("class_title")));
            entry.addProperty("section_title", text(section.get("section_title")));
            entry.addProperty("subject_full_name", subjectTitle(server, text(s.get("subject_id"))));
            entry.addProperty("leave_teacher_id", text(s.get("leave_teacher_id")));
            entry.addProperty("leave_teacher_name", absent == null ? "" : text(absent.get("teacher_first_name")) + " " + text(absent.get("teacher_last_name")));
            entry.addProperty("lecture_no", text(s.get("lecture_no")));
            entry.addProperty("start_time", slot == null ? "" : text(slot.get("start_time")));
            entry.addProperty("end_time", slot == null ? "" : text(slot.get("end_time")));
            entry.addProperty("todays_date", text(s.get("date")));
            entry.addProperty("day", text(s.get("day")));
            results.add(entry);
        }
        if (results.size() == 0) return status(false, "205", "No substitution periods assigned to you.");
        JsonObject answer = status(true, "200", results.size() + " substitutions");
        answer.addProperty("heading", "Substitutions");
        answer.add("results", results);
        return answer;
    }

    // ---- timetable -----------------------------------------------------------------------------

    /** Teachersapi/my_subject (pojo.ClassListResponse): the teacher's classes with their sections and the teacher's subjects. */
    private static JsonElement mySubjects(StandInServer server, StandInServer.Request r) {
        boolean allSections = "yes".equalsIgnoreCase(r.str("all_section"));
        Set<String> mySections = teacherSections(r.teacher);
        JsonArray result = new JsonArray();
        for (JsonElement c : server.data().getAsJsonArray("classes")) {
            String classId = text(c.getAsJsonObject().get("class_id"));
            JsonArray sections = new JsonArray();
            for (JsonElement s : server.data().getAsJsonArray("sections")) {
                JsonObject section = s.getAsJsonObject();
                if (!text(section.get("section_class_id")).equals(classId)) continue;
                if (!allSections && !mySections.contains(text(section.get("section_id")))) continue;
                JsonObject info = new JsonObject();
                info.addProperty("section_id", text(section.get("section_id")));
                info.addProperty("section_title", text(section.get("section_title")));
                sections.add(info);
            }
            Set<String> subjectIds = new LinkedHashSet<>();
            for (JsonElement l : array(r.teacher, "lectures")) {
                JsonObject section = server.classSection(text(l.getAsJsonObject().get("section_id")), false);
                if (section != null && text(section.get("section_class_id")).equals(classId)) subjectIds.add(text(l.getAsJsonObject().get("subject_id")));
            }
            if (subjectIds.isEmpty()) continue;
            JsonArray subjects = new JsonArray();
            for (String id : subjectIds) {
                JsonObject info = new JsonObject();
                info.addProperty("subject_id", id);
                info.addProperty("subject_title", subjectTitle(server, id));
                subjects.add(info);
            }
            JsonObject info = new JsonObject();
            info.addProperty("class_id", classId);
            info.addProperty("class_title", text(c.getAsJsonObject().get("class_title")));
            info.add("sections", sections);
            info.add("subjects", subjects);
            result.add(info);
        }
        JsonObject answer = status(true, "200", result.size() + " classes");
        answer.add("result", result);
        return answer;
    }

    /** teacher-timetable-new / class-teacher-timetable (MainTimeTableNew): per day, one entry per slot with its lectures. */
    private static JsonElement timetable(StandInServer server, StandInServer.Request r, boolean ofSection) {
        String teacherId = text(r.teacher.get("teacher_id"));
        String sectionId = r.str("section_id");
        if (ofSection && server.classSection(sectionId, false) == null) return status(false, "201", "Unknown section.");
        List<JsonObject> lectures = new ArrayList<>();
        TreeSet<Integer> numbers = new TreeSet<>();
        for (JsonElement e : server.data().getAsJsonArray("time_slots")) numbers.add(Integer.parseInt(text(e.getAsJsonObject().get("lecture_number"))));
        for (JsonElement e : server.data().getAsJsonArray("timetable")) {
            JsonObject t = e.getAsJsonObject();
            if (ofSection ? text(t.get("section_id")).equals(sectionId) : text(t.get("teacher_id")).equals(teacherId)) lectures.add(t);
        }
        JsonObject details = new JsonObject();
        for (String day : DAYS) {
            JsonArray slots = new JsonArray();
            for (int number : numbers) {
                JsonArray data = new JsonArray();
                for (JsonObject t : lectures) {
                    if (day.equals(text(t.get("day"))) && String.valueOf(number).equals(text(t.get("lecture_no")))) data.add(lecture(server, t));
                }
                JsonObject slot = new JsonObject();
                slot.addProperty("lecture", String.valueOf(number));
                slot.add("data", data);
                slots.add(slot);
            }
            details.add(day, slots);
        }
        JsonObject answer = status(true, "200", lectures.size() + " lectures");
        answer.addProperty("total_lecture", String.valueOf(numbers.size()));
        answer.add("details", details);
        return answer;
    }

    /** get_time_slote (Timeslot): the slots of a class. */
    private static JsonElement timeSlots(StandInServer server, StandInServer.Request r) {
        JsonArray result = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("time_slots")) {
            JsonObject slot = e.getAsJsonObject();
            if (!text(slot.get("class_id")).equals(r.str("class_id"))) continue;
            JsonObject out = slot.deepCopy();
            out.remove("class_id");
            result.add(out);
        }
        JsonObject answer = status(true, "200", result.size() + " slots");
        answer.addProperty("heading", "Lectures");
        answer.add("result", result);
        return answer;
    }

    /** teacher_timetable_submit (EditTimetable): adds a lecture (timetable_id 0) or changes one; a section has one lecture per slot. */
    private static JsonElement saveLecture(StandInServer server, StandInServer.Request r) {
        JsonObject slot = server.find("time_slots", s -> text(s.get("id")).equals(r.str("lecture_number")));
        String day = r.str("day").toLowerCase(Locale.ROOT);
        JsonObject section = server.classSection(r.str("section_id"), false);
        if (slot == null || section == null || !DAYS.contains(day) || r.str("subject_id").isEmpty()) {
            return status(false, "201", "All fields are required!");
        }
        String timetableId = r.str("timetable_id");
        boolean adding = timetableId.isEmpty() || "0".equals(timetableId);
        JsonObject lecture = adding ? new JsonObject() : server.find("timetable", t -> text(t.get("timetable_id")).equals(timetableId));
        if (lecture == null) return status(false, "204", "This lecture no longer exists.");
        String number = text(slot.get("lecture_number"));
        JsonObject clash = server.find("timetable", t -> t != lecture && text(t.get("section_id")).equals(r.str("section_id"))
                && text(t.get("day")).equals(day) && text(t.get("lecture_no")).equals(number));
        if (clash != null) {
            return status(false, "207", text(section.get("class_title")) + " - " + text(section.get("section_title")) + " already has "
                    + subjectTitle(server, text(clash.get("subject_id"))) + " in lecture " + number + " on " + capitalize(day) + ".");
        }
        if (adding) {
            lecture.addProperty("timetable_id", String.valueOf(9000 + server.data().getAsJsonArray("timetable").size() + 100));
            lecture.addProperty("teacher_id", text(r.teacher.get("teacher_id")));
            server.data().getAsJsonArray("timetable").add(lecture);
        }
        lecture.addProperty("class_id", text(section.get("section_class_id")));
        lecture.addProperty("section_id", r.str("section_id"));
        lecture.addProperty("subject_id", r.str("subject_id"));
        lecture.addProperty("day", day);
        lecture.addProperty("lecture_no", number);
        lecture.addProperty("description", r.str("description"));
        return status(true, "200", adding ? "Lecture added to the timetable" : "Timetable updated successfully");
    }

    /** remove_slot (EditTimetable): deletes one lecture. */
    private static JsonElement removeLecture(StandInServer server, StandInServer.Request r) {
        JsonArray all = server.data().getAsJsonArray("timetable");
        for (int i = 0; i < all.size(); i++) {
            if (text(all.get(i).getAsJsonObject().get("timetable_id")).equals(r.str("timetable_id"))) {
                all.remove(i);
                return status(true, "200", "Lecture removed from the timetable");
            }
        }
        return status(false, "204", "This lecture no longer exists.");
    }

    // ---- helpers -------------------------------------------------------------------------------

    /** A lecture in the shape of timetablenew.DaysNew. */
    private static JsonObject lecture(StandInServer server, JsonObject t) {
        JsonObject section = server.classSection(text(t.get("section_id")), false);
        JsonObject slot = slot(server, text(t.get("class_id")), text(t.get("lecture_no")));
        JsonObject teacher = server.find("teachers", x -> text(x.get("teacher_id")).equals(text(t.get("teacher_id"))));
        String subject = subjectTitle(server, text(t.get("subject_id")));
        JsonObject d = new JsonObject();
        d.addProperty("timetable_id", text(t.get("timetable_id")));
        d.addProperty("class_id", text(t.get("class_id")));
        d.addProperty("class_title", section == null ? "" : text(section.get("class_title")));
        d.addProperty("section_id", text(t.get("section_id")));
        d.addProperty("section_title", section == null ? "" : text(section.get("section_title")));
        d.addProperty("subject_id", text(t.get("subject_id")));
        d.addProperty("subject_title", subject);
        d.addProperty("subject_full_name", subject);
        d.addProperty("timetable_day", text(t.get("day")));
        d.addProperty("lecture_no", text(t.get("lecture_no")));
        d.addProperty("timetable_start_time", slot == null ? "" : text(slot.get("start_time")));
        d.addProperty("timetable_end_time", slot == null ? "" : text(slot.get("end_time")));
        d.addProperty("timetable_description", text(t.get("description")));
        d.addProperty("teacher_first_name", teacher == null ? "" : text(teacher.get("teacher_first_name")));
        d.addProperty("teacher_last_name", teacher == null ? "" : text(teacher.get("teacher_last_name")));
        return d;
    }

    private static JsonObject slot(StandInServer server, String classId, String number) {
        return server.find("time_slots", s -> text(s.get("class_id")).equals(classId) && text(s.get("lecture_number")).equals(number));
    }

    private static JsonObject attendance(StandInServer server, String id) {
        return server.find("attendance", a -> text(a.get("id")).equals(id));
    }

    private static List<JsonObject> students(StandInServer server, String sectionId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.data().getAsJsonArray("students")) {
            if (text(e.getAsJsonObject().get("section_id")).equals(sectionId)) list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Integer.compare(Integer.parseInt(text(a.get("roll_no"))), Integer.parseInt(text(b.get("roll_no")))));
        return list;
    }

    private static Set<String> teacherSections(JsonObject teacher) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement id : array(teacher, "class_teacher_sections")) ids.add(text(id));
        for (JsonElement l : array(teacher, "lectures")) ids.add(text(l.getAsJsonObject().get("section_id")));
        return ids;
    }

    private static List<String> ids(JsonObject record, String key) {
        List<String> list = new ArrayList<>();
        for (String id : text(record.get(key)).split(",")) {
            if (!id.trim().isEmpty()) list.add(id.trim());
        }
        return list;
    }

    private static String subjectTitle(StandInServer server, String id) {
        JsonObject subject = server.find("subjects", s -> text(s.get("subject_id")).equals(id));
        return subject == null ? "" : text(subject.get("subject_title"));
    }

    private static String fullName(JsonObject student) {
        return (text(student.get("first_name")) + " " + text(student.get("last_name"))).trim();
    }

    private static String capitalize(String s) {
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    private static Date parse(String value, String pattern) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            return format.parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
    }
}
