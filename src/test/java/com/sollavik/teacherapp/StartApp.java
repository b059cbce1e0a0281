/*
 * Runs the app through its first screens in one JUnit method. Each screen is reached by taking the
 * intent the current activity's shadow recorded, not from a real back stack. open builds and
 * resumes the activity that intent names. The main looper is advanced by fixed times so delayed
 * starts can happen, and print walks each window's view tree through collect.
 */
package com.sollavik.teacherapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * README's start command (not part of the test run): starts the stand-in server, launches the manifest's launcher
 * activity under Robolectric, logs in with a seed teacher (TEACHERAPP_USER / TEACHERAPP_PASSWORD) and prints each
 * screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIn.server();
        // getOrDefault falls back only when the variable is absent; a variable set to an empty
        // string is used as the login name.
        String user = System.getenv().getOrDefault("TEACHERAPP_USER", "meera.nair");
        String password = System.getenv().getOrDefault("TEACHERAPP_PASSWORD", "Chalk#2026");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        print(screen);
        // Robolectric's main looper is paused, so this moves its clock 2.6 s ahead and runs any
        // task the first screen posted with a delay up to that. The next line needs the resulting
        // start, since a null intent makes open throw.
        ShadowLooper.idleMainLooper(2600, TimeUnit.MILLISECONDS);
        screen = open(shadowOf(screen).getNextStartedActivity());
        print(screen);
        if (screen instanceof LoginActivity) {
            ((EditText) screen.findViewById(R.id.edt_email)).setText(user);
            ((EditText) screen.findViewById(R.id.edt_pass)).setText(password);
            screen.findViewById(R.id.btnSubmit).performClick();
            Activity login = screen;
            StandIn.waitUntil("login", () -> login.isFinishing() || shadowOf(login).getNextStartedActivity() != null);
            Intent next = shadowOf(login).getNextStartedActivity();
            // Null when login only finished the screen without starting another; the run then ends
            // with the login screen as the last one printed.
            if (next != null) {
                screen = open(next);
                ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
                print(screen);
            }
        }
    }

    /**
     * The intent must name an explicit component, or getComponent() is null and this throws.
     * setup() takes the activity through create, start and resume, and then posted tasks are run.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("SCREEN " + activity.getClass().getSimpleName() + ":" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible or gone view hides its whole subtree, so its children are skipped as well.
        // Every TextView subclass, such as an EditText or a Button, adds its non-empty text in
        // depth-first order, giving for example " [A] [B]".
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
