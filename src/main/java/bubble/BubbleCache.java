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
}
