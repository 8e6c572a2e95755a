/** Stand-in for TextBannerView's ITextBannerItemClickListener (not served here): told the text and position of a tapped line. */
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
