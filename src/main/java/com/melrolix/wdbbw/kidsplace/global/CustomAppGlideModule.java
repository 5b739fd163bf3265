/*
 * Configures Glide for the app. applyOptions sizes the memory and disk caches, and
 * registerComponents routes GlideUrl loads through an OkHttp client with short timeouts. Manifest
 * parsing is off, so only this module configures Glide, and modules declared in the manifest are
 * ignored.
 */
package com.melrolix.wdbbw.kidsplace.global;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class CustomAppGlideModule extends AppGlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        //设置内存缓存大小、硬盘缓存路径和硬盘缓存大小
        File tempFile = new File(context.getCacheDir().getAbsolutePath() + File.separator + "wanda_bbw_cache_image");
        // 100 * 1024 * 1024 = 104,857,600 bytes of memory cache. The disk cache below allows 200 *
        // 1024 * 1024 bytes in a folder under the app's cache directory.
        builder.setMemoryCache(new LruResourceCache(100 * 1024 * 1024));
        builder.setDiskCache(new DiskLruCacheFactory(tempFile.toString(), 200 * 1024 * 1024));
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        //使用OkHttpClient加载网络图片并设置超时
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
        // replace rather than append, so every network image URL goes through this client. A
        // connection must open within 5 seconds, and each read or write must finish within 10.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(builder.build()));

    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
