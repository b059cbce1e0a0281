/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a local notification whose tap
 * opens an app screen. Data messages go through handlePushData, which reads the title and body
 * from a JSON string under the "notification" key and maps the "type" key to an "open_frag" extra
 * on a MainActivity intent. Messages without data use the notification payload and open
 * SplashActivity instead. showNotification posts to the chatChannelId channel,
 * createNotificationChannels runs before every message, and token refreshes are saved through
 * PreferenceUtils.
 */
package com.sollavik.teacherapp.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.sollavik.teacherapp.MainActivity;
import com.sollavik.teacherapp.R;
import com.sollavik.teacherapp.SplashActivity;
import com.sollavik.teacherapp.utils.PreferenceUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

public class MyFirebaseMessagingServiceNew extends FirebaseMessagingService {
    /**
     * Id of the channel that every notification from showNotification is posted to.
     */
    String chatChannelId = "icsk_teacher";
    /**
     * Used as the channel id in createNotificationChannels, while chatLabel is the name users see.
     */
    String chatChannelName = "Channel_CHAT_DEMO";
    /**
     * Created only on devices below API 28.
     */
    String chatGroupChannelId = "Channel_CHAT_DEMO_SUB";
    String chatLabel = "Staff Chat";
    String chatGroupLabel = "Staff Chat Group";

    private void handlePushData(Map<String, String> data) {
        Log.d("MyFirebaseMsgService", "push json: " + data.toString());
        try {
            String type = data.get("type");
            JSONObject extraJSON = null;
            // The "notification" entry is itself a JSON string whose "title" and "body" keys are
            // required; a missing key throws JSONException, which the catch at the end handles, so
            // no notification is shown.
            String notification = data.get("notification");
            if (!TextUtils.isEmpty(notification)) {
                extraJSON = new JSONObject(notification);
            }
            String title = extraJSON.getString("title");
            String message = extraJSON.getString("body");

            Log.d("MyFirebaseMsgService", "title: " + title);
            Log.d("MyFirebaseMsgService", "message: " + message);
            Log.d("MyFirebaseMsgService", "type: " + type);
            Log.d("MyFirebaseMsgService", "extraData: " + notification);
            // No branch below changes the activity class, which stays MainActivity; each branch
            // only adds extras, and the "open_frag" string names the screen to open.
            Intent mainHome = new Intent(MyFirebaseMessagingServiceNew.this.getApplicationContext(), MainActivity.class);
            // Type strings must match exactly, including case and hyphen or underscore; several
            // spellings map to one screen, for example "class-note" and "class_note" both open
            // class notes, and any unknown type gets the same notification alerts screen as
            // "teachers" and "fees".
            switch (type) {
                case "teachers":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_noti_alerts));
                    break;
                case "circular":
                case "circulars":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_circulars));
                    break;
                case "mailbox":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_mailbox));
                    break;
                case "student-circulars":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_circulars));
                    // Same open_frag as "circular", distinguished only by this boolean extra.
                    mainHome.putExtra("is_student_circular", true);
                    break;
                case "communications":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_teacher_communication));
                    break;
                case "communication-msg":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_teacher_chat));
                    // For chat messages the "data" entry is another JSON string, whose "group"
                    // value is both handed to MainActivity and broadcast locally.
                    String extraData = data.get("data");
                    JSONObject extraJson = new JSONObject(extraData);
                    mainHome.putExtra("group", extraJson.getString("group"));

                    // A local broadcast reaches only receivers registered with
                    // LocalBroadcastManager inside this process, so the new message can be seen
                    // while the app is running; other apps never get it.
                    Intent intent = new Intent("com.sollavik.teacherapp.new_message");
                    intent.putExtra("groupJson", extraJson.getString("group"));
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);

                    // Turns Java escape sequences sent as text into real characters, so a body
                    // containing a backslash followed by n is shown with a line break; this
                    // happens after the broadcast, which does not carry the body.
                    message = StringEscapeUtils.unescapeJava(message);
                    break;
                case "attendance":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_myAttendance));
                    break;
                case "substittution":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_substitution));
                    break;
                case "lesson-plan-Approved":
                case "lesson_plan_Approved":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_lesson_plan));
                    break;
                case "lesson_plan":
                case "lesson-plan":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_lesson_plan));
                    // Distinguished from the approved lesson-plan types only by the
                    // is_not_approved extra.
                    mainHome.putExtra("is_not_approved", true);
                    break;
                case "teacher_lesson_plan":
                case "teacher-lesson-plan":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_teacher_lesson_plan));
                    mainHome.putExtra("teacher_lesson_plan_is_not_approved", true);
                    break;
                case "assign-class":
                case "timetable":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_timetable));
                    break;
                case "fees":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_noti_alerts));
                    break;
                case "leave":
                case "leave-management":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_apply_for_leave));
                    break;
                case "class-note":
                case "class_note":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_classnotes));
                    break;
                case "calender-events":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_events));
                    break;
                case "photo-gallery":
                case "photo_gallery":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_gallery));
                    break;
                case "student-corner":
                case "student-corners":
                case "student-corner-ds":
                case "student-corner-pqp":
                case "student-corner-qpwk":
                case "student-corner-qp":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_student_corner));
                    // Only these types copy the raw type string into the intent, because six
                    // different values share one open_frag.
                    mainHome.putExtra("type", type);
                    break;
                case "assign-subject":
                case "assign-subjects":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_electivesubject));
                    break;
                case "flora-snap":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_overview));
                    break;
                case "flora-snap-teacher":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_flora_snap));
                    break;
                case "flora-achievement-teacher":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_flora_snap));
                    mainHome.putExtra("is_flora_achievement", true);
                    break;
                case "assignment":
                case "assignments":
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_create_assignment));
                    break;
                default:
                    mainHome.putExtra("open_frag", getString(R.string.nav_item_noti_alerts));
                    break;
            }

            showNotification(this.getApplicationContext(), title, message, mainHome);
        } catch (Exception e) {
            Log.d("MyFirebaseMsgService", "Exception: " + e.getMessage());
        }
    }

    /**
     * Returns a value from min to max inclusive: nextInt's bound is exclusive, hence the +1. For
     * 100 and 9999 the bound is 9900, giving 0 to 9899 before 100 is added. If max is below min,
     * the bound is not positive and nextInt throws IllegalArgumentException.
     */
    public static int randomInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    private void showNotification(Context context, String title, String msg, Intent mainHome) {
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // On API 26 and later this id must match the channel created below, or the notification is
        // not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, chatChannelId);
        builder.setContentTitle(this.getString(R.string.app_name));
        builder.setContentText(msg);

        // BigTextStyle shows the full message when the notification is expanded, instead of
        // cutting it to one line.
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(msg);

        builder.setStyle(bigText);
        builder.setAutoCancel(true);
        // Priority and defaults only affect devices below API 26; newer devices take importance,
        // sound and lights from the channel.
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setDefaults(Notification.DEFAULT_ALL);

        builder.setWhen(System.currentTimeMillis());
        builder.setColor(ContextCompat.getColor(this.getApplicationContext(), R.color.colorPrimary));
        builder.setSmallIcon(R.drawable.icsk_launcher_icon);
        // A random id in 100..9999 means a new notification usually does not replace an earlier
        // one, though two equal draws do.
        int notificationId = MyFirebaseMessagingServiceNew.randomInt(100, 9999);
        if (mainHome != null) {
            // NEW_TASK is needed to start an activity from a service context; CLEAR_TASK drops the
            // existing task, so MainActivity starts fresh with these extras.
            mainHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The notification id doubles as the request code, so each notification gets its own
            // PendingIntent; FLAG_CANCEL_CURRENT replaces any earlier one with the same code and
            // intent, keeping the newest extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, mainHome,
                    PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);
        }

        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26. Creating one that already exists keeps its current
        // importance, lights and vibration, so changes here reach only devices where the channel
        // is new.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(chatChannelId,
                    this.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH);

            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.enableVibration(true);
            mNotificationManager.createNotificationChannel(channel);
            builder.setChannelId(chatChannelId);
        }
        mNotificationManager.notify(notificationId, builder.build());
    }

    private void createNotificationChannels() {
        NotificationManager mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Runs before every incoming message; re-creating existing channels does not change their
        // importance. Neither channel created here has the id that showNotification posts to.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create android channel
            NotificationChannel mChannel = new NotificationChannel(chatChannelName,
                    chatLabel,
                    NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            mNotificationManager.createNotificationChannel(mChannel);

            // Nested inside the API 26 check, so the low-importance channel is created only on API
            // 26 and 27.
            if (Build.VERSION.SDK_INT < 28) {
                NotificationChannel mGroupChannel = new NotificationChannel(chatGroupChannelId, chatGroupLabel, NotificationManager.IMPORTANCE_LOW);
                mNotificationManager.createNotificationChannel(mGroupChannel);
            }
        }

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage == null) return;
        createNotificationChannels();

        // Any data entries send the message through handlePushData, even when a notification
        // payload is also present.
        if (remoteMessage.getData().size() > 0) {
            handlePushData(remoteMessage.getData());
        } else {
            // Falls back to the app name when the notification title is null or empty.
            String title;
            if (!TextUtils.isEmpty(remoteMessage.getNotification().getTitle())) {
                title = remoteMessage.getNotification().getTitle();
            } else {
                title = getString(R.string.app_name);
            }
            // Notification-only messages always open SplashActivity, with no extras.
            Intent pushIntent = new Intent(MyFirebaseMessagingServiceNew.this.getApplicationContext(), SplashActivity.class);
            showNotification(this.getApplicationContext(), title, remoteMessage.getNotification().getBody(), pushIntent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        Log.d("MyFirebaseMsgService", "onNewToken:=====>>>> received");
        PreferenceUtils.putStringIfChanged("FCM_TOKEN", refreshedToken);
    }
}
