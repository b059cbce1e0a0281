/*
 * Stand-in school server (see StandInServer): the endpoints of the circulars, events, teacher communication and mailbox jobs.
 */
package com.sollavik.teacherapp.server;

final class MessagingEndpoints {
    private MessagingEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
