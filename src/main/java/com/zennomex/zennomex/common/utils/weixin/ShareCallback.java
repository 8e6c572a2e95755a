/*
 * Lets a screen supply the title and link that ShareUtil sends.
 */
package com.zennomex.zennomex.common.utils.weixin;

/**
 * Supplies what {@link ShareUtil} shares.
 */
public interface ShareCallback {
    ShareData getShareData();
}
