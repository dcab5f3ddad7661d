/*
 * Paged loading on top of PostRequestLoader: every setPage call stores the page and reports it
 * straight to the subclass.
 */
package app.util;

/**
 * 功能：基于 post 请求的分页加载，每次加载完成后告知子类条目数
 */
public abstract class BaseDataLoader<T> extends PostRequestLoader<T> {

    @Override
    public void setPage(int page) {
        this.page = page;
        onLoadFinished(page);
    }

    /**
     * 加载完成
     *
     * @param size 当前的条目数
     */
    public abstract void onLoadFinished(int size);
}
