/*
 * Sends task and reward requests to the server and turns their JSON replies into dialogs, toasts
 * or listener callbacks. Each public method builds one POST, either as form params or as a JSON
 * request body, and passes a SimpleCallBack that parses the reply string and mostly acts only when
 * its code is 1. The small-extract pair shares the static lastIndex: requestAdDialogData stores
 * its index, and requestAdDialogVideoData later sends that stored value, so the video request
 * should follow the plain one. Parse failures in a reply are caught and dropped, so listeners are
 * simply not called then.
 */
package app.util;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

import com.appbox.baseutils.GlobalConfig;
import com.appbox.retrofithttp.GsonUtils;
import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.belvalix.answer.home.answer.entity.AnswerEntity;
import com.belvalix.answer.lottery.LotteryDrawEntity;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 任务相关上报
 */
public final class PageEventTracker {
    private static String TAG = "RedRequestUtil";

    /**
     * Receives a string picked by each request: the whole reply for requestAdDialogData,
     * strMessageInfo for the video variant and reward for requestLuckyDrawReward.
     */
    public interface StringResultListener {
        void onResult(String data);
    }

    public static void requestAdDialogData(final int index, StringResultListener listener){
        // Stored before the request is sent, so a later requestAdDialogVideoData sends this index
        // even if this request fails.
        lastIndex = index;
        RetrofitHttpManager.post("http://api.example/us/tasks/small_extract")
                .params("if_video", "0")
                .params("index", String.valueOf(index))
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        String jsonResult = (String) result;
                        Logger.logDebugWithTag(TAG, "getAdDialogData>>>>result " + jsonResult);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            // getInt throws when code is absent or not numeric; the catch below
                            // then drops the reply, so the listener is not called.
                            String code = jsonObject.getInt("code") + "";
                            if ("1".equals(code)) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // On code 1 the user info is refreshed and the task reward dialog
                                // is shown on the current activity before the listener gets the
                                // full reply string.
                                AccountManager.getInstance().updateUserInfo(null);
                                AnswerEntity puzzleRewardEntity = new Gson().fromJson(dataObject.toString(), AnswerEntity.class);
                                DialogHelper.showTaskRewardDialog(ActivityStack.getInstance().getCurrentActivity(), puzzleRewardEntity);
                                if (listener != null) {
                                    listener.onResult(jsonResult);
                                }
                            }

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    public static void requestAdDialogVideoData(final StringResultListener listener) {
        // Built by string concatenation as a JSON body: lastIndex is 0 if requestAdDialogData was
        // never called, and if_video is the string 1 here while the plain request sends 0.
        String body = "{\"if_video\":\"1\",\"index\":\"" + lastIndex + "\",\"device_id\":\"" + GlobalConfig.getInstance().getDeviceId() + "\"}";
        RequestBody Body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),body);
        RetrofitHttpManager.post("http://api.example/us/tasks/small_extract")
                .requestBody(Body)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        String jsonResult = (String) result;
                        Logger.logDebugWithTag(TAG, "getAdDialogVideoData>>>>result " + jsonResult);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            String code = jsonObject.getInt("code") + "";
                            if ("1".equals(code)) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // An absent strMessageInfo yields an empty string, which is still
                                // passed to the listener.
                                String discription = dataObject.optString("strMessageInfo", "");
                                if (listener != null) {
                                    listener.onResult(discription);
                                }
                            }

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });
    }

    public static void requestLuckyDrawReward(StringResultListener listener) {
        // Sends nothing and never calls the listener on a fast repeat.
        if (ClickGuard.isFastClick()) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_id", GlobalConfig.getInstance().getDeviceId());
            // if_video is put as the number 1, unlike the string used in the small-extract body.
            jsonObject.put("if_video", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestBody Body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),jsonObject.toString());
        RetrofitHttpManager.post("http://api.example//top_navigation/yyl_lucky_draw")
                .requestBody(Body)
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        String requestData= (String) result;
                        Log.i("URL_GET_LOTTERY_RESULT","requestData = "+requestData);
                        try {
                            JSONObject json=new JSONObject(requestData);
                            if (json.getInt("code")==1){
                                JSONObject dataObject = json.getJSONObject("data");
                                // An absent reward field reaches the listener as an empty string;
                                // non-1 codes and network errors never call it.
                                String discription = dataObject.optString("reward", "");
                                if (listener!=null){
                                    listener.onResult(discription);
                                }

                            }

                        }catch (Exception e){

                        }

                    }

                    @Override
                    public void onError(ApiException e) {

                    }
                });

    }

    public static void saveFreePhone(String phoneType, String level, DialogInterface.OnDismissListener listener) {
        // task_level is left out of the form when level is null or empty; phone_type is always
        // sent.
        Map<String, String> maps = new HashMap<>();
        maps.put("phone_type", phoneType);
        if (!TextUtils.isEmpty(level)) {
            maps.put("task_level", level);
        }
        RetrofitHttpManager.post("http://api.example/us/reward/save_free_phone ")
                .params(maps)
                .execute(new FreePhoneRewardCallBack(listener));
    }

    /**
     * Reports a finished ad task with four form fields; the reply goes to AdRewardCallBack, which
     * refreshes user info and shows a toast only on code 1, so callers get no result back.
     */
    public static void addAdReward(String taskType, String zoneId, String level, String videoId) {
        Logger.logDebugWithTag(TAG, "addAdReward");
        RetrofitHttpManager.post("http://api.example/us/tasks/ad_reward")
                .params("ad_type", taskType)
                .params("task_order_num", zoneId)
                .params("task_level", level)
                .params("question_id", videoId)
                .execute(new AdRewardCallBack());
    }

    /**
     * Shared between the two small-extract requests; it starts at 0 until requestAdDialogData sets
     * it.
     */
    private static int lastIndex;

    /**
     * onDrawResult gets the parsed draw on code 1; onDrawMessage gets either the server message
     * for other codes or the text onError followed by the exception on a network failure.
     */
    public interface LotteryDrawListener {
        void onDrawResult(LotteryDrawEntity result);

        void onDrawMessage(String result);
    }

    /**
     * Sends the level as a string form field; unlike the other requests here it reports both
     * success and failure to its listener, except when the reply cannot be parsed.
     */
    public static void requestLuckyDraw(int index, LotteryDrawListener listener) {
        Logger.logDebugWithTag(TAG, "getLuckyDrawData>>>>index  " + index);
        RetrofitHttpManager.post("http://api.example/us/reward/lucky_draw")
                .params("level", String.valueOf(index))
                .execute(new SimpleCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        String jsonResult = (String) result;
                        Logger.logDebugWithTag(TAG, "getLuckyDrawData>>>>result>>>> " + jsonResult);
                        try {
                            JSONObject jsonObject = new JSONObject(jsonResult);
                            String code = jsonObject.getInt("code") + "";
                            if ("1".equals(code)) {
                                JSONObject dataObject = jsonObject.getJSONObject("data");
                                // Uses the shared Gson from GsonUtils; a missing data object makes
                                // getJSONObject throw, and the listener then gets nothing.
                                LotteryDrawEntity drawEntity = GsonUtils.getGson().fromJson(dataObject.toString(), LotteryDrawEntity.class);
                                if (listener != null) {
                                    listener.onDrawResult(drawEntity);
                                }

                            } else {
                                if (listener != null) {
                                    // optString gives an empty string when message is absent.
                                    listener.onDrawMessage(jsonObject.optString("message"));
                                }
                            }

                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        Logger.logDebugWithTag(TAG, "getLuckyDrawData>>>>onError e " + e);
                        if (listener != null) {
                            listener.onDrawMessage("onError" + e);
                        }
                    }
                });
    }

    public interface AdRewardListener {
    }
}
