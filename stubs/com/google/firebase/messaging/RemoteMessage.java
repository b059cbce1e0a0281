// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging): one push message,
// holding its data payload and, for notification messages, its Notification part. Built like the real
// one from the message Bundle (data keys plus "gcm.n.*" / "gcm.notification.*" keys) or with Builder.
package com.google.firebase.messaging;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle bundle;
    private Map<String, String> data;
    private Notification notification;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle != null ? bundle : new Bundle();
    }

    /** The data payload: every key that is not a reserved or notification key. */
    @NonNull
    public Map<String, String> getData() {
        if (data == null) {
            Map<String, String> map = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !isReserved(key)) map.put(key, (String) value);
            }
            data = Collections.unmodifiableMap(map);
        }
        return data;
    }

    /** The notification part, or null for a data-only message. */
    @Nullable
    public Notification getNotification() {
        if (notification == null && isNotification(bundle)) notification = new Notification(bundle);
        return notification;
    }

    @Nullable
    public String getMessageId() {
        String id = bundle.getString("google.message_id");
        return id != null ? id : bundle.getString("message_id");
    }

    private static boolean isReserved(String key) {
        return key.startsWith("google.") || key.startsWith("gcm.") || key.equals("from")
                || key.equals("message_type") || key.equals("collapse_key");
    }

    /**
     * Counts a message as a notification when any "gcm.n." or "gcm.notification." key is present;
     * the Firebase library decides this from the notification-enable flag key instead.
     */
    private static boolean isNotification(Bundle b) {
        for (String key : b.keySet()) {
            if (key.startsWith("gcm.n.") || key.startsWith("gcm.notification.")) return true;
        }
        return false;
    }

    private static String notificationValue(Bundle b, String name) {
        String v = b.getString("gcm.n." + name);
        return v != null ? v : b.getString("gcm.notification." + name);
    }

    /**
     * Carries only title, body and channel id; the Firebase Notification also exposes icon, tag,
     * color, image URL and other fields that this stub lacks.
     */
    public static class Notification {
        private final String title;
        private final String body;
        private final String channelId;

        private Notification(Bundle b) {
            title = notificationValue(b, "title");
            body = notificationValue(b, "body");
            channelId = notificationValue(b, "android_channel_id");
        }

        @Nullable
        public String getTitle() {
            return title;
        }

        @Nullable
        public String getBody() {
            return body;
        }

        @Nullable
        public String getChannelId() {
            return channelId;
        }
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();
        private final Map<String, String> data = new HashMap<>();

        public Builder(@NonNull String to) {
            if (to.isEmpty()) throw new IllegalArgumentException("Invalid to: " + to);
            bundle.putString("google.to", to);
        }

        @NonNull
        public Builder addData(@NonNull String key, @Nullable String value) {
            data.put(key, value);
            return this;
        }

        @NonNull
        public Builder setData(@NonNull Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        @NonNull
        public Builder setMessageId(@NonNull String messageId) {
            bundle.putString("google.message_id", messageId);
            return this;
        }

        @NonNull
        public RemoteMessage build() {
            Bundle b = new Bundle(bundle);
            for (Map.Entry<String, String> e : data.entrySet()) b.putString(e.getKey(), e.getValue());
            return new RemoteMessage(b);
        }
    }
}
