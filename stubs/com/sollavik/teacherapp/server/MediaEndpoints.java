/*
 * Stand-in school server (see StandInServer): the endpoints of the gallery, flora snap, library, leave, bus, transport fees and mark entry jobs.
 */
package com.sollavik.teacherapp.server;

final class MediaEndpoints {
    private MediaEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
