/*
 * Checks VipManager's gating decisions against data the backend serves. Each test signs in a fresh
 * male account and wipes three cached keys from the MMKV store, because VipManager.INSTANCE and
 * the store outlive a single test. The test then sets limits on the server and fetches the start
 * data and the VIP info as the app does. In these assertions a true result from canUseFeature,
 * isFeatureLocked or canSendMessage goes with the locked, non-VIP state, and false goes with the
 * open state.
 */
package com.rentavan.melo.component.vip.help;

import com.rentavan.melo.component.common.AppConfigManager;
import com.rentavan.melo.data.bean.UserLoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import backend.BackendServer;
import backend.BackendState;
import host.AppHost;
import host.AppTestRunner;
import storage.KvStoreHolder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(AppTestRunner.class)
public class VipManagerTest {

    private BackendServer server;
    private BackendState.Account account;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startBackend();
        account = server.state().addAccount("vip" + System.nanoTime() + "@example.com");
        account.sex = 1;
        UserLoginInfo.getInstance().setUid(account.uid);
        UserLoginInfo.getInstance().setToken(account.token);
        UserLoginInfo.getInstance().setSex(1);
        UserLoginInfo.getInstance().setLogin(true);
        // Clears the cached VIP info and the find-goddess window's start time and use count, so
        // neither a previous test nor a previous run decides the result.
        KvStoreHolder.getInstance().getMmkv().removeValuesForKeys(new String[] {
                "cache_my_vip_info", "cache_find_girl_unlock_time", "cache_find_girl_used_count"});
    }

    /** The app's start data (limits) and the user's VIP info, as the app fetches them. */
    private void fetchFromServer() throws Exception {
        // The limits are fetched first and then the VIP info, and one second of main-thread time
        // lets the asynchronous VIP answer land.
        AppConfigManager.getInstance().fetchInitSync();
        VipManager.INSTANCE.fetchVipInfoData();
        AppHost.run(Duration.ofSeconds(1));
    }

    @Test
    public void featuresAreLockedForANonVipManAndOpenOnceTheServerSaysVip() throws Exception {
        // The list given to this limit holds "777", which the assertions below treat as a peer who
        // can be messaged without VIP.
        server.state().vip.setLimit("stranger_msg_limit", 1, 0, 0, Collections.singletonList("777"));
        fetchFromServer();

        assertTrue(VipManager.INSTANCE.isNonVip());
        assertTrue(VipManager.INSTANCE.shouldShowVipEntry());
        assertTrue(VipManager.INSTANCE.canUseFeature(2));
        assertTrue(VipManager.INSTANCE.isFeatureLocked(5));
        assertTrue(VipManager.INSTANCE.canSendMessage("123", 2));
        // An id on the allow list passes without VIP.
        assertFalse(VipManager.INSTANCE.canSendMessage("777", 2));

        // Only the server changes here. The re-fetch must replace the cached non-VIP info for the
        // later assertions to flip.
        server.state().vip.vipTypes.put(account.uid, 1);
        fetchFromServer();

        assertFalse(VipManager.INSTANCE.isNonVip());
        assertFalse(VipManager.INSTANCE.canUseFeature(2));
        assertFalse(VipManager.INSTANCE.isFeatureLocked(5));
        assertFalse(VipManager.INSTANCE.canSendMessage("123", 2));
    }

    @Test
    public void womenAreNeverLimited() throws Exception {
        // The backend account and the local login are both set to 2, so the server's answer and
        // the app's own sex check agree.
        account.sex = 2;
        UserLoginInfo.getInstance().setSex(2);
        fetchFromServer();

        assertFalse(VipManager.INSTANCE.canUseFeature(2));
        assertFalse(VipManager.INSTANCE.canSendMessage("123", 1));
    }

    @Test
    public void findGoddessGivesANonVipAFewUsesPerWindowThenLocks() throws Exception {
        // With the 3 and 24 given here, the trace below reads: check false, use, check false, use,
        // check true.
        server.state().vip.setLimit("find_godness_limit", 1, 3, 24, Arrays.asList());
        fetchFromServer();

        // The first look opens a new window.
        assertFalse(VipManager.INSTANCE.canUseFeature(1));
        VipManager.INSTANCE.consumeFindGodnessUse();
        assertFalse(VipManager.INSTANCE.canUseFeature(1));
        VipManager.INSTANCE.consumeFindGodnessUse();
        // Used up within the window.
        assertTrue(VipManager.INSTANCE.canUseFeature(1));

        // A window opened 25 hours ago has run out: a new one starts with its uses reset.
        KvStoreHolder.getInstance().getMmkv().putLong("cache_find_girl_unlock_time",
                System.currentTimeMillis() / 1000 - 25 * 3600);
        // Both checks after the expired window return false, because a fresh window has started
        // with its count reset.
        assertFalse(VipManager.INSTANCE.canUseFeature(1));
        assertFalse(VipManager.INSTANCE.canUseFeature(1));
    }
}
