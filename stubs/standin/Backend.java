// Stand-in for the app's backend (part of StandInServer): the routes and the in-memory accounts
// they share.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Backend {
    /** One account: a tourist made for a device, known afterwards by its yid. */
    static final class User {
        final String yid = "yid_" + UUID.randomUUID().toString().replace("-", "");
        /** The order in which the server made the user: 1 for the first tourist. */
        final int number;
        final String userId;
        final String userName;
        boolean tourist = true;
        double cashBalance;
        long goldCoinBalance;
        /** The question on screen, the questions answered, the right ones and the run of right ones. */
        int questionIndex;
        int answered;
        int rightAnswers;
        int streak;
        /** The withdrawals, the inviter whose code was entered, the users who entered this one's code. */
        final List<JSONObject> records = new ArrayList<>();
        User inviter;
        final List<User> invitees = new ArrayList<>();
        /** The red packets' small cash rewards taken: they pick the button of the next one's dialog. */
        int smallExtracts;
        /** What the last red packet paid: the video after it pays that once more. */
        double lastRedPack;
        /** Whether the wallet was opened before: its free-phone guide comes once. */
        boolean walletSeen;
        /** Levels whose prize wheel this user spun: one spin a level. */
        final Set<Integer> spunLevels = new HashSet<>();

        User(int number) {
            this.number = number;
            userId = String.valueOf(100000 + number);
            userName = "tourist" + number;
        }

        /** Adds cash, kept in whole cents. */
        void credit(double cash) {
            cashBalance = Math.round((cashBalance + cash) * 100) / 100.0;
        }

        String inviteCode() {
            return "ME" + userId;
        }
    }

    static final Map<String, User> usersByYid = new HashMap<>();
    static final Map<String, User> usersByDevice = new HashMap<>();
    /** The analytics events received, in order. */
    static final List<JSONObject> statEvents = new ArrayList<>();
    /** Seconds the stand-in's clock runs ahead of the machine's: a test moves it on to reach what comes in time (red packets, free draws). */
    public static volatile long clockAhead;
    /** The risk check asked for in login answers (zenbedex_info); none unless a test sets it. */
    public static volatile String riskInfo;
    /** The device profile results received, by the zenbedex_info they answer. */
    public static final Map<String, String> riskChecks = new HashMap<>();

    private Backend() {
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/us/navigation_config", request -> StandInServer.ok(new JSONObject().put("navigation_list", StandInServer.array(
                tab(0, "key_answer_page", "Answer"),
                tab(1, "key_h5_page", "Lottery"),
                tab(2, "key_video_page", "Video"),
                tab(3, "key_task_page", "Task"),
                tab(4, "key_my_page", "Me")))));
        routes.put("/us/stat/upload", Backend::statUpload);
        routes.put("/us/behaviors/tourists_login", Backend::touristsLogin);
        routes.put("/us/behaviors/auto_login", Backend::autoLogin);
        routes.put("/us/behaviors/info", Backend::info);
        routes.put("/us/behaviors/zenbedex_risk_check", request -> {
            synchronized (riskChecks) {
                riskChecks.put(request.param("zenbedex_info", ""), request.param("black_box", ""));
            }
            return StandInServer.ok(new JSONObject());
        });
        routes.put("/us/config", request -> StandInServer.ok(new JSONObject()
                .put("first_task", 5)
                .put("fb_pass_level", 20)
                .put("first_task_url", "")
                .put("config_data", new JSONObject()
                        .put("user_service_url", "http://files.appsite.example/music_h5/agreement.html")
                        .put("user_privacy_url", "http://files.appsite.example/music_h5/privacy.html")
                        .put("how_to_play", "http://files.appsite.example/music_h5/play.html")
                        .put("user_cancel_url", "http://files.appsite.example/music_h5/is_log_out.html")
                        .put("reviewing", 0)
                        .put("ad_duration_time", 60000)
                        .put("cash_out_chance", 15))));
        routes.put("/us/behaviors/config", request -> StandInServer.ok(new JSONObject()
                .put("force_video_type", "d")
                .put("ads_delta_time", 3)
                .put("cash_out_ranking_flag", true)
                .put("dialog_button_flag", true)
                .put("end_text", "")
                .put("share_video_url", "http://static.appsite.example/video_app/share_video/index.html")
                .put("novice_guide_flag", 1)
                .put("free_phone_flag", true)
                .put("free_phone_flag_II", true)
                .put("lucky_box_flag", luckyBoxFlag(user(request)))));
    }

    /** The lucky box follows the user, as a per-user setting would: on (1) for the odd-numbered users, off for the others. */
    private static int luckyBoxFlag(User user) {
        return user == null ? 0 : user.number % 2;
    }

    /** The account a request speaks for: its yid parameter, else its yid cookie. */
    static synchronized User user(StandInServer.Request request) {
        String yid = request.param("yid", request.cookies.get("yid"));
        return yid == null ? null : usersByYid.get(yid);
    }

    private static synchronized JSONObject touristsLogin(StandInServer.Request request) throws JSONException {
        String device = request.param("device_id", "");
        if (device.isEmpty()) {
            return StandInServer.fail("device_id missing");
        }
        User user = usersByDevice.get(device);
        if (user == null) {
            user = new User(usersByYid.size() + 1);
            usersByDevice.put(device, user);
            usersByYid.put(user.yid, user);
        }
        return StandInServer.ok(login(user));
    }

    private static synchronized JSONObject autoLogin(StandInServer.Request request) throws JSONException {
        User user = user(request);
        if (user == null) {
            return StandInServer.fail("login expired");
        }
        return StandInServer.ok(login(user).put("is_tourist", user.tourist));
    }

    private static JSONObject login(User user) throws JSONException {
        return new JSONObject().put("yid", user.yid).put("user_name", user.userName).put("user_id", user.userId)
                .putOpt("zenbedex_info", riskInfo);
    }

    private static JSONObject info(StandInServer.Request request) throws JSONException {
        User user = user(request);
        if (user == null) {
            return StandInServer.fail("not logged in");
        }
        // The badges count what waits: free shake draws, reached stage tasks, today's sign-in and daily task.
        int stage = Game.stageTasksWaiting(user);
        int daily = Game.dailyWaiting(user);
        return StandInServer.ok(new JSONObject()
                .put("share_web_url", "http://static.appsite.example/video_app/apprentice/index.html")
                .put("gold_coin_rate", 100000)
                .put("can_luck", Game.freeDraws())
                .put("free_phone_task_count", 0)
                .put("red_notify_info", new JSONObject()
                        .put("cg_wait_count", stage)
                        .put("daily_wait_count", daily)
                        .put("my_page_wait_count", 0)
                        .put("small_wait_count", 0)
                        .put("task_wait_count", stage + daily))
                .put("user_info", new JSONObject()
                        .put("_id", user.userId)
                        .put("user_name", user.userName)
                        .put("nick_name", user.userName)
                        .put("is_tourists", user.tourist)
                        .put("cash_balance", user.cashBalance)
                        .put("normal_balance", user.cashBalance)
                        .put("gold_coin_balance", user.goldCoinBalance)
                        .put("gender", "male")
                        .put("create_time", "2026-01-01 00:00:00")));
    }

    private static synchronized JSONObject statUpload(StandInServer.Request request) throws JSONException {
        if (request.json == null || request.json.optJSONArray("event") == null) {
            return StandInServer.fail("no events");
        }
        JSONArray events = request.json.getJSONArray("event");
        for (int i = 0; i < events.length(); i++) {
            statEvents.add(events.getJSONObject(i));
        }
        return StandInServer.ok(null);
    }

    /** The names of the analytics events received so far. */
    public static synchronized List<String> statEventNames() {
        List<String> names = new ArrayList<>();
        for (JSONObject event : statEvents) {
            names.add(event.optString("event"));
        }
        return names;
    }

    private static JSONObject tab(int index, String key, String name) throws JSONException {
        // The video tab's bundled icons are the answer tab's: its own icons come from here.
        boolean video = "key_video_page".equals(key);
        String icons = StandInServer.address() + "/static/tab_video";
        return new JSONObject().put("index", index).put("forbid", 0).put("navigation_key", key)
                .put("navigation_name", name).put("selectedRes", video ? icons + ".png" : "")
                .put("unSelectedRes", video ? icons + "_normal.png" : "");
    }
}
