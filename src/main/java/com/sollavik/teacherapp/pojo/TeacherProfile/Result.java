/*
 * Holds the teacher record found under the result key of the profile reply: a long run of String
 * fields plus one list of Certificate entries. Gson fills each field from the JSON key named in
 * its @SerializedName, and its getter and setter hand the value back or replace it unchanged.
 * TeacherProfile holds one instance, reached through getResult(), and the certificates list holds
 * the Certificate objects. No field is derived from another and no method validates, converts or
 * links values, so any parsing of dates, numbers or flags happens in callers. Seven fields carry
 * @Expose; the rest decode only when Gson is not told to require that annotation.
 */
package com.sollavik.teacherapp.pojo.TeacherProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Declares no constructor, so Gson and callers alike use the implicit no-arg one; every field
 * starts as null and stays null when its key is missing from the JSON or holds JSON null.
 */
public class Result {

    @SerializedName("accept_terms")
    private String acceptTerms;
    @SerializedName("ban_reason")
    private String banReason;
    /**
     * Kept as text even though it reads like a flag. Gson's String adapter stores a JSON true as
     * "true" and a JSON 1 as "1", so callers must test the exact string the server sends rather
     * than a boolean.
     */
    @SerializedName("banned")
    @Expose
    private String banned;
    /**
     * Stored as the raw string from the JSON, with no date parsing. A caller that needs a date
     * must parse it with a pattern matching the server's format, and joindate and the other
     * date-like fields follow the same rule.
     */
    @SerializedName("birthdate")
    @Expose
    private String birthdate;
    /**
     * Identifier fields such as this one are Strings, so leading zeros survive and comparison is
     * textual: "07" and "7" are unequal here, though Integer.parseInt would give 7 for both.
     */
    @SerializedName("branch_id")
    private String branchId;
    @SerializedName("bus_driver")
    private String busDriver;
    @SerializedName("bus_title")
    private String busTitle;
    /**
     * Gson reads the element type from the field's generic signature and builds one Certificate
     * per array element. A missing key leaves the list null, while an empty array yields an empty
     * list, so callers must handle both before iterating; the explicit null initializer matches
     * Java's default.
     */
    @SerializedName("certificates")
    @Expose
    private List<Certificate> certificates = null;
    @SerializedName("department_id")
    private String departmentId;
    /**
     * Kept separately from teacherDesignation, which maps to a different key. Neither is filled
     * from the other, so a change made through one setter leaves the other value unchanged.
     */
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("device_token")
    private String deviceToken;
    @SerializedName("device_type")
    private String deviceType;
    @SerializedName("employee_id")
    private String employeeId;
    @SerializedName("exclude_substitution")
    private String excludeSubstitution;
    /**
     * Read directly from full_name, not assembled from the first, middle and last name fields. The
     * four can disagree if the server sends them that way, and setting one name part does not
     * update this value.
     */
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("has_role")
    private String hasRole;
    /**
     * A String despite the is prefix, and its getter is getIsHod rather than a boolean-style
     * accessor, so code expecting a boolean must convert the text itself.
     */
    @SerializedName("is_hod")
    private String isHod;
    @SerializedName("joindate")
    @Expose
    private String joindate;
    @SerializedName("last_ip")
    private String lastIp;
    /**
     * Separate from teacherLastLogin, which has its own key; the class keeps both as sent and
     * never reconciles them.
     */
    @SerializedName("last_login")
    private String lastLogin;
    /**
     * This and the next three new_* keys are stored as plain strings with no expiry or pairing
     * checks; setting one leaves the others untouched.
     */
    @SerializedName("new_email")
    private String newEmail;
    @SerializedName("new_email_key")
    private String newEmailKey;
    @SerializedName("new_password_key")
    private String newPasswordKey;
    @SerializedName("new_password_requested")
    private String newPasswordRequested;
    @SerializedName("permission")
    @Expose
    private String permission;
    @SerializedName("qualification")
    @Expose
    private String qualification;
    /**
     * The distance arrives as text, so arithmetic needs parsing first. Double.parseDouble throws
     * NumberFormatException on an empty or non-numeric string, and NullPointerException on the
     * null left by a missing key.
     */
    @SerializedName("route_distance")
    private String routeDistance;
    @SerializedName("route_name")
    private String routeName;
    @SerializedName("shift_type")
    private String shiftType;
    @SerializedName("tea_building")
    private String teaBuilding;
    /**
     * Phone and contact values such as this are Strings, which keeps leading zeros and a leading
     * plus sign that a numeric type would drop.
     */
    @SerializedName("tea_contactindia")
    private String teaContactindia;
    @SerializedName("tea_deviceid")
    private String teaDeviceid;
    @SerializedName("tea_emercont")
    private String teaEmercont;
    /**
     * The key spelling tea_indiaaddrss must match the JSON exactly. The field name copies it, but
     * only the annotation string decides the match, so renaming the field has no effect on parsing
     * while editing the string stops the value from being read.
     */
    @SerializedName("tea_indiaaddrss")
    private String teaIndiaaddrss;
    @SerializedName("tea_indiastate")
    private String teaIndiastate;
    @SerializedName("tea_knownlanguage")
    private String teaKnownlanguage;
    @SerializedName("tea_passexpiry")
    private String teaPassexpiry;
    @SerializedName("tea_passportnumber")
    private String teaPassportnumber;
    @SerializedName("tea_phoneindia")
    private String teaPhoneindia;
    @SerializedName("tea_resexpiry")
    private String teaResexpiry;
    @SerializedName("tea_resphone")
    private String teaResphone;
    /**
     * Salary is kept as a String, so sums or comparisons need a parse first; comparing the strings
     * directly would order "900" after "1000".
     */
    @SerializedName("tea_salary")
    private String teaSalary;
    @SerializedName("tea_sub")
    private String teaSub;
    @SerializedName("tea_token")
    private String teaToken;
    /**
     * The annotation keeps the key spelled tea_tokenexipry. Changing it to any other spelling
     * would leave this field null on every parse unless the JSON key changes too.
     */
    @SerializedName("tea_tokenexipry")
    private String teaTokenexipry;
    @SerializedName("tea_visastatus")
    private String teaVisastatus;
    /**
     * teacherBusId, teacherBusOutId and teacherBusType are three independent keys. The class does
     * not tie a bus id to its type, so callers that need them to agree must check that themselves.
     */
    @SerializedName("teacher_bus_id")
    private String teacherBusId;
    @SerializedName("teacher_bus_out_id")
    private String teacherBusOutId;
    @SerializedName("teacher_bus_type")
    private String teacherBusType;
    /**
     * Expiry values here and in teaPassexpiry and teaResexpiry are strings; checking whether one
     * has passed needs parsing and a comparison against the current date in the caller.
     */
    @SerializedName("teacher_civil_id_expire")
    private String teacherCivilIdExpire;
    @SerializedName("teacher_civil_number")
    private String teacherCivilNumber;
    @SerializedName("teacher_contact")
    private String teacherContact;
    @SerializedName("teacher_designation")
    private String teacherDesignation;
    @SerializedName("teacher_email")
    private String teacherEmail;
    @SerializedName("teacher_first_name")
    private String teacherFirstName;
    @SerializedName("teacher_gender")
    private String teacherGender;
    /**
     * teacherId, teacherUniqueId and employeeId are distinct keys held side by side. None is
     * computed from another, so a caller must pick the one its request expects.
     */
    @SerializedName("teacher_id")
    private String teacherId;
    @SerializedName("teacher_is_active")
    private String teacherIsActive;
    @SerializedName("teacher_last_login")
    private String teacherLastLogin;
    @SerializedName("teacher_last_name")
    private String teacherLastName;
    @SerializedName("teacher_middle_name")
    private String teacherMiddleName;
    @SerializedName("teacher_password")
    private String teacherPassword;
    @SerializedName("teacher_profile_image")
    private String teacherProfileImage;
    /**
     * teacherRegisterDate and teacherUpdateDate are raw strings like the other dates, and
     * teacherUpdatedBy is likewise text with no link to any other field.
     */
    @SerializedName("teacher_register_date")
    private String teacherRegisterDate;
    @SerializedName("teacher_route_id")
    private String teacherRouteId;
    @SerializedName("teacher_school_id")
    private String teacherSchoolId;
    @SerializedName("teacher_unique_id")
    private String teacherUniqueId;
    @SerializedName("teacher_update_date")
    private String teacherUpdateDate;
    @SerializedName("teacher_updated_by")
    private String teacherUpdatedBy;
    @SerializedName("teacher_username")
    private String teacherUsername;
    @SerializedName("teacher_visa")
    private String teacherVisa;

    /**
     * Every accessor from here on returns the stored reference or overwrites it as passed, with no
     * copy, trimming, validation or null check, so a null from a missing key reaches the caller
     * unchanged.
     */
    public String getAcceptTerms() {
        return acceptTerms;
    }

    public void setAcceptTerms(String acceptTerms) {
        this.acceptTerms = acceptTerms;
    }

    public String getBanReason() {
        return banReason;
    }

    public void setBanReason(String banReason) {
        this.banReason = banReason;
    }

    public String getBanned() {
        return banned;
    }

    public void setBanned(String banned) {
        this.banned = banned;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBusDriver() {
        return busDriver;
    }

    public void setBusDriver(String busDriver) {
        this.busDriver = busDriver;
    }

    public String getBusTitle() {
        return busTitle;
    }

    public void setBusTitle(String busTitle) {
        this.busTitle = busTitle;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing Certificate entries
     * through the returned list changes this object's state.
     */
    public List<Certificate> getCertificates() {
        return certificates;
    }

    /**
     * Stores the caller's list reference, so later edits to that list show up here; passing null
     * puts the field back to the state a missing key leaves.
     */
    public void setCertificates(List<Certificate> certificates) {
        this.certificates = certificates;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getExcludeSubstitution() {
        return excludeSubstitution;
    }

    public void setExcludeSubstitution(String excludeSubstitution) {
        this.excludeSubstitution = excludeSubstitution;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getHasRole() {
        return hasRole;
    }

    public void setHasRole(String hasRole) {
        this.hasRole = hasRole;
    }

    public String getIsHod() {
        return isHod;
    }

    public void setIsHod(String isHod) {
        this.isHod = isHod;
    }

    public String getJoindate() {
        return joindate;
    }

    public void setJoindate(String joindate) {
        this.joindate = joindate;
    }

    public String getLastIp() {
        return lastIp;
    }

    public void setLastIp(String lastIp) {
        this.lastIp = lastIp;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getNewEmail() {
        return newEmail;
    }

    public void setNewEmail(String newEmail) {
        this.newEmail = newEmail;
    }

    public String getNewEmailKey() {
        return newEmailKey;
    }

    public void setNewEmailKey(String newEmailKey) {
        this.newEmailKey = newEmailKey;
    }

    public String getNewPasswordKey() {
        return newPasswordKey;
    }

    public void setNewPasswordKey(String newPasswordKey) {
        this.newPasswordKey = newPasswordKey;
    }

    public String getNewPasswordRequested() {
        return newPasswordRequested;
    }

    public void setNewPasswordRequested(String newPasswordRequested) {
        this.newPasswordRequested = newPasswordRequested;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getRouteDistance() {
        return routeDistance;
    }

    public void setRouteDistance(String routeDistance) {
        this.routeDistance = routeDistance;
    }

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getShiftType() {
        return shiftType;
    }

    public void setShiftType(String shiftType) {
        this.shiftType = shiftType;
    }

    public String getTeaBuilding() {
        return teaBuilding;
    }

    public void setTeaBuilding(String teaBuilding) {
        this.teaBuilding = teaBuilding;
    }

    public String getTeaContactindia() {
        return teaContactindia;
    }

    public void setTeaContactindia(String teaContactindia) {
        this.teaContactindia = teaContactindia;
    }

    public String getTeaDeviceid() {
        return teaDeviceid;
    }

    public void setTeaDeviceid(String teaDeviceid) {
        this.teaDeviceid = teaDeviceid;
    }

    public String getTeaEmercont() {
        return teaEmercont;
    }

    public void setTeaEmercont(String teaEmercont) {
        this.teaEmercont = teaEmercont;
    }

    public String getTeaIndiaaddrss() {
        return teaIndiaaddrss;
    }

    public void setTeaIndiaaddrss(String teaIndiaaddrss) {
        this.teaIndiaaddrss = teaIndiaaddrss;
    }

    public String getTeaIndiastate() {
        return teaIndiastate;
    }

    public void setTeaIndiastate(String teaIndiastate) {
        this.teaIndiastate = teaIndiastate;
    }

    public String getTeaKnownlanguage() {
        return teaKnownlanguage;
    }

    public void setTeaKnownlanguage(String teaKnownlanguage) {
        this.teaKnownlanguage = teaKnownlanguage;
    }

    public String getTeaPassexpiry() {
        return teaPassexpiry;
    }

    public void setTeaPassexpiry(String teaPassexpiry) {
        this.teaPassexpiry = teaPassexpiry;
    }

    public String getTeaPassportnumber() {
        return teaPassportnumber;
    }

    public void setTeaPassportnumber(String teaPassportnumber) {
        this.teaPassportnumber = teaPassportnumber;
    }

    public String getTeaPhoneindia() {
        return teaPhoneindia;
    }

    public void setTeaPhoneindia(String teaPhoneindia) {
        this.teaPhoneindia = teaPhoneindia;
    }

    public String getTeaResexpiry() {
        return teaResexpiry;
    }

    public void setTeaResexpiry(String teaResexpiry) {
        this.teaResexpiry = teaResexpiry;
    }

    public String getTeaResphone() {
        return teaResphone;
    }

    public void setTeaResphone(String teaResphone) {
        this.teaResphone = teaResphone;
    }

    public String getTeaSalary() {
        return teaSalary;
    }

    public void setTeaSalary(String teaSalary) {
        this.teaSalary = teaSalary;
    }

    public String getTeaSub() {
        return teaSub;
    }

    public void setTeaSub(String teaSub) {
        this.teaSub = teaSub;
    }

    public String getTeaToken() {
        return teaToken;
    }

    public void setTeaToken(String teaToken) {
        this.teaToken = teaToken;
    }

    public String getTeaTokenexipry() {
        return teaTokenexipry;
    }

    public void setTeaTokenexipry(String teaTokenexipry) {
        this.teaTokenexipry = teaTokenexipry;
    }

    public String getTeaVisastatus() {
        return teaVisastatus;
    }

    public void setTeaVisastatus(String teaVisastatus) {
        this.teaVisastatus = teaVisastatus;
    }

    public String getTeacherBusId() {
        return teacherBusId;
    }

    public void setTeacherBusId(String teacherBusId) {
        this.teacherBusId = teacherBusId;
    }

    public String getTeacherBusOutId() {
        return teacherBusOutId;
    }

    public void setTeacherBusOutId(String teacherBusOutId) {
        this.teacherBusOutId = teacherBusOutId;
    }

    public String getTeacherBusType() {
        return teacherBusType;
    }

    public void setTeacherBusType(String teacherBusType) {
        this.teacherBusType = teacherBusType;
    }

    public String getTeacherCivilIdExpire() {
        return teacherCivilIdExpire;
    }

    public void setTeacherCivilIdExpire(String teacherCivilIdExpire) {
        this.teacherCivilIdExpire = teacherCivilIdExpire;
    }

    public String getTeacherCivilNumber() {
        return teacherCivilNumber;
    }

    public void setTeacherCivilNumber(String teacherCivilNumber) {
        this.teacherCivilNumber = teacherCivilNumber;
    }

    public String getTeacherContact() {
        return teacherContact;
    }

    public void setTeacherContact(String teacherContact) {
        this.teacherContact = teacherContact;
    }

    public String getTeacherDesignation() {
        return teacherDesignation;
    }

    public void setTeacherDesignation(String teacherDesignation) {
        this.teacherDesignation = teacherDesignation;
    }

    public String getTeacherEmail() {
        return teacherEmail;
    }

    public void setTeacherEmail(String teacherEmail) {
        this.teacherEmail = teacherEmail;
    }

    public String getTeacherFirstName() {
        return teacherFirstName;
    }

    public void setTeacherFirstName(String teacherFirstName) {
        this.teacherFirstName = teacherFirstName;
    }

    public String getTeacherGender() {
        return teacherGender;
    }

    public void setTeacherGender(String teacherGender) {
        this.teacherGender = teacherGender;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherIsActive() {
        return teacherIsActive;
    }

    public void setTeacherIsActive(String teacherIsActive) {
        this.teacherIsActive = teacherIsActive;
    }

    public String getTeacherLastLogin() {
        return teacherLastLogin;
    }

    public void setTeacherLastLogin(String teacherLastLogin) {
        this.teacherLastLogin = teacherLastLogin;
    }

    public String getTeacherLastName() {
        return teacherLastName;
    }

    public void setTeacherLastName(String teacherLastName) {
        this.teacherLastName = teacherLastName;
    }

    public String getTeacherMiddleName() {
        return teacherMiddleName;
    }

    public void setTeacherMiddleName(String teacherMiddleName) {
        this.teacherMiddleName = teacherMiddleName;
    }

    public String getTeacherPassword() {
        return teacherPassword;
    }

    public void setTeacherPassword(String teacherPassword) {
        this.teacherPassword = teacherPassword;
    }

    public String getTeacherProfileImage() {
        return teacherProfileImage;
    }

    public void setTeacherProfileImage(String teacherProfileImage) {
        this.teacherProfileImage = teacherProfileImage;
    }

    public String getTeacherRegisterDate() {
        return teacherRegisterDate;
    }

    public void setTeacherRegisterDate(String teacherRegisterDate) {
        this.teacherRegisterDate = teacherRegisterDate;
    }

    public String getTeacherRouteId() {
        return teacherRouteId;
    }

    public void setTeacherRouteId(String teacherRouteId) {
        this.teacherRouteId = teacherRouteId;
    }

    public String getTeacherSchoolId() {
        return teacherSchoolId;
    }

    public void setTeacherSchoolId(String teacherSchoolId) {
        this.teacherSchoolId = teacherSchoolId;
    }

    public String getTeacherUniqueId() {
        return teacherUniqueId;
    }

    public void setTeacherUniqueId(String teacherUniqueId) {
        this.teacherUniqueId = teacherUniqueId;
    }

    public String getTeacherUpdateDate() {
        return teacherUpdateDate;
    }

    public void setTeacherUpdateDate(String teacherUpdateDate) {
        this.teacherUpdateDate = teacherUpdateDate;
    }

    public String getTeacherUpdatedBy() {
        return teacherUpdatedBy;
    }

    public void setTeacherUpdatedBy(String teacherUpdatedBy) {
        this.teacherUpdatedBy = teacherUpdatedBy;
    }

    public String getTeacherUsername() {
        return teacherUsername;
    }

    public void setTeacherUsername(String teacherUsername) {
        this.teacherUsername = teacherUsername;
    }

    /**
     * Not linked in code to the visa field of each Certificate; the two are read from different
     * JSON objects and never kept in step.
     */
    public String getTeacherVisa() {
        return teacherVisa;
    }

    public void setTeacherVisa(String teacherVisa) {
        this.teacherVisa = teacherVisa;
    }

}
