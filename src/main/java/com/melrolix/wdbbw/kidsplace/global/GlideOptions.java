package com.melrolix.wdbbw.kidsplace.global;

import com.bumptech.glide.request.RequestOptions;

/**
 * The default request options that GlideRequests stores; written by hand in place of Glide's
 * generated API (the app defines no extra options).
 */
public final class GlideOptions extends RequestOptions {
}
