/*
 * Search result entry with an id and text, whose equality and hash depend only on id. Two items
 * with the same id therefore count as duplicates in sets and maps even if their text differs.
 */
package com.sollavik.teacherapp.mailbox.model;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class MailboxSearchItem implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("text")
    private String text;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }





    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires an exact class match rather than instanceof, so a subclass instance is never
        // equal to a base instance.
        if (o == null || MailboxSearchItem.class != o.getClass()) return false;

        MailboxSearchItem that = (MailboxSearchItem) o;

        return id.equals(that.id);
    }

    @Override
    public int hashCode() {
        // On API level 19 and up Objects.hash(id) is used, and below that id.hashCode(), because
        // java.util.Objects exists only from that level.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? Objects.hash(id)
                : id.hashCode();
    }

    @Override
    public String toString() {
        // Only the id appears in the text form.
        return "MBSearch{" +
                "id='" + id  + '}';
    }
}
