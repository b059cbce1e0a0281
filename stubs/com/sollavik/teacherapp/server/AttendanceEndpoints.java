/*
 * Stand-in school server (see StandInServer): the endpoints of the attendance and timetable jobs.
 */
package com.sollavik.teacherapp.server;

final class AttendanceEndpoints {
    private AttendanceEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
