/*
 * Launches StartActivity as the launcher would, with sign-in switched off, and lets it run for 2
 * seconds. It must then have started LoginActivity and be finishing itself.
 */
package com.common.other.activity.start;

import android.content.Intent;

import com.rentavan.melo.component.home.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class StartActivityTest {

    @Test
    public void withNoStoredAccountTheSplashOpensLogin() throws Exception {
        AppHost.startBackend();
        // Sign-in state is static: an earlier test's sign-in is not this start's stored account.
        com.rentavan.melo.data.bean.UserLoginInfo.getInstance().setLogin(false);
        // The MAIN action with the LAUNCHER category is the intent a home-screen tap sends.
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        AppHost.run(Duration.ofSeconds(2));

        // Takes the first activity intent the splash started; if it started none, this is null and
        // the next line throws.
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
