/*
 * Checks the app settings screen's clear-cache row against a 300,000-byte file in the cache
 * directory. With writable external storage, confirming the clear deletes the file and the row
 * drops to zero bytes. With read-only storage, the file stays and the size is unchanged. The size
 * is measured off the main thread, so the helpers wait for the row's text to change.
 */
package com.rentavan.melo.component.settings.activity;

import android.app.Dialog;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentavan.melo.R;
import com.zenroro.club.sv.settings.activity.PnSettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class AppSettingsActivityTest {

    private static File cachedFile() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/a.jpg");
        cached.getParentFile().mkdirs();
        // The 300,000 zero bytes make the size the row should show before clearing.
        Files.write(cached.toPath(), new byte[300_000]);
        return cached;
    }

    /** Lets the screen's timer thread measure until the row shows a size other than before (or 5 s pass). */
    private static String sizeAfter(TextView size, String before) throws Exception {
        for (int i = 0; i < 50 && size.getText().toString().equals(before); i++) {
            AppHost.run(Duration.ofMillis(100));
            // The looper run lets the row's text update, and the real sleep gives the screen's
            // timer thread time to measure.
            Thread.sleep(50);
        }
        return size.getText().toString();
    }

    private static TextView confirmClear(AppSettingsActivity page) throws Exception {
        TextView size = (TextView) ((ViewGroup) page.findViewById(R.id.settings_clear_cache)).getChildAt(1);
        // Waits until the row leaves its empty starting text; it must then show exactly the one
        // file's size.
        assertEquals(Formatter.formatFileSize(page, 300_000), sizeAfter(size, ""));
        page.findViewById(R.id.settings_clear_cache).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // two_button_right is tapped as the confirm dialog's confirm button.
        confirm.findViewById(R.id.two_button_right).performClick();
        return size;
    }

    @Test
    public void clearingTheCacheEmptiesItAndTheSizeDrops() throws Exception {
        // This test signs in and enters through general settings, while the read-only test builds
        // the screen directly.
        PnSettingsActivityTest.signIn(AppHost.startBackend().state());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = cachedFile();

        AppSettingsActivity page = PnSettingsActivityTest.openFromGeneralSettings(R.id.common_settings_app, AppSettingsActivity.class);
        TextView size = confirmClear(page);

        // Waits for the text to leave the 300,000-byte size, then expects the formatted size of 0.
        assertEquals(Formatter.formatFileSize(page, 0), sizeAfter(size, Formatter.formatFileSize(page, 300_000)));
        assertFalse(cached.exists());
    }

    @Test
    public void withoutWritableStorageNothingIsCleared() throws Exception {
        // With read-only external storage the screen must not clear anything.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        File cached = cachedFile();

        AppSettingsActivity page = Robolectric.buildActivity(AppSettingsActivity.class).setup().get();
        TextView size = confirmClear(page);

        AppHost.run(Duration.ofSeconds(2));
        Thread.sleep(300);
        // Looper time, a real sleep and more looper time give any background work a chance to run
        // before the size and file are checked.
        AppHost.run(Duration.ofMillis(200));
        assertTrue(cached.exists());
        assertEquals(Formatter.formatFileSize(page, 300_000), size.getText().toString());
    }
}
