/*
 * Gson model of one teacher's profile record, the object TeacherDetails holds under details: ids,
 * names, contact, account dates and flags, the tea_token field, device token and type, branch, bus
 * and route assignment, shift, the is_hod value and an editing switch. Each field maps from its
 * own JSON key. All fields but two have a getter and a setter, so parsed values can be changed in
 * place; academic year and branch have getters only. Most values stay as strings, even flags and
 * numbers; only editing_enabled is a boolean and last_ip an Object.
 */
package com.sollavik.teacherapp.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Details {
    @Expose
    @SerializedName("employee_id")
    private String employeeId;
    @Expose
    @SerializedName("full_name")
    private String full_name;
    @Expose
    @SerializedName("teacher_id")
    private String teacherId;
    @Expose
    @SerializedName("teacher_unique_id")
    private String teacherUniqueId;
    /**
     * Read and written under the key's own spelling through getTea_token and setTea_token; nothing
     * in this class checks or changes the value.
     */
    @Expose
    @SerializedName("tea_token")
    private String tea_token;
    @Expose
    @SerializedName("teacher_profile_image")
    private String teacherProfileImage;
    @Expose
    @SerializedName("teacher_school_id")
    private String teacherSchoolId;
    @Expose
    @SerializedName("teacher_first_name")
    private String teacherFirstName;
    @Expose
    @SerializedName("teacher_last_name")
    private String teacherLastName;
    @Expose
    @SerializedName("teacher_username")
    private String teacherUsername;
    @Expose
    @SerializedName("teacher_civil_number")
    private String teacherCivilNumber;
    @Expose
    @SerializedName("teacher_password")
    private String teacherPassword;
    @Expose
    @SerializedName("teacher_gender")
    private String teacherGender;
    @Expose
    @SerializedName("teacher_contact")
    private String teacherContact;
    @Expose
    @SerializedName("teacher_email")
    private String teacherEmail;
    @Expose
    @SerializedName("teacher_register_date")
    private String teacherRegisterDate;
    @Expose
    @SerializedName("teacher_update_date")
    private String teacherUpdateDate;
    /**
     * Kept as text, like banned below; no conversion to a boolean happens in this class.
     */
    @Expose
    @SerializedName("teacher_is_active")
    private String teacherIsActive;
    /**
     * A separate key from last_login further down; each has its own getter and setter, and neither
     * is copied into the other.
     */
    @Expose
    @SerializedName("teacher_last_login")
    private String teacherLastLogin;
    /**
     * Only Gson sets this, since the class has no setter for it.
     */
    @Expose
    @SerializedName("academic_year")
    private String academic_year;
    @Expose
    @SerializedName("device_token")
    private String deviceToken;

    @Expose
    @SerializedName("device_type")
    private String deviceType;
    /**
     * Distinct from the branch_id that TeacherDetails holds at its own top level; setting one does
     * not change the other.
     */
    @Expose
    @SerializedName("branch_id")
    private String branch_id;
    @Expose
    @SerializedName("branch")
    private String branch;
    /**
     * The bus type, both bus ids and the route id are plain strings copied from the reply; this
     * class does not link them to the BusInfo in TeacherDetails.
     */
    @Expose
    @SerializedName("teacher_bus_type")
    private String teacher_bus_type;
    @Expose
    @SerializedName("teacher_bus_id")
    private String teacher_bus_id;
    @Expose
    @SerializedName("teacher_bus_out_id")
    private String teacher_bus_out_id;
    /**
     * Held as text, so its number format is whatever the reply sent; nothing here parses it.
     */
    @Expose
    @SerializedName("route_distance")
    private String route_distance;
    @Expose
    @SerializedName("teacher_route_id")
    private String teacher_route_id;
    @Expose
    @SerializedName("is_hod")
    private String is_hod;
    @Expose
    @SerializedName("shift_type")
    private String shift_type;
    /**
     * Primitive, so a missing key or a JSON null leaves it false.
     */
    @Expose
    @SerializedName("editing_enabled")
    private boolean editing_enabled;
    /**
     * Declared as Object, so Gson fills it with whatever the JSON holds: a String for text, a
     * Double for any number, a Boolean, a map for an object or a list for an array; callers must
     * check the type before casting.
     */
    @Expose
    @SerializedName("last_ip")
    private Object lastIp;
    @Expose
    @SerializedName("last_login")
    private String lastLogin;
    /**
     * banned and ban_reason are plain strings, and the class applies no rule between them.
     */
    @Expose
    @SerializedName("banned")
    private String banned;
    @Expose
    @SerializedName("ban_reason")
    private String banReason;

    /**
     * full_name comes from its own key; nothing here builds it from the first and last name
     * fields, so the three can disagree.
     */
    public String getFull_name() {
        return full_name;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public String getAcademic_year() {
        return academic_year;
    }

    public Object getLastIp() {
        return lastIp;
    }

    public void setLastIp(Object lastIp) {
        this.lastIp = lastIp;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getBanned() {
        return banned;
    }

    public void setBanned(String banned) {
        this.banned = banned;
    }

    public String getBanReason() {
        return banReason;
    }

    public void setBanReason(String banReason) {
        this.banReason = banReason;
    }

    public boolean isEditing_enabled() {
        return editing_enabled;
    }

    public void setEditing_enabled(boolean editing_enabled) {
        this.editing_enabled = editing_enabled;
    }

    /**
     * Plain string; it is not tied here to the middle-time integers in TeacherDetails.
     */
    public String getShift_type() {
        return shift_type;
    }

    public void setShift_type(String shift_type) {
        this.shift_type = shift_type;
    }

    /**
     * Falls back to "0" when the field is null, whether the key was absent or setIs_hod(null) was
     * called; a reply without is_hod reads "0", while a value of "1" comes back unchanged.
     */
    public String getIs_hod() {
        return is_hod == null ? "0" : is_hod;
    }

    public void setIs_hod(String is_hod) {
        this.is_hod = is_hod;
    }

    public String getRoute_distance() {
        return route_distance;
    }

    public void setRoute_distance(String route_distance) {
        this.route_distance = route_distance;
    }

    public String getTeacher_route_id() {
        return teacher_route_id;
    }

    public void setTeacher_route_id(String teacher_route_id) {
        this.teacher_route_id = teacher_route_id;
    }

    public String getTeacher_bus_id() {
        return teacher_bus_id;
    }

    public void setTeacher_bus_id(String teacher_bus_id) {
        this.teacher_bus_id = teacher_bus_id;
    }

    public String getTeacher_bus_out_id() {
        return teacher_bus_out_id;
    }

    public void setTeacher_bus_out_id(String teacher_bus_out_id) {
        this.teacher_bus_out_id = teacher_bus_out_id;
    }

    public String getTeacher_bus_type() {
        return teacher_bus_type;
    }

    public void setTeacher_bus_type(String teacher_bus_type) {
        this.teacher_bus_type = teacher_bus_type;
    }

    /**
     * Getter only, like getAcademic_year, so the branch text is filled only by Gson.
     */
    public String getBranch() {
        return branch;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    /**
     * Settable, so a new device token can be written back into a parsed profile.
     */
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

    /**
     * teacherId, teacherUniqueId and employeeId come from three separate keys; none is derived
     * from another here.
     */
    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTeacherUniqueId() {
        return teacherUniqueId;
    }

    public void setTeacherUniqueId(String teacherUniqueId) {
        this.teacherUniqueId = teacherUniqueId;
    }

    public String getTeacherProfileImage() {
        return teacherProfileImage;
    }

    public void setTeacherProfileImage(String teacherProfileImage) {
        this.teacherProfileImage = teacherProfileImage;
    }

    public String getTeacherSchoolId() {
        return teacherSchoolId;
    }

    public void setTeacherSchoolId(String teacherSchoolId) {
        this.teacherSchoolId = teacherSchoolId;
    }

    public String getTeacherFirstName() {
        return teacherFirstName;
    }

    public void setTeacherFirstName(String teacherFirstName) {
        this.teacherFirstName = teacherFirstName;
    }

    public String getTeacherLastName() {
        return teacherLastName;
    }

    public void setTeacherLastName(String teacherLastName) {
        this.teacherLastName = teacherLastName;
    }

    public String getTeacherUsername() {
        return teacherUsername;
    }

    public void setTeacherUsername(String teacherUsername) {
        this.teacherUsername = teacherUsername;
    }

    public String getTeacherCivilNumber() {
        return teacherCivilNumber;
    }

    public void setTeacherCivilNumber(String teacherCivilNumber) {
        this.teacherCivilNumber = teacherCivilNumber;
    }

    public String getTeacherPassword() {
        return teacherPassword;
    }

    public void setTeacherPassword(String teacherPassword) {
        this.teacherPassword = teacherPassword;
    }

    public String getTeacherGender() {
        return teacherGender;
    }

    public void setTeacherGender(String teacherGender) {
        this.teacherGender = teacherGender;
    }

    public String getTeacherContact() {
        return teacherContact;
    }

    public void setTeacherContact(String teacherContact) {
        this.teacherContact = teacherContact;
    }

    public String getTeacherEmail() {
        return teacherEmail;
    }

    public void setTeacherEmail(String teacherEmail) {
        this.teacherEmail = teacherEmail;
    }

    public String getTeacherRegisterDate() {
        return teacherRegisterDate;
    }

    public void setTeacherRegisterDate(String teacherRegisterDate) {
        this.teacherRegisterDate = teacherRegisterDate;
    }

    public String getTeacherUpdateDate() {
        return teacherUpdateDate;
    }

    public void setTeacherUpdateDate(String teacherUpdateDate) {
        this.teacherUpdateDate = teacherUpdateDate;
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

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getTea_token() {
        return tea_token;
    }

    public void setTea_token(String tea_token) {
        this.tea_token = tea_token;
    }
}
