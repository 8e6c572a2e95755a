/** Stand-in for RxCache 2's DynamicKey (not served here): a cache key type; the app only names it. */
package io.rx_cache2;

public class DynamicKey {
}
