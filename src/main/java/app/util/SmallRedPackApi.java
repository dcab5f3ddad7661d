package app.util;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

/**
 * 功能：打开小红包（/us/red_envelope/open，position 为列表中的位置），结果交给回调
 */
public final class SmallRedPackApi {
    public interface ResultCallback {
        void onResult(String info);
    }

    private SmallRedPackApi() {
    }

    public static void openRedPack(int position, final ResultCallback callback) {
        RetrofitHttpManager.post("http://api.example/us/red_envelope/open").params("position", String.valueOf(position))
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        callback.onResult(result);
                        AccountManager.getInstance().updateUserInfo(null);
                    }

                    @Override
                    public void onError(ApiException e) {
                        callback.onResult(e.getMessage());
                    }
                });
    }
}
