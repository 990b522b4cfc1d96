/*
 * Provides one shared event stream. post pushes any object into a serialized PublishSubject, and
 * toObserverable gives each subscriber a view of that stream limited to one event type.
 */
package com.tortelin.mylibrary.util;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * RxBusUtil通过getDefault()提供全局共用的Bus（事件总线）。
 * 运行流程是：订阅者-》注册 Observable -》被观察者-》订阅Observable-》发送消息
 * 用此方式使不同层面或多个组件进行（解耦）通信。
 */
public class RxBusUtil {

    private static RxBusUtil defaultInstance;

    /**
     * The instance is created lazily with double-checked locking. Because the constructor is
     * public, other instances can still be made, and each one has its own separate bus.
     */
    public static RxBusUtil getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBusUtil.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBusUtil();
                }
            }
        }
        return defaultInstance;
    }

    private final Subject bus;

    //PublishSubject只会把在订阅发生的时间点之后来自原始Observable的数据发射给观察者。同时是线程安全的
    public RxBusUtil() {
        bus = PublishSubject.create().toSerialized();
    }

    /**
     * 发送一个消息
     */
    public void post(Object obj) {
        bus.onNext(obj);
    }

    /**
     * RxBus注册函数。返回指定类型的Observable。
     */
    public <T> Observable<T> toObserverable(final Class<T> eventType) {
        // 只发射指定类型的数据
        return bus.filter(new Predicate<T>() {
            @Override
            public boolean test(T obj) throws Exception {
                // isInstance also accepts subclasses of eventType. Since the filter runs before
                // cast, the cast cannot fail.
                return eventType.isInstance(obj);
            }
        }).cast(eventType);
    }
}
