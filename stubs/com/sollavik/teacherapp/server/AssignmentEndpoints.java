/*
 * Stand-in school server (see StandInServer): the endpoints of the assignments, shared documents, class notes and attachments jobs.
 */
package com.sollavik.teacherapp.server;

final class AssignmentEndpoints {
    private AssignmentEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
