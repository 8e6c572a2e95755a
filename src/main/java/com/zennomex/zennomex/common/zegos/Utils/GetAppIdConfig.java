/*
 * Holds the platform app ID and signing bytes as static constants.
 */
package com.zennomex.zennomex.common.zegos.Utils;

public class GetAppIdConfig {

    // AppID
    public static final long appId = 0L;
    // 平台签名
    public static final byte[] appSign = new byte[32];

}
