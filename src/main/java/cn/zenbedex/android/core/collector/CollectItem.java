/*
 * Plain mutable holder. All fields start null or false until a collector fills them.
 */
package cn.zenbedex.android.core.collector;

import java.io.Serializable;

/**
 * 一个采集项: 采集到的值, 是否成功, 失败时的错误信息
 */
public class CollectItem implements Serializable {
    public Object value;
    public boolean success;
    public String text;
}
