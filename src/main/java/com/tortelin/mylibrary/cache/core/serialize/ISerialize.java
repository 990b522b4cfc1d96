/*
 * Declares conversion between objects and bytes, with a target Type for decoding.
 */
package com.tortelin.mylibrary.cache.core.serialize;

import java.lang.reflect.Type;

/**
 * 数据序列化
 */
public interface ISerialize {
    byte[] serialize(Object data) throws Exception;

    <T> T deserialize(byte[] data, Type type) throws Exception;
}
