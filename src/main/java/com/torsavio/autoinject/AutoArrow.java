/*
 * Type-level annotation for the single builder: only model must be given, while priority and
 * context default to 0 and false.
 */
package com.torsavio.autoinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 针对普通单个建造者模式 而不是配合【{@code AutoBow}】或【@{@code AutoBowArrow}】使用的建造者
 */
@Target(ElementType.TYPE)
public @interface AutoArrow {

    /**
     * 普通单个建造者模式类名： xxxAutoArrow
     */
    String model() ;

    /**
     * 建造者调用哪个【create】方法，自动注入适配的【target】方法参数
     */
    int priority() default 0;

    boolean context() default false;

}
