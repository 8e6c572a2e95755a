/*
 * Contract used by HttpResult.convert to build one bean from each answer map.
 */
package com.zennomex.zennomex.common.http;

import java.util.Map;

/**
 * Turns one JSON object of an answer into a bean.
 */
public interface IMapProcessor<T> {
    T convert(Map<String, Object> map);
}
