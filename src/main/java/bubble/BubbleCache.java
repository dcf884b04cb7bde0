package bubble;

import com.rentavan.melo.data.bean.user.ProductsBean;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The honour products (bubbles, frames) of the last honour-effect config, by id. */
public class BubbleCache {

    private static final BubbleCache INSTANCE = new BubbleCache();

    private final Map<Integer, ProductsBean> products = new LinkedHashMap<>();

    public static BubbleCache getInstance() {
        return INSTANCE;
    }

    /** Replaces the cached products with [list]; a later entry with the same id wins. */
    public synchronized void updateList(List<ProductsBean> list) {
        products.clear();
        for (ProductsBean bean : list) {
            if (bean != null) {
                products.put(bean.getId(), bean);
            }
        }
    }

    /** The colour of the text said in bubble id, or null. */
    public synchronized String getTextColor(int id) {
        ProductsBean bean = products.get(id);
        return bean == null ? null : bean.getText_color();
    }

    /** The colour of the speaker's name in bubble id, or null. */
    public synchronized String getNicknameColor(int id) {
        ProductsBean bean = products.get(id);
        return bean == null ? null : bean.getNickname_color();
    }

    /** The honour product id (a bubble, a head frame...), or null when the config has none; type is the kind asked (-1: any). */
    public synchronized ProductsBean getBubble(int id, int type) {
        return products.get(id);
    }

    /** The picture of bubble id: in live rooms (type 1) or in chats (type 2); null when unknown. */
    public synchronized String getBubbleUrl(int id, int type) {
        ProductsBean bean = products.get(id);
        if (bean == null) {
            return null;
        }
        return type == 1 ? bean.getRoom_bubble() : bean.getChat_bubble();
    }

    /** The marquee background picture of product id, or null when unknown; type is the kind asked (-1: any). */
    public synchronized String getBgUrl(int id, int type) {
        ProductsBean bean = products.get(id);
        return bean == null ? null : bean.getMarquee_bg();
    }
}
