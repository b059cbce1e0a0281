package com.sollavik.teacherapp;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void mainOpensTheDashboard() {
        MainActivity main = StandIn.loginAndOpenMain("meera.nair", "Chalk#2026");
        StandIn.waitUntil("dashboard", () -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) != null);
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.container_body));
    }
}
