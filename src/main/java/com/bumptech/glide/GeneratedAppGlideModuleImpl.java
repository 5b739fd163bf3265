/*
 * This is Glide's entry module for the app. It creates one CustomAppGlideModule and forwards the
 * builder options and the manifest-parsing choice to it. It registers the OkHttp integration's
 * components before the app module's own. It also supplies GeneratedRequestManagerFactory, so the
 * request managers Glide hands out are GlideRequests.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import com.melrolix.wdbbw.kidsplace.global.CustomAppGlideModule;

import java.util.Collections;
import java.util.Set;

public final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final CustomAppGlideModule appGlideModule;

    /**
     * All options and components are delegated to this CustomAppGlideModule.
     */
    public GeneratedAppGlideModuleImpl() {
        this.appGlideModule = new CustomAppGlideModule();
        // The discovery messages are written only when the "Glide" tag is loggable at DEBUG.
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide", "Discovered AppGlideModule from annotation: com.melrolix.wdbbw.kidsplace.global.CustomAppGlideModule");
            Log.d(
                    "Glide",
                    "Discovered LibraryGlideModule from annotation: com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule");
        }
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no library module is skipped.
        return Collections.emptySet();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // Whether Glide also reads modules declared in the manifest is left to the custom module.
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public void registerComponents(
            @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        (new OkHttpLibraryGlideModule()).registerComponents(context, glide, registry);
        // The app module runs after the OkHttp module, so any component it replaces in the
        // registry takes effect over the OkHttp one.
        appGlideModule.registerComponents(context, glide, registry);
    }

    @NonNull
    @Override
    public GeneratedRequestManagerFactory getRequestManagerFactory() {
        // A new factory is returned on each call; it holds no state.
        return new GeneratedRequestManagerFactory();
    }
}
