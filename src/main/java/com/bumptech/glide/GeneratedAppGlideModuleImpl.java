package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Set;

/**
 * The class that Glide looks up by this name at its first use; it hands every call to the app's
 * module i.e.a.b (the app's CustomAppGlideModule plus the OkHttp integration), so that Glide
 * creates GlideRequests and GlideApp.with(...) works.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final i.e.a.b module = new i.e.a.b();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        module.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        module.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return module.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        return module.a();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return module.b();
    }
}
