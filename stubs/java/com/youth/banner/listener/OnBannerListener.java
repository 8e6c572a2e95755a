/** Stand-in for youth banner 1.x's OnBannerListener (not served here): told the position of a tapped page. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
