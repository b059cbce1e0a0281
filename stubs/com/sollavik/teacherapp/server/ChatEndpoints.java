/*
 * Stand-in school server (see StandInServer): the endpoints of the chat jobs.
 */
package com.sollavik.teacherapp.server;

final class ChatEndpoints {
    private ChatEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
