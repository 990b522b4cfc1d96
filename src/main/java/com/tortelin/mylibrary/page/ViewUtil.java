package com.tortelin.mylibrary.page;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

class ViewUtil {
    public ViewUtil() {
    }

    /**
     * 递归获取当前类泛型参数中继承目标类型的实际类.
     *
     * @param clazz       class whose generic superclasses are searched
     * @param targetClass type the result must be assignable to
     * @param <T>
     * @return the matching class, or null if none is found
     */
    public static <T> Class<T> getTypeClass(Class clazz, Class targetClass) {
        // This walks up the class hierarchy. At each level, only type arguments that are plain
        // classes are tested; parameterized types and type variables are skipped. The first match
        // in declaration order wins, and the result is null once the top of the hierarchy is
        // passed. Example: for class X extends ViewPagerFragment<P1> with targetClass
        // ViewPresenter, the result is P1 if P1 extends ViewPresenter.
        ParameterizedType type;
        Type presenterType = clazz.getGenericSuperclass();
        if (presenterType instanceof ParameterizedType) {
            type = (ParameterizedType) presenterType;
            Type[] types = type.getActualTypeArguments(); // 获取所有的泛型数组
            for (int i = 0;i<types.length;i++) {
                Type t = types[i];
                if (t instanceof Class) {
                    Class c = (Class) t;
                    if (targetClass.isAssignableFrom(c)) {
                        return c;
                    }
                }
            }
        }
        Class superclass = clazz.getSuperclass();
        if (superclass == null) {
            return null;
        } else {
            return getTypeClass(superclass, targetClass);
        }
    }
}
