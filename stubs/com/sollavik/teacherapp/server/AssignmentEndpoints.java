/*
 * Stand-in school server (see StandInServer): the endpoints of the assignments, shared documents, class notes and attachments jobs.
 * Records are kept in the reply shapes the app reads (pojo.assignment.Assignment, pojo.document.Document, pojo.notes.NoteItem)
 * under "assignments", "assignment_submissions", "documents" and "class_notes", plus the owner's teacher_id. Files sent with a
 * write are moved under the files root in the folder the app's download URL for that kind names (assignments/, documents/,
 * class_notes/), so the lists and viewers open them from /files/<folder>/<name>.
 */
package com.sollavik.teacherapp.server;

import static com.sollavik.teacherapp.server.StandInServer.array;
import static com.sollavik.teacherapp.server.StandInServer.status;
import static com.sollavik.teacherapp.server.StandInServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class AssignmentEndpoints {
    private AssignmentEndpoints() {
    }

    static void register(StandInServer server) {
        // ---- ASSIGN-LIST / ASSIGN-CREATE-EDIT
        server.authed("Teacherassignment/get_teacher_assignment", r -> {
            JsonArray result = new JsonArray();
            for (JsonElement a : list(server, "assignments")) {
                if (mine(a, r)) result.add(publicCopy(a));
            }
            JsonObject answer = status(true, "200", result.size() + " assignments");
            answer.add("assignments", reverse(result));
            return answer;
        });
        server.authed("Teacherassignment/delete_assignment", r -> {
            JsonObject a = owned(server, "assignments", "assignment_id", r.str("assignment_id"), r);
            if (a == null) return status(false, "404", "Assignment not found.");
            list(server, "assignments").remove(a);
            return status(true, "200", "Assignment deleted.");
        });
        server.authed("Teacherassignment/teacher_upload", r -> saveAssignment(server, r, false));
        server.authed("Teacherassignment/teacher_edit_assignment", r -> saveAssignment(server, r, true));
        server.authed("Teacherassignment/delete-assignment-attachment", r -> {
            JsonObject a = owned(server, "assignments", "assignment_id", r.str("assignment_id"), r);
            if (a == null || !removeAttachments(array(a, "attachment_arr"), "id", Arrays.asList(r.str("attachment_id")))) {
                return status(false, "404", "Attachment not found.");
            }
            return status(true, "200", "Attachment removed.");
        });
        // students of the chosen sections (pojo.student2.StudentInfo)
        server.authed("Teachersapi/assignment_students", r -> {
            List<String> sections = csv(r.str("section_id"));
            JsonArray result = new JsonArray();
            for (JsonElement s : list(server, "students")) {
                JsonObject student = s.getAsJsonObject();
                if (sections.contains(text(student.get("section_id")))) result.add(studentInfo(server, student));
            }
            JsonObject answer = status(result.size() > 0, result.size() > 0 ? "200" : "201",
                    result.size() > 0 ? result.size() + " students" : "No students found in the selected sections.");
            answer.add("result", result);
            return answer;
        });
        // lessons of a subject and topics of a lesson (LessonsResponse / TopicsResponse); lessons are the lesson plan job's "lessons"
        server.authed("Teachersapi/subject-lesson", r -> {
            JsonArray result = new JsonArray();
            for (JsonElement l : list(server, "lessons")) {
                JsonObject lesson = l.getAsJsonObject();
                String owner = text(lesson.get("teacher_id"));
                if (text(lesson.get("subject_id")).equals(r.str("subject_id")) && (owner.isEmpty() || owner.equals(teacherId(r)))) {
                    result.add(pick(lesson, "id", "lesson_title"));
                }
            }
            JsonObject answer = status(true, "200", result.size() + " lessons");
            answer.add("result", result);
            return answer;
        });
        // the teacher's class-section subjects, each with its lessons, for the inline "add topic" dialog (ClassSubjectsResponse)
        server.authed("Teachersapplication/get-lessonplan-subjects-topic", r -> {
            JsonArray result = new JsonArray();
            for (JsonElement l : array(r.teacher, "lectures")) {
                String subjectId = text(l.getAsJsonObject().get("subject_id"));
                JsonObject section = server.classSection(text(l.getAsJsonObject().get("section_id")), false);
                JsonObject subject = server.find("subjects", x -> text(x.get("subject_id")).equals(subjectId));
                if (section == null || subject == null) continue;
                JsonObject entry = pick(section, "section_id", "section_title", "class_title");
                entry.addProperty("class_id", text(section.get("section_class_id")));
                entry.addProperty("subject_id", subjectId);
                entry.addProperty("subject_title", text(subject.get("subject_title")));
                JsonArray lessons = new JsonArray();
                for (JsonElement e : list(server, "lessons")) {
                    JsonObject lesson = e.getAsJsonObject();
                    String owner = text(lesson.get("teacher_id"));
                    if (text(lesson.get("subject_id")).equals(subjectId) && (owner.isEmpty() || owner.equals(teacherId(r)))) lessons.add(pick(lesson, "id", "lesson_title"));
                }
                entry.add("lessons", lessons);
                result.add(entry);
            }
            JsonObject answer = status(true, "200", result.size() + " subjects");
            answer.add("result", result);
            return answer;
        });
        server.authed("Teachersapplication/get-lesson-topics", r -> {
            JsonArray result = new JsonArray();
            for (JsonElement t : list(server, "lesson_topics")) {
                if (text(t.getAsJsonObject().get("lesson_id")).equals(r.str("lesson_id"))) result.add(pick(t.getAsJsonObject(), "id", "topic_title"));
            }
            JsonObject answer = status(true, "200", result.size() + " topics");
            answer.add("result", result);
            return answer;
        });
        server.authed("Teachersapplication/add-topic", r -> {
            String title = r.str("topic_title").trim();
            String lessonId = r.str("lesson_id");
            if (title.isEmpty()) return status(false, "400", "Please enter topic title.");
            if (server.find("lessons", l -> text(l.get("id")).equals(lessonId)) == null) return status(false, "400", "Please select lesson.");
            JsonObject topic = new JsonObject();
            topic.addProperty("id", nextId(list(server, "lesson_topics"), "id", 501));
            topic.addProperty("lesson_id", lessonId);
            topic.addProperty("topic_title", title);
            topic.addProperty("teacher_id", teacherId(r));
            list(server, "lesson_topics").add(topic);
            return status(true, "200", "Topic added.");
        });

        // ---- ASSIGN-SUBMISSIONS
        server.authed("Teacherassignment/get-assignment-students", r -> {
            JsonObject a = owned(server, "assignments", "assignment_id", r.str("assignment_id"), r);
            if (a == null) return status(false, "404", "Assignment not found.");
            List<String> sections = csv(text(a.get("assignment_section_id")));
            List<String> chosen = csv(text(a.get("student_ids")));
            JsonArray submitted = new JsonArray();
            JsonArray remaining = new JsonArray();
            for (JsonElement s : list(server, "students")) {
                JsonObject student = s.getAsJsonObject();
                String studentId = text(student.get("student_id"));
                if (!sections.contains(text(student.get("section_id"))) || !chosen.isEmpty() && !chosen.contains(studentId)) continue;
                JsonObject reply = server.find("assignment_submissions", x -> text(x.get("assignment_id")).equals(text(a.get("assignment_id")))
                        && text(x.get("student_id")).equals(studentId));
                JsonObject row = reply == null ? new JsonObject() : reply.deepCopy();
                row.addProperty("student_id", studentId);
                row.addProperty("student_roll_no", text(student.get("roll_no")));
                row.addProperty("student_register_no", text(student.get("admission_no")));
                row.addProperty("student_section_id", text(student.get("section_id")));
                row.addProperty("name", (text(student.get("first_name")) + " " + text(student.get("last_name"))).trim());
                row.addProperty("assignment_id", text(a.get("assignment_id")));
                row.addProperty("assignment_title", text(a.get("assignment_title")));
                (reply == null ? remaining : submitted).add(row);
            }
            JsonArray classes = new JsonArray();
            for (String sectionId : sections) {
                JsonObject section = server.classSection(sectionId, false);
                if (section == null) continue;
                JsonObject c = new JsonObject();
                c.addProperty("section_id", sectionId);
                c.addProperty("label", text(section.get("class_title")) + " - " + text(section.get("section_title")));
                classes.add(c);
            }
            JsonObject answer = status(true, "200", submitted.size() + " submitted, " + remaining.size() + " remaining");
            answer.add("submitted", submitted);
            answer.add("remaining", remaining);
            answer.add("classes", classes);
            return answer;
        });
        server.authed("Teacherassignment/change-student-assignment-status-new", r -> {
            JsonObject f = fields(r);
            String status = text(f.get("status"));
            String comment = text(f.get("teacher_comment")).trim();
            JsonObject a = owned(server, "assignments", "assignment_id", text(f.get("assignment_id")), r);
            JsonObject reply = a == null ? null : server.find("assignment_submissions", x -> text(x.get("reply_id")).equals(text(f.get("reply_id")))
                    && text(x.get("assignment_id")).equals(text(a.get("assignment_id"))));
            if (reply == null) return status(false, "404", "Submission not found.");
            if (!"0".equals(text(reply.get("assignment_status")))) return status(false, "409", "This submission has already been reviewed.");
            if (!"1".equals(status) && !"2".equals(status)) return status(false, "400", "Please select status.");
            if (comment.isEmpty()) return status(false, "400", "Please enter description.");
            JsonArray files = new JsonArray();
            for (String name : store(server, r, "assignment[]", "assignments")) files.add(name);
            reply.addProperty("assignment_status", status);
            reply.addProperty("teacher_comment", comment);
            JsonObject entry = new JsonObject();
            entry.addProperty("updated_by_name", text(f.get("teacher_name")));
            entry.addProperty("comment", comment);
            entry.addProperty("attachment", files.toString());
            entry.addProperty("s3_attachment", "[]");
            entry.addProperty("status", status);
            entry.addProperty("update_date", StandInServer.now());
            listIn(reply, "history").add(entry);
            return status(true, "200", "1".equals(status) ? "Assignment approved." : "Assignment returned to the student.");
        });

        // ---- DOC-SHARE
        server.authed("Teachersapplication/my_documents", r -> {
            JsonArray results = new JsonArray();
            for (JsonElement d : list(server, "documents")) {
                if (mine(d, r)) results.add(publicCopy(d));
            }
            JsonObject answer = status(true, "200", results.size() + " documents");
            answer.add("results", reverse(results));
            return answer;
        });
        server.authed("Teachersapplication/delete_document", r -> {
            JsonObject d = owned(server, "documents", "document_id", r.str("document_id"), r);
            if (d == null) return status(false, "404", "Document not found.");
            list(server, "documents").remove(d);
            return status(true, "200", "Document deleted.");
        });
        server.authed("Teachersapplication/delete-document-attachment", r -> {
            JsonObject d = owned(server, "documents", "document_id", r.str("document_id"), r);
            if (d == null || !removeAttachments(array(d, "attachment_arr"), "attach_id", Arrays.asList(r.str("attachment_id")))) {
                return status(false, "404", "Attachment not found.");
            }
            return status(true, "200", "Attachment removed.");
        });
        server.authed("Teachersapplication/add_document", r -> saveDocument(server, r, false));
        server.authed("Teachersapplication/update_document", r -> saveDocument(server, r, true));
        // a Drive access token for the branch's shared files (pojo.TokenResponse)
        server.open("drive/get_access_token", r -> {
            if (r.str("branch_id").isEmpty()) return status(false, "400", "Branch required.");
            JsonObject answer = status(true, "200", "Token issued.");
            answer.addProperty("token", server.newToken());
            return answer;
        });

        // ---- CLASS-NOTES
        server.authed("Teachersclassnotes/list_class_notes", r -> notes(server, r, true));
        server.authed("Teachersclassnotes/list_class_notes_other", r -> notes(server, r, false));
        server.authed("Teachersclassnotes/delete_note", r -> {
            JsonObject n = owned(server, "class_notes", "id", r.str("note_id"), r);
            if (n == null) return status(false, "404", "Class note not found.");
            list(server, "class_notes").remove(n);
            return status(true, "200", "Class note deleted.");
        });
        server.authed("Teachersclassnotes/delete-particular-attachment", r -> {
            JsonObject n = owned(server, "class_notes", "id", r.str("note_id"), r);
            if (n == null || !removeAttachments(array(n, "attachments"), "attach_id", Arrays.asList(r.str("attach_id")))) {
                return status(false, "404", "Attachment not found.");
            }
            return status(true, "200", "Attachment removed.");
        });
        server.authed("Teachersclassnotes/add_edit_class_notes", r -> saveNote(server, r));
    }

    // ---- writes ------------------------------------------------------------------------------

    /** teacher_upload / teacher_edit_assignment: the form travels as the "jscon" JSON, files as attachments[]. */
    private static JsonElement saveAssignment(StandInServer server, StandInServer.Request r, boolean edit) throws IOException {
        JsonObject f = fields(r);
        JsonObject a;
        if (edit) {
            a = owned(server, "assignments", "assignment_id", text(f.get("edit_id")), r);
            if (a == null) return status(false, "404", "Assignment not found.");
        } else {
            a = new JsonObject();
        }
        String title = text(f.get("title")).trim();
        String deadline = date(text(f.get("dead_line")), "dd-MMM-yyyy", "MMM-dd,yyyy");
        String refusal = title.isEmpty() ? "Title required!" : deadline == null || deadline.isEmpty() ? "Deadline required!"
                : teachingRefusal(server, r, text(f.get("class_id")), text(f.get("section_id")), text(f.get("subject_id")));
        if (refusal != null) return status(false, "400", refusal);
        if ("Send Later".equals(text(f.get("send_type"))) && (text(f.get("send_date")).isEmpty() || text(f.get("send_time")).isEmpty())) {
            return status(false, "400", "Send date and time required!");
        }
        JsonObject cls = server.find("classes", c -> text(c.get("class_id")).equals(text(f.get("class_id"))));
        JsonObject subject = server.find("subjects", s -> text(s.get("subject_id")).equals(text(f.get("subject_id"))));
        JsonObject lesson = server.find("lessons", l -> text(l.get("id")).equals(text(f.get("lesson_id"))));
        JsonObject topic = server.find("lesson_topics", t -> text(t.get("id")).equals(text(f.get("topic_id"))));
        if (!edit) {
            a.addProperty("assignment_id", nextId(list(server, "assignments"), "assignment_id", 7001));
            a.addProperty("teacher_id", teacherId(r));
            a.addProperty("assignment_add_date", new SimpleDateFormat("MMM-dd,yyyy", Locale.US).format(new Date()));
            a.addProperty("assignment_attachment", "");
            a.addProperty("approved_date", "");
            a.addProperty("s3_folder", text(f.get("s3_folder")));
            a.add("attachment_arr", new JsonArray());
            list(server, "assignments").add(a);
        }
        a.addProperty("assignment_title", title);
        a.addProperty("assignment_description", text(f.get("description")));
        a.addProperty("assignment_link", text(f.get("link")));
        a.addProperty("assignment_lesson_marks", text(f.get("marks")));
        a.addProperty("assignment_dead_line", deadline);
        a.addProperty("assignment_deadline_time", date(text(f.get("deadline_time")), "hh:mm a", "HH:mm:ss"));
        a.addProperty("required_deadline", text(f.get("required_deadline")));
        a.addProperty("assignment_class_id", text(f.get("class_id")));
        a.addProperty("assignment_section_id", String.join(",", csv(text(f.get("section_id")))));
        a.addProperty("assignment_subject_id", text(f.get("subject_id")));
        a.addProperty("student_ids", String.join(",", csv(text(f.get("student_ids")))));
        a.addProperty("assignment_lesson_id", text(f.get("lesson_id")));
        a.addProperty("lesson_title", lesson == null ? "" : text(lesson.get("lesson_title")));
        a.addProperty("topic_id", text(f.get("topic_id")));
        a.addProperty("topic_title", topic == null ? "" : text(topic.get("topic_title")));
        a.addProperty("class_title", cls == null ? "" : text(cls.get("class_title")));
        a.addProperty("section_title", sectionTitles(server, text(f.get("section_id"))));
        a.addProperty("subject_title", subject == null ? "" : text(subject.get("subject_title")));
        if (!edit) {
            a.addProperty("assignment_send_type", text(f.get("send_type")));
            a.addProperty("assignment_send_date", date(text(f.get("send_date")), "dd-MMM-yyyy", "MMM-dd,yyyy"));
            a.addProperty("assignment_send_time", date(text(f.get("send_time")), "hh:mm a", "HH:mm:ss"));
        }
        JsonArray files = listIn(a, "attachment_arr");
        for (String name : store(server, r, "attachments[]", "assignments")) {
            files.add(attachment("id", nextAttachmentId(server), name, "s3_attachment", ""));
        }
        for (String name : csv(text(f.get("s3_attachments")))) {
            files.add(attachment("id", nextAttachmentId(server), "", "s3_attachment", name));
        }
        return status(true, "200", edit ? "Assignment updated successfully." : "Assignment created successfully.");
    }

    /** add_document / update_document: the fields travel as parts of their own, files as documents[]. */
    private static JsonElement saveDocument(StandInServer server, StandInServer.Request r, boolean edit) throws IOException {
        JsonObject f = fields(r);
        JsonObject d;
        if (edit) {
            d = owned(server, "documents", "document_id", text(f.get("document_id")), r);
            if (d == null) return status(false, "404", "Document not found.");
        } else {
            d = new JsonObject();
        }
        String title = text(f.get("title")).trim();
        String refusal = title.isEmpty() ? "Please enter title."
                : teachingRefusal(server, r, text(f.get("class_id")), text(f.get("section_id")), text(f.get("subject_id")));
        if (refusal != null) return status(false, "400", refusal);
        JsonObject cls = server.find("classes", c -> text(c.get("class_id")).equals(text(f.get("class_id"))));
        JsonObject subject = server.find("subjects", s -> text(s.get("subject_id")).equals(text(f.get("subject_id"))));
        if (!edit) {
            d.addProperty("document_id", nextId(list(server, "documents"), "document_id", 8001));
            d.addProperty("teacher_id", teacherId(r));
            d.addProperty("document_add_date", StandInServer.now());
            d.addProperty("document_attachment", "");
            d.addProperty("document_file_id", "");
            d.add("attachment_arr", new JsonArray());
            d.addProperty("send_type", text(f.get("send_type")));
            d.addProperty("send_date", text(f.get("send_date")));
            d.addProperty("send_time", text(f.get("send_time")));
            list(server, "documents").add(d);
        }
        d.addProperty("document_title", title);
        d.addProperty("document_description", text(f.get("description")));
        d.addProperty("document_link", text(f.get("document_link")));
        d.addProperty("document_class_id", text(f.get("class_id")));
        d.addProperty("document_section_id", String.join(",", csv(text(f.get("section_id")))));
        d.addProperty("document_subject_id", text(f.get("subject_id")));
        d.addProperty("student_ids", String.join(",", csv(text(f.get("student_id")))));
        d.addProperty("class_title", cls == null ? "" : text(cls.get("class_title")));
        d.addProperty("section_title", sectionTitles(server, text(f.get("section_id"))));
        d.addProperty("subject_title", subject == null ? "" : text(subject.get("subject_title")));
        JsonArray files = listIn(d, "attachment_arr");
        for (String name : store(server, r, "documents[]", "documents")) {
            files.add(attachment("attach_id", nextAttachmentId(server), name, "document_file_id", ""));
        }
        for (String fileId : csv(text(f.get("document_file_id")))) {
            files.add(attachment("attach_id", nextAttachmentId(server), "", "document_file_id", fileId));
        }
        return status(true, "200", edit ? "Document updated successfully." : "Document shared successfully.");
    }

    /** add_edit_class_notes: id "0" creates, another id edits; attachment_removed lists attachment ids to drop. */
    private static JsonElement saveNote(StandInServer server, StandInServer.Request r) throws IOException {
        JsonObject f = fields(r);
        String id = text(f.get("id"));
        boolean edit = !id.isEmpty() && !"0".equals(id);
        JsonObject n;
        if (edit) {
            n = owned(server, "class_notes", "id", id, r);
            if (n == null) return status(false, "404", "Class note not found.");
        } else {
            n = new JsonObject();
        }
        String title = text(f.get("note_title")).trim();
        String refusal = title.isEmpty() ? "Please enter title."
                : text(f.get("class_id")).isEmpty() ? "Please select class."
                : text(f.get("subject_id")).isEmpty() ? "Please select subject."
                : !teaches(r.teacher, text(f.get("subject_id")), null) ? "You do not teach " + text(f.get("subject_title")) + "." : null;
        if (refusal != null) return status(false, "400", refusal);
        if (!edit) {
            n.addProperty("id", nextId(list(server, "class_notes"), "id", 9001));
            n.addProperty("teacher_id", teacherId(r));
            n.addProperty("full_name", (text(r.teacher.get("teacher_first_name")) + " " + text(r.teacher.get("teacher_last_name"))).trim());
            n.addProperty("branch_id", text(r.teacher.get("branch_id")));
            n.addProperty("date_time", StandInServer.now());
            n.addProperty("send_type", text(f.get("send_type")));
            n.addProperty("send_date", date(text(f.get("send_date")), "dd-MMM-yyyy", "yyyy-MM-dd"));
            n.addProperty("send_time", date(text(f.get("send_time")), "hh:mm a", "HH:mm:ss"));
            n.add("attachments", new JsonArray());
            list(server, "class_notes").add(n);
        }
        n.addProperty("note_title", title);
        n.addProperty("link", text(f.get("link")));
        n.addProperty("description", text(f.get("description")));
        n.addProperty("class_id", text(f.get("class_id")));
        n.addProperty("class_title", text(f.get("class_title")));
        n.addProperty("subject_id", text(f.get("subject_id")));
        n.addProperty("subject_title", text(f.get("subject_title")));
        JsonArray files = listIn(n, "attachments");
        removeAttachments(files, "attach_id", csv(text(f.get("attachment_removed"))));
        for (String name : store(server, r, "attachments[]", "class_notes")) {
            files.add(attachment("attach_id", nextAttachmentId(server), name, "document_file_id", ""));
        }
        return status(true, "200", edit ? "Class note updated successfully." : "Class note added successfully.");
    }

    private static JsonElement notes(StandInServer server, StandInServer.Request r, boolean mine) {
        JsonArray results = new JsonArray();
        for (JsonElement n : list(server, "class_notes")) {
            JsonObject note = n.getAsJsonObject();
            boolean own = mine(note, r);
            // others' notes: those of the other teachers of the same branch
            if (mine ? own : !own && text(note.get("branch_id")).equals(text(r.teacher.get("branch_id")))) {
                results.add(publicCopy(note));
            }
        }
        JsonObject answer = status(true, "200", results.size() + " class notes");
        answer.add("results", reverse(results));
        answer.addProperty("attachment_file_path", "class_notes/");
        answer.addProperty("heading", mine ? "My class notes" : "Other teachers' class notes");
        return answer;
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The fields sent: the form or parts, with the "jscon" JSON (when it is an object) read over them. */
    private static JsonObject fields(StandInServer.Request r) {
        JsonObject f = r.fields.deepCopy();
        String jscon = r.str("jscon");
        if (jscon.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(jscon).getAsJsonObject().entrySet()) f.add(e.getKey(), e.getValue());
        }
        return f;
    }

    /** Null when the teacher teaches the subject in every chosen section of the class, else why not. */
    private static String teachingRefusal(StandInServer server, StandInServer.Request r, String classId, String sectionIds, String subjectId) {
        if (classId.isEmpty()) return "Class required!";
        if (csv(sectionIds).isEmpty()) return "Section required!";
        if (subjectId.isEmpty()) return "Subject required!";
        for (String sectionId : csv(sectionIds)) {
            JsonObject section = server.classSection(sectionId, false);
            if (section == null || !text(section.get("section_class_id")).equals(classId)) return "Section " + sectionId + " is not in the chosen class.";
            if (!teaches(r.teacher, subjectId, sectionId)) {
                return "You do not teach this subject in " + text(section.get("class_title")) + " - " + text(section.get("section_title")) + ".";
            }
        }
        return null;
    }

    private static boolean teaches(JsonObject teacher, String subjectId, String sectionId) {
        for (JsonElement l : array(teacher, "lectures")) {
            JsonObject lecture = l.getAsJsonObject();
            if (text(lecture.get("subject_id")).equals(subjectId) && (sectionId == null || text(lecture.get("section_id")).equals(sectionId))) return true;
        }
        return false;
    }

    /** Moves the files sent under a part name into the folder the download URL names; returns their names. */
    private static List<String> store(StandInServer server, StandInServer.Request r, String part, String folder) throws IOException {
        List<String> names = new ArrayList<>();
        List<Path> sent = r.files.get(part);
        if (sent == null) return names;
        Path dir = Files.createDirectories(server.filesRoot().resolve(folder));
        for (Path file : sent) {
            Files.move(file, dir.resolve(file.getFileName()));
            names.add(file.getFileName().toString());
        }
        return names;
    }

    private static boolean removeAttachments(JsonArray files, String idKey, List<String> ids) {
        boolean removed = false;
        for (int i = files.size() - 1; i >= 0; i--) {
            if (ids.contains(text(files.get(i).getAsJsonObject().get(idKey)))) {
                files.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static JsonObject attachment(String idKey, String id, String name, String otherKey, String other) {
        JsonObject o = new JsonObject();
        o.addProperty(idKey, id);
        o.addProperty("attachment", name);
        o.addProperty(otherKey, other);
        return o;
    }

    private static String nextAttachmentId(StandInServer server) {
        JsonObject settings = server.data().has("attachment_counter") ? server.data().getAsJsonObject("attachment_counter") : new JsonObject();
        int next = settings.has("next") ? settings.get("next").getAsInt() : 1;
        settings.addProperty("next", next + 1);
        server.data().add("attachment_counter", settings);
        return String.valueOf(next);
    }

    private static JsonObject studentInfo(StandInServer server, JsonObject student) {
        JsonObject section = server.classSection(text(student.get("section_id")), false);
        String name = (text(student.get("first_name")) + " " + text(student.get("last_name"))).trim();
        JsonObject s = new JsonObject();
        s.addProperty("student_id", text(student.get("student_id")));
        s.addProperty("student_fullname", name);
        s.addProperty("full_name", name);
        s.addProperty("student_roll_no", text(student.get("roll_no")));
        s.addProperty("student_register_no", text(student.get("admission_no")));
        s.addProperty("student_profile_image", text(student.get("profile_image")));
        s.addProperty("class_title", section == null ? "" : text(section.get("class_title")));
        s.addProperty("section_title", section == null ? "" : text(section.get("section_title")));
        return s;
    }

    private static String sectionTitles(StandInServer server, String sectionIds) {
        List<String> titles = new ArrayList<>();
        for (String id : csv(sectionIds)) {
            JsonObject section = server.find("sections", s -> text(s.get("section_id")).equals(id));
            if (section != null) titles.add(text(section.get("section_title")));
        }
        return String.join(", ", titles);
    }

    private static JsonObject owned(StandInServer server, String listName, String idKey, String id, StandInServer.Request r) {
        JsonObject o = server.find(listName, x -> text(x.get(idKey)).equals(id));
        return o != null && mine(o, r) ? o : null;
    }

    private static boolean mine(JsonElement record, StandInServer.Request r) {
        return r.teacher != null && text(record.getAsJsonObject().get("teacher_id")).equals(teacherId(r));
    }

    private static String teacherId(StandInServer.Request r) {
        return r.teacher == null ? "" : text(r.teacher.get("teacher_id"));
    }

    private static JsonObject publicCopy(JsonElement record) {
        JsonObject copy = record.getAsJsonObject().deepCopy();
        copy.remove("teacher_id");
        return copy;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) out.addProperty(k, text(o.get(k)));
        return out;
    }

    private static JsonArray list(StandInServer server, String key) {
        return listIn(server.data(), key);
    }

    private static JsonArray listIn(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) o.add(key, new JsonArray());
        return o.getAsJsonArray(key);
    }

    private static JsonArray reverse(JsonArray in) {
        JsonArray out = new JsonArray();
        for (int i = in.size() - 1; i >= 0; i--) out.add(in.get(i));
        return out;
    }

    private static String nextId(JsonArray records, String key, int first) {
        int max = first - 1;
        for (JsonElement e : records) {
            try {
                max = Math.max(max, Integer.parseInt(text(e.getAsJsonObject().get(key))));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers do not take part
            }
        }
        return String.valueOf(max + 1);
    }

    /** "a, b,,c" -> [a, b, c] (duplicates dropped). */
    private static List<String> csv(String value) {
        Set<String> out = new LinkedHashSet<>();
        for (String part : value.split(",")) {
            if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return new ArrayList<>(out);
    }

    /** Re-formats a date or time the app sent; "" stays "", an unreadable value gives null. */
    private static String date(String value, String from, String to) {
        if (value.trim().isEmpty()) return "";
        try {
            SimpleDateFormat in = new SimpleDateFormat(from, Locale.US);
            in.setLenient(false);
            return new SimpleDateFormat(to, Locale.US).format(in.parse(value.trim()));
        } catch (ParseException e) {
            return null;
        }
    }
}
