/*
 * Stand-in school server (see StandInServer): the endpoints of the start, login and home (issue: Jobs: start, login and home): dashboard, notifications, profile, password, dynamic pages jobs.
 */
package com.sollavik.teacherapp.server;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(StandInServer server) {
    }
}
