/*
 * Stores each byte array as a file named by Util.md5(key) inside the directory given as path, so a
 * path acts as a namespace and clearing it deletes that directory. All four methods are
 * synchronized on the instance, which serializes calls on one object but not across separate
 * FileStorage objects. Failures are logged and reported as null or false rather than thrown.
 */
package com.tortelin.mylibrary.cache.core.storage;

import com.tortelin.mylibrary.cache.core.Util;
import com.tortelin.mylibrary.cache.core.log.CacheLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件存储
 */
public class FileStorage implements IStorage {
    @Override
    public synchronized byte[] get(String path, String key) {
        File cacheFile = new File(path, Util.md5(key));
        if(cacheFile.exists()){
            byte[] result = null;
            FileInputStream fis = null;
            try {
                // The buffer is sized from the file length at this moment, cast to int.
                result = new byte[(int) cacheFile.length()];
                fis = new FileInputStream(cacheFile);
                fis.read(result);
            } catch (IOException e) {
                CacheLogger.getLogger().e("read cached file error , path = %s , key = %s",path,key);
                result = null;
            } finally {
                Util.closeQuietly(fis);
            }
            return result;
        }else {
            CacheLogger.getLogger().d("not find cached file , path = %s , key = %s",path,key);
            return null;
        }
    }

    @Override
    public synchronized boolean put(String path, String key, byte[] data) {
        File cacheDir = new File(path);
        // The mkdirs result is ignored; if the directory cannot be made, the FileOutputStream
        // below throws and put returns false.
        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }
        File cacheFile = new File(path, Util.md5(key));
        FileOutputStream fos = null;
        try {
            // FileOutputStream truncates an existing file, so put overwrites the previous value
            // stored for the key.
            fos = new FileOutputStream(cacheFile);
            fos.write(data);
            fos.flush();
            return true;
        } catch (IOException e) {
            CacheLogger.getLogger().e("write cached file error , path = %s , key = %s",path,key);
        } finally {
            Util.closeQuietly(fos);
        }
        return false;
    }

    @Override
    public synchronized boolean clear(String path) {
        File parentFile = new File(path);
        if(parentFile.exists()){
            return Util.deleteFile(parentFile);
        }
        // A missing directory counts as already cleared; remove likewise returns true for a
        // missing file.
        return true;
    }

    @Override
    public synchronized boolean remove(String path, String key) {
        File cacheFile = new File(path, Util.md5(key));
        if(cacheFile.exists()){
            return cacheFile.delete();
        }
        return true;
    }
}
