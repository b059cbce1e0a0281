package com.sollavik.teacherapp.pojo;

/**
 * Placeholder bus data type referenced by TeacherDetails.
 */
public class BusInfo {
    // Always throws a NullPointerException
    public BusPosition getCurrentPosition() {
        throw null;
    }

    // Always throws a NullPointerException
    public BusPosition getTargetPosition() {
        throw null;
    }
}
