package com.sollavik.teacherapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollavik.teacherapp.retrofit.ApiClient;
import com.sollavik.teacherapp.retrofit.AuthApiClient;
import com.sollavik.teacherapp.server.StandInServer;
import com.sollavik.teacherapp.utils.PreferenceUtils;

import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import retrofit2.Retrofit;

/** The tests' stand-in school server (on the port the native settings point at) and helpers to drive the app. */
public final class StandIn {
    private static StandInServer server;

    private StandIn() {
    }

    /** The server, started once per test JVM on teacherapp.test.port. */
    public static synchronized StandInServer server() {
        if (server == null) {
            try {
                server = StandInServer.create().start(Integer.getInteger("teacherapp.test.port", 18480));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds (a server reply has arrived and been handled), then until the
     * app's other calls are answered too, so that no reply lands after the test, in the next one.
     */
    public static void waitUntil(String what, BooleanSupplier condition) {
        idleUntil(what, condition);
        BooleanSupplier answered = () -> !calling(ApiClient.getClient()) && !calling(AuthApiClient.getClient());
        do {
            idleUntil("the app's other replies", answered);
            try {
                Thread.sleep(50); // an Rx call leaves the dispatcher before its reply is posted to the main looper
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        } while (!answered.getAsBoolean());
    }

    private static boolean calling(Retrofit client) {
        return ((OkHttpClient) client.callFactory()).dispatcher().runningCallsCount() > 0;
    }

    private static void idleUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** Logs in through LoginActivity and returns the intent it starts (MainActivity's, on success). */
    public static LoginActivity submitLogin(String username, String password) {
        server();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_email)).setText(username);
        ((EditText) login.findViewById(R.id.edt_pass)).setText(password);
        login.findViewById(R.id.btnSubmit).performClick();
        return login;
    }

    /**
     * Goes from the screen shown to a drawer item and back, which makes the screen load again,
     * then leaves it before that reply has come, and delivers the reply to the screen now gone.
     * With sessionEnded the reload is answered as an ended session.
     */
    public static void reloadAndLeave(MainActivity main, int otherItem, boolean sessionEnded) {
        FragmentManager manager = main.getSupportFragmentManager();
        Fragment screen = manager.findFragmentById(R.id.container_body);
        main.navigateToItem(main.getString(otherItem));
        waitUntil("another screen", () -> manager.findFragmentById(R.id.container_body) != screen
                && manager.findFragmentById(R.id.container_body).getView() != null);
        if (sessionEnded) PreferenceUtils.putString("TEA_TOKEN", "expired-session");
        back(main);
        back(main);
        waitUntil("left", () -> !screen.isAdded());
    }

    /** Presses back and makes the fragment change at once, with no reply delivered meanwhile. */
    public static void back(FragmentActivity activity) {
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /** Logs the seed teacher in and opens MainActivity with the stored session. */
    public static MainActivity loginAndOpenMain(String username, String password) {
        LoginActivity login = submitLogin(username, password);
        waitUntil("login", login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertNotNull("login did not open the main screen", next);
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The text of the latest dialog's view with the given id. */
    public static String latestDialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The row view at a position, scrolled to and laid out so its holder exists. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    public static Activity started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return Robolectric.buildActivity(resolve(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> resolve(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
