/*
 * Holds one cache's name, serializer and encryptor as public mutable fields. The shorter
 * constructors fill in the JSON serializer and, when given a key, the AES encryptor.
 */
package com.tortelin.mylibrary.cache.middle;

import com.tortelin.mylibrary.cache.core.encypt.IEncrypt;
import com.tortelin.mylibrary.cache.core.serialize.ISerialize;

public class CacheInitInfo {

    public String cacheName;
    public ISerialize serialize;
    public IEncrypt encrypt;

    public CacheInitInfo(String cacheName, String encryptionKey) {
        this(cacheName, new DefaultCacheSerialize(), new DefaultCacheEncrypt(encryptionKey));
    }

    /**
     * Passing a null encrypt turns encryption off in CategoryCache, which enables it only for a
     * non-null encryptor.
     */
    public CacheInitInfo(String cacheName, IEncrypt encrypt) {
        this(cacheName, new DefaultCacheSerialize(), encrypt);
    }

    public CacheInitInfo(String cacheName, ISerialize serialize, IEncrypt encrypt) {
        this.cacheName = cacheName;
        this.serialize = serialize;
        this.encrypt = encrypt;
    }
}
