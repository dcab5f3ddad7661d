package app.util;

/**
 * 配置监听接口
 *
 */
public interface ConfigListener {
}
