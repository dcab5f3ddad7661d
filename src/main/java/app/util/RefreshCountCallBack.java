/*
 * Handles the answer to refreshCount. The JSON is parsed into RedData on the manager, and only
 * when the code is 1 and data is present are the non-null packs copied into a new list. That list
 * becomes the shared pack list, and the shortest need time is broadcast. It does not touch the
 * popup or the timer.
 */
package app.util;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.google.gson.Gson;
import com.belvalix.answer.tinyredpacket.RedData;
import com.belvalix.answer.tinyredpacket.TinyRedPack;

import java.util.LinkedList;

public final class RefreshCountCallBack extends SimpleCallBack {
    final RedPackManager redPackManager;

    public RefreshCountCallBack(RedPackManager redPackManager) {
        this.redPackManager = redPackManager;
    }

    @Override
    public void onSuccess(Object s) {
        String result = (String) s;
        Logger.logDebugWithTag("TinyRedPackManager", "requestData OnSucceed " + result);
        redPackManager.redData = new Gson().fromJson(result, RedData.class);
        if (redPackManager.redData != null && redPackManager.redData.getData() != null && redPackManager.redData.getCode() == 1) {
            LinkedList<TinyRedPack> newPacks = new LinkedList<>();
            for (int i = 0; i < redPackManager.redData.getData().getRed_envelope_list().size(); i++) {
                TinyRedPack packItem = redPackManager.redData.getData().getRed_envelope_list().get(i);
                if (packItem != null) {
                    newPacks.add(packItem);
                }
            }
            // A new list is assigned instead of clearing the old one, so any reference already
            // held to the old list sees it unchanged.
            RedPackManager.packs = newPacks;
            RedPackManager.sendRefreshCountBroadcast();
        }
    }

    @Override
    public void onError(ApiException e) {
        // Errors are only logged, and the previous pack list stays in place.
        Logger.logDebugWithTag("TinyRedPackManager", "requestData onError ");
    }
}
