/** Stand-in for Album's Widget (not served for AndroidX): the picker screen's look, here just its title. */
package com.yanzhenjie.album.api.widget;

import android.content.Context;

public class Widget {
    private final String mTitle;

    private Widget(String title) {
        mTitle = title;
    }

    public static Builder newDarkBuilder(Context context) {
        // Ignores context and dark theme; only the title is kept.
        return new Builder();
    }

    public static class Builder {
        private String mTitle;

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Widget build() {
            return new Widget(mTitle);
        }
    }
}
