/*
 * Stand-in school server (see StandInServer): the endpoints of the the class teacher's student tasks jobs.
 */
package com.sollavik.teacherapp.server;

final class StudentEndpoints {
    private StudentEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
