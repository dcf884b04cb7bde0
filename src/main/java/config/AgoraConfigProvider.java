package config;

import android.text.TextUtils;

import com.rentavan.melo.data.bean.http.pay.PayProportionResponse;

import storage.KvStoreHolder;

/**
 * The RTC settings of the start configuration, kept for the next start: above all Agora's app id,
 * which the engine is created with.
 */
public class AgoraConfigProvider {

    private static final String KEY_APP_ID = "agora_app_id";

    private static volatile PayProportionResponse.RtConfig rtConfig;

    public static void setRtConfig(PayProportionResponse.RtConfig config) {
        rtConfig = config;
        if (config != null && config.getA() != null && !TextUtils.isEmpty(config.getA().getAppid())) {
            KvStoreHolder.getInstance().getStore().encode(KEY_APP_ID, config.getA().getAppid());
        }
    }

    /** A pushed change of the sign configuration: it replaces the start configuration's (and is kept). */
    public static void updateSignConf(PayProportionResponse.RtConfig config) {
        setRtConfig(config);
    }

    /** Agora's app id: from the latest configuration, else the one kept from an earlier start (may be empty). */
    public static String getAppId() {
        PayProportionResponse.RtConfig config = rtConfig;
        if (config != null && config.getA() != null && !TextUtils.isEmpty(config.getA().getAppid())) {
            return config.getA().getAppid();
        }
        return KvStoreHolder.getInstance().getStore().decodeString(KEY_APP_ID, "");
    }
}
