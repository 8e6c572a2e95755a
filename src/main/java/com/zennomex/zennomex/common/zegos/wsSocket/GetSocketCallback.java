/*
 * One method hands the result bean back to the caller once a request ends.
 */
package com.zennomex.zennomex.common.zegos.wsSocket;

import com.zennomex.zennomex.common.zegos.Beans.BaseZgChatBean;

/**
 * Answer of a meeting-server HTTP call (HttpRequest.getRequest/postRequest); bean is null when the call failed.
 */
public interface GetSocketCallback {
    void onLoadFinished(BaseZgChatBean bean);
}
