/*
 * Drives the app from settings through privacy to the privacy-policy web page, then checks the
 * page title, its entry URL and the JavaScript object registered on its WebView as "clientToHtml".
 * The test then calls that object as page script would: it sets a title, saves a key and value,
 * and asks for a jump given as JSON. After running the main thread, it checks the new title and
 * the HomeActivity intent's extras. It then opens the page a second time by the same route and
 * checks that the saved value is read back and that an unknown key gives the caller's default.
 */
package com.rentavan.melo.component.web.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.zenroro.club.sv.my.activity.PrivacyActivity;
import com.zenroro.club.sv.settings.activity.PnSettingsActivityTest;
import com.zenroro.club.sv.settings.activity.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

import api.ApiUrls;
import host.AppHost;
import host.AppTestRunner;
import webbridge.H5Bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class H5WebViewActivityTest {

    /** Settings, privacy, "privacy policy": the page opens on the app's web page screen. */
    private static H5WebViewActivity openPrivacyPolicy() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_privacy).performClick();
        // The privacy screen is built from the intent that settings actually started, so it
        // receives whatever extras the click put there.
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        privacy.findViewById(R.id.privacy_policy_item).performClick();
        Intent next = shadowOf(privacy).getNextStartedActivity();
        // Checks the target class before building it, so a wrong route fails here rather than as a
        // cast or lookup error later.
        assertEquals(H5WebViewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(H5WebViewActivity.class, next).setup().get();
    }

    @Test
    public void aPageOpensWithItsTitleAndTheScreenAnswersItsBridge() throws Exception {
        // Signs in against the backend's state first, before any screen is built.
        PnSettingsActivityTest.signIn(AppHost.startBackend().state());
        H5WebViewActivity page = openPrivacyPolicy();

        TextView title = page.findViewById(R.id.top_title);
        assertEquals(page.getString(R.string.privacy_policy), title.getText().toString());
        assertEquals(ApiUrls.PRIVACY_POLICY, page.getEnterUrl());
        // The bridge is looked up on the inner WebView that the layout wraps, not on the layout
        // view itself.
        WebView web = ((com.rentavan.melo.base.web.BaseWebViewLayout) page.findViewById(R.id.h5_webview)).getRealWebView();
        H5Bridge bridge = (H5Bridge) shadowOf(web).getJavascriptInterface("clientToHtml");
        // The activity itself is the registered bridge object, so the calls below act on this
        // screen.
        assertSame(page, bridge);

        // What the page calls: its title, its data (kept for its next visit), a jump to a screen of the app.
        bridge.pageTitle("Privacy");
        bridge.saveH5Data("read_until", "section-4");
        bridge.pageJump("{\"uri_type\":\"live_room\",\"uri_param\":\"1001\"}");
        // Title and jump are asserted only after 300 ms of main-thread time, so any work the
        // bridge calls posted has run.
        AppHost.run(Duration.ofMillis(300));

        assertEquals("Privacy", title.getText().toString());
        Intent jump = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), jump.getComponent().getClassName());
        assertEquals("live_room", jump.getStringExtra("uri_type"));
        assertEquals("1001", jump.getStringExtra("uri_param"));
        // A new activity instance reached the same way must still see the saved value, so the data
        // outlives the first page.
        H5WebViewActivity again = openPrivacyPolicy();
        assertEquals("section-4", again.getH5Data("read_until", ""));
        assertEquals("none", again.getH5Data("unknown", "none"));
    }
}
