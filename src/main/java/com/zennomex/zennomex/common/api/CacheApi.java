/*
 * Declares an RxCache provider that keeps project lists for fifteen minutes, grouped by the
 * DynamicKey page; the EvictDynamicKey argument can force a refresh.
 */
package com.zennomex.zennomex.common.api;

import com.zennomex.zennomex.common.bean.ProjectBean;

import io.reactivex.Observable;
import io.rx_cache2.DynamicKey;
import io.rx_cache2.EvictDynamicKey;
import io.rx_cache2.LifeCache;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface CacheApi {

    @LifeCache(duration = 15, timeUnit = TimeUnit.MINUTES)
    Observable<List<ProjectBean>> getList(Observable<List<ProjectBean>> list, DynamicKey page, EvictDynamicKey evictProvider);
}
