/*
 * Wraps a single SharedPreferences file held in a static field that every instance shares. The
 * singleton's constructor opens a file named after the package unless one is already open.
 * createSharedPreference can switch the file at any time for all callers. Primitive getters and
 * setters pass straight through to the file, and setters write synchronously with commit. Objects
 * are stored as Base64 text of their Java serialization, and getValue maps a Class to the matching
 * typed getter.
 */
package com.tortelin.mylibrary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/*  SharedPreferences存储\读取工具类
  */
public class SPUtils {
    /**
     * This is read once when the class loads, so App.getContext() must already return a context at
     * that point.
     */
    public static Context mContext = App.getContext();
    public static SPUtils mSpUtils;
    private static SharedPreferences mSharedPreference;

    public SPUtils() {
        if (mSharedPreference == null) {
            // 创建默认的SharedPreferences
            createSharedPreference(mContext.getPackageName());
        }
    }

    /** 创建SharedPreferences */
    public static void createSharedPreference(String spName) {
        // Replaces the file for every instance, including the singleton. If this runs before
        // getInstance, the constructor does not open the default package-named file.
        SPUtils.mSharedPreference = mContext.getSharedPreferences(spName,
                Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        if (mSpUtils == null) {
            mSpUtils = new SPUtils();
        }
        return mSpUtils;
    }

    /** 获取boolean类型值 */
    public boolean getBoolean(String key, boolean defValue) {
        return mSharedPreference.getBoolean(key, defValue);
    }

    /** 获取int类型值 */
    public Integer getInt(String key, int defValue) {
        return mSharedPreference.getInt(key, defValue);
    }

    /** 获取long类型值 */
    public Long getLong(String key, Long defValue) {
        // A null defValue is unboxed here and throws NullPointerException.
        return mSharedPreference.getLong(key, defValue);
    }

    /**
     * 查看对象数据
     *
     * @param key
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T> T getObject(String key, Class<T> clazz) {
        // A missing key returns null, and any decoding or deserialization failure is printed and
        // also returns null. clazz is not checked, so a stored object of another type shows up as
        // a ClassCastException at the caller's assignment.
        if (mSharedPreference.contains(key)) {
            Object t = null;
            String productBase64 = mSharedPreference.getString(key, null);
            // 读取字节
            byte[] base64 = Base64.decode(productBase64, Base64.DEFAULT);
            // 封装到字节流
            ByteArrayInputStream bais = new ByteArrayInputStream(base64);
            ObjectInputStream ois = null;
            try {
                // 再次封装
                ois = new ObjectInputStream(bais);
                // 读取对象
                t = ois.readObject();
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return (T) t;
        }
        return null;
    }

    /** 获取String类型值 */
    public String getString(String key, String defValue) {
        return mSharedPreference.getString(key, defValue);
    }

    /**
     * 获得存储的数据，调用getValue("name",String.class);
     *
     * @param key
     * @param clazz
     */
    public <T> T getValue(String key, Class<T> clazz) {
        return getValue(key, clazz, mSharedPreference);
    }

    /** 存入boolean类型值 */
    public void setBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        mSharedPreference.edit().putBoolean(key, value).commit();
    }

    /** 存入int类型值 */
    public void setInt(String key, int value) {
        mSharedPreference.edit().putInt(key, value).commit();
    }

    /** 存入long类型值 */
    public void setLong(String key, Long value) {
        // A null value is unboxed here and throws NullPointerException.
        mSharedPreference.edit().putLong(key, value).commit();
    }

    /**
     * 保存对象数据
     *
     * @param key
     * @param obj
     */
    public void setObject(String key, Object obj) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        String productBase64 = null;
        try {
            oos = new ObjectOutputStream(bos);
            // obj must be Serializable. Otherwise writeObject throws an IOException, which is
            // printed, and nothing is stored under the key.
            oos.writeObject(obj);
            // 将字节流编码成base64的字符串
            productBase64 = new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
            SharedPreferences.Editor editor = mSharedPreference.edit();
            editor.putString(key, productBase64);
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** 存入String类型值 */
    public void setString(String key, String value) {
        mSharedPreference.edit().putString(key, value).commit();
    }

    /** 获得存储的数据 */
    @SuppressWarnings("unchecked")
    private <T> T getValue(String key, Class<T> clazz, SharedPreferences mSharedPreferences) {
        try {
            // The four boxed primitive types are not instantiated. Any other class is built
            // through its no-arg constructor, so String.class yields an empty String that the
            // instanceof check below can detect.
            T value = (clazz == Integer.class || clazz == Boolean.class || clazz == Long.class
                    || clazz == Float.class) ? null : clazz.newInstance();
            if (clazz == Integer.class) {
                return (T) (Integer) mSharedPreferences.getInt(key, 0);
            } else if (value instanceof String) {
                return (T) mSharedPreferences.getString(key, "");
            } else if (clazz == Boolean.class) {
                return (T) (Boolean) mSharedPreferences.getBoolean(key, false);
            } else if (clazz == Long.class) {
                return (T) (Long) mSharedPreferences.getLong(key, 0L);
            } else if (clazz == Float.class) {
                return (T) (Float) mSharedPreferences.getFloat(key, 0f);
            }
        } catch (InstantiationException e) {
            e.printStackTrace();
            Logger.e("system", "类型输入错误或者复杂类型无法解析[" + e.getMessage() + "]");
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Logger.e("system", "类型输入错误或者复杂类型无法解析[" + e.getMessage() + "]");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached for any class other than Integer, String, Boolean, Long or Float, and after any
        // exception. A missing key of one of those five types returns its default (0, empty,
        // false, 0L or 0f) and never gets here.
        Logger.e("system", "无法找到" + key + "对应的值");
        return null;
    }
}
