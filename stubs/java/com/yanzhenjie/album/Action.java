/** Stand-in for Album's Action (not served for AndroidX): receives the picker's result. */
package com.yanzhenjie.album;

public interface Action<T> {
    void onAction(int requestCode, T result);
}
