// Part of the stand-in for the app's own API server (see BackendServer): the pay area's VIP orders, answered from
// BackendState and its VIP state (VipEndpoints).
package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The VIP plans on sale (a store product per VIP type) and the orders made for them. An order is only a promise:
 * the VIP type is granted when a paid store purchase for it is verified, and billing here never pays.
 */
public class PayEndpoints {

    final BackendState state;

    /** The store product id of each VIP type on sale. */
    public final Map<Integer, String> vipPlans = new LinkedHashMap<>();
    /** The VIP orders made: who ordered which VIP type, under what charge number. */
    public final List<VipOrder> vipOrders = new ArrayList<>();

    public static final class VipOrder {
        public final String chargeNo;
        public final long uid;
        public final int vipType;
        public final String productId;

        VipOrder(String chargeNo, long uid, int vipType, String productId) {
            this.chargeNo = chargeNo;
            this.uid = uid;
            this.vipType = vipType;
            this.productId = productId;
        }
    }

    PayEndpoints(BackendState state) {
        this.state = state;
        vipPlans.put(1, "melo_vip_month");
        vipPlans.put(2, "melo_svip_month");
    }

    void register(BackendServer server) {
        server.on("/u/Vip/createVipOrder", params -> createVipOrder(state.signedIn(params), params));
    }

    /** The order for the VIP plan of vip_type: refused for a type not on sale or one the account already has. */
    synchronized Map<String, Object> createVipOrder(BackendState.Account account, Map<String, String> params)
            throws BackendServer.ApiError {
        int vipType;
        try {
            vipType = Integer.parseInt(params.getOrDefault("vip_type", ""));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError("This VIP plan is not sold");
        }
        String productId = vipPlans.get(vipType);
        if (productId == null) {
            throw new BackendServer.ApiError("This VIP plan is not sold");
        }
        if (state.vip.vipTypeOf(account) >= vipType) {
            throw new BackendServer.ApiError("You already have this VIP");
        }
        VipOrder order = new VipOrder(UUID.randomUUID().toString().replace("-", ""), account.uid, vipType, productId);
        vipOrders.add(order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("product_id", productId);
        data.put("charge_no", order.chargeNo);
        return data;
    }
}
