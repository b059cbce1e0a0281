/*
 * Covers the start, home and profile jobs by driving real screens against the shared server data,
 * then checking both what is shown and what the server stored. Tests that change a teacher record
 * first copy one with ownTeacher, so their edits cannot affect other tests. Screens are opened by
 * typing a title into the drawer's search box and clicking the row that remains, through
 * openFromDrawer. Dialog checks read the SweetAlert content view through dialogText. Push tests
 * hand RemoteMessages straight to the messaging service and inspect the one notification each
 * posts. Several tests also leave a screen before its reply arrives, to show that late replies are
 * handled after the fragment is gone.
 */
package com.sollavik.teacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollavik.teacherapp.fcm.MyFirebaseMessagingServiceNew;
import com.sollavik.teacherapp.fragment.ChangePasswordFragment;
import com.sollavik.teacherapp.fragment.DynamicLinkWebActivity;
import com.sollavik.teacherapp.fragment.EditProfileFragment;
import com.sollavik.teacherapp.fragment.NotificationFragment;
import com.sollavik.teacherapp.fragment.OverviewFragment;
import com.sollavik.teacherapp.retrofit.NDKFiles;
import com.sollavik.teacherapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Start, home and profile jobs: dashboard, drawer, logout, auto start, privacy policy, dynamic pages, push, alerts, profile, password. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * These are the view ids of a SweetAlertDialog's message text and confirm button, used by
     * dialogText and by the confirm clicks.
     */
    private static final int CONTENT = cn.pedant.SweetAlert.R.id.content_text;
    private static final int CONFIRM = cn.pedant.SweetAlert.R.id.confirm_button;

    // ---- HOME-DASHBOARD ----------------------------------------------------------------------

    @Test
    public void mainOpensTheDashboard() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        OverviewFragment overview = shown(main, OverviewFragment.class);
        RecyclerView list = overview.getView().findViewById(R.id.recycler_notifications);
        StandIn.waitUntil("dashboard notifications", () -> list.getAdapter() != null);
        // The expected count is taken from the server data itself: notifications for teacher "12"
        // whose is_read is anything other than "1".
        int unread = 0;
        synchronized (StandIn.server().data()) {
            for (JsonElement n : StandIn.server().data().getAsJsonArray("notifications")) {
                JsonObject o = n.getAsJsonObject();
                if ("12".equals(o.get("teacher_id").getAsString()) && !"1".equals(o.get("is_read").getAsString())) unread++;
            }
        }
        // The counter pads the number with three spaces on each side, so two unread notifications
        // show as "   2   ".
        assertEquals("   " + unread + "   ", text(overview.getView(), R.id.tv_notification_counter));
        assertEquals(unread, list.getAdapter().getItemCount());
        assertEquals("Meera Nair", text(overview.getView(), R.id.teacherName));
        assertEquals("Staff ID : meera.nair", text(overview.getView(), R.id.teacherID));
        // Logging in stores the branch name from the server in preferences.
        assertEquals("Senior Branch", PreferenceUtils.getString("BRANCH_NAME", ""));
        assertEquals(main.getString(R.string.nav_item_overview), MainActivity.titleView.getText().toString());

        overview.getView().findViewById(R.id.teacherName).performClick();
        shown(main, EditProfileFragment.class);

        // leaving before the dashboard has come is no crash, even when the session ends after the profile has come
        OverviewFragment again = openUnanswered(main, R.string.nav_item_overview, OverviewFragment.class);
        StandIn.back(main);
        // The dispatcher of the client's OkHttp instance shows whether a request is still on the
        // wire.
        okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) com.sollavik.teacherapp.retrofit.AuthApiClient.getClient().callFactory()).dispatcher();
        while (calls.runningCallsCount() > 0) Thread.yield(); // the profile is answered, its reply not yet handled
        synchronized (StandIn.server().data()) {
            // Ending the session on the server before the queued reply is handled means the
            // fragment meets an expired session after it has been removed.
            StandIn.server().data().getAsJsonObject("sessions").remove(PreferenceUtils.getString("TEA_TOKEN", ""));
        }
        // The test passes if the fragment detaches and no crash follows from the late callbacks.
        StandIn.waitUntil("left", () -> !again.isAdded());
        // and so is leaving before the profile has come
        OverviewFragment third = openUnanswered(main, R.string.nav_item_overview, OverviewFragment.class);
        StandIn.back(main);
        StandIn.waitUntil("left", () -> !third.isAdded());
    }

    @Test
    public void aSessionEndedElsewhereLogsTheDashboardOut() {
        // Only the login step runs here. Main is built from the login's next intent after the
        // session has been removed.
        LoginActivity login = StandIn.submitLogin("meera.nair", "Chalk#2026");
        StandIn.waitUntil("login", login::isFinishing);
        synchronized (StandIn.server().data()) {
            StandIn.server().data().getAsJsonObject("sessions").remove(PreferenceUtils.getString("TEA_TOKEN", ""));
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        StandIn.waitUntil("logged out", main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The default is true, so this passes only if logging out stored false.
        assertFalse(PreferenceUtils.getBoolean("IS_LOGIN", true));
    }

    // ---- FORGOT-PASSWORD ---------------------------------------------------------------------

    @Test
    public void forgotPasswordRecordsTheResetAndReturnsToLogin() {
        StandIn.server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetPass).performClick();
        ForgotActivity forgot = (ForgotActivity) StandIn.started(login);
        ((EditText) forgot.findViewById(R.id.edt_email)).setText("T-2019-012");
        forgot.findViewById(R.id.btnSubmit).performClick();
        String sent = "Password reset instructions have been sent to m***@sollavik.test.";
        // The reply text masks the email address, so it is compared as a whole string.
        StandIn.waitUntil("reset reply", () -> sent.equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(CONFIRM).performClick();
        assertTrue(forgot.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
        synchronized (StandIn.server().data()) {
            JsonArray resets = StandIn.server().data().getAsJsonArray("password_resets");
            JsonObject last = resets.get(resets.size() - 1).getAsJsonObject();
            assertEquals("12", last.get("teacher_id").getAsString());
            // The server records which teacher and which device asked for the reset.
            assertEquals(PreferenceUtils.getString("DEVICE_ID", ""), last.get("device_id").getAsString());
        }
    }

    @Test
    public void forgotPasswordChecksTheStaffId() {
        StandIn.server();
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        EditText staffId = forgot.findViewById(R.id.edt_email);
        forgot.findViewById(R.id.btnSubmit).performClick();
        // An empty field is refused locally with an error on the field, before any request is
        // made.
        assertEquals("Please Enter Teacher Staff ID.", String.valueOf(staffId.getError()));

        staffId.setText("T-0000-404");
        forgot.findViewById(R.id.btnSubmit).performClick();
        // An unknown staff code gets the server's refusal in a dialog, and the screen stays open.
        StandIn.waitUntil("refusal", () -> "No teacher found with staff ID T-0000-404.".equals(dialogText()));
        assertFalse(forgot.isFinishing());
    }

    // ---- app version check (111) ---------------------------------------------------------------

    @Test
    public void anOldAppVersionShowsTheUpdatePrompt() {
        JsonObject settings = StandIn.server().data().getAsJsonObject("settings");
        JsonElement before = settings.get("min_app_version");
        synchronized (StandIn.server().data()) {
            // Raising the server's minimum version above the app's triggers the update prompt at
            // login.
            settings.addProperty("min_app_version", "9.0");
        }
        try {
            LoginActivity login = StandIn.submitLogin("meera.nair", "Chalk#2026");
            StandIn.waitUntil("update prompt", () -> "A new version of the app is available. Please update to continue.".equals(dialogText()));
            assertEquals("Update", ((TextView) ShadowDialog.getLatestDialog().findViewById(CONFIRM)).getText().toString());
            // The login is not completed while the prompt is shown.
            assertFalse(PreferenceUtils.getBoolean("IS_LOGIN", false));
            ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button).performClick();
            // Cancelling the prompt closes the login screen.
            assertTrue(login.isFinishing());
        } finally {
            synchronized (StandIn.server().data()) {
                // The previous value is put back in finally, since other tests read the same
                // settings object.
                settings.add("min_app_version", before);
            }
        }
    }

    // ---- NAV-DRAWER --------------------------------------------------------------------------

    @Test
    public void drawerOpensTheChosenScreenAndShowsHodItemsOnlyToHods() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        shown(main, OverviewFragment.class);
        openFromDrawer(main, main.getString(R.string.nav_item_change_pass));
        shown(main, ChangePasswordFragment.class);
        assertEquals(main.getString(R.string.nav_item_change_pass), MainActivity.titleView.getText().toString());
        // drawerRow returns null when the filtered drawer holds no row with that exact title.
        assertNull(drawerRow(main, main.getString(R.string.nav_item_teacher_lesson_plan)));

        // The second account's drawer does list the lesson-plan item.
        MainActivity hod = StandIn.loginAndOpenMain("omar.haddad", "Ledger!77");
        shown(hod, OverviewFragment.class);
        assertNotNull(drawerRow(hod, hod.getString(R.string.nav_item_teacher_lesson_plan)));
    }

    // ---- LOGOUT ------------------------------------------------------------------------------

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        shown(main, OverviewFragment.class);
        String token = PreferenceUtils.getString("TEA_TOKEN", "");
        // While logged in, the token in preferences is a live session key on the server.
        assertTrue(StandIn.server().data().getAsJsonObject("sessions").has(token));
        openFromDrawer(main, main.getString(R.string.nav_item_logout));
        assertEquals("Do you want to Logout?", dialogText());
        ShadowDialog.getLatestDialog().findViewById(CONFIRM).performClick();
        StandIn.waitUntil("logout", main::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(PreferenceUtils.getBoolean("IS_LOGIN", true));
        synchronized (StandIn.server().data()) {
            // Confirming logout removes that session from the server.
            assertFalse(StandIn.server().data().getAsJsonObject("sessions").has(token));
        }
    }

    // ---- AUTO-START-SETTING ------------------------------------------------------------------

    @Test
    public void autoStartPromptOpensTheMakersSettingsOnce() {
        // The manufacturer and a resolvable settings activity are both set up, so the app can find
        // that maker's auto-start screen.
        ShadowBuild.setManufacturer("Xiaomi");
        ComponentName settings = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        ResolveInfo resolved = new ResolveInfo();
        resolved.activityInfo = activityInfo(settings);
        // Without this registration the component would not resolve, and no prompt could open it.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent().setComponent(settings), resolved);
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        AlertDialog prompt = latestAlert();
        assertNotNull("no auto-start prompt", prompt);
        // Accepting the prompt starts the registered settings component and records that the user
        // was asked.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(settings, shadowOf(main).getNextStartedActivity().getComponent());
        assertTrue(main.getSharedPreferences("AutoStartPermission", 0).getBoolean("is_auto_start_asked", false));

        // the drawer item asks again on demand
        openFromDrawer(main, main.getString(R.string.nav_item_view_auto_start));
        // The drawer item shows a new prompt even though the preference says the user was already
        // asked.
        assertTrue(latestAlert() != prompt && latestAlert().isShowing());
    }

    // ---- PRIVACY-POLICY ----------------------------------------------------------------------

    @Test
    public void privacyPolicyOpensInTheBrowser() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        shown(main, OverviewFragment.class);
        openFromDrawer(main, main.getString(R.string.nav_item_privacy_policy));
        // The privacy policy goes to an ACTION_VIEW intent for the base URL's page rather than to
        // a fragment.
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(NDKFiles.getBaseUrl() + "privacy-policy.html", view.getDataString());
        // The title stays the dashboard's, since no screen inside the app changed.
        assertEquals(main.getString(R.string.nav_item_overview), MainActivity.titleView.getText().toString());
    }

    // ---- DYNAMIC-PAGES -----------------------------------------------------------------------

    @Test
    public void dynamicPageOpensLoggedInAndDisabledPagesAreHidden() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        shown(main, OverviewFragment.class);
        // A disabled page has no row in the drawer.
        assertNull(drawerRow(main, "Old Gradebook"));
        openFromDrawer(main, "Staff Portal");
        DynamicLinkWebActivity page = (DynamicLinkWebActivity) StandIn.started(main);
        WebView web = page.findViewById(R.id.url_webview);
        // The page's URL is known only once the server has issued a login token, so the test waits
        // for any load.
        StandIn.waitUntil("page url", () -> shadowOf(web).getLastLoadedUrl() != null);
        String token;
        synchronized (StandIn.server().data()) {
            JsonArray tokens = StandIn.server().data().getAsJsonArray("portal_logins");
            JsonObject last = tokens.get(tokens.size() - 1).getAsJsonObject();
            assertEquals("12", last.get("teacher_id").getAsString());
            token = last.get("token").getAsString();
        }
        // The page loads the portal's auto-login address with the newest token the server stored
        // for teacher "12".
        assertEquals(NDKFiles.getBaseUrl() + "portal/autologin?token=" + token, shadowOf(web).getLastLoadedUrl());
        assertEquals("Staff Portal", text(page.findViewById(R.id.headerView), R.id.titleHeader));
    }

    // ---- PUSH-NOTIFICATIONS ------------------------------------------------------------------

    @Test
    public void pushPostsANotificationThatOpensItsScreen() {
        StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        // A "teachers" push posts a notification whose text is the body from the notification
        // JSON.
        Notification posted = push("teachers", "Staff", "Staff meeting at 2 pm");
        assertEquals("Staff meeting at 2 pm", posted.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());

        // The saved content intent opens MainActivity on the alerts fragment.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        shown(main, NotificationFragment.class);
        assertEquals(main.getString(R.string.nav_item_noti_alerts), MainActivity.titleView.getText().toString());

        Intent circular = shadowOf(push("student-circulars", "Circular", "Sports day moved").contentIntent).getSavedIntent();
        // A student circular push opens the circulars screen instead, with a flag marking it as a
        // student circular.
        assertEquals(main.getString(R.string.nav_item_circulars), circular.getStringExtra("open_frag"));
        assertTrue(circular.getBooleanExtra("is_student_circular", false));
    }

    @Test
    public void pushRoutesUnknownTypesToAlertsAndPlainMessagesToTheStart() {
        StandIn.server();
        Intent unknown = shadowOf(push("bus-delay", "Bus", "Bus 4 is late").contentIntent).getSavedIntent();
        // A type the service does not know falls back to the alerts screen.
        assertEquals(RuntimeStrings.get(R.string.nav_item_noti_alerts), unknown.getStringExtra("open_frag"));

        Bundle plain = new Bundle();
        plain.putString("gcm.n.title", "School");
        // The gcm.n keys make a notification message with no data type. Its notification opens
        // SplashActivity.
        plain.putString("gcm.n.body", "Welcome back");
        Notification posted = deliver(new RemoteMessage(plain));
        assertEquals("Welcome back", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(SplashActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    // ---- NOTIFICATION-CENTRE -----------------------------------------------------------------

    @Test
    public void notificationCentreListsAlertsAndMarksTheTappedOneRead() {
        // A separate teacher keeps this note, and its read mark, away from other tests'
        // notifications.
        String id = ownTeacher("home.alerts", "Alerts#2026");
        JsonObject note = new JsonObject();
        note.addProperty("id", "home-" + id);
        note.addProperty("teacher_id", id);
        note.addProperty("controller", "fees");
        note.addProperty("notification", "Transport fee for term 2 is due.");
        note.addProperty("is_read", "0");
        note.addProperty("add_date", "2026-12-12 07:30:00");
        synchronized (StandIn.server().data()) {
            StandIn.server().data().getAsJsonArray("notifications").add(note);
        }
        MainActivity main = StandIn.loginAndOpenMain("home.alerts", "Alerts#2026");
        shown(main, OverviewFragment.class);
        openFromDrawer(main, main.getString(R.string.nav_item_noti_alerts));
        NotificationFragment alerts = shown(main, NotificationFragment.class);
        RecyclerView list = alerts.getView().findViewById(R.id.list_notification);
        View[] row = new View[1];
        // waitLaidOut advances the main looper on each poll, so the list's rows get bound.
        waitLaidOut("alert row", () -> (row[0] = rowWithText(list, "Transport fee for term 2 is due.")) != null);
        clickRow(row[0]);
        assertEquals("Transport fee for term 2 is due.", dialogText());
        // Tapping the row shows its text and asks the server to mark it read, which sets is_read
        // on the stored note.
        StandIn.waitUntil("marked read", () -> {
            synchronized (StandIn.server().data()) {
                return "1".equals(note.get("is_read").getAsString());
            }
        });

        // leaving before a read mark's reply has come is no crash, even when the session has ended
        PreferenceUtils.putString("TEA_TOKEN", "expired-session");
        // The second tap sends a read mark with an expired token, and the screen is then left
        // before the reply is handled.
        clickable(row[0]).performClick();
        StandIn.back(main);
        StandIn.waitUntil("left", () -> !alerts.isAdded());
    }

    @Test
    public void anEmptyNotificationCentreShowsTheServersMessage() {
        ownTeacher("home.quiet", "Quiet#2026");
        MainActivity main = StandIn.loginAndOpenMain("home.quiet", "Quiet#2026");
        shown(main, OverviewFragment.class);
        openFromDrawer(main, main.getString(R.string.nav_item_noti_alerts));
        shown(main, NotificationFragment.class);
        // With no notifications, the server's message is shown in a dialog.
        StandIn.waitUntil("message", () -> "No notifications found.".equals(dialogText()));

        // leaving before the list has come is no crash
        StandIn.reloadAndLeave(main, R.string.nav_item_myAttendance, false);
    }

    // ---- MY-PROFILE --------------------------------------------------------------------------

    @Test
    public void profileShowsTheServersRecordAndSavesEditsWithAPhoto() throws Exception {
        String id = ownTeacher("home.profile", "Profile#2026");
        MainActivity main = StandIn.loginAndOpenMain("home.profile", "Profile#2026");
        EditProfileFragment profile = openProfile(main);
        View v = profile.getView();
        // The server's birth date is shown in dd-MMM-yyyy form.
        assertEquals("09-Feb-1991", text(v, R.id.tv_birth_date));
        assertEquals("Teacher", text(v, R.id.tv_designation));
        StandIn.waitUntil("no photo yet", () -> v.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // With no stored photo, the profile shows the no_image resource once loading ends.
        assertEquals(R.drawable.no_image, photoShown(v));

        v.findViewById(R.id.view_edit).performClick();
        ((EditText) v.findViewById(R.id.et_contact)).setText("+965 5550 9999");
        ((EditText) v.findViewById(R.id.et_qualification)).setText("M.A. English");
        v.findViewById(R.id.img_upload_teacher).performClick();
        ShadowLooper.idleMainLooper();
        // The gallery choice lives in a DialogPlus attached to the decor view, not in a Dialog.
        clickInDialogPlus(main, R.id.tv_gallery);
        File photo = File.createTempFile("portrait", ".jpg");
        // A real JPEG is written so the app can decode the picked image.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The picked photo sets imagePath, and that path is sent with the form.
        assertFalse(profile.imagePath.isEmpty());

        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("Are you sure want to update?", dialogText());
        ShadowDialog.getLatestDialog().findViewById(CONFIRM).performClick();
        StandIn.waitUntil("saved", () -> "Profile updated successfully.".equals(dialogText()));
        synchronized (StandIn.server().data()) {
            JsonObject teacher = teacher(id);
            assertEquals("+965 5550 9999", teacher.get("teacher_contact").getAsString());
            assertEquals("M.A. English", teacher.get("qualification").getAsString());
            // The displayed dd-MMM-yyyy date is sent back in yyyy-MM-dd form.
            assertEquals("1991-02-09", teacher.get("birthdate").getAsString());
            String image = teacher.get("teacher_profile_image").getAsString();
            // The uploaded photo is stored under the server's profile folder, by the name saved in
            // the teacher record.
            assertTrue(Files.isRegularFile(StandIn.server().filesRoot().resolve("profile").resolve(image)));
        }
        // Saving returns the form to read-only mode.
        assertFalse(v.findViewById(R.id.et_contact).isEnabled());

        // opened again, the profile shows the new photo from the server
        openFromDrawer(main, main.getString(R.string.nav_item_overview));
        View again = openProfile(main).getView();
        assertEquals("+965 5550 9999", text(again, R.id.et_contact));
        StandIn.waitUntil("photo", () -> again.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        // The reopened profile downloads the stored photo as a bitmap instead of using a resource.
        assertTrue(((android.widget.ImageView) again.findViewById(R.id.profile_image)).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertEquals(-1, photoShown(again));
    }

    @Test
    public void profileEditsAreCheckedByTheFormAndTheServer() {
        String id = ownTeacher("home.profile2", "Profile#2027");
        synchronized (StandIn.server().data()) {
            teacher(id).remove("teacher_gender"); // a profile with no gender set
        }
        MainActivity main = StandIn.loginAndOpenMain("home.profile2", "Profile#2027");
        shown(main, OverviewFragment.class);
        main.navigateToItem(main.getString(R.string.nav_item_view_profile));
        while (!(main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof EditProfileFragment)) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask(); // the posted screen change, not the profile's reply
            main.getSupportFragmentManager().executePendingTransactions();
        }
        // Only the screen change ran, so the profile request is still unanswered and the form
        // holds no server data yet.
        View v = main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView();
        v.findViewById(R.id.view_edit).performClick();
        // a form filled in before the profile has come is not sent
        for (int field : new int[]{R.id.et_civil_id, R.id.et_first_name, R.id.et_middle_name, R.id.et_last_name, R.id.tv_birth_date,
                R.id.tv_joining_date, R.id.et_contact, R.id.et_qualification, R.id.et_email}) ((TextView) v.findViewById(field)).setText("291020912345");
        android.widget.Spinner gender = v.findViewById(R.id.tv_gender);
        // The listener is called directly with position 1, as if the user had chosen that gender,
        // without moving the spinner.
        gender.getOnItemSelectedListener().onItemSelected(gender, null, 1, 1);
        v.findViewById(R.id.tv_submit).performClick();
        // Submitting before the profile has loaded is refused with the network message, and
        // nothing is sent.
        assertEquals(main.getString(R.string.NETWORK_ISSUE_MSG), dialogText());
        // The teacher id field fills only when the profile reply has arrived.
        StandIn.waitUntil("profile", () -> !text(v, R.id.et_teacher_id).isEmpty());

        EditText civilId = v.findViewById(R.id.et_civil_id);
        civilId.setText("12345");
        v.findViewById(R.id.tv_submit).performClick();
        // The civil id must be 12 digits. Five digits are refused before any request.
        assertEquals("Please enter 12 digit Civil Id No.", dialogText());

        civilId.setText("291020912345");
        ((EditText) v.findViewById(R.id.et_email)).setText("meera.nair@sollavik.test");
        v.findViewById(R.id.tv_submit).performClick();
        // Once the profile has loaded, the earlier direct listener call no longer counts, so the
        // gender check fails here.
        assertEquals("Please select gender", dialogText());
        gender.setSelection(2);
        // Idling the looper delivers the selection made by setSelection to the listener.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        v.findViewById(R.id.tv_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(CONFIRM).performClick();
        // The email belongs to another teacher, so the server refuses it after confirmation.
        StandIn.waitUntil("refusal", () -> "This email address is already used by another teacher.".equals(dialogText()));
        synchronized (StandIn.server().data()) {
            // After the refusal, the stored email is still the one ownTeacher gave.
            assertEquals("home.profile2@sollavik.test", teacher(id).get("teacher_email").getAsString());
        }

        // leaving before the profile has come is no crash, even when the session has ended
        StandIn.reloadAndLeave(main, R.string.nav_item_myAttendance, true);
    }

    // ---- CHANGE-PASSWORD ---------------------------------------------------------------------

    @Test
    public void changePasswordStoresTheNewPassword() {
        String id = ownTeacher("home.password", "Old#Pass1");
        MainActivity main = StandIn.loginAndOpenMain("home.password", "Old#Pass1");
        View v = openChangePassword(main);
        fillPasswords(v, "Old#Pass1", "New#Pass2", "New#Pass2");
        StandIn.waitUntil("changed", () -> "Password changed successfully.".equals(dialogText()));
        synchronized (StandIn.server().data()) {
            // The server stores the new password as submitted.
            assertEquals("New#Pass2", teacher(id).get("password").getAsString());
        }
        ShadowDialog.getLatestDialog().findViewById(CONFIRM).performClick();
        shown(main, OverviewFragment.class);
        // After confirming, the app goes back to the dashboard and keeps the new password in
        // preferences.
        assertEquals("New#Pass2", PreferenceUtils.getString("PASSWORD", ""));
    }

    @Test
    public void changePasswordRefusesBadInput() {
        String id = ownTeacher("home.password2", "Keep#Pass1");
        MainActivity main = StandIn.loginAndOpenMain("home.password2", "Keep#Pass1");
        View v = openChangePassword(main);
        fillPasswords(v, "Keep#Pass1", "Keep#Pass1", "Keep#Pass1");
        // The same-as-old check runs locally, so no dialog wait is needed.
        assertEquals("New password cant be same as old password", dialogText());
        fillPasswords(v, "Keep#Pass1", "Next#Pass2", "Next#Pass3");
        // A confirm entry that differs is also refused locally.
        assertEquals("New password does not match.", dialogText());
        fillPasswords(v, "Wrong#Pass", "Next#Pass2", "Next#Pass2");
        // A wrong old password is caught only by the server, so that refusal is awaited.
        StandIn.waitUntil("refusal", () -> "Old password is incorrect.".equals(dialogText()));
        synchronized (StandIn.server().data()) {
            // No refusal changed the stored password.
            assertEquals("Keep#Pass1", teacher(id).get("password").getAsString());
        }
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** A teacher of this test's own (a copy of lena.berg with its own id, login and email). */
    private static String ownTeacher(String username, String password) {
        synchronized (StandIn.server().data()) {
            JsonObject data = StandIn.server().data();
            // The id is 9100 plus the current teacher count, so with 40 teachers it is "9140". It
            // stays unique while teachers are only added.
            String id = String.valueOf(9100 + data.getAsJsonArray("teachers").size());
            // Teacher "18" is the template; its record is deep-copied so edits do not reach the
            // original.
            JsonObject t = teacher("18").deepCopy();
            t.addProperty("teacher_id", id);
            t.addProperty("teacher_username", username);
            t.addProperty("teacher_email", username + "@sollavik.test");
            t.addProperty("password", password);
            t.addProperty("teacher_is_active", "1");
            data.getAsJsonArray("teachers").add(t);
            // Only the first profile record of the template teacher is copied, under the new id.
            for (JsonElement p : data.getAsJsonArray("teacher_profiles")) {
                if ("18".equals(p.getAsJsonObject().get("teacher_id").getAsString())) {
                    JsonObject copy = p.getAsJsonObject().deepCopy();
                    copy.addProperty("teacher_id", id);
                    data.getAsJsonArray("teacher_profiles").add(copy);
                    break;
                }
            }
            return id;
        }
    }

    /**
     * Throws instead of returning null. Callers that need a consistent view hold the data lock.
     */
    private static JsonObject teacher(String id) {
        for (JsonElement t : StandIn.server().data().getAsJsonArray("teachers")) {
            if (id.equals(t.getAsJsonObject().get("teacher_id").getAsString())) return t.getAsJsonObject();
        }
        throw new AssertionError("no teacher " + id);
    }

    /** The resource the profile photo was made from (-1: a downloaded bitmap). */
    private static int photoShown(View profile) {
        // Robolectric records which resource a drawable was made from; a bitmap made from
        // downloaded bytes has none.
        return shadowOf(((android.widget.ImageView) profile.findViewById(R.id.profile_image)).getDrawable()).getCreatedFromResId();
    }

    private static EditProfileFragment openProfile(MainActivity main) {
        shown(main, OverviewFragment.class);
        openFromDrawer(main, main.getString(R.string.nav_item_view_profile));
        EditProfileFragment profile = shown(main, EditProfileFragment.class);
        // The civil id field fills only from the server's reply, so a non-empty value means the
        // profile has loaded.
        StandIn.waitUntil("profile", () -> !text(profile.getView(), R.id.et_civil_id).isEmpty());
        return profile;
    }

    private static View openChangePassword(MainActivity main) {
        shown(main, OverviewFragment.class);
        openFromDrawer(main, main.getString(R.string.nav_item_change_pass));
        return shown(main, ChangePasswordFragment.class).getView();
    }

    private static void fillPasswords(View v, String old, String fresh, String confirm) {
        ((EditText) v.findViewById(R.id.edt_old_password)).setText(old);
        ((EditText) v.findViewById(R.id.edt_new_password)).setText(fresh);
        ((EditText) v.findViewById(R.id.edt_confirm_password)).setText(confirm);
        v.findViewById(R.id.btnSubmit).performClick();
        // Idling runs the submit's local checks and any dialog they show before the caller reads
        // it.
        ShadowLooper.idleMainLooper();
    }

    /** Delivers a data push to the app's messaging service and returns the notification it posted. */
    private static Notification push(String type, String title, String body) {
        Bundle message = new Bundle();
        message.putString("type", type);
        // Title and body are placed into the JSON text as given.
        message.putString("notification", "{\"title\":\"" + title + "\",\"body\":\"" + body + "\"}");
        return deliver(new RemoteMessage(message));
    }

    /** Hands the message to the app's messaging service; returns the one notification it posted. */
    private static Notification deliver(RemoteMessage message) {
        NotificationManager manager = (NotificationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications posted before this call are kept aside to separate them from the new ones.
        java.util.List<Notification> before = shadowOf(manager).getAllNotifications();
        Robolectric.setupService(MyFirebaseMessagingServiceNew.class).onMessageReceived(message);
        java.util.List<Notification> posted = new java.util.ArrayList<>(shadowOf(manager).getAllNotifications());
        // Old ones are removed by identity, so an equal but new notification still counts as
        // posted.
        posted.removeIf(n -> before.stream().anyMatch(b -> b == n));
        // The message must post exactly one notification.
        assertEquals("notifications posted", 1, posted.size());
        return posted.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // The fragment must also have a view, since callers read views from it straight away.
        StandIn.waitUntil(type.getSimpleName(), () -> type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container_body))
                && main.getSupportFragmentManager().findFragmentById(R.id.container_body).getView() != null);
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    /** Opens a screen from the menu without handing its requests their replies yet. */
    private static <T extends Fragment> T openUnanswered(MainActivity main, int navItem, Class<T> type) {
        main.navigateToItem(main.getString(navItem));
        // Tasks are run one at a time, so the fragment change lands while its requests' replies
        // stay queued.
        while (!type.isInstance(main.getSupportFragmentManager().findFragmentById(R.id.container_body))) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask(); // the posted screen change, not a reply
            main.getSupportFragmentManager().executePendingTransactions();
        }
        return type.cast(main.getSupportFragmentManager().findFragmentById(R.id.container_body));
    }

    /** Types the title into the drawer's search box and taps the row it leaves. */
    private static void openFromDrawer(MainActivity main, String title) {
        View[] row = new View[1];
        ((EditText) main.findViewById(R.id.editSearch)).setText(title);
        // Typing the title filters the drawer. The row with exactly that title is then awaited.
        waitLaidOut("drawer item " + title, () -> (row[0] = rowWithText(main.findViewById(R.id.drawerList), title)) != null);
        clickRow(row[0]);
    }

    private static View drawerRow(MainActivity main, String title) {
        ((EditText) main.findViewById(R.id.editSearch)).setText(title);
        // Ten short idles give the filter time to apply. The row is then read once, with no wait
        // for it to appear.
        for (int i = 0; i < 10; i++) ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        return rowWithText(main.findViewById(R.id.drawerList), title);
    }

    private static void waitLaidOut(String what, java.util.function.BooleanSupplier found) {
        StandIn.waitUntil(what, () -> {
            // Each poll advances the main looper 20 ms so that posted layout and binding run.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            return found.getAsBoolean();
        });
    }

    /**
     * Returns the first child row holding a TextView with exactly this text, or null.
     */
    private static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (hasText(row, text)) return row;
        }
        return null;
    }

    private static boolean hasText(View view, String text) {
        // Unlike ChatTest's substring search, this needs an exact match of the whole text.
        if (view instanceof TextView) return text.equals(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (hasText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Clicks the view of the row that carries a click listener. */
    private static void clickRow(View row) {
        // The row's own view comes first, then its children depth-first. A tap is sent where the
        // listener actually is.
        View target = clickable(row);
        assertNotNull("row has no click listener", target);
        target.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = clickable(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** DialogPlus adds its content to the activity's decor view; click the item there. */
    private static void clickInDialogPlus(Activity activity, int id) {
        View item = activity.getWindow().getDecorView().findViewById(id);
        assertNotNull("dialog item not shown", item);
        item.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only appcompat AlertDialogs count; SweetAlertDialogs are skipped. The last one shown wins.
     */
    private static AlertDialog latestAlert() {
        AlertDialog latest = null;
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof AlertDialog) latest = (AlertDialog) d;
        return latest;
    }

    /**
     * The ResolveInfo needs package and class names so the registered intent resolves to this
     * component.
     */
    private static ActivityInfo activityInfo(ComponentName name) {
        ActivityInfo info = new ActivityInfo();
        info.packageName = name.getPackageName();
        info.name = name.getClassName();
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = name.getPackageName();
        return info;
    }

    private static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // Returns null for any other dialog, so callers can compare with equals without a type
        // check.
        if (!(d instanceof SweetAlertDialog) || d.findViewById(CONTENT) == null) return null;
        return ((TextView) d.findViewById(CONTENT)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Strings of the app, for tests that hold no activity. */
    private static final class RuntimeStrings {
        /**
         * The application context gives the app's strings, which lets a test look up texts before
         * any activity exists.
         */
        static String get(int id) {
            return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
        }
    }
}
