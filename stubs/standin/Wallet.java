// Stand-in for the quiz server's wallet routes: the withdraw amounts, cash-out (small and large),
// the coin exchange, the cash-out records and the invite codes, kept in memory per user. A user's
// invite code is "ME" and its user id; another user's code can be entered once.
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
    /** Questions an invited friend answers for the invite to count. */
    private static final int INVITE_GOAL = 10;

    private Wallet() {
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/us/behaviors/extract_cash_denomination", Wallet::denominations);
        routes.put("/us/behaviors/cash_out", request -> cashOut(request, false));
        routes.put("/us/behaviors/extract_cash", request -> cashOut(request, true));
        routes.put("/us/behaviors/flash_coin_exchange", Wallet::exchange);
        routes.put("/us/behaviors/cash_out_record", request -> {
            synchronized (Wallet.class) {
                return StandInServer.ok(new JSONObject().put("records", new JSONArray(Game.player(request).records)));
            }
        });
        routes.put("/us/behaviors/check_invite_code", request -> {
            Backend.User inviter = inviter(request);
            return inviter == null ? StandInServer.fail("No such invite code")
                    : StandInServer.ok(null).put("message", "Invited by " + inviter.userName);
        });
        routes.put("/us/behaviors/submit_invite_code", Wallet::submitInvite);
    }

    /** The user whose code was entered, when it is another user's. */
    private static Backend.User inviter(StandInServer.Request request) {
        String code = request.param("invite_code", "").trim();
        Backend.User self = Backend.user(request);
        synchronized (Backend.class) {
            for (Backend.User user : Backend.usersByYid.values()) {
                if (user != self && user.inviteCode().equalsIgnoreCase(code)) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * The amounts, the invite card and the free-phone card. The free-phone guide comes on the first
     * visit; the cash-out guide while the user can afford the smallest amount and has not withdrawn.
     */
    private static synchronized JSONObject denominations(StandInServer.Request request) throws JSONException {
        Backend.User user = Game.player(request);
        JSONArray amounts = new JSONArray();
        for (double amount : AMOUNTS) {
            amounts.put(new JSONObject().put("denomination", amount).put("title", amount <= 1.0 ? "Instant" : "Gift card")
                    .put("desc", "Withdraw <b>$" + amount + "</b>").put("type", "wx").put("reject_desc", "")
                    .put("mutable_fields", new JSONArray().put("real_name")).put("need_fields", new JSONArray().put("real_name")));
        }
        JSONArray invitees = new JSONArray();
        for (Backend.User invitee : user.invitees) {
            invitees.put(new JSONObject().put("inviteeId", invitee.userName).put("porgress", Math.min(invitee.answered, INVITE_GOAL))
                    .put("totalProgress", INVITE_GOAL));
        }
        JSONObject invite = new JSONObject().put("isUnlock", true).put("downTime", user.inviter == null ? 3600 : 0)
                .put("inviteCode", user.inviteCode()).put("inviteDesc", "Join me and win cash! My invite code: " + user.inviteCode())
                .put("inviteTips", "Invite friends: when a friend answers " + INVITE_GOAL + " questions, you both get $1.")
                .put("instructionTips", "Share your code. Your friend enters it in the wallet within an hour of joining.")
                .put("inviterDesc", "Enter a friend's code within an hour of joining. When you answer " + INVITE_GOAL
                        + " questions, you both get $1.")
                .put("inviteesDesc", "Each friend who enters your code and answers " + INVITE_GOAL + " questions earns you $1.")
                .put("inviterId", user.inviter == null ? "" : user.inviter.userName).put("invitees", invitees)
                .put("cash_out_guide", user.cashBalance >= AMOUNTS[0] && user.records.isEmpty());
        boolean guide = !user.walletSeen;
        user.walletSeen = true;
        int phones = Game.phoneCount();
        return StandInServer.ok(new JSONObject().put("extract_cashs", amounts).put("notice", "Withdrawals arrive within 3 days")
                .put("check_code_desc", "Problems with a withdrawal?").put("invite", invite)
                .put("free_phone_flag", true).put("free_phone_guide", guide)
                .put("free_phone_msg", new JSONObject().put("msg_1", "Collect 100 pieces to get a free phone")
                        .put("msg_2", "You have <b>" + phones + "</b> pieces. Answer questions to get more."))
                .put("free_phone", new JSONObject().put("desc", "Free phone: " + phones + " of 100 pieces").put("icon", StandInServer.address() + "/static/image.png"))
                .put("phone_count", phones).put("total_phone_count", 100)
                .put("reward_info", StandInServer.array(new JSONObject().put("withdraw_type", 3).put("progress", 10)
                        .put("secend_progress", Math.min(10, user.answered)).put("cash_num", "1.0").put("desc", "Answer 10 questions")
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
        user.credit(-amount);
        user.records.add(new JSONObject().put("amount", amount).put("status", "Pending")
                .put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date())));
        JSONObject data = form
                ? new JSONObject().put("cash_num", amount).put("title", "Withdrawal of $" + amount + " sent").put("content", "It arrives within 3 days").put("btn_desc", "OK")
                : new JSONObject().put("amount", String.valueOf(amount)).put("b_msg", "Your gift card is ready").put("m_msg", "Redeem this code:")
                        .put("claim_code", claimCode());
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
        user.credit(coins / 100000.0);
        return StandInServer.ok(null);
    }

    /** A gift card code of four groups of four letters and digits. */
    private static String claimCode() {
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder code = new StringBuilder();
        java.util.Random random = new java.util.Random();
        for (int i = 0; i < 16; i++) {
            code.append(i > 0 && i % 4 == 0 ? "-" : "").append(letters.charAt(random.nextInt(letters.length())));
        }
        return code.toString();
    }

    private static synchronized JSONObject submitInvite(StandInServer.Request request) throws JSONException {
        Backend.User user = Backend.user(request);
        Backend.User inviter = inviter(request);
        if (user == null || user.inviter != null) {
            return StandInServer.fail("An inviter is already set");
        }
        if (inviter == null) {
            return StandInServer.fail("No such invite code");
        }
        user.inviter = inviter;
        inviter.invitees.add(user);
        return StandInServer.ok(null);
    }
}
