// Stand-in for Youth Banner 1.4's OnBannerListener (com.youth.banner.listener; only 2.x is served,
// with another API): told which page of the banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
