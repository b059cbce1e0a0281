package com.sollavik.teacherapp.pojo;

/**
 * Empty type with no fields; Gson fills nothing into it.
 */
public class BusPosition {
}
