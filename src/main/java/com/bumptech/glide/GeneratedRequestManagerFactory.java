/*
 * Gives Glide a factory whose build method returns a GlideRequests for each lifecycle and tree
 * node Glide asks for. The app therefore works with that type wherever Glide hands back a
 * RequestManager.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.melrolix.wdbbw.kidsplace.global.GlideRequests;

public final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {
    @NonNull
    @Override
    public RequestManager build(
            @NonNull Glide glide,
            @NonNull Lifecycle lifecycle,
            @NonNull RequestManagerTreeNode requestManagerTreeNode,
            @NonNull Context context) {
        // All four arguments are passed through unchanged.
        return new GlideRequests(glide, lifecycle, requestManagerTreeNode, context);
    }
}
