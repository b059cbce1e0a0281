/*
 * Declares the Retrofit service contract for the teacher app's backend: each abstract method maps
 * one server endpoint to a request shape and a response model, and Retrofit's create method builds
 * the implementation from the annotations. Endpoints cover login and profile, attendance, lessons
 * and lesson plans, documents, class notes, assignments, staff communication, exams, promotion,
 * timetables, student profiles, library, transport, notifications, group chat, mailbox and events.
 * Requests go out in one of three shapes: a JSON body from a Gson JsonObject or raw RequestBody, a
 * url-encoded form, or a multipart body. Results come back either as a single-use Call or as an
 * RxJava 1 Observable wrapping the full Response, and the interface itself keeps no state between
 * calls.
 */
package com.sollavik.teacherapp.retrofit;

import com.sollavik.teacherapp.model.StudentListResponse;
import com.sollavik.teacherapp.model.TeacherListResponse;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatListResponse;
import com.sollavik.teacherapp.chatmodule.roomdb.model.ChatResponse;
import com.sollavik.teacherapp.chatmodule.roomdb.model.GroupResponse;
import com.sollavik.teacherapp.chatmodule.roomdb.model.PagedResponse;
import com.sollavik.teacherapp.mailbox.model.BasicResponse;
import com.sollavik.teacherapp.mailbox.model.MailDetailListResponse;
import com.sollavik.teacherapp.mailbox.model.MailListResponse;
import com.sollavik.teacherapp.mailbox.model.MailboxSearchResponse;
import com.sollavik.teacherapp.mailbox.model.RecipientSettingsResponse;
import com.sollavik.teacherapp.mailbox.model.SubjectListResponse;
import com.sollavik.teacherapp.pojo.AttendanceStudent.EditMainStudent;
import com.sollavik.teacherapp.pojo.AttendanceStudent.MainStudent;
import com.sollavik.teacherapp.pojo.ElectiveSubjects.ElectiveSubjectsMain;
import com.sollavik.teacherapp.pojo.FloraSnap.FloraSnap;
import com.sollavik.teacherapp.pojo.FloraSnap.FloraSnapLevels;
import com.sollavik.teacherapp.pojo.GetSubjectTeacher.SubjectTeacher;
import com.sollavik.teacherapp.pojo.StudentDetail.StudentDetail;
import com.sollavik.teacherapp.pojo.TeacherCommuniCationDetial.CommunicationDetailMain;
import com.sollavik.teacherapp.pojo.TeacherCommunication.CommunicationMain;
import com.sollavik.teacherapp.pojo.TeacherDetails;
import com.sollavik.teacherapp.pojo.TeacherProfile.TeacherProfile;
import com.sollavik.teacherapp.pojo.ClassSubjectsResponse;
import com.sollavik.teacherapp.pojo.LessonsResponse;
import com.sollavik.teacherapp.pojo.TopicsResponse;
import com.sollavik.teacherapp.pojo.AttendanceResponse;
import com.sollavik.teacherapp.pojo.StatusResponse;
import com.sollavik.teacherapp.pojo.MessageResponse;
import com.sollavik.teacherapp.pojo.SimpleResponse;
import com.sollavik.teacherapp.pojo.timetablenew.EditTimetable;
import com.sollavik.teacherapp.pojo.timetablenew.MainTimeTableNew;
import com.sollavik.teacherapp.pojo.timetablenew.Timeslot;
import com.sollavik.teacherapp.pojo.TokenResponse;
import com.sollavik.teacherapp.pojo.StatusResponse2;
import com.sollavik.teacherapp.pojo.resultlist.StringResultResponse;
import com.sollavik.teacherapp.pojo.model.ApiListResponse;
import com.sollavik.teacherapp.pojo.assignment.AssignmentsResponse;
import com.sollavik.teacherapp.pojo.assignment.SubmissionsResponse;
import com.sollavik.teacherapp.pojo.report.ReportResponse;
import com.sollavik.teacherapp.pojo.response.ApiResponse;
import com.sollavik.teacherapp.pojo.booksearch.ResultsResponse;
import com.sollavik.teacherapp.pojo.branch.ItemsResponse;
import com.sollavik.teacherapp.pojo.lookup.LookupResponse;
import com.sollavik.teacherapp.pojo.bustracking.TrackingResponse;
import com.sollavik.teacherapp.pojo.certificate.CertificateListResponse;
import com.sollavik.teacherapp.pojo.notice.NoticeListResponse;
import com.sollavik.teacherapp.pojo.notice.NoticeResponse;
import com.sollavik.teacherapp.pojo.notes.NoteListResponse;
import com.sollavik.teacherapp.pojo.grades.GradesResponse;
import com.sollavik.teacherapp.pojo.document.DocumentResponse;
import com.sollavik.teacherapp.pojo.events.EventListResponse;
import com.sollavik.teacherapp.pojo.student.StudentDetailResponse;
import com.sollavik.teacherapp.pojo.retest.SubjectResponse;
import com.sollavik.teacherapp.pojo.gallery.GalleryResponse;
import com.sollavik.teacherapp.pojo.department.DepartmentListResponse;
import com.sollavik.teacherapp.pojo.house.HouseResponse;
import com.sollavik.teacherapp.pojo.library.BookListResponse;
import com.sollavik.teacherapp.pojo.common2.BaseResponse;
import com.sollavik.teacherapp.pojo.leave.LeaveTypeResponse;
import com.sollavik.teacherapp.pojo.lesson.LessonResponse;
import com.sollavik.teacherapp.pojo.event.EventResponse;
import com.sollavik.teacherapp.pojo.feedback.FeedbackListResponse;
import com.sollavik.teacherapp.pojo.plan.PlanListResponse;
import com.sollavik.teacherapp.pojo.media.MediaAckResponse;
import com.sollavik.teacherapp.pojo.media.MediaResponse;
import com.sollavik.teacherapp.pojo.notification.NotificationResponse;
import com.sollavik.teacherapp.pojo.professions.ProfessionListResponse;
import com.sollavik.teacherapp.pojo.classes.ClassListResponse;
import com.sollavik.teacherapp.pojo.defaulter.DefaulterResponse;
import com.sollavik.teacherapp.pojo.staff.ProfileResponse;
import com.sollavik.teacherapp.pojo.homework.HomeworkResponse;
import com.sollavik.teacherapp.pojo.student2.StudentResponse;
import com.sollavik.teacherapp.pojo.transport.BusResponse;
import com.sollavik.teacherapp.pojo.questionpaper.QuestionPaperResponse;
import com.sollavik.teacherapp.pojo.classsection.SectionListResponse;
import com.sollavik.teacherapp.pojo.timetable.TimetableResponse;
import com.sollavik.teacherapp.pojo.leave2.LeaveResponse;
import com.sollavik.teacherapp.pojo.fees.FeesResponse;
import com.google.gson.JsonObject;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Every path below is relative and has no leading slash, so Retrofit appends it to the path of
 * whatever base URL the builder was given. Only downloadFile overrides that by taking its URL as
 * an argument. Several response types share a simple name across packages; the imports fix one
 * meaning, and fully qualified names in signatures select the others. Changing an import therefore
 * changes which model a reply is parsed into.
 */
public interface TeacherApi {
    @POST("Teacherslogin/teacherlogin")
    Call<TeacherDetails> login(@Body JsonObject requestBody);

    /**
     * Parsed as StatusResponse2, not the StatusResponse used by logout, so callers must read the
     * fields of that separate model.
     */
    @POST("Teacherslogin/teacher_forgot_password")
    Call<StatusResponse2> forgotPassword(@Body JsonObject requestBody);

    @POST("Teacherslogin/logout")
    Call<StatusResponse> logout(@Body JsonObject requestBody);

    /**
     * This NotificationResponse comes from the pojo.notification import; getNotifications further
     * down uses the different pojo.notifications class of the same simple name.
     */
    @POST("Teachersapi/dashboard")
    Call<NotificationResponse> getDashboard(@Body JsonObject requestBody);
    /**
     * The fully qualified com.sollavik.teacherapp.pojo.ClassListResponse is a different class from
     * the imported pojo.classes.ClassListResponse that getClassList and getClassByBranch return.
     */
    @POST("Teachersapi/my_subject")
    Call<com.sollavik.teacherapp.pojo.ClassListResponse> getMySubjects(@Body JsonObject requestBody);
    @POST("Teachersapi/attendance")
    Call<AttendanceResponse> getAttendance(@Body JsonObject requestBody);
    @POST("Teachersapi/get-lesson")
    Call<LessonResponse> getLesson(@Body JsonObject requestBody);
    @POST("Teachersapi/substitutions_list")
    Call<TimetableResponse> getSubstitutions(@Body JsonObject requestBody);
    @POST("Teachersapi/circulers")
    Call<NoticeResponse> getCirculars(@Body JsonObject requestBody);
    @POST("Teachersapi/subject-lesson")
    Call<LessonsResponse> getSubjectLesson(@Body JsonObject requestBody);
    @POST("Teachersapi/view-circular")
    Call<MessageResponse> viewCircular(@Body JsonObject requestBody);
    @POST("Teachersapi/student_circulers")
    Call<NoticeListResponse> getStudentCirculars(@Body JsonObject requestBody);
    @POST("Teachersapi/view-student-circular")
    Call<MessageResponse> viewStudentCircular(@Body JsonObject requestBody);
    /**
     * Uses the assignment_students path and StudentResponse. getAssignmentStudents further down
     * calls a different path and returns SubmissionsResponse, so the two are not interchangeable.
     */
    @POST("Teachersapi/assignment_students")
    Call<StudentResponse> getAssignmentStudentsList(@Body JsonObject requestBody);
    @POST("Teachersapi/gallery-students")
    Call<StudentResponse> getGalleryStudents(@Body JsonObject requestBody);

    /**
     * Sends a single multipart part named jscon, and the caller's RequestBody sets its content
     * type. editProfile below posts to the same path and adds one file part.
     */
    @Multipart
    @POST("Profileedit/edits")
    Call<TeacherProfile> editProfileBasic(@Part("jscon") RequestBody requestBody);

    @Multipart
    @POST("Profileedit/edits")
    Call<TeacherProfile> editProfile(@Part("jscon") RequestBody requestBody, @Part MultipartBody.Part file);

    @POST("Teachers_profile/get_teachers")
    Call<TeacherProfile> getTeachers(@Body JsonObject requestBody);

    @POST("Teachersapplication/get_students")
    Call<StudentResponse> getStudents(@Body RequestBody requestBody);

    @POST("Teachersapplication/get_class_students")
    Call<StudentResponse> getClassStudents(@Body RequestBody requestBody);
    @POST("Teachersapplication/add_document")
    @Multipart
    Call<StudentResponse> addDocument(@Part("jscon") RequestBody jscon, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part[] parts);
    @POST("Teachersapplication/update_document")
    @Multipart
    Call<StudentResponse> updateDocument(@Part("jscon") RequestBody jscon, @PartMap Map<String, RequestBody> map, @Part MultipartBody.Part[] parts);
    /**
     * The same add_document path as addDocument, but with only text parts and no file array. That
     * gives a way to send the form when there are no attachments.
     */
    @Multipart
    @POST("Teachersapplication/add_document")
    Call<StudentResponse> addDocumentForm(@Part("jscon") RequestBody jscon, @PartMap Map<String, RequestBody> map);
    /**
     * The text-only counterpart of updateDocument on the same update_document path. It carries the
     * same jscon part and map rules.
     */
    @Multipart
    @POST("Teachersapplication/update_document")
    Call<StudentResponse> updateDocumentForm(@Part("jscon") RequestBody jscon, @PartMap Map<String, RequestBody> map);
    @POST("Teachersapplication/my_documents")
    Call<DocumentResponse> getMyDocuments(@Body JsonObject jscon);

    /**
     * With the RxJava 1 adapter, a Response wrapper delivers HTTP error statuses through onNext as
     * a Response whose isSuccessful is false. Only network or conversion failures reach onError.
     * Nothing is sent until the Observable is subscribed, and Retrofit fails on invocation unless
     * an RxJava 1 call adapter factory is registered.
     */
    @POST("Teachersapplication/delete_document")
    Observable<Response<MessageResponse>> deleteDocument(@Body JsonObject jscon);
    @POST("Teachersapplication/delete-document-attachment")
    Observable<Response<MessageResponse>> deleteDocumentAttachment(@Body JsonObject jscon);

    @POST("Teachersapplication/lesson_plan_hod")
    Call<DepartmentListResponse> getLessonPlanHod(@Body JsonObject jscon);

    @POST("Teachersapplication/lesson_plan_edit_history")
    Call<FeedbackListResponse> getLessonPlanEditHistory(@Body JsonObject jscon);

    @POST("Teachersapplication/lesson_plan_history")
    Call<PlanListResponse> getLessonPlanHistory(@Body JsonObject jscon);

    /**
     * Form-encoded: jscon goes as one url-encoded field, so the string is escaped and not sent as
     * a multipart part. If jscon is null, Retrofit omits the field.
     */
    @FormUrlEncoded
    @POST("Teachersclassnotes/add_edit_class_notes")
    Call<StudentResponse> addEditClassNotes(@Field("jscon") String jscon);

    /**
     * Same endpoint as addEditClassNotes, but multipart, so jscon becomes a part and each element
     * of files is appended after it as a separate part.
     */
    @Multipart
    @POST("Teachersclassnotes/add_edit_class_notes")
    Call<StudentResponse> addEditClassNotesForm(@Part("jscon") RequestBody jscon, @Part MultipartBody.Part[] files);

    @POST("Teachersclassnotes/delete_note")
    Observable<Response<MessageResponse>> deleteClassNote(@Body JsonObject jscon);
    @POST("Teachersclassnotes/delete-particular-attachment")
    Observable<Response<MessageResponse>> deleteClassNoteAttachment(@Body JsonObject jscon);

    @POST("Teachersclassnotes/list_class_notes")
    Call<NoteListResponse> getClassNotes(@Body JsonObject jscon);
    /**
     * Same request style and NoteListResponse model as getClassNotes; only the path differs, so
     * one adapter can display both lists.
     */
    @POST("Teachersclassnotes/list_class_notes_other")
    Call<NoteListResponse> getOtherClassNotes(@Body JsonObject jscon);

    @POST("Teacherleaveapi/list_leave_types")
    Call<LeaveTypeResponse> getLeaveTypes(@Body JsonObject jscon);

    /**
     * The fully qualified applyleave.BasicResponse is not the imported mailbox.model.BasicResponse
     * used by composeMail and mailboxAction.
     */
    @POST("Teacherleaveapi/add_leave_teacher")
    Call<com.sollavik.teacherapp.pojo.applyleave.BasicResponse> addLeave(@Body JsonObject jscon);

    @POST("Teacherassignment/get_teacher_assignment")
    Call<AssignmentsResponse> getTeacherAssignment(@Body JsonObject jscon);

    @POST("Teacherassignment/get-assignment-students")
    Call<SubmissionsResponse> getAssignmentStudents(@Body JsonObject jscon);

    /**
     * Multipart edit with attachments. editAssignmentForm further down posts to the same path as a
     * url-encoded form without files.
     */
    @Multipart
    @POST("Teacherassignment/teacher_edit_assignment")
    Call<StudentResponse> editAssignment(@Part("jscon") RequestBody jscon, @Part MultipartBody.Part[] files);
    @POST("Teacherassignment/delete_assignment")
    Observable<Response<MessageResponse>> deleteAssignment(@Body JsonObject jscon);
    @POST("Teacherassignment/delete-assignment-attachment")
    Observable<Response<MessageResponse>> deleteAssignmentAttachment(@Body JsonObject jscon);

    /**
     * Multipart upload whose reply is wrapped in Observable<Response>, so status errors must be
     * checked on the emitted Response instead of in onError.
     */
    @Multipart
    @POST("Teacherassignment/change-student-assignment-status-new")
    Observable<Response<MessageResponse>> changeAssignmentStatus(@Part("jscon") RequestBody jscon, @Part MultipartBody.Part[] files);

    /**
     * Form-encoded twin of editAssignment on the teacher_edit_assignment path: jscon is a
     * url-encoded string field and no files are sent.
     */
    @FormUrlEncoded
    @POST("Teacherassignment/teacher_edit_assignment")
    Call<StudentResponse> editAssignmentForm(@Field("jscon") String jscon);

    /**
     * Multipart upload on teacher_upload, with uploadAssignmentForm as the text-only form variant
     * on the same path.
     */
    @Multipart
    @POST("Teacherassignment/teacher_upload")
    Call<StudentResponse> uploadAssignment(@Part("jscon") RequestBody jscon, @Part MultipartBody.Part[] files);
    @FormUrlEncoded
    @POST("Teacherassignment/teacher_upload")
    Call<StudentResponse> uploadAssignmentForm(@Field("jscon") String jscon);

    @POST("Teacherscommunication/communication_list_grouping_new")
    Call<CommunicationMain> getCommunicationList(@Body JsonObject jscon);
    @POST("Teacherscommunication/archive")
    Call<MessageResponse> archiveCommunication(@Body JsonObject jscon);

    /**
     * This overload and the one below share the path and the nine named text parts, and Java picks
     * between them by argument count. Any null RequestBody among them is skipped by Retrofit, so
     * that field is left out of the body entirely.
     */
    @Multipart
    @POST("Teacherscommunication/compose")
    Call<MessageResponse> composeChat(
            @Part("jscon") RequestBody jsconBody,
            @Part("staff_details") RequestBody staffDetails,
            @Part("subject") RequestBody subject,
            @Part("message") RequestBody message,
            @Part("staff_ids") RequestBody staffIds,
            @Part("section_id") RequestBody sectionId,
            @Part("school_id") RequestBody schoolId,
            @Part("teacher_id") RequestBody teacherId,
            @Part("branch_id") RequestBody branchId
    );
    /**
     * Adds one trailing file part to the nine text parts. The file part's name and filename come
     * from the MultipartBody.Part the caller built.
     */
    @Multipart
    @POST("Teacherscommunication/compose")
    Call<MessageResponse> composeChat(
            @Part("jscon") RequestBody jsconBody,
            @Part("staff_details") RequestBody staffDetails,
            @Part("subject") RequestBody subject,
            @Part("message") RequestBody message,
            @Part("staff_ids") RequestBody staffIds,
            @Part("section_id") RequestBody sectionId,
            @Part("school_id") RequestBody schoolId,
            @Part("teacher_id") RequestBody teacherId,
            @Part("branch_id") RequestBody branchId,@Part MultipartBody.Part file
    );
    /**
     * Returns CommunicationDetailMain, the detail model of a thread, while getCommunicationList
     * returns the grouped list as CommunicationMain.
     */
    @POST("Teacherscommunication/read_chat_new")
    Call<CommunicationDetailMain> readChat(@Body JsonObject jscon);

    @POST("Teacherscommunication/role_search")
    Call<ProfileResponse> searchRoles(@Body JsonObject requestBody);

    /**
     * The fully qualified examhistory.NoticeResponse differs from the imported
     * pojo.notice.NoticeResponse returned by getCirculars.
     */
    @POST("exam-status/exam-history")
    Call<com.sollavik.teacherapp.pojo.examhistory.NoticeResponse> getExamHistory(@Body JsonObject jscon);
    @POST("exam-status/get-subjects")
    Call<SubjectResponse> getExamSubjects(@Body JsonObject jscon);
    @POST("exam-status/get-my-students")
    Call<StudentDetailResponse> getExamStudents(@Body JsonObject jscon);
    @POST("exam-status/retest-status")
    Call<MessageResponse> getRetestStatus(@Body JsonObject jscon);

    /**
     * The promote-student endpoints from here to savePromotion all take a JsonObject body. Branch,
     * academic year, class and section lookups feed the student list, which is then saved.
     */
    @POST("promote-student/get-branch-list")
    Call<ItemsResponse> getBranchList(@Body JsonObject jscon);

    /**
     * getClassSection and getClassSectionByBranch both decode into GradesResponse; only the path,
     * and so the filter the server applies, differs.
     */
    @POST("promote-student/get-class-section")
    Call<GradesResponse> getClassSection(@Body JsonObject jscon);
    @POST("promote-student/get-acdm-years")
    Call<StringResultResponse> getAcademicYears(@Body JsonObject jscon);
    @POST("promote-student/get-class")
    Call<ClassListResponse> getClassList(@Body JsonObject jscon);
    @POST("promote-student/get-class-branch-wise")
    Call<ClassListResponse> getClassByBranch(@Body JsonObject jscon);
    @POST("promote-student/get-class-section-branch-wise")
    Call<GradesResponse> getClassSectionByBranch(@Body JsonObject jscon);
    /**
     * Promotion candidates are parsed into DefaulterResponse, a model shared by name with another
     * feature, so changes to that class affect this call too.
     */
    @POST("promote-student/get-students-list")
    Call<DefaulterResponse> getPromotionStudents(@Body JsonObject jscon);
    @POST("promote-student/save")
    Call<MessageResponse> savePromotion(@Body JsonObject jscon);


    @POST("student-achievements")
    Call<ApiListResponse> getStudentAchievements(@Body JsonObject jscon);
    @POST("student-achievements/delete")
    Call<MessageResponse> deleteStudentAchievement(@Body JsonObject jscon);
    /**
     * The fully qualified studentlist.StudentListResponse is distinct from the imported
     * model.StudentListResponse used by getMyStudents and from the elective variant.
     */
    @POST("student-achievements/student-list")
    Call<com.sollavik.teacherapp.pojo.studentlist.StudentListResponse> getAchievementStudents(@Body JsonObject jscon);
    @POST("student-achievements/submit")
    Call<MessageResponse> submitStudentAchievement(@Body JsonObject jscon);

    /**
     * Parts are written in parameter order: jscon and the six named ids, then each file, then one
     * part per map entry. A null map or null map value throws, while a null named RequestBody is
     * just omitted.
     */
    @Multipart
    @POST("Teachersapplication/upload_photo_with_url")
    Call<MediaResponse> uploadPhotoWithUrl(
            @Part("jscon") RequestBody jscon,
            @Part("teacher_id") RequestBody teacherId,
            @Part("branch_id") RequestBody branchId,
            @Part("school_id") RequestBody schoolId,
            @Part("section_id") RequestBody sectionId,
            @Part("class_id") RequestBody classId,
            @Part("student_ids") RequestBody studentIds,
            @Part MultipartBody.Part[] files,
            @PartMap Map<String, RequestBody> map
    );

    /**
     * All text fields travel in the map, with each key becoming a part name, and every element of
     * parts is appended as its own part. Replies are wrapped as Observable<Response>, so a failed
     * HTTP status still arrives through onNext.
     */
    @Multipart
    @POST("mailbox/compose_new")
    Observable<Response<BasicResponse>> composeMail(
            @PartMap Map<String, RequestBody> map,
            @Part List<MultipartBody.Part> parts
    );

    @POST("Teachersapplication/delete-photo")
    Call<MediaAckResponse> deletePhoto(@Body JsonObject jscon);

    /**
     * The fully qualified pojo.common.StatusResponse is not the imported pojo.StatusResponse that
     * logout returns; submitCancelForm and getLessonPopup share this common variant.
     */
    @POST("Teachersapplication/submit_hod")
    Call<com.sollavik.teacherapp.pojo.common.StatusResponse> submitHod(@Body JsonObject jscon);
    @POST("Teachersapplication/my-gallery-new")
    Call<GalleryResponse> getMyGallery(@Body JsonObject jscon);


    @POST("Teachersapplication/submit_cancel_form")
    Call<com.sollavik.teacherapp.pojo.common.StatusResponse> submitCancelForm(@Body JsonObject jscon);
    /**
     * The fully qualified subject2.SubjectListResponse differs from the imported
     * mailbox.model.SubjectListResponse used by getClassSectionSubjects.
     */
    @POST("Teachersapplication/get-lessonplan-subjects")
    Call<com.sollavik.teacherapp.pojo.subject2.SubjectListResponse> getLessonPlanSubjects(@Body JsonObject jscon);
    @POST("Teachersapplication/get-lessonplan-subjects-topic")
    Call<ClassSubjectsResponse> getLessonPlanSubjectTopics(@Body JsonObject jscon);
    /**
     * The fully qualified messages.MessageResponse is a separate model from the imported
     * pojo.MessageResponse that most action endpoints return.
     */
    @POST("Teachersapplication/get_absent_student")
    Call<com.sollavik.teacherapp.pojo.messages.MessageResponse> getAbsentStudents(@Body JsonObject jscon);
    /**
     * getEditAttendanceStudents posts to this same att_student_list path but parses the reply as
     * EditMainStudent. The same server reply can therefore fill either model, depending on which
     * method is called.
     */
    @POST("Teachersapplication/att_student_list")
    Call<MainStudent> getAttendanceStudents(@Body JsonObject jscon);
    @POST("Teachersapplication/attendance_submit")
    Call<MainStudent> submitAttendance(@Body JsonObject jscon);
    /**
     * attendance_submit_update mirrors submitAttendance and reuses MainStudent for its reply.
     */
    @POST("Teachersapplication/attendance_submit_update")
    Call<MainStudent> updateAttendanceSubmit(@Body JsonObject jscon);
    @POST("Teachersapplication/att_student_list")
    Call<EditMainStudent> getEditAttendanceStudents(@Body JsonObject jscon);
    @POST("Teachersapplication/get_attendance_list")
    Call<ReportResponse> getAttendanceList(@Body JsonObject jscon);
    /**
     * The fully qualified attendance.AttendanceResponse differs from the imported
     * pojo.AttendanceResponse that getAttendance returns. The path is sent exactly as written,
     * including its lowercase first segment.
     */
    @POST("teachersapplication/student-attendance-report")
    Call<com.sollavik.teacherapp.pojo.attendance.AttendanceResponse> getStudentAttendanceReport(@Body JsonObject jscon);
    @POST("circular-stared/teacher")
    Call<MessageResponse> starCircular(@Body JsonObject jscon);

    @POST("Teacherslogin/my_profile")
    Call<TeacherDetails> getMyProfile(@Body JsonObject jscon);

    @retrofit2.http.GET
    retrofit2.Call<ResponseBody> downloadFile(@HeaderMap Map<String, String> headers, @Url String fileUrl);

    @POST("Teachersapplication/get-lesson-plan")
    Call<EventResponse> getLessonPlan(@Body JsonObject jscon);

    @POST("Teacherlesson_popup_cont/lessonpopup")
    Call<com.sollavik.teacherapp.pojo.common.StatusResponse> getLessonPopup(@Body JsonObject jscon);

    /**
     * The fully qualified classlist.ClassListResponse is yet another ClassListResponse, separate
     * from the pojo, pojo.classes and mailbox.model ones.
     */
    @POST("Teacherlesson_cont/lessonlist")
    Call<com.sollavik.teacherapp.pojo.classlist.ClassListResponse> getLessonList(@Body JsonObject jscon);

    @POST("Teacherstudentcorner/studentcorner")
    Call<QuestionPaperResponse> getStudentCorner(@Body JsonObject jscon);

    @POST("Teacherstudentprofile/student_bus")
    Call<BusResponse> getStudentBus(@Body JsonObject jscon);

    /**
     * The fully qualified retrofit2.http annotations are the same ones the imports name. Text
     * fields arrive through the map, and each list element is added as its own part.
     */
    @retrofit2.http.Multipart
    @POST("Teacherstudentprofile/certificate_update")
    Call<MessageResponse> updateCertificate(@retrofit2.http.PartMap Map<String, RequestBody> map, @retrofit2.http.Part List<MultipartBody.Part> parts);

    @POST("Teacherstudentprofile/student_certificates")
    Call<CertificateListResponse> getStudentCertificates(@Body JsonObject jscon);

    @POST("Teacherleaveapi/teachers_leaves")
    Call<LeaveResponse> getTeacherLeaves(@Body JsonObject jscon);

    /**
     * Cancellation replies use common2.BaseResponse, while addLeave replies use
     * applyleave.BasicResponse, so the two leave actions are read through different models.
     */
    @POST("Teacherleaveapi/cancellation_leave_teacher")
    Call<BaseResponse> cancelLeave(@Body JsonObject jscon);

    @POST("teacherapp-library/search-book")
    Call<ResultsResponse> searchBook(@Body JsonObject jscon);

    @POST("teacherapp-library/issued-books")
    Call<BookListResponse> getIssuedBooks(@Body JsonObject jscon);

    /**
     * Form fields are url-encoded in declaration order, and any null String argument is dropped
     * from the body. The reply is wrapped in Observable<Response>.
     */
    @FormUrlEncoded
    @POST("bus_new_2.php")
    Observable<Response<TrackingResponse>> getBusDetails(@Field("action") String action, @Field("bus_id") String bus_id, @Field("school_id") String school_id, @Field("last_id") String last_id, @Field("device_type") String device_type, @Field("version") String version);

    /**
     * The timetable endpoints up to submitTimetable split their replies into three models:
     * Timeslot for slots, EditTimetable for remove and submit, and MainTimeTableNew for both
     * timetable views.
     */
    @POST("Teacherstimetable/get_time_slote")
    Call<Timeslot> getTimeSlot(@Body JsonObject jscon);
    @POST("Teacherstimetable/remove_slot")
    Call<EditTimetable> removeTimeSlot(@Body JsonObject jscon);
    @POST("Teacherstimetable/teacher-timetable-new")
    Call<MainTimeTableNew> getTeacherTimetable(@Body JsonObject jscon);
    @POST("Teacherstimetable/class-teacher-timetable")
    Call<MainTimeTableNew> getClassTeacherTimetable(@Body JsonObject jscon);
    @POST("Teacherstimetable/teacher_timetable_submit")
    Call<EditTimetable> submitTimetable(@Body JsonObject jscon);

    /**
     * The raw RequestBody is sent unconverted, so the caller sets the content type, unlike the
     * JsonObject bodies around it.
     */
    @POST("Teacherstudentprofile/student_edit")
    Call<StudentDetail> editStudent(@Body RequestBody jscon);

    @POST("Teacherstudentprofile/getHouses")
    Call<HouseResponse> getHouses(@Body JsonObject jscon);

    @POST("Teacherstudentprofile/getProfessions")
    Call<ProfessionListResponse> getProfessions(@Body JsonObject jscon);

    /**
     * Multipart with only the jscon part. updateStudent below posts to the same student_update
     * path and adds a file part.
     */
    @Multipart
    @POST("Teacherstudentprofile/student_update")
    Call<MessageResponse> updateStudentProfile(@Part("jscon") RequestBody jscon);

   /**
    * Same path as updateStudentProfile; a null file is skipped by Retrofit, and the request then
    * matches the single-part version.
    */
   @Multipart
    @POST("Teacherstudentprofile/student_update")
    Call<MessageResponse> updateStudent(@Part("jscon") RequestBody jscon, @Part MultipartBody.Part file);

    /**
     * Text values travel as map entries and each list element is its own part, the same shape as
     * updateCertificate.
     */
    @retrofit2.http.Multipart
    @POST("Teacherstudentprofile/parent_update")
    Call<MessageResponse> updateParent(@retrofit2.http.PartMap Map<String, RequestBody> map, @retrofit2.http.Part List<MultipartBody.Part> parts);

    /**
     * Multipart even though it carries a single jscon part, so the body is a one-part multipart
     * form.
     */
    @retrofit2.http.Multipart
    @POST("Teacherstudentprofile/contact_update")
    Call<MessageResponse> updateContact(@Part("jscon") RequestBody jscon);

    @POST("Teacherstudentprofile/bus_route")
    Call<LookupResponse> getBusRoute(@Body JsonObject jscon);

    @POST("Teachersapplication/get-lesson-topics")
    Call<TopicsResponse> getLessonTopics(@Body JsonObject jscon);

    @POST("Teachersapplication/add-lesson")
    Call<LessonResponse> addLesson(@Body JsonObject jscon);

    @POST("Teachersapplication/delete_lesson_attachment")
    Call<MessageResponse> deleteLessonAttachment(@Body JsonObject jscon);

    @POST("Teachersapplication/delete_lesson_plan")
    Call<MessageResponse> deleteLessonPlan(@Body JsonObject jscon);

    @POST("Teachersapplication/add-topic")
    Call<MessageResponse> addTopic(@Body JsonObject jscon);

    /**
     * Each String[] element is sent as a separate part under the literal name, brackets included,
     * such as subject_id[]. Parts follow parameter order, so all file parts come between
     * lesson_meta and is_hod. Null RequestBody arguments are skipped.
     */
    @Multipart
    @POST("Teachersapplication/add-lesson-plan")
    Call<LessonResponse> addLessonPlan(@Part("jscon") RequestBody jscon,
                              @Part("subject_id[]") String[] subject_id,
                              @Part("to_date") RequestBody to_date,
                              @Part("lesson_id") RequestBody lesson_id,
                              @Part("school_id") RequestBody school_id,
                              @Part("branch_id") RequestBody branch_id,
                              @Part("teacher_id") RequestBody teacher_id,
                              @Part("section_ids[]") String[] section_ids,
                              @Part("lesson_ids[]") String[] lesson_ids,
                              @Part("assignments") RequestBody assignments,
                              @Part("incomplete") RequestBody incomplete,
                              @Part("from_date") RequestBody from_date,
                              @Part("teacher_name") RequestBody teacher_name,
                              @Part("lesson_meta") RequestBody lesson_meta,
                              @Part MultipartBody.Part[] file,
                              @Part("is_hod") RequestBody is_hod);

    @POST("Teachersapplication/my-subject-sections")
    Call<SectionListResponse> getMySubjectSections(@Body JsonObject jscon);

    @POST("exam-status/update-status")
    Call<MessageResponse> updateExamStatus(@Body JsonObject jscon);

    /**
     * Decodes a single lesson plan into HomeworkResponse, the model from the homework package.
     */
    @POST("Teachersapplication/single-lesson-plan")
    Call<HomeworkResponse> getSingleLessonPlan(@Body JsonObject jscon);



    /**
     * Declared with a distinct name instead of as an overload of replyChat. It adds a file part
     * before rid, and parts are written in that parameter order.
     */
    @Multipart
    @POST("Teacherscommunication/reply_chat")
    Call<MessageResponse> replyChatWithId(
            @Part("jscon") RequestBody jsconBody,
            @Part("staff_details") RequestBody staffDetails,
            @Part("subject") RequestBody subject,
            @Part("message") RequestBody message,
            @Part("staff_ids") RequestBody staffIds,
            @Part("section_id") RequestBody sectionId,
            @Part("school_id") RequestBody schoolId,
            @Part("teacher_id") RequestBody teacherId,
            @Part("branch_id") RequestBody branchId,
            @Part MultipartBody.Part file,
            @Part("rid") RequestBody rid
    );

    /**
     * Same reply_chat path and named parts as replyChatWithId, without the file part; a null rid
     * is simply omitted.
     */
    @Multipart
    @POST("Teacherscommunication/reply_chat")
    Call<MessageResponse> replyChat(
            @Part("jscon") RequestBody jsconBody,
            @Part("staff_details") RequestBody staffDetails,
            @Part("subject") RequestBody subject,
            @Part("message") RequestBody message,
            @Part("staff_ids") RequestBody staffIds,
            @Part("section_id") RequestBody sectionId,
            @Part("school_id") RequestBody schoolId,
            @Part("teacher_id") RequestBody teacherId,
            @Part("branch_id") RequestBody branchId,
            @Part("rid") RequestBody rid
    );

    @POST("assign-teacher/get-subject-teacher")
    Call<SubjectTeacher> getSubjectTeacher(@Body JsonObject json);

    @POST("assign-teacher/submit-subject-teacher")
    Call<MessageResponse> submitSubjectTeacher(@Body JsonObject jscon);

    @POST("Teachers_elective/optional_subjects")
    Call<ElectiveSubjectsMain> getOptionalSubjects(@Body JsonObject jscon);

    /**
     * The fully qualified elective.StudentListResponse is specific to elective subjects and
     * differs from the other StudentListResponse classes.
     */
    @POST("Teachers_elective/student_list")
    Call<com.sollavik.teacherapp.pojo.elective.StudentListResponse> getElectiveStudents(@Body JsonObject jscon);

    @POST("Teachers_elective/add_elective")
    Call<MessageResponse> addElective(@Body JsonObject jscon);

    @POST("teachers-fees/get-transport-payment")
    Call<FeesResponse> getTransportPayment(@Body JsonObject jscon);

    /**
     * Each String argument becomes one url-encoded field, so page is sent as text; any null
     * argument leaves its field out. The reply uses pojo.notifications.NotificationResponse.
     */
    @FormUrlEncoded
    @POST("notifications/my-notification")
    Call<com.sollavik.teacherapp.pojo.notifications.NotificationResponse> getNotifications(@Field("role") String role, @Field("role_id") String role_id, @Field("page") String page,@Field("device_type") String type,@Field("version") String version,@Field("selected_year") String year);

    /**
     * Marks a notification as read through form fields; the field order differs from
     * getNotifications, but the server receives them as named fields.
     */
    @FormUrlEncoded
    @POST("notifications/read_notification")
    Call<MessageResponse> markNotificationRead(@Field("action") String action, @Field("role_id") String roleId, @Field("role") String role, @Field("id") String id, @Field("device_type") String type, @Field("version") String version,@Field("selected_year") String year);

    /**
     * Seven form fields, each omitted when null, with the reply wrapped as
     * Observable<Response<SimpleResponse>>.
     */
    @FormUrlEncoded
    @POST("password/teacher-change-password")
    Observable<Response<SimpleResponse>> changePassword(@Field("jscon") String jscon, @Field("teacher_id") String teacher_id, @Field("old_password") String old_password,
                                                        @Field("new_password") String new_password,@Field("device_type") String device_type,@Field("version") String version,
                                                        @Field("admn_no") String admn_no);

    /**
     * Form-encoded fetch whose fields are all plain strings; it emits the full Response, so
     * callers check isSuccessful before reading FloraSnap.
     */
    @FormUrlEncoded
    @POST("flora-snap-teacher-new/get-my-flora-snap")
    Observable<Response<FloraSnap>> getMyFloraSnap(
            @Field("jscon") String jscon,
            @Field("selected_year") String selected_year,
            @Field("branch_id") String branch_id,
            @Field("school_id") String school_id,
            @Field("teacher_id") String teacher_id,
            @Field("device_type") String device_type
    );

    /**
     * Multipart submit: every map entry is a named text part, and each list element is appended as
     * its own part.
     */
    @Multipart
    @POST("flora-snap-teacher-new")
    Observable<Response<MessageResponse>> submitFloraSnap(
            @PartMap Map<String, RequestBody> map,
            @Part List<MultipartBody.Part> part
    );

    @POST("flora-snap-teacher-new/get-levels")
    Observable<Response<FloraSnapLevels>> getFloraSnapLevels(@Body JsonObject jscon);

    /**
     * Only two named text parts are sent, and a null argument drops its part from the body.
     */
    @Multipart
    @POST("chat-communication/teachers")
    Call<TeacherListResponse> getChatTeachers(@Part("branch_id") RequestBody branch_id, @Part("employee_id") RequestBody employee_id);

    @Multipart
    @POST("chat-communication/my-students")
    Call<StudentListResponse> getMyStudents(@Part("employee_id") RequestBody employee_id);

    @POST("communication/group")
    @Headers("Comm-Key:communication-api")
    Observable<Response<ChatResponse>> getGroups(@Body JsonObject request_body);

    @POST("communication/group/is_chat_exist")
    @Headers("Comm-Key:communication-api")
    Observable<Response<ChatResponse>> isChatExist(@Body JsonObject request_body);

    /**
     * getMyMessages and getLatestMessages both decode into PagedResponse; they differ only in
     * path.
     */
    @POST("communication/massages/get-my-massages")
    @Headers("Comm-Key:communication-api")
    Observable<Response<PagedResponse>> getMyMessages(@Body JsonObject request_body);

    @POST("communication/massages/get-my-latest-massages")
    @Headers("Comm-Key:communication-api")
    Observable<Response<PagedResponse>> getLatestMessages(@Body JsonObject request_body);

    /**
     * Multipart send: map entries become text parts, and a null file is skipped. sendMessageForm
     * posts to the same path url-encoded when there is no file.
     */
    @Multipart
    @POST("communication/massages")
    @Headers("Comm-Key:communication-api")
    Observable<Response<MessageResponse>> sendMessage(@PartMap Map<String,RequestBody> body, @Part MultipartBody.Part file);

    @FormUrlEncoded
    @POST("communication/massages")
    @Headers("Comm-Key:communication-api")
    Observable<Response<MessageResponse>> sendMessageForm(@FieldMap Map<String,String> body);

    @POST("communication/group/set-last-seen")
    @Headers("Comm-Key:communication-api")
    Observable<Response<GroupResponse>> setLastSeen(@Body JsonObject request_body);

    /**
     * Group-list replies use ChatListResponse, while member queries use GroupResponse and group
     * actions use MessageResponse.
     */
    @POST("communication/group/get-my-groups")
    @Headers("Comm-Key:communication-api")
    Observable<Response<ChatListResponse>> getMyGroups(@Body JsonObject request_body);

    @POST("communication/group/get-members")
    @Headers("Comm-Key:communication-api")
    Observable<Response<GroupResponse>> getGroupMembers(@Body JsonObject request_body);

    @POST("communication/group/set-as-admin")
    @Headers("Comm-Key:communication-api")
    Observable<Response<MessageResponse>> setGroupAdmin(@Body JsonObject request_body);

    @POST("communication/group/remove-members")
    @Headers("Comm-Key:communication-api")
    Observable<Response<MessageResponse>> removeGroupMembers(@Body JsonObject request_body);

    @POST("communication/group/add-members")
    @Headers("Comm-Key:communication-api")
    Observable<Response<MessageResponse>> addGroupMembers(@Body JsonObject request_body);

    @POST("communication/group/left-member")
    @Headers("Comm-Key:communication-api")
    Observable<Response<MessageResponse>> leaveGroup(@Body JsonObject request_body);

    @POST("communication/group/delete-group")
    @Headers("Comm-Key:communication-api")
    Observable<Response<MessageResponse>> deleteGroup(@Body JsonObject request_body);

    @POST("communication/group/set-group-status")
    @Headers("Comm-Key:communication-api")
    Observable<Response<MessageResponse>> setGroupStatus(@Body JsonObject request_body);

    /**
     * Two form fields; a null argument is omitted. The reply emits the full Response, including
     * error statuses.
     */
    @FormUrlEncoded
    @POST("drive/get_access_token")
    Observable<Response<TokenResponse>> getDriveAccessToken(@Field("selected_year") String year, @Field("branch_id") String branch_id);

    @FormUrlEncoded
    @POST("mailbox/get_class_sections")
    Observable<Response<com.sollavik.teacherapp.mailbox.model.SectionListResponse>> getClassSections(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mailbox/get_class_section_subjects")
    Observable<Response<SubjectListResponse>> getClassSectionSubjects(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mailbox")
    Observable<Response<MailListResponse>> getMailbox(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mailbox/get_mailbox_settings")
    Observable<Response<RecipientSettingsResponse>> getMailboxSettings(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mailbox/mail_list")
    Observable<Response<MailDetailListResponse>> getMailList(@FieldMap Map<String, String> map);

    /**
     * The fully qualified mailbox.model.ClassListResponse is separate from the other
     * ClassListResponse classes used elsewhere.
     */
    @FormUrlEncoded
    @POST("mailbox/class_list_array")
    Observable<Response<com.sollavik.teacherapp.mailbox.model.ClassListResponse>> getClassListArray(@FieldMap Map<String, String> map);

    /**
     * One path handles mailbox actions, chosen by the fields in the map, and replies with the
     * mailbox BasicResponse.
     */
    @FormUrlEncoded
    @POST("mailbox/action")
    Observable<Response<BasicResponse>> mailboxAction(@FieldMap Map<String, String> map);

    @FormUrlEncoded
    @POST("mailbox/auto_complete_data")
    Observable<Response<MailboxSearchResponse>> getAutoCompleteData(@FieldMap Map<String, String> map);

    /**
     * Five form fields sent url-encoded, with any null one omitted; the reply is wrapped as
     * Observable<Response>.
     */
    @FormUrlEncoded
    @POST("events-new/get-all-events")
    Observable<Response<EventListResponse>> getAllEvents(@Field("action") String action, @Field("school_id") String school_id, @Field("branch_id") String branch_id, @Field("device_type") String device_type, @Field("version") String version);


    /**
     * The path has no controller segment and is resolved against the base URL like the rest. The
     * reply decodes into the generic ApiResponse from pojo.response.
     */
    @POST("TeacherAutologin")
    Call<ApiResponse> autoLogin(@Body JsonObject body);
}
