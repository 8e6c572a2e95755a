/** Stand-in for SweetAlertDialog's ProgressHelper (not served here): colours the dialog's spinner. */
package com.cazaea.sweetalert;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

public class ProgressHelper {
    private final ProgressBar mProgressBar;

    ProgressHelper(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

    public void setBarColor(int barColor) {
        mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(barColor));
    }
}
