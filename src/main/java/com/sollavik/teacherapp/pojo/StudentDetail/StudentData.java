/*
 * Holds one student record decoded from a JSON object by Gson, with flat fields for the student,
 * the mother, the parent, transport, admission and account details. Gson fills the private fields
 * by reflection, matching each JSON key to the field that carries that key in @SerializedName, and
 * callers then read them through the getters. The setters overwrite single fields after decoding,
 * and the same fields feed Gson when the object is written back to JSON. Every value except the
 * two bus fields is kept as a String exactly as decoded, with no parsing, defaults or checks. No
 * call order is needed; each instance holds only its own field values.
 */
package com.sollavik.teacherapp.pojo.StudentDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson creates instances through the implicit no-arg constructor, so every field starts as null.
 * Decoding sets only the fields whose keys appear in the JSON object. A key that is absent or sent
 * as JSON null leaves its field null, and keys with no matching field are skipped. Callers should
 * expect null from any getter.
 */
public class StudentData {

    @SerializedName("academic_year")
    private String academicYear;
    /**
     * Gson's String adapter also accepts non-string tokens here. A JSON boolean true is stored as
     * "true", and a number is stored as the text of its literal, so 1 becomes "1". An object or
     * array under this key makes decoding fail with a JsonSyntaxException.
     */
    @SerializedName("accept_terms")
    private String acceptTerms;
    /**
     * Keep this name as written. It is bound to its own key, separate from academic_year, and each
     * of the two is filled only from its own key.
     */
    @SerializedName("acdm_years")
    private String acdmYears;
    /**
     * The key must match the JSON property name character for character. Gson's name matching is
     * case-sensitive, so the spelling in the annotation must stay exactly as written.
     */
    @SerializedName("addmission_no")
    private String addmissionNo;
    @Expose
    @SerializedName("address")
    private String address;
    @SerializedName("ban_reason")
    private String banReason;
    /**
     * The flag is text, not a boolean. Tests must compare strings with equals() against whatever
     * the JSON carries, because a check for "1" would not match a value that arrived as "true".
     */
    @Expose
    @SerializedName("banned")
    private String banned;
    /**
     * Stored as free text. No set of allowed values is enforced here.
     */
    @SerializedName("blood_group")
    private String bloodGroup;
    /**
     * Ids in this class are Strings, so comparing two of them needs equals(). Using == compares
     * references and can fail even when the text is the same.
     */
    @SerializedName("branch_id")
    private String branchId;
    /**
     * Declared as Object, so Gson picks the runtime type from the JSON token. A string gives a
     * String, a number gives a Double, an object gives a LinkedTreeMap, an array gives an
     * ArrayList, and null gives null. Callers must check the type before casting.
     */
    @SerializedName("bus_driver")
    private Object busDriver;
    /**
     * Same Object mapping as busDriver. For example, a JSON value of 5 arrives as the Double 5.0,
     * so casting it to String throws ClassCastException.
     */
    @SerializedName("bus_title")
    private Object busTitle;
    @Expose
    @SerializedName("caste")
    private String caste;
    /**
     * Date-like values in this class are kept as raw text. Any date comparison requires the caller
     * to parse it in a format it knows, and a null or empty value has to be handled before
     * parsing.
     */
    @SerializedName("civil_expire")
    private String civilExpire;
    /**
     * Read-only text as far as this class is concerned. No relation to studentClassId is checked
     * or kept.
     */
    @SerializedName("class_title")
    private String classTitle;
    @Expose
    @SerializedName("combination")
    private String combination;
    /**
     * Each address field is filled only from its own key. Values are not copied from one address
     * field to another.
     */
    @SerializedName("contact_address")
    private String contactAddress;
    /**
     * departmentId and departmentName are decoded on their own. Nothing here keeps them consistent
     * with each other.
     */
    @SerializedName("department_id")
    private String departmentId;
    @SerializedName("department_name")
    private String departmentName;
    /**
     * Device fields are plain text fields like the rest. They are set only by decoding or by their
     * setters.
     */
    @SerializedName("device_token")
    private String deviceToken;
    @SerializedName("device_type")
    private String deviceType;
    /**
     * Contact numbers are Strings, so leading zeros and a plus sign survive decoding. A numeric
     * JSON value, however, arrives as its literal text.
     */
    @SerializedName("emergency_contact")
    private String emergencyContact;
    @SerializedName("emergency_contact_name")
    private String emergencyContactName;
    /**
     * Stored as sent. It is not built from the first, middle and last name fields, and setting
     * those fields does not update it.
     */
    @SerializedName("full_name")
    private String fullName;
    /**
     * groupId and optionalGroupId are independent fields. Each may be null when its key is
     * missing.
     */
    @SerializedName("group_id")
    private String groupId;
    /**
     * Guardian fields form their own group, separate from the mother and parent fields. None of
     * these groups fall back to another when one is empty.
     */
    @SerializedName("guardian_address")
    private String guardianAddress;
    @SerializedName("guardian_contact")
    private String guardianContact;
    @SerializedName("guardian_name")
    private String guardianName;
    /**
     * A yes/no style value held as text. Callers must check it with string comparison.
     */
    @SerializedName("hostel_require")
    private String hostelRequire;
    @Expose
    @SerializedName("house")
    private String house;
    /**
     * This and the next three is_ fields are Strings, so their getters return text rather than
     * boolean. A test such as "1".equals(getIsLateAdmission()) is false when the value is null or
     * arrived in any other form.
     */
    @SerializedName("is_late_admission")
    private String isLateAdmission;
    /**
     * Independent of isLateAdmission. Both can hold any text, and nothing here stops conflicting
     * values.
     */
    @SerializedName("is_new_admission")
    private String isNewAdmission;
    @SerializedName("is_promoted")
    private String isPromoted;
    @SerializedName("is_transferred")
    private String isTransferred;
    /**
     * Kept as the raw timestamp text from the JSON. No time-zone handling happens here.
     */
    @SerializedName("last_login")
    private String lastLogin;
    /**
     * Text, not a number. A caller needing a value parses it: Double.parseDouble("78.5") gives
     * 78.5, an empty string throws NumberFormatException, and a null value throws
     * NullPointerException.
     */
    @SerializedName("last_year_per")
    private String lastYearPer;
    /**
     * Only meaningful to callers together with isLateAdmission. This class stores both fields
     * without linking them.
     */
    @SerializedName("late_admission_term")
    private String lateAdmissionTerm;
    @Expose
    @SerializedName("medium")
    private String medium;
    /**
     * The mother_ fields are decoded one key each and are never merged with the parent_ fields.
     */
    @SerializedName("mother_civil_expire")
    private String motherCivilExpire;
    @SerializedName("mother_civil_number")
    private String motherCivilNumber;
    /**
     * Kept as text so formatting characters in the number are preserved.
     */
    @SerializedName("mother_contact")
    private String motherContact;
    @SerializedName("mother_email")
    private String motherEmail;
    /**
     * The name parts are separate fields. A display name has to be assembled by the caller, which
     * must handle nulls.
     */
    @SerializedName("mother_first_name")
    private String motherFirstName;
    @SerializedName("mother_last_name")
    private String motherLastName;
    @SerializedName("mother_middle_name")
    private String motherMiddleName;
    @SerializedName("mother_nationality")
    private String motherNationality;
    @SerializedName("mother_occupation")
    private String motherOccupation;
    /**
     * Holds the text sent for the image, with no resolving or loading done here.
     */
    @SerializedName("mother_profile_image")
    private String motherProfileImage;
    /**
     * Kept under the name given by the key. It is filled only from mother_wrkadr.
     */
    @SerializedName("mother_wrkadr")
    private String motherWrkadr;
    /**
     * The underscore in the Java name carries into the accessors getMother_professions and
     * setMother_professions. Renaming the field would also need those methods changed in callers,
     * while the JSON key stays fixed by the annotation.
     */
    @SerializedName("mother_professions")
    private String mother_professions;
    /**
     * The new_ fields are stored exactly as received, with no link to studentEmail or parentEmail.
     */
    @SerializedName("new_email")
    private String newEmail;
    @SerializedName("new_email_key")
    private String newEmailKey;
    /**
     * Opaque text carried as received. Nothing here reads or changes it.
     */
    @SerializedName("new_password_key")
    private String newPasswordKey;
    @SerializedName("new_password_requested")
    private String newPasswordRequested;
    /**
     * May be null whenever the key is missing, even if groupId is present.
     */
    @SerializedName("optional_group_id")
    private String optionalGroupId;
    /**
     * The parent_ block mirrors the mother_ block, with extra account fields such as id, username
     * and dates.
     */
    @SerializedName("parent_civil_expire")
    private String parentCivilExpire;
    @SerializedName("parent_civil_number")
    private String parentCivilNumber;
    @SerializedName("parent_contact")
    private String parentContact;
    @SerializedName("parent_email")
    private String parentEmail;
    @SerializedName("parent_first_name")
    private String parentFirstName;
    /**
     * Filled only from parent_id. It is not compared with studentParentId, so the two may differ
     * or be null on their own.
     */
    @SerializedName("parent_id")
    private String parentId;
    /**
     * Activity flags are text, so equality checks must match the exact string the JSON uses.
     */
    @SerializedName("parent_is_active")
    private String parentIsActive;
    @SerializedName("parent_last_login")
    private String parentLastLogin;
    @SerializedName("parent_last_name")
    private String parentLastName;
    @SerializedName("parent_middle_name")
    private String parentMiddleName;
    @SerializedName("parent_nationality")
    private String parentNationality;
    @SerializedName("parent_occupation")
    private String parentOccupation;
    /**
     * Stored as the text decoded from parent_password. Like every field, it is written out again
     * when this object is serialized with Gson.
     */
    @SerializedName("parent_password")
    private String parentPassword;
    @SerializedName("parent_profile_image")
    private String parentProfileImage;
    @SerializedName("parent_register_date")
    private String parentRegisterDate;
    @SerializedName("parent_school_id")
    private String parentSchoolId;
    /**
     * Unique ids are text. Uniqueness is not checked anywhere in this class.
     */
    @SerializedName("parent_unique_id")
    private String parentUniqueId;
    @SerializedName("parent_update_date")
    private String parentUpdateDate;
    @SerializedName("parent_updated_by")
    private String parentUpdatedBy;
    @SerializedName("parent_username")
    private String parentUsername;
    /**
     * Filled only from its own key, matching motherWrkadr for the parent.
     */
    @SerializedName("parent_wrkadr")
    private String parentWrkadr;
    /**
     * Month and year are separate strings. Sorting or comparing them as text can give a different
     * order than comparing them as numbers.
     */
    @SerializedName("passing_month")
    private String passingMonth;
    @SerializedName("passing_year")
    private String passingYear;
    /**
     * Independent of address, studentAddress and contactAddress. A value in one never fills
     * another.
     */
    @SerializedName("permanent_address")
    private String permanentAddress;
    @SerializedName("physically_handicapped")
    private String physicallyHandicapped;
    /**
     * Transport-related text. It is not checked against studentRouteId or the bus ids.
     */
    @SerializedName("pickup_point")
    private String pickupPoint;
    @SerializedName("place_of_birth")
    private String placeOfBirth;
    /**
     * Text amount. Parsing it is up to callers: Double.parseDouble("1500") gives 1500.0, while a
     * value containing separators such as "1,500" throws NumberFormatException.
     */
    @SerializedName("previous_fee")
    private String previousFee;
    @SerializedName("professions")
    private String professions;
    @SerializedName("promoted_date")
    private String promotedDate;
    @SerializedName("promoted_status")
    private String promotedStatus;
    /**
     * Bound to the key res_validit as spelled. Keep the annotation unchanged for it to be filled.
     */
    @SerializedName("res_validit")
    private String resValidit;
    /**
     * Text, so any arithmetic on it needs parsing first, with null and empty values checked
     * beforehand.
     */
    @SerializedName("route_distance")
    private String routeDistance;
    @SerializedName("section_title")
    private String sectionTitle;
    /**
     * A separate number from studentContact and parentContact. Nothing here copies between them.
     */
    @SerializedName("sms_contact_no")
    private String smsContactNo;
    /**
     * studentAddress and studentAddress2 come from two keys. Either may be null on its own.
     */
    @SerializedName("student_address")
    private String studentAddress;
    @SerializedName("student_address2")
    private String studentAddress2;
    /**
     * Birth date as raw text. Any age calculation needs a parse step that handles null.
     */
    @SerializedName("student_bdate")
    private String studentBdate;
    /**
     * The three bus fields are Strings, unlike busDriver and busTitle. The type each arrives as
     * depends on its declaration here, not on the JSON.
     */
    @SerializedName("student_bus_id")
    private String studentBusId;
    @SerializedName("student_bus_out_id")
    private String studentBusOutId;
    @SerializedName("student_bus_type")
    private String studentBusType;
    @SerializedName("student_category")
    private String studentCategory;
    /**
     * Kept as text, so leading zeros survive when the JSON sends it as a string.
     */
    @SerializedName("student_civil_number")
    private String studentCivilNumber;
    /**
     * Id text. It is not linked to classTitle.
     */
    @SerializedName("student_class_id")
    private String studentClassId;
    @SerializedName("student_contact")
    private String studentContact;
    /**
     * Second contact field. It is filled only when student_contact2 is present.
     */
    @SerializedName("student_contact2")
    private String studentContact2;
    @SerializedName("student_email")
    private String studentEmail;
    /**
     * First, middle and last name are separate fields and are not derived from fullName.
     */
    @SerializedName("student_first_name")
    private String studentFirstName;
    /**
     * Filled only from student_gcc, as written.
     */
    @SerializedName("student_gcc")
    private String studentGcc;
    @SerializedName("student_gender")
    private String studentGender;
    /**
     * Identifier as text. Comparisons need equals(), and a numeric JSON id such as 42 arrives as
     * "42".
     */
    @SerializedName("student_id")
    private String studentId;
    @SerializedName("student_is_active")
    private String studentIsActive;
    @SerializedName("student_join_date")
    private String studentJoinDate;
    @SerializedName("student_join_standard")
    private String studentJoinStandard;
    /**
     * May be null independently of the other name parts.
     */
    @SerializedName("student_last_name")
    private String studentLastName;
    @SerializedName("student_middle_name")
    private String studentMiddleName;
    @SerializedName("student_parent_id")
    private String studentParentId;
    /**
     * studentPart1 and studentPart2 are filled from their own keys with no relation enforced
     * between them.
     */
    @SerializedName("student_part_1")
    private String studentPart1;
    @SerializedName("student_part_2")
    private String studentPart2;
    /**
     * Stored as decoded from student_password and written out again by Gson serialization like any
     * other field.
     */
    @SerializedName("student_password")
    private String studentPassword;
    @SerializedName("student_profile_image")
    private String studentProfileImage;
    @SerializedName("student_register_date")
    private String studentRegisterDate;
    @SerializedName("student_register_no")
    private String studentRegisterNo;
    @SerializedName("student_religion")
    private String studentReligion;
    /**
     * Roll numbers are text. Sorting them as strings puts "10" before "9", so numeric ordering
     * needs parsing.
     */
    @SerializedName("student_roll_no")
    private String studentRollNo;
    @SerializedName("student_route_id")
    private String studentRouteId;
    /**
     * School id for the student. It is not checked against parentSchoolId.
     */
    @SerializedName("student_school_id")
    private String studentSchoolId;
    @SerializedName("student_section_id")
    private String studentSectionId;
    @SerializedName("student_semester")
    private String studentSemester;
    @SerializedName("student_standard")
    private String studentStandard;
    /**
     * Status as text. Its allowed values are not defined in this class.
     */
    @SerializedName("student_status")
    private String studentStatus;
    @SerializedName("student_unique_id")
    private String studentUniqueId;
    @SerializedName("student_update_by")
    private String studentUpdateBy;
    @SerializedName("student_update_date")
    private String studentUpdateDate;
    @SerializedName("student_username")
    private String studentUsername;
    /**
     * One String, not a list. A JSON array under subject_ids makes Gson throw JsonSyntaxException,
     * and any splitting of the text is left to callers.
     */
    @SerializedName("subject_ids")
    private String subjectIds;
    @SerializedName("temp_admission_no")
    private String tempAdmissionNo;
    /**
     * Last mapped field. It pairs in meaning with isTransferred, but the class keeps the two
     * independent.
     */
    @SerializedName("transferred_term")
    private String transferredTerm;


    /**
     * Each getter returns the field's current reference unchanged, with no default substituted.
     * The result is null when the key was absent or null in the JSON and no setter has stored a
     * value since.
     */
    public String getAcademicYear() {
        return academicYear;
    }

    public String getAcceptTerms() {
        return acceptTerms;
    }

    public String getAcdmYears() {
        return acdmYears;
    }

    public String getAddmissionNo() {
        return addmissionNo;
    }

    public String getAddress() {
        return address;
    }

    public String getBanReason() {
        return banReason;
    }

    public String getBanned() {
        return banned;
    }

    public String getBloodGroup() {
        return bloodGroup;
    }

    public String getBranchId() {
        return branchId;
    }

    /**
     * Returns the Object that Gson built from the JSON token. Callers must use an instanceof check
     * before casting, since the type changes with the JSON value.
     */
    public Object getBusDriver() {
        return busDriver;
    }

    /**
     * Same as getBusDriver: the runtime type follows the JSON, and the result may be null.
     */
    public Object getBusTitle() {
        return busTitle;
    }

    public String getCaste() {
        return caste;
    }

    public String getCivilExpire() {
        return civilExpire;
    }

    public String getClassTitle() {
        return classTitle;
    }

    public String getCombination() {
        return combination;
    }

    public String getContactAddress() {
        return contactAddress;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getEmergencyContact() {
        return emergencyContact;
    }

    public String getEmergencyContactName() {
        return emergencyContactName;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGuardianAddress() {
        return guardianAddress;
    }

    public String getGuardianContact() {
        return guardianContact;
    }

    public String getGuardianName() {
        return guardianName;
    }

    public String getHostelRequire() {
        return hostelRequire;
    }

    public String getHouse() {
        return house;
    }

    /**
     * Returns text, not a boolean, despite the Is in the name. Check it with equals() and guard
     * against null.
     */
    public String getIsLateAdmission() {
        return isLateAdmission;
    }

    public String getIsNewAdmission() {
        return isNewAdmission;
    }

    public String getIsPromoted() {
        return isPromoted;
    }

    public String getIsTransferred() {
        return isTransferred;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getLastYearPer() {
        return lastYearPer;
    }

    public String getLateAdmissionTerm() {
        return lateAdmissionTerm;
    }

    public String getMedium() {
        return medium;
    }

    public String getMotherCivilExpire() {
        return motherCivilExpire;
    }

    public String getMotherCivilNumber() {
        return motherCivilNumber;
    }

    public String getMotherContact() {
        return motherContact;
    }

    public String getMotherEmail() {
        return motherEmail;
    }

    public String getMotherFirstName() {
        return motherFirstName;
    }

    public String getMotherLastName() {
        return motherLastName;
    }

    public String getMotherMiddleName() {
        return motherMiddleName;
    }

    public String getMotherNationality() {
        return motherNationality;
    }

    public String getMotherOccupation() {
        return motherOccupation;
    }

    public String getMotherProfileImage() {
        return motherProfileImage;
    }

    public String getMotherWrkadr() {
        return motherWrkadr;
    }

    /**
     * Accessor named after the underscored field. It returns the value decoded from
     * mother_professions.
     */
    public String getMother_professions() {
        return mother_professions;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public String getNewEmailKey() {
        return newEmailKey;
    }

    public String getNewPasswordKey() {
        return newPasswordKey;
    }

    public String getNewPasswordRequested() {
        return newPasswordRequested;
    }

    public String getOptionalGroupId() {
        return optionalGroupId;
    }

    public String getParentCivilExpire() {
        return parentCivilExpire;
    }

    public String getParentCivilNumber() {
        return parentCivilNumber;
    }

    public String getParentContact() {
        return parentContact;
    }

    public String getParentEmail() {
        return parentEmail;
    }

    public String getParentFirstName() {
        return parentFirstName;
    }

    public String getParentId() {
        return parentId;
    }

    public String getParentIsActive() {
        return parentIsActive;
    }

    public String getParentLastLogin() {
        return parentLastLogin;
    }

    public String getParentLastName() {
        return parentLastName;
    }

    public String getParentMiddleName() {
        return parentMiddleName;
    }

    public String getParentNationality() {
        return parentNationality;
    }

    public String getParentOccupation() {
        return parentOccupation;
    }

    /**
     * Returns the stored text unchanged. No masking is applied here.
     */
    public String getParentPassword() {
        return parentPassword;
    }

    public String getParentProfileImage() {
        return parentProfileImage;
    }

    public String getParentRegisterDate() {
        return parentRegisterDate;
    }

    public String getParentSchoolId() {
        return parentSchoolId;
    }

    public String getParentUniqueId() {
        return parentUniqueId;
    }

    public String getParentUpdateDate() {
        return parentUpdateDate;
    }

    public String getParentUpdatedBy() {
        return parentUpdatedBy;
    }

    public String getParentUsername() {
        return parentUsername;
    }

    public String getParentWrkadr() {
        return parentWrkadr;
    }

    public String getPassingMonth() {
        return passingMonth;
    }

    public String getPassingYear() {
        return passingYear;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public String getPhysicallyHandicapped() {
        return physicallyHandicapped;
    }

    public String getPickupPoint() {
        return pickupPoint;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    /**
     * Returns raw text. Callers own any numeric conversion and its exceptions.
     */
    public String getPreviousFee() {
        return previousFee;
    }

    public String getProfessions() {
        return professions;
    }

    public String getPromotedDate() {
        return promotedDate;
    }

    public String getPromotedStatus() {
        return promotedStatus;
    }

    public String getResValidit() {
        return resValidit;
    }

    public String getRouteDistance() {
        return routeDistance;
    }

    public String getSectionTitle() {
        return sectionTitle;
    }

    public String getSmsContactNo() {
        return smsContactNo;
    }

    public String getStudentAddress() {
        return studentAddress;
    }

    public String getStudentAddress2() {
        return studentAddress2;
    }

    public String getStudentBdate() {
        return studentBdate;
    }

    public String getStudentBusId() {
        return studentBusId;
    }

    public String getStudentBusOutId() {
        return studentBusOutId;
    }

    public String getStudentBusType() {
        return studentBusType;
    }

    public String getStudentCategory() {
        return studentCategory;
    }

    public String getStudentCivilNumber() {
        return studentCivilNumber;
    }

    public String getStudentClassId() {
        return studentClassId;
    }

    public String getStudentContact() {
        return studentContact;
    }

    public String getStudentContact2() {
        return studentContact2;
    }

    public String getStudentEmail() {
        return studentEmail;
    }

    public String getStudentFirstName() {
        return studentFirstName;
    }

    public String getStudentGcc() {
        return studentGcc;
    }

    public String getStudentGender() {
        return studentGender;
    }

    /**
     * Returns the id text. Two records hold the same student id only if equals() is true on these
     * strings.
     */
    public String getStudentId() {
        return studentId;
    }

    public String getStudentIsActive() {
        return studentIsActive;
    }

    public String getStudentJoinDate() {
        return studentJoinDate;
    }

    public String getStudentJoinStandard() {
        return studentJoinStandard;
    }

    public String getStudentLastName() {
        return studentLastName;
    }

    public String getStudentMiddleName() {
        return studentMiddleName;
    }

    public String getStudentParentId() {
        return studentParentId;
    }

    public String getStudentPart1() {
        return studentPart1;
    }

    public String getStudentPart2() {
        return studentPart2;
    }

    public String getStudentPassword() {
        return studentPassword;
    }

    public String getStudentProfileImage() {
        return studentProfileImage;
    }

    public String getStudentRegisterDate() {
        return studentRegisterDate;
    }

    public String getStudentRegisterNo() {
        return studentRegisterNo;
    }

    public String getStudentReligion() {
        return studentReligion;
    }

    public String getStudentRollNo() {
        return studentRollNo;
    }

    public String getStudentRouteId() {
        return studentRouteId;
    }

    public String getStudentSchoolId() {
        return studentSchoolId;
    }

    public String getStudentSectionId() {
        return studentSectionId;
    }

    public String getStudentSemester() {
        return studentSemester;
    }

    public String getStudentStandard() {
        return studentStandard;
    }

    public String getStudentStatus() {
        return studentStatus;
    }

    public String getStudentUniqueId() {
        return studentUniqueId;
    }

    public String getStudentUpdateBy() {
        return studentUpdateBy;
    }

    public String getStudentUpdateDate() {
        return studentUpdateDate;
    }

    public String getStudentUsername() {
        return studentUsername;
    }

    /**
     * Returns the whole subject_ids text as one string. The caller decides how it is split.
     */
    public String getSubjectIds() {
        return subjectIds;
    }

    public String getTempAdmissionNo() {
        return tempAdmissionNo;
    }

    public String getTransferredTerm() {
        return transferredTerm;
    }

    /**
     * Setters store the argument as given, without trimming, validation or copying, and null is
     * accepted. When serialized with a default Gson, a field set to null is left out of the output
     * unless serializeNulls() is enabled.
     */
    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public void setAcceptTerms(String acceptTerms) {
        this.acceptTerms = acceptTerms;
    }

    public void setAcdmYears(String acdmYears) {
        this.acdmYears = acdmYears;
    }

    public void setAddmissionNo(String addmissionNo) {
        this.addmissionNo = addmissionNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBanReason(String banReason) {
        this.banReason = banReason;
    }

    public void setBanned(String banned) {
        this.banned = banned;
    }

    public void setBloodGroup(String bloodGroup) {
        this.bloodGroup = bloodGroup;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    /**
     * Accepts any Object. When serialized, Gson writes it according to its runtime type, so a Map
     * becomes a JSON object and a String becomes a JSON string.
     */
    public void setBusDriver(Object busDriver) {
        this.busDriver = busDriver;
    }

    /**
     * Same rule as setBusDriver: the runtime type of the argument decides how Gson writes it.
     */
    public void setBusTitle(Object busTitle) {
        this.busTitle = busTitle;
    }

    public void setCaste(String caste) {
        this.caste = caste;
    }

    public void setCivilExpire(String civilExpire) {
        this.civilExpire = civilExpire;
    }

    public void setClassTitle(String classTitle) {
        this.classTitle = classTitle;
    }

    public void setCombination(String combination) {
        this.combination = combination;
    }

    public void setContactAddress(String contactAddress) {
        this.contactAddress = contactAddress;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setEmergencyContact(String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public void setEmergencyContactName(String emergencyContactName) {
        this.emergencyContactName = emergencyContactName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGuardianAddress(String guardianAddress) {
        this.guardianAddress = guardianAddress;
    }

    public void setGuardianContact(String guardianContact) {
        this.guardianContact = guardianContact;
    }

    public void setGuardianName(String guardianName) {
        this.guardianName = guardianName;
    }

    public void setHostelRequire(String hostelRequire) {
        this.hostelRequire = hostelRequire;
    }

    public void setHouse(String house) {
        this.house = house;
    }

    public void setIsLateAdmission(String isLateAdmission) {
        this.isLateAdmission = isLateAdmission;
    }

    public void setIsNewAdmission(String isNewAdmission) {
        this.isNewAdmission = isNewAdmission;
    }

    public void setIsPromoted(String isPromoted) {
        this.isPromoted = isPromoted;
    }

    public void setIsTransferred(String isTransferred) {
        this.isTransferred = isTransferred;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public void setLastYearPer(String lastYearPer) {
        this.lastYearPer = lastYearPer;
    }

    public void setLateAdmissionTerm(String lateAdmissionTerm) {
        this.lateAdmissionTerm = lateAdmissionTerm;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setMotherCivilExpire(String motherCivilExpire) {
        this.motherCivilExpire = motherCivilExpire;
    }

    public void setMotherCivilNumber(String motherCivilNumber) {
        this.motherCivilNumber = motherCivilNumber;
    }

    public void setMotherContact(String motherContact) {
        this.motherContact = motherContact;
    }

    public void setMotherEmail(String motherEmail) {
        this.motherEmail = motherEmail;
    }

    public void setMotherFirstName(String motherFirstName) {
        this.motherFirstName = motherFirstName;
    }

    public void setMotherLastName(String motherLastName) {
        this.motherLastName = motherLastName;
    }

    public void setMotherMiddleName(String motherMiddleName) {
        this.motherMiddleName = motherMiddleName;
    }

    public void setMotherNationality(String motherNationality) {
        this.motherNationality = motherNationality;
    }

    public void setMotherOccupation(String motherOccupation) {
        this.motherOccupation = motherOccupation;
    }

    public void setMotherProfileImage(String motherProfileImage) {
        this.motherProfileImage = motherProfileImage;
    }

    public void setMotherWrkadr(String motherWrkadr) {
        this.motherWrkadr = motherWrkadr;
    }

    /**
     * Setter named after the underscored field. Changing this value does not touch the professions
     * field.
     */
    public void setMother_professions(String mother_professions) {
        this.mother_professions = mother_professions;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public void setNewEmailKey(String newEmailKey) {
        this.newEmailKey = newEmailKey;
    }

    public void setNewPasswordKey(String newPasswordKey) {
        this.newPasswordKey = newPasswordKey;
    }

    public void setNewPasswordRequested(String newPasswordRequested) {
        this.newPasswordRequested = newPasswordRequested;
    }

    public void setOptionalGroupId(String optionalGroupId) {
        this.optionalGroupId = optionalGroupId;
    }

    public void setParentCivilExpire(String parentCivilExpire) {
        this.parentCivilExpire = parentCivilExpire;
    }

    public void setParentCivilNumber(String parentCivilNumber) {
        this.parentCivilNumber = parentCivilNumber;
    }

    public void setParentContact(String parentContact) {
        this.parentContact = parentContact;
    }

    public void setParentEmail(String parentEmail) {
        this.parentEmail = parentEmail;
    }

    public void setParentFirstName(String parentFirstName) {
        this.parentFirstName = parentFirstName;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setParentIsActive(String parentIsActive) {
        this.parentIsActive = parentIsActive;
    }

    public void setParentLastLogin(String parentLastLogin) {
        this.parentLastLogin = parentLastLogin;
    }

    public void setParentLastName(String parentLastName) {
        this.parentLastName = parentLastName;
    }

    public void setParentMiddleName(String parentMiddleName) {
        this.parentMiddleName = parentMiddleName;
    }

    public void setParentNationality(String parentNationality) {
        this.parentNationality = parentNationality;
    }

    public void setParentOccupation(String parentOccupation) {
        this.parentOccupation = parentOccupation;
    }

    /**
     * Stores the text as given. It takes part in serialization like every other field.
     */
    public void setParentPassword(String parentPassword) {
        this.parentPassword = parentPassword;
    }

    public void setParentProfileImage(String parentProfileImage) {
        this.parentProfileImage = parentProfileImage;
    }

    public void setParentRegisterDate(String parentRegisterDate) {
        this.parentRegisterDate = parentRegisterDate;
    }

    public void setParentSchoolId(String parentSchoolId) {
        this.parentSchoolId = parentSchoolId;
    }

    public void setParentUniqueId(String parentUniqueId) {
        this.parentUniqueId = parentUniqueId;
    }

    public void setParentUpdateDate(String parentUpdateDate) {
        this.parentUpdateDate = parentUpdateDate;
    }

    public void setParentUpdatedBy(String parentUpdatedBy) {
        this.parentUpdatedBy = parentUpdatedBy;
    }

    public void setParentUsername(String parentUsername) {
        this.parentUsername = parentUsername;
    }

    public void setParentWrkadr(String parentWrkadr) {
        this.parentWrkadr = parentWrkadr;
    }

    public void setPassingMonth(String passingMonth) {
        this.passingMonth = passingMonth;
    }

    public void setPassingYear(String passingYear) {
        this.passingYear = passingYear;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public void setPhysicallyHandicapped(String physicallyHandicapped) {
        this.physicallyHandicapped = physicallyHandicapped;
    }

    public void setPickupPoint(String pickupPoint) {
        this.pickupPoint = pickupPoint;
    }

    public void setPlaceOfBirth(String placeOfBirth) {
        this.placeOfBirth = placeOfBirth;
    }

    public void setPreviousFee(String previousFee) {
        this.previousFee = previousFee;
    }

    public void setProfessions(String professions) {
        this.professions = professions;
    }

    public void setPromotedDate(String promotedDate) {
        this.promotedDate = promotedDate;
    }

    public void setPromotedStatus(String promotedStatus) {
        this.promotedStatus = promotedStatus;
    }

    /**
     * Stores the value written to JSON under res_validit.
     */
    public void setResValidit(String resValidit) {
        this.resValidit = resValidit;
    }

    public void setRouteDistance(String routeDistance) {
        this.routeDistance = routeDistance;
    }

    public void setSectionTitle(String sectionTitle) {
        this.sectionTitle = sectionTitle;
    }

    public void setSmsContactNo(String smsContactNo) {
        this.smsContactNo = smsContactNo;
    }

    public void setStudentAddress(String studentAddress) {
        this.studentAddress = studentAddress;
    }

    public void setStudentAddress2(String studentAddress2) {
        this.studentAddress2 = studentAddress2;
    }

    public void setStudentBdate(String studentBdate) {
        this.studentBdate = studentBdate;
    }

    public void setStudentBusId(String studentBusId) {
        this.studentBusId = studentBusId;
    }

    public void setStudentBusOutId(String studentBusOutId) {
        this.studentBusOutId = studentBusOutId;
    }

    public void setStudentBusType(String studentBusType) {
        this.studentBusType = studentBusType;
    }

    public void setStudentCategory(String studentCategory) {
        this.studentCategory = studentCategory;
    }

    public void setStudentCivilNumber(String studentCivilNumber) {
        this.studentCivilNumber = studentCivilNumber;
    }

    public void setStudentClassId(String studentClassId) {
        this.studentClassId = studentClassId;
    }

    public void setStudentContact(String studentContact) {
        this.studentContact = studentContact;
    }

    public void setStudentContact2(String studentContact2) {
        this.studentContact2 = studentContact2;
    }

    public void setStudentEmail(String studentEmail) {
        this.studentEmail = studentEmail;
    }

    public void setStudentFirstName(String studentFirstName) {
        this.studentFirstName = studentFirstName;
    }

    public void setStudentGcc(String studentGcc) {
        this.studentGcc = studentGcc;
    }

    public void setStudentGender(String studentGender) {
        this.studentGender = studentGender;
    }

    /**
     * Replaces the id text only. No other field, such as studentUniqueId, is updated with it.
     */
    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentIsActive(String studentIsActive) {
        this.studentIsActive = studentIsActive;
    }

    public void setStudentJoinDate(String studentJoinDate) {
        this.studentJoinDate = studentJoinDate;
    }

    public void setStudentJoinStandard(String studentJoinStandard) {
        this.studentJoinStandard = studentJoinStandard;
    }

    public void setStudentLastName(String studentLastName) {
        this.studentLastName = studentLastName;
    }

    public void setStudentMiddleName(String studentMiddleName) {
        this.studentMiddleName = studentMiddleName;
    }

    public void setStudentParentId(String studentParentId) {
        this.studentParentId = studentParentId;
    }

    public void setStudentPart1(String studentPart1) {
        this.studentPart1 = studentPart1;
    }

    public void setStudentPart2(String studentPart2) {
        this.studentPart2 = studentPart2;
    }

    public void setStudentPassword(String studentPassword) {
        this.studentPassword = studentPassword;
    }

    public void setStudentProfileImage(String studentProfileImage) {
        this.studentProfileImage = studentProfileImage;
    }

    public void setStudentRegisterDate(String studentRegisterDate) {
        this.studentRegisterDate = studentRegisterDate;
    }

    public void setStudentRegisterNo(String studentRegisterNo) {
        this.studentRegisterNo = studentRegisterNo;
    }

    public void setStudentReligion(String studentReligion) {
        this.studentReligion = studentReligion;
    }

    public void setStudentRollNo(String studentRollNo) {
        this.studentRollNo = studentRollNo;
    }

    public void setStudentRouteId(String studentRouteId) {
        this.studentRouteId = studentRouteId;
    }

    public void setStudentSchoolId(String studentSchoolId) {
        this.studentSchoolId = studentSchoolId;
    }

    public void setStudentSectionId(String studentSectionId) {
        this.studentSectionId = studentSectionId;
    }

    public void setStudentSemester(String studentSemester) {
        this.studentSemester = studentSemester;
    }

    public void setStudentStandard(String studentStandard) {
        this.studentStandard = studentStandard;
    }

    public void setStudentStatus(String studentStatus) {
        this.studentStatus = studentStatus;
    }

    public void setStudentUniqueId(String studentUniqueId) {
        this.studentUniqueId = studentUniqueId;
    }

    public void setStudentUpdateBy(String studentUpdateBy) {
        this.studentUpdateBy = studentUpdateBy;
    }

    public void setStudentUpdateDate(String studentUpdateDate) {
        this.studentUpdateDate = studentUpdateDate;
    }

    public void setStudentUsername(String studentUsername) {
        this.studentUsername = studentUsername;
    }

    /**
     * Stores the text as one string. Any list form must be joined by the caller before this call.
     */
    public void setSubjectIds(String subjectIds) {
        this.subjectIds = subjectIds;
    }

    public void setTempAdmissionNo(String tempAdmissionNo) {
        this.tempAdmissionNo = tempAdmissionNo;
    }

    /**
     * Last setter. Like the rest, it only assigns the field and has no effect on isTransferred.
     */
    public void setTransferredTerm(String transferredTerm) {
        this.transferredTerm = transferredTerm;
    }
}
