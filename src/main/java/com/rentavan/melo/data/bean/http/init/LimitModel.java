package com.rentavan.melo.data.bean.http.init;

import java.io.Serializable;
import java.util.List;

/**
 * A limit for non-VIP users (init_sync live_limit): is_limit 1 turns it on; the live list then shows
 * show_page_num pages, and the limit dialog shows img with the buttons of bt_cfg.
 */
public class LimitModel implements Serializable {
    public int is_limit;
    public int show_page_num;
    public String img;
    public List<LimitBtConfigModel> bt_cfg;
}
