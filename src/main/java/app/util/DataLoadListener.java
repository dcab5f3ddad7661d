package app.util;

/**
 * 数据加载事件监听器
 */
public interface DataLoadListener<T> {
    /**
     * 直接加载数据时调用
     * @param result 结果或者消息提示
     */
    void loadNormal(boolean success, int resultSize, T result);

    /**
     * 下拉刷新时调用
     * @param result 结果或者消息提示
     */
    void loadPullDown(boolean success, int resultSize, T result);

    /**
     * 上拉加载时调用
     * @param result 结果
     */
    void loadPullUp(boolean success, int resultSize, T result);

}
