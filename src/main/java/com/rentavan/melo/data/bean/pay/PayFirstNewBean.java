package com.rentavan.melo.data.bean.pay;

import java.io.Serializable;
import java.util.List;

/** The first-recharge offer: its style (1 to 3), the five awards, the rules and the product that buys it. */
public class PayFirstNewBean implements Serializable {
    private int type;
    private List<Award> award_list;
    private String rules;
    private PayCfg pay_cfg;

    public int getType() { return type; }
    public List<Award> getAward_list() { return award_list; }
    public String getRules() { return rules; }
    public PayCfg getPay_cfg() { return pay_cfg; }

    /** An award of the offer: its picture, its text and the tip shown when it is tapped. */
    public static class Award implements Serializable {
        private String pic;
        private String info;
        private String tips;

        public String getPic() { return pic; }
        public String getInfo() { return info; }
        public String getTips() { return tips; }
    }

    /** The offer's product and its type. */
    public static class PayCfg implements Serializable {
        private int type;
        private String product_id;

        public int getType() { return type; }
        public String getProduct_id() { return product_id; }
    }
}
