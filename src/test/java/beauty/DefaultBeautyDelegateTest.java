/*
 * After the app's start has run, one DefaultBeautyDelegate saves a style strength, a makeup
 * strength and a config holding a filter. A second, newly made delegate must read all of them
 * back, so the values go through storage shared between instances rather than fields of the first
 * one. A style id that was never saved (32) reads as 0.
 */
package beauty;

import com.rentavan.melo.thirds.av.agora.beauty.bean.BeautyConfig;
import com.rentavan.melo.thirds.av.agora.beauty.bean.FilterItem;
import com.rentavan.melo.thirds.av.agora.beauty.bean.MakeupsItem;
import com.rentavan.melo.thirds.av.agora.beauty.bean.StyleBean;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import host.AppHost;
import host.AppTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(AppTestRunner.class)
public class DefaultBeautyDelegateTest {

    @Test
    public void beautySettingsSavedOnceTheAppHasStartedAreFoundAgainByTheNextScreen() throws Exception {
        AppHost.startBackend();
        // The app's start (WorkReceiver's START action) sets up the beauty cache and its database.
        AppHost.run(Duration.ofSeconds(1));

        DefaultBeautyDelegate panel = new DefaultBeautyDelegate();
        StyleBean lipstick = new StyleBean();
        lipstick.setId(31);
        lipstick.setUrl("http://127.0.0.1:18473/sense/style/31.zip");
        lipstick.setGroup_id(2);
        lipstick.setStrength(0.35f);
        // Style 31 is saved with strength 0.35; the reopened delegate looks it up by that id.
        panel.applyStyle(lipstick);
        MakeupsItem makeup = new MakeupsItem();
        makeup.setId(8);
        makeup.setStrength(0.6f);
        panel.applyMakeup(makeup);
        BeautyConfig config = new BeautyConfig();
        FilterItem filter = new FilterItem();
        filter.setUrl("http://127.0.0.1:18473/sense/filter/soft.bin");
        filter.setCachePath("/data/sense/senseFilter/soft.bin");
        config.setFilterItem(filter);
        // Saves a config whose only filled part is the filter with its cache path.
        panel.saveConfig(config);

        // A separate instance, so every value it returns has to come from what the first one
        // stored.
        DefaultBeautyDelegate reopened = new DefaultBeautyDelegate();
        // Compared with a 0.0001 tolerance because strengths are floats.
        assertEquals(0.35f, reopened.getStyleStrength(31), 0.0001f);
        assertEquals(0.6f, reopened.getMakeupStrength(8), 0.0001f);
        assertEquals(0.0f, reopened.getStyleStrength(32), 0.0001f);
        assertNotNull(reopened.getBeautyConfig());
        assertEquals("/data/sense/senseFilter/soft.bin", reopened.getBeautyConfig().getFilterItem().getCachePath());
    }
}
