/*
 * Result listener; HttpRequest.http passes 0 or -1 with a JSONObjectBean.
 */
package com.zennomex.zennomex.common.base;

/**
 * General result callback: a code (0 = success) and the result object.
 */
public interface ICallback {
    void onCallback(int type, Object obj);
}
