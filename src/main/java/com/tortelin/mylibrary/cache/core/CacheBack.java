package com.tortelin.mylibrary.cache.core;

/**
 * Callbacks from CacheImp are delivered on the main thread through Executor.post.
 */
public interface CacheBack<T> {
    /**
     * 异步回调结果：获取/添加/删除缓存值的结果
     * @param t Boolean/Object,根据方法的不同，返回类型不同
     */
    void onResult(T t);
}
