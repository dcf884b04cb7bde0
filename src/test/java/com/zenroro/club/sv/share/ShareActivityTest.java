/*
 * Tests the share card screen with native graphics, so the QR code bitmap holds real pixels that
 * ZXing can read. openCard sets a nickname, opens the screen with a text and a link, and runs it
 * briefly, and decode frames the QR bitmap and reads it back. The tests tap entries of the share
 * row. One app entry must send the text, the link and a content image to that app's package, and
 * the save item writes a picture and broadcasts its path. A third test makes storage unusable and
 * checks that the share still goes out as plain text.
 */
package com.zenroro.club.sv.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rentavan.melo.R;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    private static ShareActivity openCard() throws Exception {
        // The card takes the shown name from the login singleton, so it is set before the screen
        // opens.
        UserLoginInfo.getInstance().setNickname("Mia");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("share_content", "Meet me on Melo")
                .putExtra("share_url", "https://melo.example/u/1001");
        ShareActivity card = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        AppHost.run(Duration.ofMillis(500));
        return card;
    }

    /**
     * Copies the bitmap's pixels row by row into a larger white frame and decodes that with
     * ZXing's QR reader, which throws if it finds no code.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The code is drawn without its quiet zone: give it a white margin as a printed code has.
        int margin = 8, w = bitmap.getWidth() + 2 * margin, h = bitmap.getHeight() + 2 * margin;
        // For a 200x200 code and a margin of 8 the frame is 216x216, and source row y starts at
        // offset (y+8)*216+8.
        int[] framed = new int[w * h];
        // 0xFFFFFFFF is opaque white in ARGB, so the margin reads as background.
        java.util.Arrays.fill(framed, 0xFFFFFFFF);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            System.arraycopy(pixels, y * bitmap.getWidth(), framed, (y + margin) * w + margin, bitmap.getWidth());
        }
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, framed)))).getText();
    }

    @Test
    public void theCardShowsTheUserAndAQrCodeOfTheLinkAndSharesToLine() throws Exception {
        ShareActivity card = openCard();

        assertEquals("Mia", ((TextView) card.findViewById(R.id.tv_user_name)).getText().toString());
        Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        assertEquals("https://melo.example/u/1001", decode(qr));

        // The row: the save item (header), the six apps, then "more".
        RecyclerView row = card.findViewById(R.id.rv_share);
        assertEquals(8, row.getAdapter().getItemCount());
        // Adapter position 3 is the app entry whose package is asserted below.
        row.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppHost.run(Duration.ofSeconds(1));

        // The share intent is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("jp.naver.line.android", shared.getPackage());
        assertEquals("Meet me on Melo https://melo.example/u/1001", shared.getStringExtra(Intent.EXTRA_TEXT));
        // The card picture goes with the text as a content URI.
        assertEquals("content", ((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue(card.isFinishing());
    }

    @Test
    public void savingTheCardWritesAPicture() throws Exception {
        ShareActivity card = openCard();
        RecyclerView row = card.findViewById(R.id.rv_share);
        ((ViewGroup) row.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();

        assertEquals("Saved to your photos", ShadowToast.getTextOfLatestToast());
        // The save ends with a broadcast whose data is the file path; the last broadcast is taken,
        // and the file must be non-empty.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertTrue(new java.io.File(scan.getData().getPath()).length() > 0);
        assertTrue(card.isFinishing());
    }

    @Test
    public void aCardThatCanNotBeSavedIsStillSharedAsText() throws Exception {
        ShareActivity card = openCard();
        // Storage that takes no files: the external storage is a plain file, not a folder.
        ShadowEnvironment.setExternalStorageDirectory(java.nio.file.Files.createTempFile("storage", ".full"));
        RecyclerView row = card.findViewById(R.id.rv_share);
        // The same app entry as in the first test.
        row.findViewHolderForAdapterPosition(3).itemView.performClick();
        AppHost.run(Duration.ofSeconds(1));

        Intent shared = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("jp.naver.line.android", shared.getPackage());
        // With no picture attached, the intent is typed as text/plain.
        assertEquals("text/plain", shared.getType());
        assertTrue(card.isFinishing());
    }
}
