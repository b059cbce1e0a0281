package com.sollavik.teacherapp.pojo.x0;

import java.util.List;

/**
 * Declared type of TrackingItem's "latlong" field; it declares no fields of its own.
 */
public class ItemList {

    // Always throws a NullPointerException.
    public List<Object> getItems() {
        // Throws a NullPointerException on every call.
        throw null;
    }
}
