/*
 * Configures Glide for the app. applyOptions builds an LRU memory cache sized from the heap and a
 * disk cache in the "image_cache" directory. registerComponents routes ImageUrlLoader models to
 * InputStreams through an OkHttp client that retries failed connections.
 */
package com.rentavan.melo.component.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import imagecache.DiskCacheFactory;
import imagecache.LruMemoryCache;
import imageloader.ImageUrlLoader;
import glidemodule.GlideConfigModule;
import config.CacheStrategy;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class LoveClubGlideModel implements GlideConfigModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // A tenth of the maximum heap goes to the memory cache
        int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 10;
        // For example, a 256 MB maximum heap gives 268435456 / 10 = 26843545 bytes.
        builder.c(new LruMemoryCache(memoryCacheSize));
        String dirPath = "image_cache";
        CacheStrategy cacheStrategy = CacheStrategy.IMAGE_CACHE;
        DiskCacheFactory diskCacheFactory = new DiskCacheFactory(context, dirPath, cacheStrategy);
        builder.b(diskCacheFactory);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // The client allows 15 seconds to connect and 60000 ms, which is 60 seconds, per read, so
        // slow image downloads get more time than connection setup.
        OkHttpClient client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .build();
        registry.u(ImageUrlLoader.class, InputStream.class, new OkHttpUrlLoader.Factory(client));

    }
}
