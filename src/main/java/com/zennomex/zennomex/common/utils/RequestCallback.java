/*
 * Callback for one simple request, reporting a status code and the answer as a fastjson object.
 */
package com.zennomex.zennomex.common.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Answer of {@code HttpRequest.getSimpleRequest}: status 0 with the parsed JSON, or -1 with null.
 */
public interface RequestCallback {
    void onLoadFinished(int status, JSONObject data);
}
