/*
 * Implements ISerialize as JSON text via JsonUtils, converting bytes in the platform default
 * charset. serialize returns null rather than throwing when JsonUtils yields no JSON.
 */
package com.tortelin.mylibrary.cache.middle;

import com.tortelin.mylibrary.cache.core.JsonUtils;
import com.tortelin.mylibrary.cache.core.serialize.ISerialize;

import java.lang.reflect.Type;

public class DefaultCacheSerialize implements ISerialize {
    @Override
    public <T> T deserialize(byte[] data, Type type) throws Exception {
        return JsonUtils.fromJson(new String(data), type);
    }

    @Override
    public byte[] serialize(Object object) throws Exception {
        String json = JsonUtils.toJson(object);
        return json == null ? null : json.getBytes();
    }
}
