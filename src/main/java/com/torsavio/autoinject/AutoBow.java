package com.torsavio.autoinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 普通双重建造者模式
 */
@Target(ElementType.TYPE)
public @interface AutoBow {

    /**
     * 双重建造者模式 AB类名,一般应是 可【build】或需建造内容【target】的类名
     */
    String target();

    /**
     * 普通双重建造者模式类名： xxxAutoBow
     */
    String model() ;

    /**
     * 双重建造者模式 A 调用哪个【build】方法，自动注入适配的【target】方法参数
     */
    int priority() default 0;

    boolean context() default false;

}
