package com.sollavik.teacherapp.pojo.GetSubjectTeacher;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A teacher who can be assigned to a subject of the section, shown as "employee id - name".
 */
public class Teacher {

    /**
     * Gson also reads a numeric JSON id into this String, so compare ids with equals, not as
     * numbers.
     */
    @SerializedName("teacher_id")
    @Expose
    private String teacherId;

    @SerializedName("employee_id")
    @Expose
    private String employeeId;

    @SerializedName("name")
    @Expose
    private String name;

    public String getTeacherId() {
        return teacherId;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public String getName() {
        return name;
    }
}
