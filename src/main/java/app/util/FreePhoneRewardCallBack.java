/*
 * Handles the reply to the free-phone save request. On code 1 it maps the data object to a
 * PuzzleRewardEntity with Gson, posts a person-refresh event on the app bus and shows the puzzle
 * reward dialog with the caller's dismiss listener. Any other code shows the server message as a
 * short toast.
 */
package app.util;

import android.content.DialogInterface;
import android.widget.Toast;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.lannevel.box.BaseApplication;
import com.lannevel.box.message.PersonRefreshMessageEvent;
import com.belvalix.answer.entity.PuzzleRewardEntity;

import org.json.JSONObject;

final class FreePhoneRewardCallBack extends SimpleCallBack {
    final DialogInterface.OnDismissListener listener;

    /**
     * The dismiss listener is only passed on to the reward dialog on code 1, so it is not reached
     * when the reply has another code or cannot be parsed.
     */
    FreePhoneRewardCallBack(DialogInterface.OnDismissListener listener) {
        this.callback = null;
        this.listener = listener;
    }
    final SimpleCallBack callback;
    @Override
    public void onSuccess(Object result) {
        String jsonResult = (String) result;
        try {
            if (callback != null) {
                callback.onSuccess(jsonResult);
            }
            JSONObject jsonObject = new JSONObject(jsonResult);
            int code = jsonObject.optInt("code");
            if (code == 1) {
                // If the reply has no data object, dataObject is null and toString throws inside
                // the try, so no event is posted and no dialog appears.
                JSONObject dataObject = jsonObject.optJSONObject("data");
                PuzzleRewardEntity puzzleRewardEntity = new Gson().fromJson(dataObject.toString(), PuzzleRewardEntity.class);
                AppEventBus.getInstance().post(new PersonRefreshMessageEvent(0));
                DialogHelper.showPuzzleRewardDialog(puzzleRewardEntity, listener);
            } else {
                Toast.makeText(BaseApplication.getContext(), jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onError(ApiException e) {
        if (callback != null) {
            callback.onError(e);
        }
    }
}
