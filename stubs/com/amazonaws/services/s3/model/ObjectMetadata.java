// Stand-in for com.amazonaws.services.s3.model.ObjectMetadata (AWS SDK for Android): the headers an
// object is stored with.
package com.amazonaws.services.s3.model;

import java.util.Map;
import java.util.TreeMap;

public class ObjectMetadata {
    private final Map<String, Object> metadata = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public void setContentType(String contentType) {
        metadata.put("Content-Type", contentType);
    }

    public String getContentType() {
        return (String) metadata.get("Content-Type");
    }
}
