/*
 * Single-method contract for a unit of work that runs when execute() is called.
 */
package com.sollavik.teacherapp.task;

public interface Task {
    void execute();
}
