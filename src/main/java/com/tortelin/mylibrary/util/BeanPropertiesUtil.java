/*
 * Copies values from one object to another by reflection. Each declared source method whose name
 * contains "get" is paired with a target method named "set" plus the same suffix. Only methods
 * declared directly on each class are seen, so inherited getters and setters are not paired. Null
 * results and empty collections are never copied, which leaves the target's existing value in
 * place.
 */
package com.tortelin.mylibrary.util;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class BeanPropertiesUtil {

	public static void copyProperties(Object source, Object target)  throws Exception{
		copyPropertiesExclude(source, target, null);
    }


	public static void copyPropertiesExclude(Object source, Object target, String[] excludeProperties)  throws Exception{
		List<String> excludes = null;
		if(excludeProperties != null && excludeProperties.length > 0){
			excludes = Arrays.asList(excludeProperties);
		}
		Method[] sourceMethods = source.getClass().getDeclaredMethods();
		Method[] targetMethods = target.getClass().getDeclaredMethods();
		for (int i = 0; i < sourceMethods.length; i++) {
			Method sourceMt = sourceMethods[i];
			String methodName = sourceMt.getName();
			// The check is contains, not a prefix match, and substring(3) always drops the first
			// three characters. Any name containing "getId", such as getIdCard, is skipped.
			if(methodName.contains("get")){
				if (methodName.contains("getId")) {
					continue;
				}
				// Exclusions are matched against the whole suffix in lowercase, so getUserName is
				// excluded only by "username".
				if(excludes != null && excludes.contains(methodName.substring(3).toLowerCase())){
					continue;
				}
				Method targetMt = findMethodByName(targetMethods, "set" + methodName.substring(3));
				if (targetMt == null) {
					continue;
				} else {
					Object result = sourceMt.invoke(source);
					if(result == null){
						continue;
					}
					if (result instanceof Collection && ((Collection) result).size() <= 0) {
						continue;
					}else {
						targetMt.invoke(target, result);
					}
					
				}
			}
			
		}
	}

    public static void copyPropertiesInclude(Object source, Object target, String[] excludeProperties)  throws Exception{
        List<String> includes = null;
        if(excludeProperties != null && excludeProperties.length > 0){
            includes = Arrays.asList(excludeProperties);
        }else {
            return;
        }

        Method[] sourceMethods = source.getClass().getDeclaredMethods();
        Method[] targetMethods = target.getClass().getDeclaredMethods();
        for (int i = 0; i < sourceMethods.length; i++) {
            Method sourceMt = sourceMethods[i];
            String methodName = sourceMt.getName();
            if(methodName.contains("get")){
				String realField = methodName.substring(3);

				// Inclusions use the suffix with only its first letter lowercased, so getUserName
				// matches "userName". A null or empty list copies nothing.
				if (includes.contains(realField.substring(0,1).toLowerCase() +realField.substring(1))){

					Method targetMt = findMethodByName(targetMethods, "set" + methodName.substring(3));
					if (targetMt == null) {
						continue;
					} else {
						Object result = sourceMt.invoke(source);
						if(result == null){
							continue;
						}
						if (result instanceof Collection && ((Collection) result).size() <= 0) {
							continue;
						}else {
							targetMt.invoke(target, result);
						}

					}
				}
            }

        }
    }
	/**
	 * Returns the first method with that name in array order, whatever its parameter types, or
	 * null if none matches.
	 */
	public static Method findMethodByName(Method[] methods, String name) {
		for (int j = 0; j < methods.length; j++) {
			if (methods[j].getName().equals(name)) {
				return methods[j];
			}
		}
		return null;
	}
}
