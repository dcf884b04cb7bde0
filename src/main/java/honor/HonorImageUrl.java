package honor;

import api.ApiUrls;

/** The address of an honor's picture on the app's server, by kind ("user" badges, "head" frames) and id. */
public class HonorImageUrl {

    public static String getUrl(String kind, int hid) {
        return ApiUrls.getUrl("/static/honor/" + kind + "/" + hid + ".png");
    }
}
