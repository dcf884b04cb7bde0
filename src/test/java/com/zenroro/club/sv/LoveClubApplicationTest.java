/*
 * Checks that the application Robolectric builds is the same object returned by
 * LoveClubApplication.getInstance and AppContext.getContext, and that getAuthCode returns null
 * here.
 */
package com.zenroro.club.sv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import appcontext.AppContext;
import host.AppTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(AppTestRunner.class)
public class LoveClubApplicationTest {

    @Test
    public void startsToTheEndAndTheLicenceCheckRefuses() {
        // The cast holds only because the runner builds a LoveClubApplication.
        LoveClubApplication app = (LoveClubApplication) RuntimeEnvironment.getApplication();

        assertSame(app, LoveClubApplication.getInstance());
        assertSame(app, AppContext.getContext());
        // The native licence library's stand-in gives no auth: nothing passes the check.
        assertNull(app.getAuthCode());
    }
}
