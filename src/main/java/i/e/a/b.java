package i.e.a;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule;
import com.melrolix.wdbbw.kidsplace.global.CustomAppGlideModule;

import java.util.Collections;
import java.util.Set;

public final class b extends a_2 {
    public final CustomAppGlideModule a;

    /**
     * All options and components are delegated to this CustomAppGlideModule.
     */
    public b() {
        this.a = new CustomAppGlideModule();
        if (Log.isLoggable("Glide", Log.DEBUG)) {
            Log.d("Glide", "Discovered AppGlideModule from annotation: com.melrolix.wdbbw.kidsplace.global.CustomAppGlideModule");
            Log.d(
                    "Glide",
                    "Discovered LibraryGlideModule from annotation: com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule");
        }
    }

    @NonNull
    @Override
    public Set<Class<?>> a() {
        return Collections.emptySet();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        a.applyOptions(context, builder);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return a.isManifestParsingEnabled();
    }

    @Override
    public void registerComponents(
            @NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        (new OkHttpLibraryGlideModule()).registerComponents(context, glide, registry);
        a.registerComponents(context, glide, registry);
    }

    @NonNull
    @Override
    public c_2 b() {
        return new c_2();
    }
}
