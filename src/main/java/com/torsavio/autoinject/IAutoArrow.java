package com.torsavio.autoinject;

/**
 * Arrow 代表单个的build方法
 */
public interface IAutoArrow<T> {
    /**
     * return 一个【target】实例
     */
    T get();
}
