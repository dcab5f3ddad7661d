/*
 * Supplies one collected value on demand; callers must catch Throwable, not only Exception.
 */
package cn.zenbedex.android.core.deviceinfo.resolvers;

/**
 * 采集项的数据来源
 */
public interface InfoProvider {
    Object provide() throws Throwable;
}
