/*
 * Robolectric tests of the start-up and login path. They check the splash screen's route when no
 * session is stored, a successful login that stores a token the server also records, and a refused
 * login that leaves the screen open and IS_LOGIN unset. Logins go through StandIn.submitLogin,
 * which fills in LoginActivity's fields and presses submit.
 */
package com.sollavik.teacherapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sollavik.teacherapp.utils.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void splashOpensLoginWhenNoSessionIsStored() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by 2600 ms, so any navigation the splash screen posts
        // with a delay up to then has run.
        ShadowLooper.idleMainLooper(2600, java.util.concurrent.TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginStoresTheSessionAndOpensTheDashboard() {
        LoginActivity login = StandIn.submitLogin("meera.nair", "Chalk#2026");
        StandIn.waitUntil("login", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(PreferenceUtils.getBoolean("IS_LOGIN", false));
        String token = PreferenceUtils.getString("TEA_TOKEN", "");
        // The token kept in preferences must be a key of the server's sessions object, which ties
        // the stored login to a session the server issued.
        assertTrue(StandIn.server().data().getAsJsonObject("sessions").has(token));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = StandIn.submitLogin("meera.nair", "wrong");
        // Checks for a dialog and its content view before reading the text, since the condition is
        // polled before the reply has arrived.
        StandIn.waitUntil("refusal", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text) != null
                && "Invalid username or password.".equals(StandIn.latestDialogText(cn.pedant.SweetAlert.R.id.content_text)));
        assertFalse(login.isFinishing());
        assertFalse(PreferenceUtils.getBoolean("IS_LOGIN", false));
    }
}
