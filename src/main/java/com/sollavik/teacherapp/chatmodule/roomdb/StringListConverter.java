/*
 * Parses a JSON array string into a List<String> with one shared Gson instance. A null input gives
 * an empty, unmodifiable list instead of null.
 */
package com.sollavik.teacherapp.chatmodule.roomdb;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class StringListConverter {
    private static Gson gson = new Gson();

    public static List<String> toStringList(String value) {
        if (value == null)
            return Collections.emptyList();

        // The anonymous TypeToken keeps the List<String> element type for Gson.
        Type type = new TypeToken<List<String>>() {
        }.getType();

        return (List<String>) gson.fromJson(value, type);
    }
}
