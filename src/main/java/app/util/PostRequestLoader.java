/*
 * Implements CommonDataLoader over POST requests: every load mode goes through requestPage, which
 * disposes any running request, builds a fresh one with the subclass's createRequest and executes
 * it. On success parseItems turns the JSON reply into items, and callback gets the success flag
 * and count with a null result. mergeItems then folds the items into the list before setPage
 * receives the total size.
 */
package app.util;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.appbox.retrofithttp.request.PostRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于post请求获取数据的工具
 */

public abstract class PostRequestLoader<T> extends CommonDataLoader {
    protected RequestDisposable disposable;
    PostRequest request;
    private int requestedPage = 1;

    public PostRequestLoader() {
        this(( byte ) 0);
    }

    private PostRequestLoader( byte ignore) {
        isLoading = false;
        isRefreshable = true;
    }

    /**
     * 加载正常的数据
     */
    @Override
    public final void loadNormal() {
        requestPage(LOAD_TYPE_NORMAL);
    }

    /**
     * 下拉重新刷新
     */
    @Override
    public final void loadPullDown() {
        requestPage(LOAD_TYPE_PULL_DOWN);
    }

    /**
     * 上拉加载
     */
    @Override
    public final void loadPullUp() {
        requestPage(LOAD_TYPE_PULL_UP);
    }

    /**
     * 取消加载数据
     */
    @Override
    public final void cancel() {
        // Does not change state or call callback itself.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * 加载更多数据
     *
     * @param type 1-初始化首页数据;2-下拉刷新;3-上拉加载;
     */
    private void requestPage(final int type) {
        setState(STATE_LOADING);
        // Reads as (isRefreshable && pull-down) || normal: a normal load always restarts at page
        // 1, a pull-down only when refreshable, and a pull-up keeps the counter.
        if (isRefreshable && LOAD_TYPE_PULL_DOWN == type || (LOAD_TYPE_NORMAL == type )) {
            requestedPage = 1;// 下拉刷新时,强制加载页码改成第一页
        }

        Logger.logDebugWithTag("PostRequestDataLoaderImp", "   page=" + requestedPage);
        if (disposable != null) {
            disposable.dispose();
        }
        request = createRequest();
        // A null request aborts with a RuntimeException after state was already set to
        // STATE_LOADING.
        if (request == null) {
            throw new RuntimeException("baseRequest is null");
        }
        disposable = request.execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // Only a failed normal load sets STATE_FAIL; failed refreshes and page-ups return
                // to STATE_SUCCESS with the list unchanged.
                if (type == LOAD_TYPE_NORMAL) {// 正常加载数据失败时的处理
                    setState(STATE_FAIL);
                    // callback is called without a null check, so it must be set before loading.
                    callback.loadNormal(false, 0, null);
                } else if (type == LOAD_TYPE_PULL_DOWN) {
                    setState(STATE_SUCCESS);
                    callback.loadPullDown(false, 0, null);
                } else if (type == LOAD_TYPE_PULL_UP) {
                    setState(STATE_SUCCESS);
                    callback.loadPullUp(false, 0, null);
                }
                int code = e.getCode();
                String msg = e.getMessage();
            }

            @Override
            public void onSuccess(String response) {
                setState(STATE_SUCCESS);
                JSONObject jsonObject = null;
                try {
                    // A malformed reply is only printed, so parseItems then receives null.
                    jsonObject = new JSONObject(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                List<T> itemsTmp = parseItems(jsonObject);
                final int requestSize = itemsTmp == null ? 0 : itemsTmp.size();

                // requestedPage advances only when items came back: a pull-up from page 3 with 20
                // items leaves it at 4, and an empty reply leaves it at 3.
                if (type == LOAD_TYPE_NORMAL) {
                    callback.loadNormal(true, requestSize, null);
                    if (requestSize > 0) {
                        requestedPage++;
                    }
                } else if (type == LOAD_TYPE_PULL_DOWN) {
                    callback.loadPullDown(true, requestSize, null);
                    if (isRefreshable && requestSize > 0) {
                        requestedPage++;
                    }
                } else if (type == LOAD_TYPE_PULL_UP) {//上拉加载更多，当前页加1
                    callback.loadPullUp(true, requestSize, null);
                    if (requestSize > 0) {
                        requestedPage++;
                    }
                }

                items = mergeItems(itemsTmp, type);
                // setPage gets the total item count; for example, 20 held plus 20 appended gives
                // 40.
                setPage(items != null ? items.size() : 0);
            }
        });
    }

    @Override
    public final boolean isEmpty() {
        return items == null || items.size() == 0;
    }

    /**
     * 子类实现 解析返回的数据,转化成所需的数据
     *
     * @param jsonObject 返回数据的
     * @return 转化成所需的数据列表
     */
    protected abstract List<T> parseItems(JSONObject jsonObject);

    /**
     * 子类实现, 设置请求数据需要的基本参数
     */
    protected abstract PostRequest createRequest();

    /**
     * 更新数据
     *
     * @param newItems 新请求到的数据列表
     * @return 新的数据列表
     */
    protected final List<T> mergeItems(List<T> newItems, int type) {
        if (newItems == null || newItems.size() == 0) {
        } else if (type == LOAD_TYPE_NORMAL) {
            items = newItems;
        } else if (type == LOAD_TYPE_PULL_DOWN) {
            if (isRefreshable) {
                items = newItems;
            } else {
                items.addAll(0, newItems);
            }
        } else if (type == LOAD_TYPE_PULL_UP) {
            items.addAll(newItems);
        }
        return items;
    }
}
