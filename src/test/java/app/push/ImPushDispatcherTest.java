/*
 * Sends IM broadcast beans straight to ImPushDispatcher and checks where each one ends up. A medal
 * push must come out on the event bus as a MarqueeMessage whose text is the English entry of
 * msg_lang. A sign-config push must change the app id that AgoraConfigProvider reports. The second
 * test changes static provider state and the stored "agora_app_id", so a before/after pair takes a
 * snapshot of both and puts them back, keeping the other tests independent of the order they run
 * in.
 */
package app.push;

import com.rentavan.melo.component.common.appfaceauth.AppfaceAuthResultActivity;
import com.rentavan.melo.data.bean.live.MarqueeMessage;
import com.rentavan.melo.thirds.nim.impush.ImPushType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import bus.EventBusHolder;
import host.AppTestRunner;
import config.AgoraConfigProvider;
import storage.KvStoreHolder;

import static org.junit.Assert.assertEquals;

/** The server's IM broadcasts, as the IM delivers them, reach the app's channels and settings. */
@RunWith(AppTestRunner.class)
public class ImPushDispatcherTest {

    private Object keptConfig;
    private String keptAppId;

    /** The pushed sign config stays out of the other tests: the config of the app's start is put back. */
    @org.junit.Before
    public void keepTheSignConf() throws Exception {
        // rtConfig is static, so reflection reads it with a null target object.
        keptConfig = rtConfigField().get(null);
        // A null default lets the after-hook tell a missing key apart from a stored id.
        keptAppId = KvStoreHolder.getInstance().getStore().decodeString("agora_app_id", null);
    }

    @org.junit.After
    public void restoreTheSignConf() throws Exception {
        rtConfigField().set(null, keptConfig);
        // If there was no key before the test, it is removed rather than written back, so the
        // store again has no entry at all.
        if (keptAppId == null) {
            KvStoreHolder.getInstance().getStore().removeValueForKey("agora_app_id");
        } else {
            KvStoreHolder.getInstance().getStore().encode("agora_app_id", keptAppId);
        }
    }

    /**
     * Looks up the private static field and makes it accessible, so the test can read and reset it
     * from outside AgoraConfigProvider.
     */
    private static java.lang.reflect.Field rtConfigField() throws Exception {
        java.lang.reflect.Field field = AgoraConfigProvider.class.getDeclaredField("rtConfig");
        field.setAccessible(true);
        return field;
    }

    @Test
    public void aMedalPushIsPostedAsAMarqueeInTheDevicesLanguage() {
        // The activity, set up to resumed, is the lifecycle owner that keeps the bus observer
        // active.
        AppfaceAuthResultActivity screen = Robolectric.buildActivity(AppfaceAuthResultActivity.class).setup().get();
        List<MarqueeMessage> heard = new ArrayList<>();
        EventBusHolder.getInstance().with(ImPushType.IM_PUSH_LIGHT_MEDAL.getEventKey(), MarqueeMessage.class)
                .observe(screen, heard::add);

        ImPushDispatcher.INSTANCE.dispatch(new ImAllBroadcastBean(ImPushType.IM_PUSH_LIGHT_MEDAL.getType(),
                "{\"ctype\":2,\"marquees\":[{\"nickname\":\"Mia\",\"msg\":\"Mia a allumé\","
                        + "\"msg_lang\":{\"en\":\"Mia lit the Star medal\"}}]}"));
        // Runs whatever the dispatch posted to the main looper, so any delivery has happened
        // before the list is checked.
        ShadowLooper.idleMainLooper();

        assertEquals(1, heard.size());
        // The French msg has been replaced by the "en" entry of msg_lang, which matches
        // Robolectric's default English locale.
        assertEquals("Mia lit the Star medal", heard.get(0).getMarquees().get(0).getMsg());
    }

    @Test
    public void aSignConfPushReplacesTheAgoraAppIdAndOneWithoutSettingsLeavesIt() {
        // The pushed id sits at rt.a.appid in the payload.
        ImPushDispatcher.INSTANCE.dispatch(new ImAllBroadcastBean(ImPushType.G_PUSH_AGO_APPID_UPDATE.getType(),
                "{\"rt\":{\"a\":{\"appid\":\"agora-pushed-7\"}}}"));
        assertEquals("agora-pushed-7", AgoraConfigProvider.getAppId());

        // A payload with no rt settings, and a payload under the unrelated type code 9999, must
        // both leave the id set by the first push.
        ImPushDispatcher.INSTANCE.dispatch(new ImAllBroadcastBean(ImPushType.G_PUSH_AGO_APPID_UPDATE.getType(), "{}"));
        ImPushDispatcher.INSTANCE.dispatch(new ImAllBroadcastBean(9999, "{\"rt\":{\"a\":{\"appid\":\"other\"}}}"));
        assertEquals("agora-pushed-7", AgoraConfigProvider.getAppId());
    }
}
