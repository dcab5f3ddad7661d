/*
 * Fetches rule lists from the server and shows them in a shared dialog layout, with one request
 * for scratch card rules and one for lucky guess rules. Each success callback parses the reply
 * with Gson, checks for code 1 and a non-null list, and passes a matching adapter to show. show
 * builds a dialog holding that list and an OK button that dismisses it. Errors are only logged, so
 * a failed fetch shows nothing.
 */
package app.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.belvalix.answer.home.joy.adapter.LotteryGuessRulesAdapter;
import com.belvalix.answer.home.joy.adapter.LotteryRuleAdapter;
import com.belvalix.answer.home.joy.entry.LotteryGuessRulesEntry;
import com.belvalix.answer.home.joy.entry.LotteryRuleEntry;
import com.google.gson.Gson;
import com.lannevel.box.R;

/**
 * 功能：刮刮卡与幸运猜号的规则：从服务器拉取规则列表并在弹窗中展示
 */
public final class LotteryDialogUtils {
    private static final String TAG = "LotteryDialogUtils";

    private LotteryDialogUtils() {
    }

    /** The scratch card rules: when new cards come, the current slot marked. */
    public static void fetchRules(final Context context) {
        RetrofitHttpManager.post("https://api.example/us/lottery/scratch_card_rules").execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LotteryRuleEntry entry = new Gson().fromJson(result, LotteryRuleEntry.class);
                // Each condition guards the next getter, and any missing part means no dialog at
                // all.
                if (entry.getCode() == 1 && entry.getData() != null && entry.getData().getItems() != null) {
                    show(context, new LotteryRuleAdapter(context, entry.getData().getItems()));
                }
            }

            @Override
            public void onError(ApiException e) {
                Logger.logDebugWithTag(TAG, "fetchRules " + e);
            }
        });
    }

    public static void showScratchRuleDialog(Activity activity) {
        // Same as fetchRules; the dialog appears only after the reply arrives, not when this
        // returns.
        fetchRules(activity);
    }

    /** The lucky guess rules: the top prize for each number of matches. */
    public static void fetchGuessRules(final Context context) {
        // This reply nests its list under data.lucky_guess_rules instead of data.items.
        RetrofitHttpManager.post("https://api.example/us/lottery/lucky_guess_rules").execute(new SimpleCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                LotteryGuessRulesEntry entry = new Gson().fromJson(result, LotteryGuessRulesEntry.class);
                if (entry.getCode() == 1 && entry.getData() != null && entry.getData().getLucky_guess_rules() != null) {
                    show(context, new LotteryGuessRulesAdapter(context, entry.getData().getLucky_guess_rules()));
                }
            }

            @Override
            public void onError(ApiException e) {
                Logger.logDebugWithTag(TAG, "fetchGuessRules " + e);
            }
        });
    }

    private static void show(Context context, RecyclerView.Adapter<?> adapter) {
        // The reply can arrive after the activity has closed, and showing a dialog on a finished
        // activity fails with a bad window token, so it is skipped; a context that is not an
        // activity is not checked.
        if (context instanceof Activity
                && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return;
        }
        // Each successful fetch builds its own new dialog.
        final Dialog dialog = new Dialog(context, R.style.BaseDialog);
        dialog.setContentView(R.layout.lottery_rule_dialog);
        RecyclerView list = dialog.findViewById(R.id.rule_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
