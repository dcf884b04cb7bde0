/*
 * Checks the VIP offer screen without any backend. Opened with the privilege type "want_to_meet",
 * it shows the matching text. Its open button starts VipSubscriptionActivity2, hands the same
 * value on as the "source" extra, and finishes the offer screen.
 */
package com.rentavan.melo.component.vip;

import android.content.Intent;
import android.widget.TextView;

import com.rentavan.melo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class VipSubscriptionDialogActivityTest {

    @Test
    public void theOfferNamesTheLockedFeatureAndLeadsToTheMembershipPage() {
        // The privilege type is the only input, and it picks both the description text and the
        // source passed on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VipSubscriptionDialogActivity.class)
                .putExtra("privilege_type", "want_to_meet");
        VipSubscriptionDialogActivity offer = Robolectric.buildActivity(VipSubscriptionDialogActivity.class, intent).setup().get();
        assertEquals("Become VIP to see who wants to meet you.",
                ((TextView) offer.findViewById(R.id.vip_dialog_desc)).getText().toString());

        offer.findViewById(R.id.vip_dialog_open).performClick();

        // Robolectric records the start instead of running it, so the started intent is read back
        // from the application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VipSubscriptionActivity2.class.getName(), opened.getComponent().getClassName());
        assertEquals("want_to_meet", opened.getStringExtra("source"));
        assertTrue(offer.isFinishing());
    }
}
