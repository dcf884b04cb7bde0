package storage;

import com.tencent.mmkv.MMKV;

import appcontext.AppContext;

/** The app's key-value store (MMKV), opened on first use. */
public class KvStoreHolder {

    private static volatile KvStoreHolder instance;

    private final MMKV store;

    private KvStoreHolder() {
        MMKV.initialize(AppContext.getContext());
        store = MMKV.defaultMMKV();
    }

    public static KvStoreHolder getInstance() {
        if (instance == null) {
            synchronized (KvStoreHolder.class) {
                if (instance == null) {
                    instance = new KvStoreHolder();
                }
            }
        }
        return instance;
    }

    public MMKV getStore() {
        return store;
    }

    public MMKV getMmkv() {
        return store;
    }
}
