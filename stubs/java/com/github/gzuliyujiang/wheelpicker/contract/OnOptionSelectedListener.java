/** Stand-in for AndroidPicker's OnOptionSelectedListener (not served here): told the position and value of the chosen option. */
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnOptionSelectedListener {
    void onOptionSelected(int position, Object item);
}
