package com.torsavio.autoinject;

/**
 * Bow 建造者
 */
public interface IAutoBow<T> {
    /**
     * 将内容【shoot】在这个【target】实例中
     *
     * @param target 一个【target】实例
     */
    void shoot(T target);
}
