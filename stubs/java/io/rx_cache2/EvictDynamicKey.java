/** Stand-in for RxCache 2's EvictDynamicKey (not served here): an eviction flag type; the app only names it. */
package io.rx_cache2;

public class EvictDynamicKey {
}
