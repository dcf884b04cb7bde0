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

    /** The default store, under the name callers of the start configuration use. */
    public MMKV getDefaultKv() {
        return store;
    }

    /** The store of values shared by every account on the device. */
    public MMKV getCommonKv() {
        if (commonKv == null) {
            commonKv = MMKV.mmkvWithID("common");
        }
        return commonKv;
    }

    private volatile MMKV commonKv;

    /** The named store [id] (a separate MMKV file), opened on first use. */
    public MMKV getMmkv(String id) {
        return MMKV.mmkvWithID(id);
    }

    /** The named store [id], as getMmkv(id). */
    public MMKV getStore(String id) {
        return getMmkv(id);
    }

    /** The named store [id], as getMmkv(id). */
    public MMKV getKv(String id) {
        return getMmkv(id);
    }
}
