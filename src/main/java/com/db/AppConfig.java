package com.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <br>
 * 功能简述:系统设置访问类<br>
 * 功能描述: <br>
 * 主要是对sharedpreferences操作<br>
 */
public final class AppConfig
{
    /**
     * 上下文对象
     */
    private Context context;
    
    /**
     * sharedpreferences对象
     */
    private SharedPreferences prefs;
    
    /**
     * 默认值
     */
    public static int defaultValue = -1;
    
    /**
     * 构造方法
     * 
     * @param context 上下文
     * @param prefName sharedpreferences名称
     */
    public AppConfig(final Context context, final String prefName)
    {
        this.context = context;
        // MODE_PRIVATE restricts the file to this app; each distinct prefName is a separate
        // preferences file.
        this.prefs = this.context.getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
    }
    
    /**
     * 功能描述:根据键值读取int型数据 <br>
     * 
     * @param key key
     * @return 默认值-1
     */
    public int getInt(final String key)
    {
        // A missing key returns defaultValue, which is a mutable static, so changing it changes
        // the fallback for every instance.
        return prefs.getInt(key, defaultValue);
    }
    
    /**
     * 功能描述:根据键值读取String型数据 <br>
     * 
     * @param key key
     * @return 默认值为空字符串
     */
    public String getString(final String key)
    {
        return prefs.getString(key, "");
    }
    
    /**
     * 获得文件键值
     * 
     * @param key key
     * @return true/false 
     */
    public boolean getBoolean(final String key)
    {
        return prefs.getBoolean(key, false);
    }
    
    /**
     * 设置int型值
     * 
     * @param key key值 value value值
     */
    public void putInt(final String key, final int value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // commit() writes synchronously on the calling thread before returning.
        editor.commit();
    }
    
    /**
     * 设置boolean型值
     * 
     * @param key key
     * @param value value 
     */
    public void putBoolean(final String key, final boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    /**
     * 释放资源
     */
    public void release()
    {
        // After release() every get and put call throws NullPointerException because prefs is
        // null.
        context = null;
        prefs = null;
    }
}
