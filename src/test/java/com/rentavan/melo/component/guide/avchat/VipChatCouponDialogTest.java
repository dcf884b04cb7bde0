/*
 * Builds a VipChatCouponDialog from a hand-made VipChatCouponBean, with no backend. Checks that it
 * shows the title and the rewards, and that its button tells the listener, closes the dialog and
 * starts HomeActivity with the offer's uri type and parameter.
 */
package com.rentavan.melo.component.guide.avchat;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.rentavan.melo.R;
import com.rentavan.melo.component.home.activity.HomeActivity;
import com.rentavan.melo.data.bean.UserLoginInfo;
import com.rentavan.melo.data.bean.vip.VipChatCouponBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import constants.LoginConstants;
import host.AppTestRunner;
import listener.DialogListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class VipChatCouponDialogTest {

    @After
    public void signOut() {
        // Undoes the sign-in so later tests start signed out.
        UserLoginInfo.getInstance().setLogin(false);
    }

    @Test
    public void theButtonFollowsTheOffersLink() {
        UserLoginInfo.getInstance().setLogin(true); // the app's dialogs show to a signed-in user
        // A plain activity is enough as the host, and started activities are read from its shadow.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VipChatCouponBean bean = new VipChatCouponBean();
        bean.setTitle("Chat for free");
        bean.setUri_type("vip_center");
        bean.setUri_param("chat_coupon");
        List<VipChatCouponBean.Reward> rewards = new ArrayList<>();
        // Three rewards are added in order, and the third one's text is expected in the
        // level-three text view.
        for (String name : new String[] {"Coupon", "Badge", "Frame"}) {
            VipChatCouponBean.Reward reward = new VipChatCouponBean.Reward();
            reward.setAward_text(name);
            rewards.add(reward);
        }
        bean.setReward_list(rewards);
        final List<String> told = new ArrayList<>();
        // The listener only records that confirm was called, so the count checked below shows it
        // fired exactly once.
        VipChatCouponDialog dialog = new VipChatCouponDialog(host, bean, 2, new DialogListener() {
            @Override
            public void onConfirm(String inputStr) {
                told.add("confirm");
            }
        });
        dialog.show();
        assertEquals("Chat for free", ((TextView) dialog.findViewById(R.id.dialog_vip_chat_title)).getText().toString());
        assertEquals("Frame", ((TextView) dialog.findViewById(R.id.item_vip_daily_gift_text_lv3)).getText().toString());

        dialog.findViewById(R.id.dialog_vip_chat_bt).performClick();
        assertEquals(1, told.size());
        assertFalse(dialog.isShowing());
        // The offer's link is followed as an intent to HomeActivity that carries the bean's uri
        // type and param as extras.
        Intent jump = shadowOf(host).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), jump.getComponent().getClassName());
        assertEquals("vip_center", jump.getStringExtra(LoginConstants.EXTRA_URI_TYPE));
        assertEquals("chat_coupon", jump.getStringExtra(LoginConstants.EXTRA_URI_PARAM));
    }
}
