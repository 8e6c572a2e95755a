/*
 * Single-method listener receiving the parsed HttpResult of a request call.
 */
package com.zennomex.zennomex.common.http;

/**
 * Answer of {@link HttpRequest#request}, always called on the main thread.
 */
public interface HttpCallback {
    void onLoadFinished(HttpResult result);
}
