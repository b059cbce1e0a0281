/*
 * Stand-in school server (see StandInServer): the endpoints of the class teacher's student tasks -
 * the student list and profile edit (profile, parents, contact, certificates, transport), elective
 * subjects, subject teachers of a section, exam status with retest subjects and history, promotion,
 * achievements and the student corner. Everything is answered from seed.json (students, houses,
 * professions, certificate_types, elective_subjects, academic_years, term_results, student_corner)
 * and from what earlier calls stored: profile edits go into the student's record, the rest into
 * the top-level lists electives, subject_teachers, exam_status, promotions and achievements.
 */
package com.sollavik.teacherapp.server;

import static com.sollavik.teacherapp.server.StandInServer.array;
import static com.sollavik.teacherapp.server.StandInServer.now;
import static com.sollavik.teacherapp.server.StandInServer.status;
import static com.sollavik.teacherapp.server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

final class StudentEndpoints {
    /** Every text field of pojo.StudentDetail.StudentData; each is sent ("" when unknown). */
    private static final List<String> PROFILE_KEYS = Arrays.asList((""
            + "academic_year accept_terms acdm_years addmission_no address ban_reason banned blood_group branch_id "
            + "caste civil_expire class_title combination contact_address department_id department_name "
            + "device_token device_type emergency_contact emergency_contact_name full_name group_id "
            + "guardian_address guardian_contact guardian_name hostel_require house is_late_admission "
            + "is_new_admission is_promoted is_transferred last_login last_year_per late_admission_term medium "
            + "mother_civil_expire mother_civil_number mother_contact mother_email mother_first_name "
            + "mother_last_name mother_middle_name mother_nationality mother_occupation mother_profile_image "
            + "mother_wrkadr mother_professions new_email new_email_key new_password_key new_password_requested "
            + "optional_group_id parent_civil_expire parent_civil_number parent_contact parent_email "
            + "parent_first_name parent_id parent_is_active parent_last_login parent_last_name parent_middle_name "
            + "parent_nationality parent_occupation parent_profile_image parent_register_date parent_school_id "
            + "parent_unique_id parent_update_date parent_updated_by parent_username parent_wrkadr passing_month "
            + "passing_year permanent_address physically_handicapped pickup_point place_of_birth previous_fee "
            + "professions promoted_date promoted_status res_validit route_distance section_title sms_contact_no "
            + "student_address student_address2 student_bdate student_bus_id student_bus_out_id student_bus_type "
            + "student_category student_civil_number student_class_id student_contact student_contact2 "
            + "student_email student_first_name student_gcc student_gender student_id student_is_active "
            + "student_join_date student_join_standard student_last_name student_middle_name student_parent_id "
            + "student_part_1 student_part_2 student_profile_image student_register_date student_register_no "
            + "student_religion student_roll_no student_route_id student_school_id student_section_id "
            + "student_semester student_standard student_status student_unique_id student_update_by "
            + "student_update_date student_username subject_ids temp_admission_no transferred_term ").trim().split(" "));
    /** Request fields that describe the caller, never stored into a student's record. */
    private static final Set<String> CALLER_KEYS = new HashSet<>(Arrays.asList("teacher_id", "teacher_name", "school_id", "branch_id", "student_id"));
    private static final List<String> EXAM_STATUSES = Arrays.asList("Pass", "Failed", "Withheld");

    private StudentEndpoints() {
    }

    static void register(StandInServer server) {
        // STUDENT-LIST and STUDENT-PROFILE-EDIT
        server.authed("Teachersapplication/get_class_students", r -> classStudents(server, r));
        server.authed("Teacherstudentprofile/student_edit", r -> studentEdit(server, r));
        server.authed("Teacherstudentprofile/getHouses", r -> named(server, "house", "houses"));
        server.authed("Teacherstudentprofile/getProfessions", r -> named(server, "result", "professions"));
        server.authed("Teacherstudentprofile/student_update", r -> studentUpdate(server, r, "student_profile_image"));
        server.authed("Teacherstudentprofile/parent_update", r -> studentUpdate(server, r, "parent_profile_image", "mother_profile_image"));
        server.authed("Teacherstudentprofile/contact_update", r -> studentUpdate(server, r));
        server.authed("Teacherstudentprofile/student_certificates", r -> certificates(server, r));
        server.authed("Teacherstudentprofile/certificate_update", r -> certificateUpdate(server, r));
        server.authed("Teacherstudentprofile/bus_route", r -> busRoutes(server));
        server.authed("Teacherstudentprofile/student_bus", r -> routeBuses(server, r));
        // ELECTIVES
        server.authed("Teachers_elective/student_list", r -> electiveStudents(server, r));
        server.authed("Teachers_elective/optional_subjects", r -> optionalSubjects(server, r));
        server.authed("Teachers_elective/add_elective", r -> addElective(server, r));
        // ASSIGN-SUBJECT-TEACHER
        server.authed("assign-teacher/get-subject-teacher", r -> subjectTeachers(server, r));
        server.authed("assign-teacher/submit-subject-teacher", r -> submitSubjectTeacher(server, r));
        // EXAM-STATUS
        server.authed("exam-status/get-my-students", r -> examStudents(server, r));
        server.authed("exam-status/update-status", r -> updateExamStatus(server, r, false));
        server.authed("exam-status/retest-status", r -> updateExamStatus(server, r, true));
        server.authed("exam-status/exam-history", r -> examHistory(server, r));
        server.authed("exam-status/get-subjects", r -> examSubjects(server, r));
        // PROMOTE
        server.authed("promote-student/get-acdm-years", r -> results(server.data().getAsJsonArray("academic_years").deepCopy()));
        server.authed("promote-student/get-class", r -> promoteClasses(server, r));
        server.authed("promote-student/get-class-section", r -> promoteSections(server, r, true));
        server.authed("promote-student/get-class-section-branch-wise", r -> promoteSections(server, r, false));
        server.authed("promote-student/get-branch-list", r -> branches(server));
        server.authed("promote-student/get-students-list", r -> promotionStudents(server, r));
        server.authed("promote-student/save", r -> savePromotion(server, r));
        // ACHIEVEMENTS
        server.authed("student-achievements", r -> achievements(server, r));
        server.authed("student-achievements/delete", r -> deleteAchievement(server, r));
        server.authed("student-achievements/student-list", r -> achievementStudents(server, r));
        server.authed("student-achievements/submit", r -> submitAchievement(server, r));
        // STUDENT-CORNER
        server.authed("Teacherstudentcorner/studentcorner", r -> studentCorner(server, r));
    }

    // ---- data helpers ------------------------------------------------------------------------

    /** A top-level list of the server's data, created empty on first use. */
    private static JsonArray list(StandInServer server, String key) {
        if (!server.data().has(key)) server.data().add(key, new JsonArray());
        return server.data().getAsJsonArray(key);
    }

    private static List<JsonObject> all(StandInServer server, String key, Predicate<JsonObject> match) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(server, key)) {
            if (e.isJsonObject() && match.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject byId(StandInServer server, String key, String idKey, String id) {
        return server.find(key, o -> text(o.get(idKey)).equals(id));
    }

    /** The first non-empty of the record's keys (stored edits first, then the seed's own names). */
    private static String field(JsonObject o, String... keys) {
        for (String key : keys) {
            String value = text(o.get(key));
            if (!value.isEmpty()) return value;
        }
        return "";
    }

    private static String fullName(JsonObject st) {
        return String.join(" ", field(st, "student_first_name", "first_name"), field(st, "student_middle_name"),
                field(st, "student_last_name", "last_name")).replaceAll("\\s+", " ").trim();
    }

    /** The sections the teacher is class teacher of. */
    private static Set<String> mySections(JsonObject teacher) {
        Set<String> ids = new HashSet<>();
        if (teacher != null) for (JsonElement id : array(teacher, "class_teacher_sections")) ids.add(text(id));
        return ids;
    }

    /** The student, when the caller is the class teacher of the student's section. */
    private static JsonObject myStudent(StandInServer server, StandInServer.Request r, String studentId) {
        JsonObject st = byId(server, "students", "student_id", studentId);
        return st != null && mySections(r.teacher).contains(text(st.get("section_id"))) ? st : null;
    }

    private static List<JsonObject> studentsOf(StandInServer server, Set<String> sectionIds) {
        List<JsonObject> out = all(server, "students", s -> sectionIds.contains(text(s.get("section_id"))));
        out.sort((a, b) -> Integer.compare(roll(a), roll(b)));
        return out;
    }

    private static int roll(JsonObject st) {
        try {
            return Integer.parseInt(field(st, "student_roll_no", "roll_no"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String classTitle(StandInServer server, String classId) {
        JsonObject c = byId(server, "classes", "class_id", classId);
        return c == null ? "" : text(c.get("class_title"));
    }

    private static String sectionTitle(StandInServer server, String sectionId) {
        JsonObject s = byId(server, "sections", "section_id", sectionId);
        return s == null ? "" : text(s.get("section_title"));
    }

    /** A student row with just the given keys (each screen's row class reads its own set). */
    private static JsonObject row(StandInServer server, JsonObject st, String... keys) {
        JsonObject o = new JsonObject();
        String name = fullName(st);
        o.addProperty("student_id", text(st.get("student_id")));
        o.addProperty("full_name", name);
        o.addProperty("student_fullname", name);
        o.addProperty("student_roll_no", field(st, "student_roll_no", "roll_no"));
        o.addProperty("student_register_no", field(st, "student_register_no", "admission_no"));
        o.addProperty("class_title", classTitle(server, text(st.get("class_id"))));
        o.addProperty("section_title", sectionTitle(server, text(st.get("section_id"))));
        o.addProperty("student_profile_image", field(st, "student_profile_image"));
        o.addProperty("student_class_id", text(st.get("class_id")));
        o.addProperty("student_section_id", text(st.get("section_id")));
        o.keySet().retainAll(Arrays.asList(keys));
        return o;
    }

    private static JsonObject results(JsonElement results) {
        JsonObject answer = status(true, "200", "Success");
        answer.add("results", results);
        return answer;
    }

    private static JsonObject refuse(String message) {
        return status(false, "201", message);
    }

    /** The request's fields, with the JSON text of a "jscon" part (multipart calls) merged in. */
    private static JsonObject body(StandInServer.Request r) {
        JsonObject body = r.fields.deepCopy();
        String jscon = r.str("jscon");
        if (jscon.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(jscon).getAsJsonObject().entrySet()) body.add(e.getKey(), e.getValue());
        }
        body.remove("jscon");
        return body;
    }

    /** A picked date comes as dd-MMM-yyyy; the server keeps yyyy-MM-dd, as the screens read it. */
    private static String storedValue(String value) {
        if (!value.matches("\\d{2}-[A-Za-z]{3}-\\d{4}")) return value;
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new SimpleDateFormat("dd-MMM-yyyy", Locale.US).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }

    private static String upload(StandInServer server, Path file) {
        return server.filesRoot().relativize(file).toString().replace('\\', '/');
    }

    // ---- STUDENT-LIST and STUDENT-PROFILE-EDIT -----------------------------------------------

    private static JsonElement classStudents(StandInServer server, StandInServer.Request r) {
        String sectionId = r.str("section_id");
        if (!mySections(r.teacher).contains(sectionId)) return refuse("You are not the class teacher of this section.");
        JsonArray out = new JsonArray();
        for (JsonObject st : studentsOf(server, new HashSet<>(Arrays.asList(sectionId)))) {
            out.add(row(server, st, "student_id", "full_name", "student_fullname", "student_roll_no", "student_register_no",
                    "class_title", "section_title", "student_profile_image"));
        }
        JsonObject answer = status(true, "200", "Success");
        answer.add("result", out);
        return answer;
    }

    /** The student's whole record in the shape of pojo.StudentDetail.StudentData. */
    private static JsonElement studentEdit(StandInServer server, StandInServer.Request r) {
        JsonObject st = myStudent(server, r, r.str("student_id"));
        if (st == null) return refuse("You are not the class teacher of this student.");
        JsonObject data = new JsonObject();
        for (String key : PROFILE_KEYS) data.addProperty(key, field(st, key));
        String[] parent = field(st, "parent_name").split(" ", 2);
        data.addProperty("student_first_name", field(st, "student_first_name", "first_name"));
        data.addProperty("student_last_name", field(st, "student_last_name", "last_name"));
        data.addProperty("full_name", fullName(st));
        data.addProperty("student_roll_no", field(st, "student_roll_no", "roll_no"));
        data.addProperty("student_register_no", field(st, "student_register_no", "admission_no"));
        data.addProperty("addmission_no", field(st, "addmission_no", "admission_no"));
        data.addProperty("student_gender", field(st, "student_gender", "gender"));
        data.addProperty("student_bdate", field(st, "student_bdate", "dob"));
        data.addProperty("parent_first_name", field(st, "parent_first_name").isEmpty() ? parent[0] : field(st, "parent_first_name"));
        data.addProperty("parent_last_name", field(st, "parent_last_name").isEmpty() && parent.length > 1 ? parent[1] : field(st, "parent_last_name"));
        data.addProperty("physically_handicapped", field(st, "physically_handicapped").isEmpty() ? "No" : field(st, "physically_handicapped"));
        data.addProperty("student_class_id", text(st.get("class_id")));
        data.addProperty("student_section_id", text(st.get("section_id")));
        data.addProperty("class_title", classTitle(server, text(st.get("class_id"))));
        data.addProperty("section_title", sectionTitle(server, text(st.get("section_id"))));
        data.addProperty("academic_year", text(server.settings().get("academic_year")));
        data.addProperty("student_is_active", "1");
        JsonObject answer = status(true, "200", "Success");
        answer.add("results", data);
        return answer;
    }

    private static JsonElement named(StandInServer server, String key, String seedKey) {
        JsonObject answer = status(true, "200", "Success");
        answer.add(key, list(server, seedKey).deepCopy());
        return answer;
    }

    /** student_update, parent_update, contact_update: the sent fields become the student's record; photos are kept as files. */
    private static JsonElement studentUpdate(StandInServer server, StandInServer.Request r, String... photoParts) {
        JsonObject body = body(r);
        JsonObject st = myStudent(server, r, text(body.get("student_id")));
        if (st == null) return refuse("You are not the class teacher of this student.");
        if (body.has("student_roll_no")) {
            String rollNo = text(body.get("student_roll_no")).trim();
            if (!rollNo.matches("\\d+")) return refuse("Roll No must be a number.");
            JsonObject other = server.find("students", s -> s != st && text(s.get("section_id")).equals(text(st.get("section_id")))
                    && field(s, "student_roll_no", "roll_no").equals(rollNo));
            if (other != null) return refuse("Roll No " + rollNo + " is already given to " + fullName(other) + ".");
        }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!CALLER_KEYS.contains(e.getKey()) && PROFILE_KEYS.contains(e.getKey())) st.addProperty(e.getKey(), storedValue(text(e.getValue()).trim()));
        }
        for (String part : photoParts) {
            List<Path> files = r.files.get(part);
            if (files != null && !files.isEmpty()) st.addProperty(part, upload(server, files.get(0)));
        }
        st.addProperty("student_update_by", text(r.teacher.get("teacher_id")));
        st.addProperty("student_update_date", now());
        return status(true, "200", "Student details updated successfully.");
    }

    private static JsonElement certificates(StandInServer server, StandInServer.Request r) {
        JsonObject st = myStudent(server, r, r.str("student_id"));
        if (st == null) return refuse("You are not the class teacher of this student.");
        JsonArray out = new JsonArray();
        for (JsonElement e : list(server, "certificate_types")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            // certi_path is where the app keeps a newly picked file; the stored copy stays on the server
            c.addProperty("certi_path", "");
            out.add(c);
        }
        return results(out);
    }

    private static JsonElement certificateUpdate(StandInServer server, StandInServer.Request r) {
        JsonObject body = body(r);
        JsonObject st = myStudent(server, r, text(body.get("student_id")));
        if (st == null) return refuse("You are not the class teacher of this student.");
        if (r.files.isEmpty()) return refuse("Please choose a certificate to upload.");
        if (!st.has("certificates")) st.add("certificates", new JsonObject());
        for (Map.Entry<String, List<Path>> e : r.files.entrySet()) {
            st.getAsJsonObject("certificates").addProperty(e.getKey().replace("userfile_", ""), upload(server, e.getValue().get(0)));
        }
        return status(true, "200", "Certificates uploaded successfully.");
    }

    /** The school's bus routes, one per route the buses run (named after their area). */
    private static JsonElement busRoutes(StandInServer server) {
        Map<String, JsonObject> routes = new java.util.LinkedHashMap<>();
        for (JsonObject bus : all(server, "buses", b -> true)) {
            String title = text(bus.get("bus_title"));
            JsonObject route = new JsonObject();
            route.addProperty("id", text(bus.get("route_id")));
            route.addProperty("name", "Route " + text(bus.get("route_id")) + (title.contains(" - ") ? " - " + title.substring(title.indexOf(" - ") + 3) : ""));
            routes.putIfAbsent(text(bus.get("route_id")), route);
        }
        JsonArray out = new JsonArray();
        routes.values().forEach(out::add);
        return results(out);
    }

    private static JsonElement routeBuses(StandInServer server, StandInServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject bus : all(server, "buses", b -> text(b.get("route_id")).equals(r.str("route_id")))) {
            JsonObject o = new JsonObject();
            o.addProperty("bus_id", text(bus.get("bus_id")));
            o.addProperty("bus_title", text(bus.get("bus_title")));
            out.add(o);
        }
        return results(out);
    }

    // ---- ELECTIVES ---------------------------------------------------------------------------

    private static JsonObject electiveOf(StandInServer server, String studentId) {
        return byId(server, "electives", "student_id", studentId);
    }

    private static JsonElement electiveStudents(StandInServer server, StandInServer.Request r) {
        Set<String> classIds = new HashSet<>(Arrays.asList(r.str("class_ids").split(",")));
        Set<String> sections = mySections(r.teacher);
        JsonArray out = new JsonArray();
        for (JsonObject st : studentsOf(server, sections)) {
            if (!classIds.contains(text(st.get("class_id")))) continue;
            JsonObject row = row(server, st, "student_id", "student_register_no", "student_roll_no", "full_name");
            JsonObject chosen = electiveOf(server, text(st.get("student_id")));
            List<String> names = new ArrayList<>();
            if (chosen != null) {
                for (String id : text(chosen.get("subject_ids")).split(",")) {
                    JsonObject sub = byId(server, "elective_subjects", "subject_id", id);
                    if (sub != null) names.add(text(sub.get("subject_title")));
                }
            }
            row.addProperty("subjects", String.join(", ", names));
            out.add(row);
        }
        return results(out);
    }

    private static JsonElement optionalSubjects(StandInServer server, StandInServer.Request r) {
        JsonObject st = myStudent(server, r, r.str("student_id"));
        if (st == null) return refuse("You are not the class teacher of this student.");
        JsonArray subjects = new JsonArray();
        List<String> names = new ArrayList<>();
        JsonObject chosen = electiveOf(server, text(st.get("student_id")));
        Set<String> chosenIds = new HashSet<>(Arrays.asList(chosen == null ? new String[0] : text(chosen.get("subject_ids")).split(",")));
        for (JsonObject sub : all(server, "elective_subjects", s -> text(s.get("class_id")).equals(text(st.get("class_id"))))) {
            JsonObject o = new JsonObject();
            o.addProperty("subject_id", text(sub.get("subject_id")));
            o.addProperty("subject_title", text(sub.get("subject_title")));
            o.addProperty("subject_full_name", text(sub.get("subject_title")) + " (" + classTitle(server, text(st.get("class_id"))) + ")");
            subjects.add(o);
            if (chosenIds.contains(text(sub.get("subject_id")))) names.add(text(sub.get("subject_title")));
        }
        JsonObject out = new JsonObject();
        out.add("class_subjects", subjects);
        out.addProperty("selected_subjects_ids", chosen == null ? "" : text(chosen.get("subject_ids")));
        out.addProperty("exclude_subjects", chosen == null ? "" : text(chosen.get("exclude_subjects_ids")));
        out.addProperty("subjects", String.join(", ", names));
        return results(out);
    }

    private static JsonElement addElective(StandInServer server, StandInServer.Request r) {
        JsonObject st = myStudent(server, r, r.str("student_id"));
        if (st == null) return refuse("You are not the class teacher of this student.");
        if (r.str("subject_ids").trim().isEmpty()) return refuse("Please select at least one elective subject.");
        for (String id : r.str("subject_ids").split(",")) {
            JsonObject sub = byId(server, "elective_subjects", "subject_id", id.trim());
            if (sub == null || !text(sub.get("class_id")).equals(text(st.get("class_id")))) return refuse("Subject " + id + " is not an elective of this class.");
        }
        JsonObject chosen = electiveOf(server, r.str("student_id"));
        if (chosen == null) {
            chosen = new JsonObject();
            chosen.addProperty("student_id", r.str("student_id"));
            list(server, "electives").add(chosen);
        }
        chosen.addProperty("subject_ids", r.str("subject_ids"));
        chosen.addProperty("exclude_subjects_ids", r.str("exclude_subjects_ids"));
        chosen.addProperty("updated_by", text(r.teacher.get("teacher_id")));
        return status(true, "200", "Elective subjects saved for " + fullName(st) + ".");
    }

    // ---- ASSIGN-SUBJECT-TEACHER --------------------------------------------------------------

    private static JsonObject teacherRow(StandInServer server, String teacherId) {
        JsonObject t = byId(server, "teachers", "teacher_id", teacherId);
        if (t == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("teacher_id", teacherId);
        o.addProperty("employee_id", text(t.get("employee_id")));
        o.addProperty("name", (text(t.get("teacher_first_name")) + " " + text(t.get("teacher_last_name"))).trim());
        return o;
    }

    /** The section's subject teachers: a stored choice, else the teacher who lectures it. */
    private static String[] subjectTeacherIds(StandInServer server, String sectionId, String subjectId) {
        JsonObject stored = server.find("subject_teachers", o -> text(o.get("section_id")).equals(sectionId) && text(o.get("subject_id")).equals(subjectId));
        if (stored != null) return new String[]{text(stored.get("ss_teacher_id")), text(stored.get("ss_teacher_id_2"))};
        JsonObject lecturer = server.find("teachers", t -> {
            for (JsonElement l : array(t, "lectures")) {
                JsonObject lecture = l.getAsJsonObject();
                if (text(lecture.get("section_id")).equals(sectionId) && text(lecture.get("subject_id")).equals(subjectId)) return true;
            }
            return false;
        });
        return new String[]{lecturer == null ? "" : text(lecturer.get("teacher_id")), ""};
    }

    private static JsonElement subjectTeachers(StandInServer server, StandInServer.Request r) {
        String sectionId = r.str("section_id");
        if (!mySections(r.teacher).contains(sectionId)) return refuse("You are not the class teacher of this section.");
        JsonObject section = byId(server, "sections", "section_id", sectionId);
        JsonArray subjects = new JsonArray();
        for (JsonObject sub : all(server, "subjects", s -> text(s.get("class_id")).equals(text(section.get("section_class_id"))))) {
            String[] ids = subjectTeacherIds(server, sectionId, text(sub.get("subject_id")));
            JsonObject o = new JsonObject();
            o.addProperty("subject_id", text(sub.get("subject_id")));
            o.addProperty("subject_title", text(sub.get("subject_title")));
            o.addProperty("has_practical", text(sub.get("has_practical")).isEmpty() ? "0" : text(sub.get("has_practical")));
            o.add("primary_teacher", teacherRow(server, ids[0]));
            o.add("secondary_teacher", teacherRow(server, ids[1]));
            subjects.add(o);
        }
        JsonArray teachers = new JsonArray();
        String branchId = text(r.teacher.get("branch_id"));
        for (JsonObject t : all(server, "teachers", t -> "1".equals(text(t.get("teacher_is_active"))) && branchId.equals(text(t.get("branch_id"))))) {
            teachers.add(teacherRow(server, text(t.get("teacher_id"))));
        }
        JsonObject answer = status(true, "200", "Success");
        answer.add("subjects", subjects);
        answer.add("teachers", teachers);
        return answer;
    }

    private static JsonElement submitSubjectTeacher(StandInServer server, StandInServer.Request r) {
        String sectionId = r.str("section_id");
        String subjectId = r.str("subject_id");
        if (!mySections(r.teacher).contains(sectionId)) return refuse("You are not the class teacher of this section.");
        JsonObject section = byId(server, "sections", "section_id", sectionId);
        JsonObject subject = byId(server, "subjects", "subject_id", subjectId);
        if (subject == null || !text(subject.get("class_id")).equals(text(section.get("section_class_id")))) return refuse("This subject is not taught in this class.");
        String primary = r.str("ss_teacher_id");
        String secondary = r.str("ss_teacher_id_2");
        if (teacherRow(server, primary) == null) return refuse("Please select the primary teacher.");
        if (!secondary.isEmpty() && !"0".equals(secondary) && teacherRow(server, secondary) == null) return refuse("Unknown secondary teacher.");
        if (primary.equals(secondary)) return refuse("Primary & secondary teacher should not be same.");
        JsonObject stored = server.find("subject_teachers", o -> text(o.get("section_id")).equals(sectionId) && text(o.get("subject_id")).equals(subjectId));
        if (stored == null) {
            stored = new JsonObject();
            stored.addProperty("section_id", sectionId);
            stored.addProperty("subject_id", subjectId);
            list(server, "subject_teachers").add(stored);
        }
        stored.addProperty("ss_teacher_id", primary);
        stored.addProperty("ss_teacher_id_2", "0".equals(secondary) ? "" : secondary);
        stored.addProperty("assigned_by", text(r.teacher.get("teacher_id")));
        stored.addProperty("assigned_on", now());
        return status(true, "200", text(subject.get("subject_title")) + " teachers saved.");
    }

    // ---- EXAM-STATUS -------------------------------------------------------------------------

    private static List<JsonObject> examEntries(StandInServer server, String studentId) {
        return all(server, "exam_status", o -> text(o.get("student_id")).equals(studentId));
    }

    private static JsonElement examStudents(StandInServer server, StandInServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject st : studentsOf(server, mySections(r.teacher))) {
            JsonObject row = row(server, st, "student_id", "student_register_no", "student_roll_no", "full_name", "class_title",
                    "section_title", "student_class_id", "student_section_id");
            List<JsonObject> entries = examEntries(server, text(st.get("student_id")));
            JsonObject last = entries.isEmpty() ? null : entries.get(entries.size() - 1);
            row.addProperty("status", last == null ? "" : text(last.get("status")));
            row.addProperty("comment", last == null ? "" : text(last.get("comment")));
            row.addProperty("is_publish", last == null ? "0" : text(last.get("is_publish")));
            out.add(row);
        }
        return results(out);
    }

    private static JsonElement updateExamStatus(StandInServer server, StandInServer.Request r, boolean retest) {
        JsonObject st = myStudent(server, r, r.str("student_id"));
        if (st == null) return refuse("You are not the class teacher of this student.");
        String status = r.str("status");
        if (retest ? !"Retest".equals(status) : !EXAM_STATUSES.contains(status)) return refuse("Unknown exam status " + status + ".");
        List<JsonObject> entries = examEntries(server, r.str("student_id"));
        if (!entries.isEmpty() && "1".equals(text(entries.get(entries.size() - 1).get("is_publish")))) return refuse("The result is already published.");
        List<String> subjectIds = new ArrayList<>();
        if (retest) {
            for (String id : r.str("subject_ids").split(",")) {
                if (id.trim().isEmpty()) continue;
                JsonObject sub = byId(server, "subjects", "subject_id", id.trim());
                if (sub == null || !text(sub.get("class_id")).equals(text(st.get("class_id")))) return refuse("Subject " + id + " is not taught in this class.");
                subjectIds.add(id.trim());
            }
            if (subjectIds.isEmpty()) return refuse("Please select at least one retest subject.");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("student_id", r.str("student_id"));
        entry.addProperty("status", status);
        entry.addProperty("comment", r.str("comment"));
        entry.addProperty("subject_ids", String.join(",", subjectIds));
        entry.addProperty("selected_year", r.str("selected_year"));
        entry.addProperty("is_publish", "0");
        entry.addProperty("teacher_id", text(r.teacher.get("teacher_id")));
        entry.addProperty("add_date", now());
        list(server, "exam_status").add(entry);
        return status(true, "200", fullName(st) + ": " + status + " saved.");
    }

    private static JsonElement examHistory(StandInServer server, StandInServer.Request r) {
        if (myStudent(server, r, r.str("student_id")) == null) return refuse("You are not the class teacher of this student.");
        JsonArray out = new JsonArray();
        List<JsonObject> entries = examEntries(server, r.str("student_id"));
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (!text(entries.get(i).get("selected_year")).equals(r.str("selected_year"))) continue; // the asked year's history
            JsonObject o = new JsonObject();
            String subjects = text(entries.get(i).get("subject_ids"));
            o.addProperty("status", text(entries.get(i).get("status")) + (subjects.isEmpty() ? "" : " (" + subjectTitles(server, subjects) + ")"));
            o.addProperty("add_date", text(entries.get(i).get("add_date")));
            out.add(o);
        }
        return results(out);
    }

    private static String subjectTitles(StandInServer server, String ids) {
        List<String> titles = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject sub = byId(server, "subjects", "subject_id", id);
            if (sub != null) titles.add(text(sub.get("subject_title")));
        }
        return String.join(", ", titles);
    }

    private static JsonElement examSubjects(StandInServer server, StandInServer.Request r) {
        JsonObject st = myStudent(server, r, r.str("student_id"));
        if (st == null) return refuse("You are not the class teacher of this student.");
        JsonArray subjects = new JsonArray();
        for (JsonObject sub : all(server, "subjects", s -> text(s.get("class_id")).equals(text(st.get("class_id"))))) {
            JsonObject o = new JsonObject();
            o.addProperty("subject_id", text(sub.get("subject_id")));
            o.addProperty("subject_full_name", text(sub.get("subject_title")));
            subjects.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("subjects", subjects);
        return results(out);
    }

    // ---- PROMOTE -----------------------------------------------------------------------------

    private static JsonElement promoteClasses(StandInServer server, StandInServer.Request r) {
        String branchId = r.str("selected_branch_id");
        Set<String> classIds = new HashSet<>();
        for (String sectionId : mySections(r.teacher)) {
            JsonObject s = byId(server, "sections", "section_id", sectionId);
            if (s != null) classIds.add(text(s.get("section_class_id")));
        }
        JsonArray out = new JsonArray();
        for (JsonObject c : all(server, "classes", c -> branchId.isEmpty() ? classIds.contains(text(c.get("class_id"))) : branchId.equals(text(c.get("branch_id"))))) {
            JsonObject o = new JsonObject();
            o.addProperty("class_id", text(c.get("class_id")));
            o.addProperty("class_title", text(c.get("class_title")));
            out.add(o);
        }
        return results(out);
    }

    /** get-class-section answers the class teacher's own sections; the branch-wise call every section of the class. */
    private static JsonElement promoteSections(StandInServer server, StandInServer.Request r, boolean mine) {
        String classId = r.str("class_id");
        Set<String> my = mySections(r.teacher);
        JsonArray out = new JsonArray();
        for (JsonObject s : all(server, "sections", s -> text(s.get("section_class_id")).equals(classId) && (!mine || my.contains(text(s.get("section_id")))))) {
            String sectionId = text(s.get("section_id"));
            JsonObject o = new JsonObject();
            o.addProperty("section_id", sectionId);
            o.addProperty("section_name", text(s.get("section_title")));
            o.addProperty("class_name", classTitle(server, classId));
            o.addProperty("student_count", String.valueOf(all(server, "students", st -> text(st.get("section_id")).equals(sectionId)).size()));
            out.add(o);
        }
        return results(out);
    }

    private static JsonElement branches(StandInServer server) {
        JsonArray out = new JsonArray();
        for (JsonElement b : server.data().getAsJsonObject("school").getAsJsonArray("branches")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", text(b.getAsJsonObject().get("branch_id")));
            o.addProperty("name", text(b.getAsJsonObject().get("branch")));
            out.add(o);
        }
        return results(out);
    }

    private static JsonObject promotionOf(StandInServer server, String studentId, String year) {
        return server.find("promotions", o -> text(o.get("student_id")).equals(studentId) && text(o.get("acdm_year")).equals(year));
    }

    private static JsonElement promotionStudents(StandInServer server, StandInServer.Request r) {
        String sectionId = r.str("section_id");
        String year = r.str("acdm_year");
        if (!mySections(r.teacher).contains(sectionId)) return refuse("You are not the class teacher of this section.");
        JsonArray out = new JsonArray();
        for (JsonObject st : studentsOf(server, new HashSet<>(Arrays.asList(sectionId)))) {
            String id = text(st.get("student_id"));
            JsonObject result = server.find("term_results", o -> text(o.get("student_id")).equals(id) && text(o.get("acdm_year")).equals(year));
            JsonObject promotion = promotionOf(server, id, year);
            JsonObject o = new JsonObject();
            o.addProperty("student_id", id);
            o.addProperty("full_name", fullName(st));
            o.addProperty("student_roll_no", field(st, "student_roll_no", "roll_no"));
            o.addProperty("student_register_no", field(st, "student_register_no", "admission_no"));
            o.addProperty("last_per", result == null ? "" : text(result.get("last_per")));
            o.addProperty("defaulter", result != null && result.get("fee_pending").getAsBoolean());
            o.addProperty("promoted_status", promotion == null ? "" : text(promotion.get("student_status")));
            out.add(o);
        }
        return results(out);
    }

    private static JsonElement savePromotion(StandInServer server, StandInServer.Request r) {
        JsonObject st = myStudent(server, r, r.str("student_id"));
        if (st == null) return refuse("You are not the class teacher of this student.");
        String status = r.str("student_status");
        if (!Arrays.asList("Pass", "Fail", "TC", "Retest", "Withheld").contains(status)) return refuse("Please select Status");
        boolean moves = "Pass".equals(status) || "Fail".equals(status);
        if (moves) {
            JsonObject section = byId(server, "sections", "section_id", r.str("to_section_id"));
            JsonObject cls = byId(server, "classes", "class_id", r.str("to_class_id"));
            if (cls == null || !text(cls.get("branch_id")).equals(r.str("to_branch"))) return refuse("Please select Class");
            if (section == null || !text(section.get("section_class_id")).equals(r.str("to_class_id"))) return refuse("Please select Section");
        }
        JsonObject promotion = promotionOf(server, r.str("student_id"), r.str("acdm_year"));
        if (promotion == null) {
            promotion = new JsonObject();
            promotion.addProperty("student_id", r.str("student_id"));
            promotion.addProperty("acdm_year", r.str("acdm_year"));
            list(server, "promotions").add(promotion);
        }
        promotion.addProperty("student_status", status);
        promotion.addProperty("student_per", r.str("student_per"));
        promotion.addProperty("from_class_id", text(st.get("class_id")));
        promotion.addProperty("from_section_id", text(st.get("section_id")));
        promotion.addProperty("to_branch", moves ? r.str("to_branch") : "");
        promotion.addProperty("to_class_id", moves ? r.str("to_class_id") : "");
        promotion.addProperty("to_section_id", moves ? r.str("to_section_id") : "");
        promotion.addProperty("previous_fee", r.str("previous_fee"));
        promotion.addProperty("promoted_by", text(r.teacher.get("teacher_id")));
        promotion.addProperty("promoted_date", now());
        return status(true, "200", fullName(st) + " saved as " + status + ".");
    }

    // ---- ACHIEVEMENTS ------------------------------------------------------------------------

    private static JsonElement achievements(StandInServer server, StandInServer.Request r) {
        String teacherId = text(r.teacher.get("teacher_id"));
        JsonArray out = new JsonArray();
        List<JsonObject> mine = all(server, "achievements", a -> text(a.get("teacher_id")).equals(teacherId));
        for (int i = mine.size() - 1; i >= 0; i--) {
            JsonObject a = mine.get(i);
            JsonObject o = new JsonObject();
            for (String key : new String[]{"id", "comment", "position", "student_ids", "add_date"}) o.addProperty(key, text(a.get(key)));
            JsonArray students = new JsonArray();
            for (String id : text(a.get("student_ids")).split(",")) {
                JsonObject st = byId(server, "students", "student_id", id);
                if (st != null) students.add(row(server, st, "student_roll_no", "student_register_no", "full_name", "class_title", "section_title"));
            }
            o.add("students", students);
            out.add(o);
        }
        JsonObject answer = status(true, "200", "Success");
        answer.add("result", out);
        return answer;
    }

    private static JsonElement deleteAchievement(StandInServer server, StandInServer.Request r) {
        String teacherId = text(r.teacher.get("teacher_id"));
        JsonObject a = server.find("achievements", o -> text(o.get("id")).equals(r.str("achievement_id")) && text(o.get("teacher_id")).equals(teacherId));
        if (a == null) return refuse("Achievement not found.");
        list(server, "achievements").remove(a);
        return status(true, "200", "Achievement deleted successfully.");
    }

    private static JsonElement achievementStudents(StandInServer server, StandInServer.Request r) {
        JsonArray out = new JsonArray();
        for (JsonObject st : studentsOf(server, mySections(r.teacher))) {
            JsonObject o = new JsonObject();
            o.addProperty("id", text(st.get("student_id")));
            o.addProperty("roll_no", field(st, "student_roll_no", "roll_no"));
            o.addProperty("admission_no", field(st, "student_register_no", "admission_no"));
            o.addProperty("student_name", fullName(st));
            o.addProperty("class_name", classTitle(server, text(st.get("class_id"))));
            o.addProperty("section_name", sectionTitle(server, text(st.get("section_id"))));
            out.add(o);
        }
        JsonObject answer = status(true, "200", "Success");
        answer.add("students", out);
        return answer;
    }

    private static JsonElement submitAchievement(StandInServer server, StandInServer.Request r) {
        String teacherId = text(r.teacher.get("teacher_id"));
        if (r.str("comment").trim().isEmpty()) return refuse("Please enter comment.");
        List<String> ids = new ArrayList<>();
        for (String id : r.str("student_ids").split(",")) {
            if (id.trim().isEmpty()) continue;
            if (myStudent(server, r, id.trim()) == null) return refuse("Student " + id + " is not in your class.");
            ids.add(id.trim());
        }
        if (ids.isEmpty()) return refuse("Please select atleast one student.");
        String id = r.str("achievement_id");
        JsonObject a = "0".equals(id) || id.isEmpty() ? null
                : server.find("achievements", o -> text(o.get("id")).equals(id) && text(o.get("teacher_id")).equals(teacherId));
        if (a == null && !("0".equals(id) || id.isEmpty())) return refuse("Achievement not found.");
        if (a == null) {
            a = new JsonObject();
            int next = 1;
            for (JsonElement e : list(server, "achievements")) next = Math.max(next, Integer.parseInt(text(e.getAsJsonObject().get("id"))) + 1);
            a.addProperty("id", String.valueOf(next));
            a.addProperty("teacher_id", teacherId);
            a.addProperty("add_date", now());
            list(server, "achievements").add(a);
        }
        a.addProperty("comment", r.str("comment").trim());
        a.addProperty("position", r.str("position"));
        a.addProperty("student_ids", String.join(",", ids));
        return status(true, "200", "0".equals(id) || id.isEmpty() ? "Achievement added successfully." : "Achievement updated successfully.");
    }

    // ---- STUDENT-CORNER ----------------------------------------------------------------------

    /** The corner's files for the classes the teacher lectures, grouped by kind and then by subject. */
    private static JsonElement studentCorner(StandInServer server, StandInServer.Request r) {
        Set<String> subjectIds = new HashSet<>();
        for (JsonElement l : array(r.teacher, "lectures")) subjectIds.add(text(l.getAsJsonObject().get("subject_id")));
        JsonObject results = new JsonObject();
        for (String kind : new String[]{"divided", "answer", "que_pattern", "que_paper"}) {
            Map<String, JsonObject> bySubject = new java.util.LinkedHashMap<>();
            for (JsonObject item : all(server, "student_corner", i -> kind.equals(text(i.get("kind"))) && subjectIds.contains(text(i.get("subject_id"))))) {
                JsonObject group = bySubject.get(text(item.get("subject_id")));
                if (group == null) {
                    JsonObject sub = byId(server, "subjects", "subject_id", text(item.get("subject_id")));
                    JsonObject subject = new JsonObject();
                    subject.addProperty("subject_full_name", sub == null ? "" : text(sub.get("subject_title")));
                    subject.addProperty("class_title", classTitle(server, text(item.get("class_id"))));
                    subject.addProperty("section_title", "");
                    group = new JsonObject();
                    group.add("subject", subject);
                    group.add("data", new JsonArray());
                    bySubject.put(text(item.get("subject_id")), group);
                }
                JsonObject content = new JsonObject();
                for (String key : new String[]{"id", "title", "attachment", "key_attachment"}) content.addProperty(key, text(item.get(key)));
                group.getAsJsonArray("data").add(content);
            }
            JsonArray groups = new JsonArray();
            bySubject.values().forEach(groups::add);
            results.add(kind, groups);
        }
        JsonObject answer = status(true, "200", "Success");
        answer.addProperty("attachment_url", "dl/sc/");
        answer.add("results", results);
        return answer;
    }
}
