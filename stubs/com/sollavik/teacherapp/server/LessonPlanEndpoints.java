/*
 * Stand-in school server (see StandInServer): the endpoints of the lesson planning jobs.
 */
package com.sollavik.teacherapp.server;

final class LessonPlanEndpoints {
    private LessonPlanEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
