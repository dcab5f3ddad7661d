/*
 * Abstract base for paged list loading. Subclasses implement the three load modes (normal,
 * pull-down refresh, pull-up more), cancel, setPage and isEmpty, keep accumulated items in the
 * shared list, and report through callback. Load types are 1, 2 and 3; states are 1 success, 2
 * fail and 3 loading, held in an AtomicInteger.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 通用数据加载工具
 */
public abstract class CommonDataLoader<T> {
    /**
     * 加载类型-正常加载
     */
    public static final int LOAD_TYPE_NORMAL = 1;
    /**
     * 加载类型-下拉刷新
     */
    public static final int LOAD_TYPE_PULL_DOWN = LOAD_TYPE_NORMAL + 1;
    /**
     * 加载类型-上拉加载
     */
    public static final int LOAD_TYPE_PULL_UP = LOAD_TYPE_PULL_DOWN + 1;
    /**
     * 加载成功
     */
    public static final int STATE_SUCCESS = 1;
    /**
     * 加载失败
     */
    public static final int STATE_FAIL = 2;
    /**
     * 加载中
     */
    public static final int STATE_LOADING = 3;
    /**
     * 数据列表
     */
    protected List<T> items = new ArrayList<T>();
    /**
     * 下一组数据的起始页码或起始位置,针对分页加载模式
     */
    public int page = 1;
    /**
     * 首页页码
     */
    public int firstPage = 1;
    /**
     * 每页的item数量
     */
    public int pageSize = 20;
    /**
     * 是否正在加载
     */
    public boolean isLoading = false;
    /**
     * Subclasses call this without a null check on every outcome, so set it before starting a
     * load.
     */
    public DataLoadListener callback;
    /**
     * 加载状态
     */
    public final AtomicInteger state = new AtomicInteger(STATE_SUCCESS);
    /**
     * 是否支持刷新功能
     */
    public boolean isRefreshable = true;

    /**
     * Package-private, so only classes in app.util can subclass it.
     */
    CommonDataLoader() {
        setState(STATE_SUCCESS);
    }

    /**
     * 加载初始化数据
     */
    public abstract void loadNormal();

    /**
     * 下拉刷新
     */
    public abstract void loadPullDown();

    /**
     * 设置分页数据加载位置,加载下一页时用
     */
    public abstract void setPage(int page);

    /**
     * 上拉加载更多
     */
    public abstract void loadPullUp();

    /**
     * 是否没有数据
     */
    public abstract boolean isEmpty();

    /**
     * 取消加载数据
     */
    public abstract void cancel();

    /**
     * 当前是否可以发起加载
     */
    public boolean canLoad() {
        // Depends solely on isLoading; state is not consulted.
        return !isLoading;
    }

    /**
     * 设置当前加载的状态
     */
    public final void setState(int newState) {
        state.getAndSet(newState);
    }

    /**
     * 数据项的数量
     */
    public final int size() {
        return items.size();
    }

    /**
     * 获取index位置的数据项
     */
    public final T getItem(int index) {
        return items.get(index);
    }

    /**
     * 获取当前的数据列表list
     */
    public final List<T> getItems() {
        // Returns the live list, not a copy, so callers' changes alter the loader's data.
        return items;
    }

}
