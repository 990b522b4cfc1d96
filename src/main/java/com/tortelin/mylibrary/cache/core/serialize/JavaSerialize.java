/*
 * Converts objects to bytes and back with Java's built-in object streams over in-memory byte
 * arrays. Both directions log IO failures through CacheLogger and return null instead of throwing,
 * so callers see null for both absent and failed data. The Type argument is not consulted, and the
 * cast to T is unchecked, so a mismatch shows up as a ClassCastException where the caller uses the
 * result.
 */
package com.tortelin.mylibrary.cache.core.serialize;

import com.tortelin.mylibrary.cache.core.Util;
import com.tortelin.mylibrary.cache.core.log.CacheLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;

/**
 * java默认序列化
 */
public class JavaSerialize implements ISerialize {
    /**
     * serialize data : object -> byte[]
     */
    @Override
    public byte[] serialize(Object data) throws Exception {
        // Null input yields null rather than the bytes of a serialized null reference.
        if(data == null) return null;

        byte[] result = null;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(data);
            // Flushing before toByteArray pushes block-buffered bytes from the object stream into
            // baos, so the array holds the whole object.
            oos.flush();
            result = baos.toByteArray();
        } catch (IOException e) {
            CacheLogger.getLogger().e("object serialize error, object class name is %s",data.getClass().getSimpleName());
        } finally {
            Util.closeQuietly(oos);
            Util.closeQuietly(baos);
        }
        return result;
    }

    @Override
    public <T> T deserialize(byte[] data, Type type) throws Exception {
        T returnData = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            // A null array makes ByteArrayInputStream throw NullPointerException, which is not
            // caught here.
            bais = new ByteArrayInputStream(data);
            // The ObjectInputStream constructor reads the stream header, so empty or malformed
            // bytes fail here with an IOException and null is returned.
            ois = new ObjectInputStream(bais);
            returnData = (T) ois.readObject();
        } catch (IOException e) {
            CacheLogger.getLogger().e("data deserialize error, io exception message is %s", e.getMessage());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            CacheLogger.getLogger().e("data deserialize error, class not found exception message is %s", e.getMessage());
        } finally {
            Util.closeQuietly(bais);
            Util.closeQuietly(ois);
        }
        return returnData;
    }
}
