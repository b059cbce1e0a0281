/*
 * Stand-in school server (see StandInServer): the endpoints of the lesson planning jobs (issue: lesson planning):
 * LP-MY-PLANS, LP-CREATE-EDIT, LP-VIEW-APPROVE, LP-HISTORY, LP-HOD-REVIEW.
 * Seed keys read: lessons (id, subject_id, class_id, section_id, lesson_title, teacher_id: "" for the school's own
 * lessons), lesson_plans (id, teacher_id, school_id, branch_id, subject_ids, section_ids, lesson_ids, from_date, to_date
 * (yyyy-MM-dd), status, assignments, incomplete, hod_id, meta, attachments, history, edits).
 * A plan's way: written ("Pending") -> sent to a head of department ("Waiting For Approval") -> verified by the HOD, sent
 * back ("Resubmission Requested by HOD") or withdrawn by its teacher ("Withdrawn"); each status change is kept in its
 * history, and each edit in its edits with the plan as it was before and after.
 */
package com.sollavik.teacherapp.server;

import static com.sollavik.teacherapp.server.StandInServer.array;
import static com.sollavik.teacherapp.server.StandInServer.findIn;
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class LessonPlanEndpoints {
    private static final String PENDING = "Pending";
    private static final String WAITING = "Waiting For Approval";
    private static final String WITHDRAWN = "Withdrawn";
    /** Statuses in which the teacher may change the plan or send it (again). */
    private static final List<String> OPEN = Arrays.asList(PENDING, WITHDRAWN, "Resubmission Requested", "Resubmission Requested by HOD",
            "Resubmission Requested by vice principal", "Resubmission Requested by principal");
    /** What a head of department may answer a plan with. */
    private static final List<String> HOD_DECISIONS = Arrays.asList("Verified by HOD", "Resubmission Requested by HOD");

    private LessonPlanEndpoints() {
    }

    static void register(StandInServer server) {
        // LP-MY-PLANS: the teacher's own plans, newest first, in the shape of pojo.event.Event
        server.authed("Teachersapplication/get-lesson-plan", r -> {
            JsonArray results = new JsonArray();
            for (JsonObject plan : plans(server)) {
                if (!id(r.teacher).equals(text(plan.get("teacher_id")))) continue;
                JsonObject e = new JsonObject();
                for (String key : new String[] {"id", "school_id", "branch_id", "from_date", "to_date", "status"}) e.addProperty(key, text(plan.get(key)));
                if (isVerified(plan)) e.addProperty("status", "approved"); // the app files only "approved" under Approved
                e.addProperty("subject_id", csv(plan, "subject_ids"));
                e.addProperty("title", subjectNames(server, plan) + ": " + lessonNames(server, plan));
                results.add(e);
            }
            JsonObject answer = status(true, "200", results.size() > 0 ? "Lesson plans loaded." : "No lesson plans yet.");
            answer.add("results", reverse(results));
            return answer;
        });
        server.authed("Teachersapplication/delete_lesson_plan", r -> {
            JsonObject plan = plan(server, r.str("lesson_id"));
            if (plan == null || !id(r.teacher).equals(text(plan.get("teacher_id")))) return status(false, "404", "Lesson plan not found.");
            if (isVerified(plan)) return status(false, "403", "A verified lesson plan cannot be deleted.");
            list(server, "lesson_plans").remove(plan);
            return status(true, "200", "Lesson plan deleted.");
        });
        // the branches and their heads of department, for the send picker (pojo.department.Department)
        server.authed("Teachersapplication/lesson_plan_hod", r -> {
            JsonArray results = new JsonArray();
            for (JsonElement b : array(server.data().getAsJsonObject("school"), "branches")) {
                String branchId = text(b.getAsJsonObject().get("branch_id"));
                JsonArray hods = new JsonArray();
                for (JsonElement t : array(server.data(), "teachers")) {
                    JsonObject teacher = t.getAsJsonObject();
                    if (isHod(teacher) && "1".equals(text(teacher.get("teacher_is_active"))) && branchId.equals(text(teacher.get("branch_id")))
                            && !id(teacher).equals(id(r.teacher))) {
                        JsonObject hod = new JsonObject();
                        hod.addProperty("hod_id", id(teacher));
                        hod.addProperty("full_name", fullName(teacher));
                        hods.add(hod);
                    }
                }
                JsonObject department = new JsonObject();
                department.addProperty("id", branchId);
                department.addProperty("name", text(b.getAsJsonObject().get("branch")));
                department.add("hod_list", hods);
                results.add(department);
            }
            JsonObject answer = status(true, "200", "Departments loaded.");
            answer.add("results", results);
            return answer;
        });
        server.authed("Teachersapplication/submit_hod", r -> {
            JsonObject plan = plan(server, r.str("lesson_plan_id"));
            if (plan == null || !id(r.teacher).equals(text(plan.get("teacher_id")))) return status(false, "404", "Lesson plan not found.");
            JsonObject hod = server.find("teachers", t -> id(t).equals(r.str("hod_id")));
            if (hod == null || !isHod(hod)) return status(false, "400", "Please select the head of department.");
            if (!OPEN.contains(text(plan.get("status")))) return status(false, "409", "This lesson plan is " + text(plan.get("status")) + " and cannot be sent.");
            plan.addProperty("hod_id", id(hod));
            changeStatus(plan, WAITING, "Sent to " + fullName(hod));
            return status(true, "200", "Lesson plan sent to " + fullName(hod) + ".");
        });
        // withdraw: the teacher takes a plan back from the HOD, with a comment
        server.authed("Teachersapplication/submit_cancel_form", r -> {
            JsonObject plan = plan(server, r.str("lesson_plan_id"));
            if (plan == null || !id(r.teacher).equals(text(plan.get("teacher_id")))) return status(false, "404", "Lesson plan not found.");
            if (r.str("comment").trim().isEmpty()) return status(false, "400", "Please enter comment.");
            if (!WAITING.equals(text(plan.get("status")))) return status(false, "409", "Only a lesson plan waiting for approval can be withdrawn.");
            changeStatus(plan, WITHDRAWN, r.str("comment").trim());
            return status(true, "200", "Lesson plan withdrawn.");
        });

        // LP-CREATE-EDIT: subjects the plan's teacher teaches (pojo.subject2.SubjectEntry, under "result")
        server.authed("Teachersapplication/get-lessonplan-subjects", r -> {
            JsonObject teacher = owner(server, r);
            JsonArray result = new JsonArray();
            for (JsonElement l : array(teacher, "lectures")) {
                JsonObject entry = subjectSection(server, text(l.getAsJsonObject().get("subject_id")), text(l.getAsJsonObject().get("section_id")));
                if (entry != null) result.add(entry);
            }
            JsonObject answer = status(true, "200", "Subjects loaded.");
            answer.add("result", result);
            return answer;
        });
        // lessons of the chosen subjects: the school's and the plan teacher's own (pojo.lesson.Lesson)
        server.authed("Teachersapi/get-lesson", r -> {
            List<String> subjects = values(r.fields.get("subject_id"));
            String owner = id(owner(server, r));
            JsonArray results = new JsonArray();
            for (JsonElement l : array(server.data(), "lessons")) {
                JsonObject lesson = l.getAsJsonObject();
                String teacher = text(lesson.get("teacher_id"));
                if (subjects.contains(text(lesson.get("subject_id"))) && (teacher.isEmpty() || teacher.equals(owner))) results.add(lessonJson(lesson));
            }
            JsonObject answer = status(true, "200", results.size() > 0 ? "Lessons loaded." : "No lessons found.");
            answer.add("results", results);
            return answer;
        });
        server.authed("Teachersapplication/add-lesson", r -> {
            String title = r.str("lesson_title").trim();
            String subjectId = r.str("subject_id");
            if (title.isEmpty()) return status(false, "400", "Please enter title.");
            if (server.find("subjects", s -> text(s.get("subject_id")).equals(subjectId)) == null) return status(false, "400", "Please select subject.");
            if (server.find("lessons", l -> text(l.get("subject_id")).equals(subjectId) && text(l.get("lesson_title")).equalsIgnoreCase(title)) != null) {
                return status(false, "409", "A lesson titled \"" + title + "\" already exists for this subject.");
            }
            JsonObject lesson = new JsonObject();
            lesson.addProperty("id", nextId(array(server.data(), "lessons"), 301));
            lesson.addProperty("subject_id", subjectId);
            lesson.addProperty("class_id", r.str("class_id"));
            lesson.addProperty("section_id", r.str("section_id"));
            lesson.addProperty("lesson_title", title);
            lesson.addProperty("teacher_id", id(owner(server, r)));
            list(server, "lessons").add(lesson);
            JsonObject answer = status(true, "200", "Lesson added.");
            JsonArray results = new JsonArray();
            results.add(lessonJson(lesson));
            answer.add("results", results);
            return answer;
        });
        // one plan in the shape of pojo.homework.HomeworkResult, for its teacher and the HOD it was sent to
        server.authed("Teachersapplication/single-lesson-plan", r -> {
            JsonObject plan = plan(server, r.fields.has("lesson_id") ? r.str("lesson_id") : r.str("lessonId"));
            if (plan == null || !mayRead(plan, r.teacher)) return status(false, "404", "Lesson plan not found.");
            JsonObject answer = status(true, "200", "Lesson plan loaded.");
            answer.addProperty("attachment_url", "http://" + r.headers.getFirst("Host") + "/files/");
            answer.add("results", details(server, plan));
            return answer;
        });
        // a new plan (lesson_id "0") or changes to one; pojo.lesson.LessonResponse
        server.authed("Teachersapplication/add-lesson-plan", r -> {
            String from = isoDate(r.str("from_date"));
            String to = isoDate(r.str("to_date"));
            if (from == null) return status(false, "400", "Please select from date.");
            if (to == null) return status(false, "400", "Please select to date.");
            if (to.compareTo(from) < 0) return status(false, "400", "The to date cannot be before the from date.");
            List<String> subjects = values(r.fields.get("subject_id[]"));
            List<String> lessons = values(r.fields.get("lesson_ids[]"));
            if (subjects.isEmpty()) return status(false, "400", "Please select subject.");
            if (lessons.isEmpty()) return status(false, "400", "Please select lesson.");
            JsonArray meta = new JsonArray();
            for (JsonElement d : JsonParser.parseString(r.str("lesson_meta").isEmpty() ? "[]" : r.str("lesson_meta")).getAsJsonArray()) {
                JsonObject day = d.getAsJsonObject();
                String date = isoDate(text(day.get("period_date")));
                if (date == null) continue;
                if (date.compareTo(from) < 0 || date.compareTo(to) > 0) {
                    return status(false, "400", text(day.get("day")) + ": the date must be within the plan's dates.");
                }
                day.addProperty("period_date", date);
                meta.add(day);
            }
            if (meta.size() == 0) return status(false, "400", "Please enter day plan.");

            boolean isNew = "0".equals(r.str("lesson_id")) || r.str("lesson_id").isEmpty();
            JsonObject plan = isNew ? new JsonObject() : plan(server, r.str("lesson_id"));
            JsonObject before = null;
            if (isNew) {
                plan.addProperty("id", nextId(plans(server), 5001));
                plan.addProperty("teacher_id", id(r.teacher));
                plan.addProperty("school_id", text(r.teacher.get("teacher_school_id")));
                plan.addProperty("branch_id", text(r.teacher.get("branch_id")));
                plan.addProperty("status", PENDING);
                plan.addProperty("hod_id", "");
                plan.add("attachments", new JsonArray());
            } else {
                if (plan == null || !mayRead(plan, r.teacher)) return status(false, "404", "Lesson plan not found.");
                String refused = editRefusal(plan, r.teacher);
                if (refused != null) return status(false, "409", refused);
                before = details(server, plan);
            }
            List<String> sections = values(r.fields.get("section_ids[]"));
            plan.add("subject_ids", strings(subjects));
            if (!sections.isEmpty() || isNew) plan.add("section_ids", strings(sections));
            plan.add("lesson_ids", strings(lessons));
            plan.addProperty("from_date", from);
            plan.addProperty("to_date", to);
            plan.addProperty("assignments", r.str("assignments"));
            plan.addProperty("incomplete", r.str("incomplete"));
            for (JsonElement d : meta) {
                JsonObject day = d.getAsJsonObject();
                if (text(day.get("id")).isEmpty()) day.addProperty("id", nextPeriodId(server));
            }
            plan.add("meta", meta);
            JsonArray attachments = list(plan, "attachments");
            for (Path file : r.files.getOrDefault("attachment[]", new ArrayList<>())) {
                JsonObject attachment = new JsonObject();
                attachment.addProperty("id", nextId(attachments, Integer.parseInt(text(plan.get("id"))) * 100 + 1));
                attachment.addProperty("attachment", server.filesRoot().relativize(file).toString().replace('\\', '/'));
                attachments.add(attachment);
            }
            if (isNew) {
                list(server, "lesson_plans").add(plan);
                changeStatus(plan, PENDING, "Lesson plan written");
                return lessonResponse("Lesson plan saved.");
            }
            boolean byOwner = id(r.teacher).equals(text(plan.get("teacher_id")));
            recordEdit(server, plan, before, r.teacher, byOwner);
            if (byOwner && !PENDING.equals(text(plan.get("status")))) changeStatus(plan, PENDING, "Edited by " + fullName(r.teacher));
            return lessonResponse("Lesson plan updated.");
        });
        server.authed("Teachersapplication/delete_lesson_attachment", r -> {
            JsonObject plan = null;
            JsonObject attachment = null;
            for (JsonObject p : plans(server)) {
                attachment = findIn(array(p, "attachments"), a -> text(a.get("id")).equals(r.str("attach_id")));
                if (attachment != null) {
                    plan = p;
                    break;
                }
            }
            if (plan == null || !mayRead(plan, r.teacher)) return status(false, "404", "Attachment not found.");
            String refused = editRefusal(plan, r.teacher);
            if (refused != null) return status(false, "409", refused);
            JsonObject before = details(server, plan);
            list(plan, "attachments").remove(attachment);
            recordEdit(server, plan, before, r.teacher, id(r.teacher).equals(text(plan.get("teacher_id"))));
            return status(true, "200", "Attachment deleted.");
        });

        // LP-VIEW-APPROVE and LP-HOD-REVIEW: the HOD's answer to a plan sent to them
        server.authed("Teacherlesson_popup_cont/lessonpopup", r -> {
            if (!isHod(r.teacher)) return status(false, "403", "Only a head of department can review lesson plans.");
            JsonObject plan = plan(server, r.str("lesson_plan_id"));
            if (plan == null || !id(r.teacher).equals(text(plan.get("hod_id")))) return status(false, "404", "Lesson plan not found.");
            String decision = r.str("plan_status");
            if (!HOD_DECISIONS.contains(decision)) return status(false, "400", "Unknown lesson plan status: " + decision);
            if (r.str("plan_comment").trim().isEmpty()) return status(false, "400", "Please enter comment.");
            if (!WAITING.equals(text(plan.get("status")))) return status(false, "409", "This lesson plan is " + text(plan.get("status")) + ", not waiting for approval.");
            changeStatus(plan, decision, r.str("plan_comment").trim());
            return status(true, "200", decision.startsWith("Verified") ? "Lesson plan verified." : "Resubmission requested.");
        });
        // the plans sent to this HOD (pojo.classlist.ClassInfo)
        server.authed("Teacherlesson_cont/lessonlist", r -> {
            if (!isHod(r.teacher)) return status(false, "403", "Only a head of department can see teachers' lesson plans.");
            JsonArray results = new JsonArray();
            for (JsonObject plan : plans(server)) {
                if (!id(r.teacher).equals(text(plan.get("hod_id")))) continue;
                JsonObject teacher = server.find("teachers", t -> id(t).equals(text(plan.get("teacher_id"))));
                JsonObject info = new JsonObject();
                for (String key : new String[] {"id", "from_date", "to_date", "status"}) info.addProperty(key, text(plan.get(key)));
                info.addProperty("subject_id", csv(plan, "subject_ids"));
                info.addProperty("full_name", teacher != null ? fullName(teacher) : "");
                info.addProperty("classsection", subjectNames(server, plan));
                results.add(info);
            }
            JsonObject answer = status(true, "200", results.size() > 0 ? "Lesson plans loaded." : "No lesson plans sent to you.");
            answer.add("results", reverse(results));
            return answer;
        });

        // LP-HISTORY: status changes (pojo.plan.PlanEntry) and edits (pojo.feedback.EditHistoryRecord)
        server.authed("Teachersapplication/lesson_plan_history", r -> {
            JsonObject plan = plan(server, r.str("lesson_plan_id"));
            if (plan == null || !mayRead(plan, r.teacher)) return status(false, "404", "Lesson plan not found.");
            JsonObject answer = status(true, "200", "History loaded.");
            answer.add("results", array(plan, "history").deepCopy());
            return answer;
        });
        server.authed("Teachersapplication/lesson_plan_edit_history", r -> {
            JsonObject plan = plan(server, r.str("lesson_plan_id"));
            if (plan == null || !mayRead(plan, r.teacher)) return status(false, "404", "Lesson plan not found.");
            JsonArray results = new JsonArray();
            for (JsonElement e : array(plan, "edits")) {
                JsonObject edit = e.getAsJsonObject();
                JsonObject record = new JsonObject();
                // HistoryEditLessonPlanActivity opens ViewEditLessonPlanActivity with the record's id as the plan before
                // the edit and its image_url as the plan after it (both as JSON)
                record.addProperty("id", text(edit.get("before")));
                record.addProperty("image_url", text(edit.get("after")));
                for (String key : new String[] {"updated_by", "role", "updated_date"}) record.addProperty(key, text(edit.get(key)));
                results.add(record);
            }
            JsonObject answer = status(true, "200", results.size() > 0 ? "Edit history loaded." : "This lesson plan has not been edited.");
            answer.add("results", reverse(results));
            return answer;
        });
    }

    // ---- rules -------------------------------------------------------------------------------

    private static boolean mayRead(JsonObject plan, JsonObject teacher) {
        return id(teacher).equals(text(plan.get("teacher_id"))) || id(teacher).equals(text(plan.get("hod_id")));
    }

    /** Why this teacher may not change the plan now, or null: its teacher while it is open, its HOD while it waits. */
    private static String editRefusal(JsonObject plan, JsonObject teacher) {
        String status = text(plan.get("status"));
        if (id(teacher).equals(text(plan.get("teacher_id")))) {
            return OPEN.contains(status) ? null : "This lesson plan is " + status + " and cannot be changed.";
        }
        return WAITING.equals(status) ? null : "This lesson plan is " + status + " and cannot be changed.";
    }

    private static boolean isVerified(JsonObject plan) {
        String status = text(plan.get("status"));
        return status.equalsIgnoreCase("Approved") || status.startsWith("Verified");
    }

    private static boolean isHod(JsonObject teacher) {
        return "1".equals(text(teacher.get("is_hod")));
    }

    private static void changeStatus(JsonObject plan, String status, String comment) {
        plan.addProperty("status", status);
        JsonObject entry = new JsonObject();
        entry.addProperty("plan_status", status);
        entry.addProperty("plan_comment", comment);
        entry.addProperty("add_date", StandInServer.now());
        list(plan, "history").add(entry);
    }

    private static void recordEdit(StandInServer server, JsonObject plan, JsonObject before, JsonObject editor, boolean byOwner) {
        JsonObject edit = new JsonObject();
        edit.addProperty("before", before.toString());
        edit.addProperty("after", details(server, plan).toString());
        edit.addProperty("updated_by", fullName(editor));
        edit.addProperty("role", byOwner ? "Teacher" : "HOD");
        edit.addProperty("updated_date", StandInServer.now());
        list(plan, "edits").add(edit);
    }

    // ---- shapes ------------------------------------------------------------------------------

    /** The plan as pojo.homework.HomeworkResult reads it. */
    private static JsonObject details(StandInServer server, JsonObject plan) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"school_id", "branch_id", "teacher_id", "from_date", "to_date", "status", "assignments", "incomplete"}) {
            out.addProperty(key, text(plan.get(key)));
        }
        out.addProperty("section_ids", csv(plan, "section_ids"));
        out.addProperty("subject_id", csv(plan, "subject_ids"));
        out.addProperty("lesson_ids", csv(plan, "lesson_ids"));
        out.addProperty("subject_name", subjectNames(server, plan));
        out.addProperty("lesson_name", lessonNames(server, plan));
        JsonArray meta = new JsonArray();
        for (JsonElement d : array(plan, "meta")) {
            JsonObject day = new JsonObject();
            for (String key : new String[] {"id", "period_date", "period_no", "portions", "methodology", "smart_board", "extra_materials"}) {
                day.addProperty(key, text(d.getAsJsonObject().get(key)));
            }
            meta.add(day);
        }
        out.add("meta", meta);
        out.add("attachments", array(plan, "attachments").deepCopy());
        return out;
    }

    private static JsonObject lessonResponse(String message) {
        JsonObject answer = status(true, "200", message);
        answer.add("results", new JsonArray());
        return answer;
    }

    private static JsonObject lessonJson(JsonObject lesson) {
        JsonObject out = new JsonObject();
        out.addProperty("id", text(lesson.get("id")));
        out.addProperty("lesson_title", text(lesson.get("lesson_title")));
        return out;
    }

    /** A subject taught in a section, in the shape of pojo.subject2.SubjectEntry. */
    private static JsonObject subjectSection(StandInServer server, String subjectId, String sectionId) {
        JsonObject subject = server.find("subjects", s -> text(s.get("subject_id")).equals(subjectId));
        JsonObject section = server.classSection(sectionId, false);
        if (subject == null || section == null) return null;
        JsonObject entry = new JsonObject();
        entry.addProperty("class_id", text(section.get("section_class_id")));
        entry.addProperty("class_title", text(section.get("class_title")));
        entry.addProperty("section_id", sectionId);
        entry.addProperty("section_title", text(section.get("section_title")));
        entry.addProperty("subject_id", subjectId);
        entry.addProperty("subject_title", text(subject.get("subject_title")));
        return entry;
    }

    /** E.g. "Mathematics (Grade 6 - A, Grade 6 - B)". */
    private static String subjectNames(StandInServer server, JsonObject plan) {
        List<String> names = new ArrayList<>();
        for (JsonElement s : array(plan, "subject_ids")) {
            JsonObject subject = server.find("subjects", x -> text(x.get("subject_id")).equals(text(s)));
            List<String> sections = new ArrayList<>();
            for (JsonElement sec : array(plan, "section_ids")) {
                JsonObject section = server.classSection(text(sec), false);
                if (section != null && subject != null && text(section.get("section_class_id")).equals(text(subject.get("class_id")))) {
                    sections.add(text(section.get("class_title")) + " - " + text(section.get("section_title")));
                }
            }
            String name = subject != null ? text(subject.get("subject_title")) : text(s);
            names.add(sections.isEmpty() ? name : name + " (" + String.join(", ", sections) + ")");
        }
        return String.join(", ", names);
    }

    private static String lessonNames(StandInServer server, JsonObject plan) {
        List<String> names = new ArrayList<>();
        for (JsonElement l : array(plan, "lesson_ids")) {
            JsonObject lesson = server.find("lessons", x -> text(x.get("id")).equals(text(l)));
            if (lesson != null) names.add(text(lesson.get("lesson_title")));
        }
        return String.join(", ", names);
    }

    // ---- data helpers ------------------------------------------------------------------------

    /** The teacher whose subjects and lessons an editor works with: lesson_teacher_id when a HOD edits, else the caller. */
    private static JsonObject owner(StandInServer server, StandInServer.Request r) {
        String other = r.str("lesson_teacher_id");
        JsonObject teacher = other.isEmpty() || "0".equals(other) ? null : server.find("teachers", t -> id(t).equals(other));
        return teacher != null ? teacher : r.teacher;
    }

    private static List<JsonObject> plans(StandInServer server) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(server, "lesson_plans")) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonObject plan(StandInServer server, String planId) {
        return server.find("lesson_plans", p -> text(p.get("id")).equals(planId));
    }

    private static JsonArray list(StandInServer server, String key) {
        if (!server.data().has(key)) server.data().add(key, new JsonArray());
        return server.data().getAsJsonArray(key);
    }

    private static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static String id(JsonObject teacher) {
        return text(teacher.get("teacher_id"));
    }

    private static String fullName(JsonObject teacher) {
        return (text(teacher.get("teacher_first_name")) + " " + text(teacher.get("teacher_last_name"))).trim();
    }

    private static String csv(JsonObject o, String key) {
        List<String> parts = new ArrayList<>();
        for (JsonElement e : array(o, key)) parts.add(text(e));
        return String.join(",", parts);
    }

    /** A field sent once, many times ("x[]") or as a JSON array, as its non-empty values. */
    private static List<String> values(JsonElement field) {
        List<String> out = new ArrayList<>();
        if (field == null || field.isJsonNull()) return out;
        for (JsonElement e : field.isJsonArray() ? field.getAsJsonArray() : Arrays.asList(field)) {
            // String[] parts go through the app's Gson converter, so each arrives as a JSON string ("\"302\"")
            String value = text(e).startsWith("\"") ? JsonParser.parseString(text(e)).getAsString() : text(e);
            for (String part : value.split(",")) {
                if (!part.trim().isEmpty()) out.add(part.trim());
            }
        }
        return out;
    }

    private static JsonArray strings(List<String> values) {
        JsonArray out = new JsonArray();
        for (String v : values) out.add(v);
        return out;
    }

    private static JsonArray reverse(JsonArray in) {
        JsonArray out = new JsonArray();
        for (int i = in.size() - 1; i >= 0; i--) out.add(in.get(i));
        return out;
    }

    private static String nextId(Iterable<? extends JsonElement> records, int first) {
        int max = first - 1;
        for (JsonElement e : records) {
            try {
                max = Math.max(max, Integer.parseInt(text(e.getAsJsonObject().get("id"))));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers do not count
            }
        }
        return String.valueOf(max + 1);
    }

    private static String nextPeriodId(StandInServer server) {
        List<JsonElement> periods = new ArrayList<>();
        for (JsonObject plan : plans(server)) {
            for (JsonElement d : array(plan, "meta")) periods.add(d);
        }
        return nextId(periods, 70001);
    }

    /** The dates the app sends (yyyy-MM-dd, dd-MMMM-yyyy from its pickers, dd-MMM-yyyy when editing) as yyyy-MM-dd. */
    static String isoDate(String value) {
        for (String pattern : new String[] {"yyyy-MM-dd", "dd-MMMM-yyyy", "dd-MMM-yyyy"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ENGLISH);
            format.setLenient(false);
            try {
                Date date = format.parse(value.trim());
                return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(date);
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        return null;
    }
}
