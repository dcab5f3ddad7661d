// Stand-in for the app's backend (part of StandInServer): questions and answers, the lucky box,
// the free-phone page, the task list with its sign-in, and the small red packets.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class Game {
    /** Each question: title, then its four choices; the first choice is the right one. */
    private static final String[][] QUESTIONS = {
            {"Which song opens the album?", "Morning Light", "Blue River", "Night Drive", "Paper Moon"},
            {"Who sings this chorus?", "The Harbour Band", "Silver Lane", "Echo Park", "North Wind"},
            {"Name the year of this hit.", "1999", "2004", "1987", "2012"},
    };
    private static int questionIndex;
    private static int signedDays;
    /** Puzzle pieces won, and the piece tasks (levels) and draws already claimed. */
    private static int pieces;
    private static final java.util.Set<Object> claimedPieceTasks = new java.util.HashSet<>();
    /** The day of the last sign-in: one sign-in a day. */
    private static long signedOn = -1;
    private static int boxKeys;
    /** Questions answered, and whether today's answer task was claimed. */
    private static int answered;
    private static boolean dailyClaimed;
    /** The shake lottery: free draws left, exchanges left today, exchanges made today. */
    private static int freeDraws = 1;
    private static int exchangesLeft = 2;
    private static int exchangesMade;

    private Game() {
    }

    static synchronized int answered() {
        return answered;
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/us/question/info", request -> question());
        routes.put("/us/question/answer", Game::answer);
        routes.put("/us/box/box_info", request -> box());
        routes.put("/us/box/box_get_keys", request -> {
            synchronized (Game.class) {
                boxKeys++;
            }
            return StandInServer.ok(null);
        });
        routes.put("/us/box/box_submit", request -> {
            synchronized (Game.class) {
                if (boxKeys == 0) {
                    return StandInServer.fail("no key");
                }
                boxKeys--;
            }
            return credit(request, 0.1);
        });
        routes.put("/us/reward/free_phone_info", request -> freePhone());
        routes.put("/us/reward/save_free_phone", Game::savePiece);
        routes.put("/us/tasks/task_list", request -> taskList());
        routes.put("/us/tasks/task_sign_in", Game::signIn);
        routes.put("/us/tasks/save_daily_task", request -> {
            synchronized (Game.class) {
                if (answered == 0 || dailyClaimed) {
                    return StandInServer.fail("task not done");
                }
                dailyClaimed = true;
            }
            return credit(request, 0.05);
        });
        routes.put("/us/red_envelope/list", request -> StandInServer.ok(new JSONObject().put("red_envelope_list", StandInServer.array(
                new JSONObject().put("need_time", 0).put("total_time", 300),
                new JSONObject().put("need_time", 120).put("total_time", 300)))));
        routes.put("/us/red_envelope/open", request -> credit(request, 0.01));
        routes.put("/top_navigation/get_yyl_data", request -> StandInServer.ok(lottery()));
        routes.put("/top_navigation/exchange_yyl_lucky_draw_count", request -> {
            synchronized (Game.class) {
                if (exchangesLeft <= 0) {
                    return StandInServer.fail("no exchanges left today");
                }
                exchangesLeft--;
                exchangesMade++;
                freeDraws++;
            }
            return StandInServer.ok(lottery());
        });
        routes.put("/top_navigation/yyl_lucky_draw", Game::luckyDraw);
        routes.put("/us/tasks/small_extract", Game::smallExtract);
        routes.put("/us/behaviors/cash_out_ranking", request -> StandInServer.ok(new JSONObject()
                .put("recent_list", StandInServer.array(
                        new JSONObject().put("uid", "100002").put("reward", "10").put("msg_1", "cashed out").put("msg_2", "$10")
                                .put("cash_out_time", System.currentTimeMillis() / 1000 - 60),
                        new JSONObject().put("uid", "100003").put("reward", "5").put("msg_1", "cashed out").put("msg_2", "$5")
                                .put("cash_out_time", System.currentTimeMillis() / 1000 - 3600)))
                .put("all_time_list", StandInServer.array(
                        new JSONObject().put("uid", "100002").put("reward", "120"),
                        new JSONObject().put("uid", "100003").put("reward", "80")))
                .put("own_cash_out", "0")));
    }

    private static synchronized String[] current() {
        return QUESTIONS[questionIndex % QUESTIONS.length];
    }

    private static JSONObject question() throws JSONException {
        String[] question = current();
        JSONArray answers = new JSONArray();
        for (int i = 1; i < question.length; i++) {
            answers.put(new JSONObject().put("answer_id", "a" + i).put("answer_name", question[i]).put("wrong_mask", 0));
        }
        return StandInServer.ok(new JSONObject()
                .put("question_id", "q" + questionIndex)
                .put("title", question[0])
                .put("right_answer", "a1")
                .put("play_url", StandInServer.address() + "/static/video.mp4")
                .put("total_game_count", questionIndex)
                .put("continuous_win", "0")
                .put("answer_list", answers)
                .put("scroll_msg_list", StandInServer.array(
                        new JSONObject().put("head", StandInServer.address() + "/static/image.png").put("msg", "<b>tourist7</b> cashed out $1"),
                        new JSONObject().put("head", StandInServer.address() + "/static/image.png").put("msg", "<b>tourist3</b> won the lucky box"))));
    }

    private static JSONObject answer(StandInServer.Request request) throws JSONException {
        boolean right = "a1".equals(request.param("answer_id", ""));
        Backend.User user = Backend.user(request);
        synchronized (Game.class) {
            answered++;
            if (right) {
                questionIndex++;
                if (user != null) {
                    user.cashBalance += 0.2;
                }
            }
        }
        // Every fifth right answer brings the lucky box, every third answer a forced full-screen ad.
        int luckyBox;
        int forceVideo;
        synchronized (Game.class) {
            luckyBox = right && questionIndex % 5 == 0 ? 1 : 0;
            forceVideo = answered % 3 == 0 ? 1 : 0;
        }
        return StandInServer.ok(new JSONObject()
                .put("is_right", right ? 1 : 0)
                .put("reward", right ? 0.2 : 0)
                .put("is_lucky_box", luckyBox)
                .put("continuous_win", "0")
                .put("dialog_info", new JSONObject()
                        .put("dialogType", 0)
                        .put("force_video", forceVideo)
                        .put("reward_type", "cash")
                        .put("strTitleInfo", right ? "Right!" : "Wrong")
                        .put("strMessageInfo", right ? "+0.2" : "Try again")
                        .put("pBtnsInfo", new JSONObject().put("desc", "Next").put("strBtnType", "go_answer"))));
    }

    private static synchronized JSONObject box() throws JSONException {
        JSONArray rewards = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            rewards.put(new JSONObject().put("amount", String.valueOf(i / 10.0)).put("reward_num", i).put("reward_type", "cash"));
        }
        return StandInServer.ok(new JSONObject().put("speed", 300).put("reward_list", rewards)
                .put("refuse_desc", "Give up").put("keys_num", boxKeys));
    }

    private static synchronized JSONObject freePhone() throws JSONException {
        JSONArray days = new JSONArray();
        for (int i = 1; i <= 7; i++) {
            days.put(new JSONObject().put("label", "Day " + i).put("title", "+1").put("image", "").put("status", i <= signedDays ? 2 : 0)
                    .put("icon", StandInServer.address() + "/static/image.png").put("desc", "+1"));
        }
        JSONArray tasks = new JSONArray();
        for (int level = 1; level <= 3; level++) {
            int status = claimedPieceTasks.contains(level) ? 2 : answered >= level * 5 ? 1 : -1;
            tasks.put(new JSONObject().put("task_level", level).put("status", status)
                    .put("desc", "Answer " + level * 5 + " questions").put("s_desc", "+1 piece"));
        }
        JSONArray cells = new JSONArray();
        for (int i = 0; i < 9; i++) {
            cells.put(new JSONObject().put("label", i == 4 ? "Go" : "+1"));
        }
        return StandInServer.ok(new JSONObject().put("phone_count", signedDays + pieces).put("total_phone_count", 100)
                .put("sign_list", days).put("task_list", tasks).put("lucky_info_list", cells));
    }

    /** A piece for a done task (once each), one grid draw and the cash-out guide's piece (once). */
    private static synchronized JSONObject savePiece(StandInServer.Request request) throws JSONException {
        String type = request.param("phone_type", "");
        if ("task".equals(type)) {
            int level = Integer.parseInt(request.param("task_level", "0"));
            if (answered < level * 5 || !claimedPieceTasks.add(level)) {
                return StandInServer.fail("task not done");
            }
        } else if (!claimedPieceTasks.add(type)) {
            return StandInServer.fail("no draw left");
        }
        pieces++;
        String icon = StandInServer.address() + "/static/image.png";
        return StandInServer.ok(new JSONObject().put("reward_type", "phone").put("reward", "+1").put("b_phone_icon", icon)
                .put("s_phone_icon", icon).put("phone_count", signedDays + pieces).put("total_phone_count", 100));
    }

    private static synchronized JSONObject taskList() throws JSONException {
        JSONArray days = new JSONArray();
        for (int i = 1; i <= 7; i++) {
            days.put(new JSONObject().put("reward", 100 * i).put("icon", "").put("time", "Day " + i)
                    .put("status", i <= signedDays ? 2 : i == signedDays + 1 && signedOn != today() ? 1 : 0).put("task_order_num", "sign_" + i));
        }
        return StandInServer.ok(new JSONObject()
                .put("cg_task_list", StandInServer.array(new JSONObject().put("title", "Pass 5 levels").put("reward", "0.5")
                        .put("icon", taskButton(questionIndex >= 5)).put("now_level", questionIndex).put("need_level", 5).put("desc", "Pass levels").put("type", "go_extract").put("extract", 0),
                        new JSONObject().put("title", "Pass 50 levels").put("reward", "5")
                        .put("icon", taskButton(questionIndex >= 50)).put("now_level", questionIndex).put("need_level", 50).put("desc", "Pass levels").put("type", "win").put("extract", 0)))
                .put("cg_gf_task_list", new JSONArray())
                .put("daily_task_list", dailyClaimed ? new JSONArray() : StandInServer.array(new JSONObject().put("desc", "Answer a question")
                        .put("reward", 100).put("icon", taskButton(answered >= 1)).put("fishing_num", Math.min(answered, 1)).put("total_num", 1)
                        .put("type", "answer").put("task_order_num", "daily_1")))
                .put("sign_in_title", "Day " + signedDays)
                .put("sign_in_btn", StandInServer.address() + (signedOn == today() ? "/static/signed_in.png" : "/static/sign_in.png"))
                .put("sign_in_list", days)
                .put("next_level", 5));
    }

    /** The button art of a task row: its claim button once it is done, else the app's own "in progress". */
    private static String taskButton(boolean done) {
        return done ? StandInServer.address() + "/static/task_claim.png" : "";
    }

    private static JSONObject signIn(StandInServer.Request request) throws JSONException {
        synchronized (Game.class) {
            if (signedOn == today() || !("sign_" + (signedDays + 1)).equals(request.param("task_order_num", ""))) {
                return StandInServer.fail("already signed today");
            }
            signedDays++;
            signedOn = today();
        }
        return credit(request, 0);
    }

    /** The small cash of a task; a second call with if_video 1 (JSON body) pays the video bonus. */
    private static JSONObject smallExtract(StandInServer.Request request) throws JSONException {
        boolean video = request.json != null ? "1".equals(request.json.optString("if_video")) : "1".equals(request.param("if_video", "0"));
        double cash = video ? 0.3 : 0.1;
        credit(request, cash);
        return StandInServer.ok(new JSONObject()
                .put("reward", cash)
                .put("strMessageInfo", "+" + cash)
                .put("ad_reward_info", new JSONObject().put("ad_type", "small_extract").put("task_order_num", "")
                        .put("task_level", "").put("question_id", ""))
                .put("dialog_info", new JSONObject().put("dialogType", 0).put("force_video", 0).put("reward_type", "cash")
                        .put("strTitleInfo", "Task reward").put("strMessageInfo", "+" + cash)));
    }

    private static long today() {
        return System.currentTimeMillis() / 86400000L;
    }

    private static synchronized JSONObject lottery() throws JSONException {
        return new JSONObject().put("auto_video", 0).put("count_down", 0).put("cg_count", questionIndex)
                .put("can_change_num", exchangesLeft).put("exchange_num", exchangesMade).put("free_count", freeDraws);
    }

    private static JSONObject luckyDraw(StandInServer.Request request) throws JSONException {
        synchronized (Game.class) {
            if (freeDraws <= 0) {
                return StandInServer.fail("no draws left");
            }
            freeDraws--;
        }
        credit(request, 0.3);
        return StandInServer.ok(new JSONObject().put("auto_video", 0).put("reward", "+0.3").put("count", freeDraws));
    }

    private static synchronized JSONObject credit(StandInServer.Request request, double cash) throws JSONException {
        Backend.User user = Backend.user(request);
        if (user != null) {
            user.cashBalance += cash;
        }
        return StandInServer.ok(new JSONObject().put("reward", cash));
    }
}
