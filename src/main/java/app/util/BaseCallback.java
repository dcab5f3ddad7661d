/*
 * Base callback for the requests here. onSuccess() reads the response's data object for a
 * "zenbedex_info" string. When that string is present, it starts ZenbedexRiskChecker with it on a
 * new thread after 500 ms. Subclasses call super first and then parse the same body on their own.
 */
package app.util;

import android.text.TextUtils;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.BaseApplication;

import org.json.JSONObject;

public abstract class BaseCallback<T> extends SimpleCallBack<T> {
    @Override
    public void onSuccess(T t) {
        try {
            // Parses t.toString(). A body that is not JSON, or that has no "data" object, ends in
            // the catch below, which only logs.
            JSONObject jsonObject = new JSONObject(t.toString());
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                final String tongduninfo = data.optString("zenbedex_info");
                Logger.logDebugWithTag("devlog", "zenbedex_info=" + tongduninfo);
                if (!TextUtils.isEmpty(tongduninfo)) {
                    // Runs on its own thread and waits 500 ms before calling init.
                    ThreadHelper.newThread("initFMAgent", new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ZenbedexRiskChecker.init(BaseApplication.getContext().getApplicationContext(),tongduninfo);
                        }
                    }).start();
                }
            }

        } catch (Exception e) {
            Logger.logDebugWithTag("devlog", "BaseSimpleCallBack error:" + e.getMessage());
        }

    }

    /**
     * Empty, so subclasses can call super.onError() with no effect.
     */
    @Override
    public void onError(ApiException e) {

    }
}
