/*
 * A Glide RequestManager subclass that narrows the return types of its request-building methods,
 * so callers chain GlideRequest and GlideOptions calls instead of the base Glide types. The
 * as(Class) override is the single place where GlideRequest objects are created. The asBitmap,
 * asDrawable, asFile, asGif, load and download overrides call the superclass and cast its result,
 * and those casts rely on the superclass building each request through as(Class).
 * setRequestOptions ensures that the options the manager stores are GlideOptions, even when a
 * caller passes plain RequestOptions.
 */
package com.melrolix.wdbbw.kidsplace.global;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

public class GlideRequests extends RequestManager {

    /**
     * Constructor for RequestManager.
     *
     * @param glide              This value should never be {@code null}.
     * @param lifecycle          This value should never be {@code null}.
     * @param treeNode           This value should never be {@code null}.
     * @param context            This value should never be {@code null}.
     */
    public GlideRequests(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode treeNode,
            @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public void setRequestOptions(@NonNull RequestOptions toSet) {
        // Options that are already GlideOptions are stored as they are. Any other RequestOptions
        // are copied into a new GlideOptions by apply, so the stored options can always be treated
        // as the generated subclass.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        // The superclass applies the options to this same manager and returns it, so the cast only
        // narrows the type for chaining and never fails.
        return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
    }

    /**
     * 项目中调用asXXXX都走的是本地这里
     */
    @Override
    @NonNull
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(
            @NonNull Class<ResourceType> resourceClass) {
        // Every typed request starts here, tied to this manager and its context so it follows the
        // manager's lifecycle. The other as and load methods reach this method through the
        // superclass, which is why their casts hold.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // The superclass builds this request by calling as(Bitmap.class), which lands in the
        // override above, so the object really is a GlideRequest.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<File> asFile() {
        return (GlideRequest<File>) super.asFile();
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<GifDrawable> asGif() {
        return (GlideRequest<GifDrawable>) super.asGif();
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions requestOptions) {
        return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<Drawable>) super.load(bitmap);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        return (GlideRequest<Drawable>) super.load(drawable);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Uri uri) {
        return (GlideRequest<Drawable>) super.load(uri);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@RawRes @Nullable @DrawableRes Integer resourceId) {
        // The resource id may name either a raw or a drawable resource.
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Override
    @SuppressWarnings("deprecation")
    @Deprecated
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable URL url) {
        return (GlideRequest<Drawable>) super.load(url);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable byte[] model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    /**
     * Catch-all overload for any model that none of the typed overloads above matches, still
     * producing a Drawable request.
     */
    @Override
    @NonNull
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<File> download(@Nullable Object model) {
        // Unlike load, this produces a File request for the given model, not a Drawable.
        return (GlideRequest<File>) super.download(model);
    }

    @Override
    @NonNull
    @CheckResult
    public GlideRequest<File> downloadOnly() {
        return (GlideRequest<File>) super.downloadOnly();
    }
}
