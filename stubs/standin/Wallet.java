// Stand-in for the quiz server's wallet routes: the withdraw amounts, cash-out (small and large),
// the coin exchange, the cash-out records and the invite code, kept in memory per user.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class Wallet {
    /** The amounts offered, in dollars; up to 1.0 is a quick cash-out, above it the full form. */
    private static final double[] AMOUNTS = {0.3, 1.5, 100};
    /** The invite code that the server knows, and whether the user has entered one. */
    public static final String INVITE_CODE = "FRIEND88";
    private static boolean inviterSet;
    private static final List<JSONObject> records = new ArrayList<>();

    private Wallet() {
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/us/behaviors/extract_cash_denomination", Wallet::denominations);
        routes.put("/us/behaviors/cash_out", request -> cashOut(request, false));
        routes.put("/us/behaviors/extract_cash", request -> cashOut(request, true));
        routes.put("/us/behaviors/flash_coin_exchange", Wallet::exchange);
        routes.put("/us/behaviors/cash_out_record", request -> {
            synchronized (Wallet.class) {
                return StandInServer.ok(new JSONObject().put("records", new JSONArray(records)));
            }
        });
        routes.put("/us/behaviors/check_invite_code", request -> INVITE_CODE.equals(request.param("invite_code", ""))
                ? StandInServer.ok(null).put("message", "Inviter found") : StandInServer.fail("No such invite code"));
        routes.put("/us/behaviors/submit_invite_code", Wallet::submitInvite);
    }

    private static synchronized JSONObject denominations(StandInServer.Request request) throws JSONException {
        JSONArray amounts = new JSONArray();
        for (double amount : AMOUNTS) {
            amounts.put(new JSONObject().put("denomination", amount).put("title", amount <= 1.0 ? "Instant" : "Gift card")
                    .put("desc", "Withdraw <b>$" + amount + "</b>").put("type", "wx").put("reject_desc", "")
                    .put("mutable_fields", new JSONArray().put("real_name")).put("need_fields", new JSONArray().put("real_name")));
        }
        Backend.User user = Backend.user(request);
        JSONObject invite = new JSONObject().put("isUnlock", true).put("downTime", inviterSet ? 0 : 3600)
                .put("inviteCode", "ME" + (user == null ? "" : user.userId)).put("inviteDesc", "Join me and win cash")
                .put("inviterDesc", "Enter a friend's code within an hour").put("inviteesDesc", "Friends who joined")
                .put("inviterId", inviterSet ? INVITE_CODE : "").put("invitees", new JSONArray());
        return StandInServer.ok(new JSONObject().put("extract_cashs", amounts).put("notice", "Withdrawals arrive within 3 days")
                .put("check_code_desc", "Problems with a withdrawal?").put("invite", invite)
                .put("reward_info", StandInServer.array(new JSONObject().put("withdraw_type", 3).put("progress", 10)
                        .put("secend_progress", Math.min(10, Game.answered())).put("cash_num", "1.0").put("desc", "Answer 10 questions")
                        .put("type", "wx"))));
    }

    /** Takes the amount off the balance; the full form also needs the real name. */
    private static synchronized JSONObject cashOut(StandInServer.Request request, boolean form) throws JSONException {
        Backend.User user = Backend.user(request);
        double amount;
        try {
            amount = Double.parseDouble(request.param("amount", "").replace("$", ""));
        } catch (NumberFormatException e) {
            return StandInServer.fail("bad amount");
        }
        if (user == null || amount <= 0 || user.cashBalance + 1e-9 < amount) {
            return StandInServer.fail("Not enough balance");
        }
        if (form && request.param("real_name", "").trim().isEmpty()) {
            return StandInServer.fail("Enter your real name");
        }
        user.cashBalance -= amount;
        records.add(new JSONObject().put("amount", amount).put("status", "Pending")
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date())));
        JSONObject data = form
                ? new JSONObject().put("cash_num", amount).put("title", "Withdrawal sent").put("content", "It arrives within 3 days").put("btn_desc", "OK")
                : new JSONObject().put("amount", String.valueOf(amount)).put("b_msg", "Withdrawal sent").put("m_msg", "It arrives within 3 days");
        return StandInServer.ok(data);
    }

    /** Coins go to cash at the user info's rate, 100000 coins a dollar. */
    private static synchronized JSONObject exchange(StandInServer.Request request) throws JSONException {
        Backend.User user = Backend.user(request);
        long coins;
        try {
            coins = Long.parseLong(request.param("amount", ""));
        } catch (NumberFormatException e) {
            return StandInServer.fail("bad amount");
        }
        if (user == null || coins <= 0 || coins > user.goldCoinBalance) {
            return StandInServer.fail("Not enough coins");
        }
        user.goldCoinBalance -= coins;
        user.cashBalance += coins / 100000.0;
        return StandInServer.ok(null);
    }

    private static synchronized JSONObject submitInvite(StandInServer.Request request) throws JSONException {
        if (inviterSet) {
            return StandInServer.fail("An inviter is already set");
        }
        if (!INVITE_CODE.equals(request.param("invite_code", ""))) {
            return StandInServer.fail("No such invite code");
        }
        inviterSet = true;
        return StandInServer.ok(null);
    }
}
