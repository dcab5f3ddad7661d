// Stand-in for the app's backend (part of StandInServer): questions and answers, the lucky box,
// the free-phone page, the task list with its sign-in, the small red packets, the shake draw and
// the leaderboard. Which dialog follows an answer is the server's choice: here a rule of the
// user's run of answers (see the README).
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Game {
    /** Each question: title, its four choices, then the number of the right choice. */
    private static final String[][] QUESTIONS = {
            {"Which song opens the album?", "Morning Light", "Blue River", "Night Drive", "Paper Moon", "1"},
            {"Who sings this chorus?", "Silver Lane", "The Harbour Band", "Echo Park", "North Wind", "2"},
            {"Name the year of this hit.", "2004", "1987", "1999", "2012", "3"},
            {"Which film used this theme?", "Blue Coast", "Night Train", "Open Road", "Last Summer", "4"},
    };
    /** Right answers a level: every level passed opens a spin of the prize wheel. */
    static final int LEVEL = 5;
    private static final double ANSWER_REWARD = 0.2;
    private static final double COMBO_REWARD = 0.05;
    private static final int[] SIGN_REWARDS = {100, 200, 300, 400, 500, 600, 700};
    private static final int DAILY_REWARD = 100;
    private static int signedDays;
    /** Puzzle pieces won, and the piece tasks (levels) and draws already claimed. */
    private static int pieces;
    private static final Set<Object> claimedPieceTasks = new HashSet<>();
    /** The day of the last sign-in: one sign-in a day. */
    private static long signedOn = -1;
    private static int boxKeys;
    /** Keys a watched video gives for the lucky box. */
    private static final int KEYS_PER_VIDEO = 1;
    private static boolean dailyClaimed;
    /** The shake lottery: free draws left, exchanges left today and made today, draws made, next free draw. */
    private static int freeDraws = 1;
    private static int exchangesLeft = 2;
    private static int exchangesMade;
    private static int drawsMade;
    private static long nextFreeDrawAt;
    /** What the last draw paid, until the result dialog's video has doubled it. */
    private static double lastDrawPaid;
    /** The small red packets: amount and the second from which each opens; opened ones leave the list. */
    private static final List<double[]> redPacks = new ArrayList<>();
    private static boolean redPacksDealt;

    private Game() {
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/us/question/info", Game::question);
        routes.put("/us/question/answer", Game::answer);
        routes.put("/us/box/box_info", request -> box());
        routes.put("/us/box/box_get_keys", request -> {
            synchronized (Game.class) {
                boxKeys += KEYS_PER_VIDEO;
            }
            return StandInServer.ok(null);
        });
        routes.put("/us/box/box_submit", Game::openBox);
        routes.put("/us/reward/free_phone_info", Game::freePhone);
        routes.put("/us/reward/save_free_phone", Game::savePiece);
        routes.put("/us/tasks/task_list", Game::taskList);
        routes.put("/us/tasks/task_sign_in", Game::signIn);
        routes.put("/us/tasks/save_daily_task", Game::claimDaily);
        routes.put("/us/tasks/ad_reward", Game::adReward);
        routes.put("/us/red_envelope/list", request -> redPackList());
        routes.put("/top_navigation/get_yyl_data", request -> StandInServer.ok(lottery(request)));
        routes.put("/top_navigation/exchange_yyl_lucky_draw_count", request -> {
            synchronized (Game.class) {
                if (exchangesLeft <= 0) {
                    return StandInServer.fail("no exchanges left today");
                }
                exchangesLeft--;
                exchangesMade++;
                freeDraws++;
            }
            return StandInServer.ok(lottery(request));
        });
        routes.put("/top_navigation/yyl_lucky_draw", Game::luckyDraw);
        routes.put("/us/tasks/small_extract", Game::smallExtract);
        routes.put("/us/behaviors/cash_out_ranking", Game::ranking);
    }

    /** The user a request speaks for; requests without one count for an anonymous player. */
    private static final Backend.User anonymous = new Backend.User(0);

    static Backend.User player(StandInServer.Request request) {
        Backend.User user = Backend.user(request);
        return user == null ? anonymous : user;
    }

    private static String[] questionAt(int index) {
        return QUESTIONS[index % QUESTIONS.length];
    }

    /** A choice's id: the question's own number with the choice's, so that no id stands for a choice of another question. */
    private static String answerId(int index, Object choice) {
        return "q" + index + "a" + choice;
    }

    private static String rightAnswer(int index) {
        return answerId(index, questionAt(index)[5]);
    }

    /** The wheel level the user has reached and not spun yet, or 0. */
    static int openWheelLevel(Backend.User user) {
        for (int level = LEVEL; level <= user.rightAnswers; level += LEVEL) {
            if (!Lottery.spun(user, level)) {
                return level;
            }
        }
        return 0;
    }

    private static synchronized JSONObject question(StandInServer.Request request) throws JSONException {
        Backend.User user = player(request);
        int index = user.questionIndex;
        String[] question = questionAt(index);
        JSONArray answers = new JSONArray();
        for (int i = 1; i <= 4; i++) {
            answers.put(new JSONObject().put("answer_id", answerId(index, i)).put("answer_name", question[i]).put("wrong_mask", 0));
        }
        int wheel = openWheelLevel(user);
        return StandInServer.ok(new JSONObject()
                .put("question_id", "q" + index)
                .put("title", question[0])
                .put("right_answer", rightAnswer(index))
                .put("music_id", "m" + index)
                .put("play_url", StandInServer.address() + "/static/video.mp4")
                .put("total_game_count", user.rightAnswers)
                .put("next_extract", LEVEL - user.rightAnswers % LEVEL)
                .put("continuous_win", String.valueOf(user.streak))
                .put("can_luck", wheel > 0 ? 1 : 0)
                .put("can_luck_level", wheel > 0 ? wheel : (user.rightAnswers / LEVEL + 1) * LEVEL)
                .put("next_luck_level", (user.rightAnswers / LEVEL + 1) * LEVEL)
                .put("answer_list", answers)
                .put("scroll_msg_list", StandInServer.array(
                        new JSONObject().put("head", StandInServer.address() + "/static/image.png").put("msg", "<b>tourist7</b> cashed out $1"),
                        new JSONObject().put("head", StandInServer.address() + "/static/image.png").put("msg", "<b>tourist3</b> won the lucky box"))));
    }

    /**
     * Judges the answer against the question it names, which must be the one on screen. A right
     * answer pays 0.2, and from five in a row a combo bonus of 0.05 more. The dialog that follows a
     * right answer goes by the count of right answers: the 3rd of every 6 the withdraw prompt (3),
     * the 4th the withdraw guide (4), the 6th the level reward (5), the others the plain one (0).
     */
    private static JSONObject answer(StandInServer.Request request) throws JSONException {
        Backend.User user = player(request);
        String questionId = request.param("question_id", "");
        boolean right;
        int dialogType = 0;
        double combo = 0;
        int piece = 0;
        synchronized (Game.class) {
            if (!("q" + user.questionIndex).equals(questionId)) {
                return StandInServer.fail("no such question");
            }
            right = rightAnswer(user.questionIndex).equals(request.param("answer_id", ""));
            user.answered++;
            if (right) {
                user.questionIndex++;
                user.rightAnswers++;
                user.streak++;
                combo = user.streak >= 5 ? COMBO_REWARD : 0;
                user.credit(ANSWER_REWARD + combo);
                int step = user.rightAnswers % 6;
                dialogType = step == 3 ? 3 : step == 4 ? 4 : step == 0 ? 5 : 0;
                // Every fourth right answer brings a piece of the free phone.
                if (user.rightAnswers % 4 == 0) {
                    piece = 1;
                    pieces++;
                }
            } else {
                user.streak = 0;
            }
        }
        // Every fifth right answer brings the lucky box, every third answer a forced full-screen ad,
        // every second answer a banner in the result dialog.
        int luckyBox = right && user.rightAnswers % 5 == 0 ? 1 : 0;
        int forceVideo = user.answered % 3 == 0 ? 1 : 0;
        String money = String.format(java.util.Locale.US, "$%.2f", ANSWER_REWARD + combo);
        String title = !right ? "Wrong answer" : dialogType == 3 ? "You can withdraw now" : "Right answer!";
        String message = !right ? "Answer right to earn cash" : dialogType == 3
                ? String.format(java.util.Locale.US, "Your balance is $%.2f", user.cashBalance) : "You got " + money;
        return StandInServer.ok(new JSONObject()
                .put("is_right", right ? 1 : 0)
                .put("reward", right ? ANSWER_REWARD : 0)
                .put("more_reward", combo)
                .put("music_id", "m" + (right ? user.questionIndex - 1 : user.questionIndex))
                .put("continuous_win", String.valueOf(user.streak))
                .put("next_extract", LEVEL - user.rightAnswers % LEVEL)
                .put("is_lucky_box", luckyBox)
                .put("ad_banner", user.answered % 2 == 0)
                .put("free_phone_reward", piece)
                .put("free_phone_icon", StandInServer.address() + "/static/image.png")
                .put("ad_reward_info", new JSONObject().put("ad_type", "answer").put("question_id", questionId)
                        .put("task_order_num", "").put("task_level", String.valueOf(user.rightAnswers)))
                .put("dialog_info", new JSONObject()
                        .put("dialogType", dialogType)
                        .put("force_video", forceVideo)
                        .put("reward_type", "cash")
                        .put("strTitleInfo", title)
                        .put("strMessageInfo", message)
                        .put("pBtnsInfo", new JSONObject().put("desc", right ? "Double it" : "Watch a video to try again")
                                .put("descs", luckyBox == 1 ? "Open the lucky box" : "Next").put("strBtnType", "go_answer"))));
    }

    /** A watched reward ad pays once more what its answer, red packet or level paid. */
    private static JSONObject adReward(StandInServer.Request request) throws JSONException {
        Backend.User user = player(request);
        double cash;
        synchronized (Game.class) {
            cash = "small_extract".equals(request.param("ad_type", "")) ? user.lastRedPack : ANSWER_REWARD;
            user.credit(cash);
        }
        String money = String.format(java.util.Locale.US, "+$%.2f", cash);
        return StandInServer.ok(new JSONObject().put("reward", cash).put("desc", "Video reward added to your balance")
                .put("dialog_info", new JSONObject().put("strTitleInfo", money)));
    }

    private static synchronized JSONObject box() throws JSONException {
        JSONArray rewards = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            rewards.put(new JSONObject().put("amount", String.format(java.util.Locale.US, "%.2f", i / 10.0))
                    .put("reward_num", i).put("reward_type", "cash"));
        }
        return StandInServer.ok(new JSONObject().put("speed", 300).put("reward_list", rewards)
                .put("refuse_desc", "Give up").put("keys_num", KEYS_PER_VIDEO));
    }

    /** A key opens the box asked for, which pays its own amount. */
    private static JSONObject openBox(StandInServer.Request request) throws JSONException {
        int box;
        try {
            box = Integer.parseInt(request.param("box_num", ""));
        } catch (NumberFormatException e) {
            return StandInServer.fail("no such box");
        }
        synchronized (Game.class) {
            if (box < 1 || box > 3) {
                return StandInServer.fail("no such box");
            }
            if (boxKeys == 0) {
                return StandInServer.fail("no key");
            }
            boxKeys--;
        }
        return credit(request, box / 10.0);
    }

    private static synchronized JSONObject freePhone(StandInServer.Request request) throws JSONException {
        Backend.User user = player(request);
        JSONArray days = new JSONArray();
        for (int i = 1; i <= 7; i++) {
            days.put(new JSONObject().put("label", "Day " + i).put("title", "+1").put("image", "").put("status", i <= signedDays ? 2 : 0)
                    .put("icon", StandInServer.address() + "/static/image.png").put("desc", "+1"));
        }
        JSONArray tasks = new JSONArray();
        for (int level = 1; level <= 3; level++) {
            int status = claimedPieceTasks.contains(level) ? 2 : user.answered >= level * 5 ? 1 : 0;
            tasks.put(new JSONObject().put("task_level", level).put("status", status)
                    .put("desc", "Answer " + level * 5 + " questions").put("s_desc", "+1 piece"));
        }
        JSONArray cells = new JSONArray();
        for (int i = 0; i < 9; i++) {
            cells.put(new JSONObject().put("label", i == 4 ? "Go" : "+1"));
        }
        return StandInServer.ok(new JSONObject().put("phone_count", phoneCount()).put("total_phone_count", 100)
                .put("sign_list", days).put("task_list", tasks).put("lucky_info_list", cells));
    }

    static synchronized int phoneCount() {
        return signedDays + pieces;
    }

    /** Adds a phone piece won elsewhere (the prize wheel). */
    static synchronized void addPiece() {
        pieces++;
    }

    /** A piece for a done task (once each), one grid draw and the cash-out guide's piece (once). */
    private static JSONObject savePiece(StandInServer.Request request) throws JSONException {
        Backend.User user = player(request);
        synchronized (Game.class) {
            String type = request.param("phone_type", "");
            if ("task".equals(type)) {
                int level = Integer.parseInt(request.param("task_level", "0"));
                if (claimedPieceTasks.contains(level)) {
                    return StandInServer.fail("You already got this piece");
                }
                if (user.answered < level * 5) {
                    return StandInServer.fail("Answer " + level * 5 + " questions first");
                }
                claimedPieceTasks.add(level);
            } else if (!claimedPieceTasks.add(type)) {
                return StandInServer.fail("no draw left");
            }
            pieces++;
        }
        String icon = StandInServer.address() + "/static/image.png";
        return StandInServer.ok(new JSONObject().put("reward_type", "phone").put("reward", "+1").put("b_phone_icon", icon)
                .put("s_phone_icon", icon).put("phone_count", phoneCount()).put("total_phone_count", 100));
    }

    private static boolean signedToday() {
        return signedOn == today();
    }

    /** The stage tasks the user has reached, and what waits on the daily view. */
    static synchronized int stageTasksWaiting(Backend.User user) {
        return (user.rightAnswers >= 5 ? 1 : 0) + (user.rightAnswers >= 50 ? 1 : 0);
    }

    static synchronized int dailyWaiting(Backend.User user) {
        return (signedToday() ? 0 : 1) + (user.answered >= 1 && !dailyClaimed ? 1 : 0);
    }

    private static synchronized JSONObject taskList(StandInServer.Request request) throws JSONException {
        Backend.User user = player(request);
        JSONArray days = new JSONArray();
        for (int i = 1; i <= 7; i++) {
            days.put(new JSONObject().put("reward", SIGN_REWARDS[i - 1]).put("icon", "").put("time", "Day " + i)
                    .put("status", i <= signedDays ? -1 : i == signedDays + 1 && !signedToday() ? 1 : 0).put("task_order_num", "sign_" + i));
        }
        int level = user.rightAnswers;
        return StandInServer.ok(new JSONObject()
                .put("cg_task_list", StandInServer.array(new JSONObject().put("title", "Pass 5 levels").put("reward", "0.5")
                        .put("icon", taskButton(level >= 5)).put("now_level", level).put("need_level", 5).put("desc", "Pass levels").put("type", "go_extract").put("extract", 0),
                        new JSONObject().put("title", "Pass 50 levels").put("reward", "5")
                        .put("icon", taskButton(level >= 50)).put("now_level", level).put("need_level", 50).put("desc", "Pass levels").put("type", "win").put("extract", 0)))
                .put("cg_gf_task_list", new JSONArray())
                .put("daily_task_list", dailyClaimed ? new JSONArray() : StandInServer.array(new JSONObject().put("desc", "Answer a question")
                        .put("reward", DAILY_REWARD).put("icon", taskButton(user.answered >= 1)).put("fishing_num", Math.min(user.answered, 1)).put("total_num", 1)
                        .put("type", "answer").put("task_order_num", "daily_1")))
                .put("sign_in_title", signedDays == 0 ? "Sign in every day for coins" : "Signed in " + signedDays + (signedDays == 1 ? " day" : " days"))
                .put("sign_in_btn", StandInServer.address() + (signedToday() ? "/static/signed_in.png" : "/static/sign_in.png"))
                .put("sign_in_list", days)
                .put("next_level", 5));
    }

    /** The button art of a task row: its claim button once it is done, else the app's own "in progress". */
    private static String taskButton(boolean done) {
        return done ? StandInServer.address() + "/static/task_claim.png" : "";
    }

    /** One sign-in a day, for the next day of the row; it pays the coins that day's cell shows. */
    private static JSONObject signIn(StandInServer.Request request) throws JSONException {
        Backend.User user = player(request);
        int coins;
        synchronized (Game.class) {
            if (signedToday() || signedDays >= SIGN_REWARDS.length
                    || !("sign_" + (signedDays + 1)).equals(request.param("task_order_num", ""))) {
                return StandInServer.fail("already signed today");
            }
            coins = SIGN_REWARDS[signedDays];
            signedDays++;
            signedOn = today();
            user.goldCoinBalance += coins;
        }
        return StandInServer.ok(new JSONObject().put("reward", coins));
    }

    /** The daily task pays the coins its row shows, once it is done and once only. */
    private static JSONObject claimDaily(StandInServer.Request request) throws JSONException {
        Backend.User user = player(request);
        synchronized (Game.class) {
            if (user.answered == 0 || dailyClaimed) {
                return StandInServer.fail("task not done");
            }
            dailyClaimed = true;
            user.goldCoinBalance += DAILY_REWARD;
        }
        return StandInServer.ok(new JSONObject().put("reward", DAILY_REWARD));
    }

    /**
     * The small cash of a red packet: with if_video 0 the pack at index of the list is opened once
     * its time has come, leaves the list and pays its own amount; a second call with if_video 1
     * (JSON body) pays the video bonus. The dialog's button goes by the user's small cash rewards:
     * the 1st of every three offers the video (go_ad_reward), the 2nd sends the user to the
     * questions (go_answer), the 3rd closes.
     */
    private static JSONObject smallExtract(StandInServer.Request request) throws JSONException {
        boolean video = request.json != null ? "1".equals(request.json.optString("if_video")) : "1".equals(request.param("if_video", "0"));
        double cash = 0.3;
        if (!video) {
            synchronized (Game.class) {
                double[] pack;
                try {
                    pack = redPacks.get(Integer.parseInt(request.param("index", "")));
                } catch (NumberFormatException | IndexOutOfBoundsException e) {
                    return StandInServer.fail("no such red packet");
                }
                if (pack[1] > now()) {
                    return StandInServer.fail("This red packet is not ready yet");
                }
                redPacks.remove(pack);
                cash = pack[0];
                player(request).lastRedPack = cash;
            }
        }
        credit(request, cash);
        int step;
        synchronized (Game.class) {
            step = video ? 0 : ++player(request).smallExtracts % 3;
        }
        JSONObject button = step == 1 ? new JSONObject().put("strBtnType", "go_ad_reward").put("desc", "Watch a video for more")
                : step == 2 ? new JSONObject().put("strBtnType", "go_answer").put("desc", "Answer for more")
                : new JSONObject().put("strBtnType", "close").put("desc", "OK");
        return StandInServer.ok(new JSONObject()
                .put("reward", cash)
                .put("strMessageInfo", "+" + cash)
                .put("ad_reward_info", new JSONObject().put("ad_type", "small_extract").put("task_order_num", "")
                        .put("task_level", "").put("question_id", ""))
                .put("dialog_info", new JSONObject().put("dialogType", 0).put("force_video", 0).put("reward_type", "cash")
                        .put("strTitleInfo", "Task reward").put("strMessageInfo", "+" + cash).put("pBtnsInfo", button)));
    }

    private static long today() {
        return System.currentTimeMillis() / 86400000L;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000 + Backend.clockAhead;
    }

    /** Three packs of their own amounts, opening now, in two minutes and in five. */
    private static synchronized JSONObject redPackList() throws JSONException {
        if (!redPacksDealt) {
            redPacksDealt = true;
            long start = now();
            redPacks.add(new double[]{0.01, start});
            redPacks.add(new double[]{0.02, start + 120});
            redPacks.add(new double[]{0.05, start + 300});
        }
        JSONArray packs = new JSONArray();
        for (double[] pack : redPacks) {
            packs.put(new JSONObject().put("need_time", Math.max(0, (long) pack[1] - now())).put("total_time", 300));
        }
        return StandInServer.ok(new JSONObject().put("red_envelope_list", packs));
    }

    /**
     * Every second draw asks for a video first (auto_video 1); once the free draws are used up,
     * the next one comes back ten minutes later (count_down, in seconds).
     */
    private static synchronized JSONObject lottery(StandInServer.Request request) throws JSONException {
        if (freeDraws == 0 && nextFreeDrawAt > 0 && now() >= nextFreeDrawAt) {
            freeDraws = 1;
            nextFreeDrawAt = 0;
        }
        return new JSONObject().put("auto_video", drawsMade % 2).put("count_down", freeDraws == 0 ? Math.max(0, nextFreeDrawAt - now()) : 0)
                .put("cg_count", player(request).rightAnswers).put("can_change_num", exchangesLeft).put("exchange_num", exchangesMade)
                .put("free_count", freeDraws);
    }

    static synchronized int freeDraws() {
        return freeDraws;
    }

    /**
     * A draw pays 0.3, twice that when it followed a watched video (auto_video 1 in the JSON body).
     * The result dialog's video (if_video 1) doubles the draw it follows, once, and takes no draw.
     */
    private static JSONObject luckyDraw(StandInServer.Request request) throws JSONException {
        boolean video = request.json != null && request.json.optInt("auto_video") == 1;
        boolean doubling = request.json != null && request.json.optInt("if_video") == 1;
        double cash = video ? 0.6 : 0.3;
        synchronized (Game.class) {
            if (doubling) {
                if (lastDrawPaid == 0) {
                    return StandInServer.fail("no draw to double");
                }
                cash = lastDrawPaid;
                lastDrawPaid = 0;
            } else {
                if (freeDraws <= 0) {
                    return StandInServer.fail("no draws left");
                }
                freeDraws--;
                drawsMade++;
                if (freeDraws == 0) {
                    nextFreeDrawAt = now() + 600;
                }
                lastDrawPaid = cash;
            }
        }
        credit(request, cash);
        if (doubling) {
            cash *= 2;
        }
        synchronized (Game.class) {
            return StandInServer.ok(new JSONObject().put("auto_video", drawsMade % 2)
                    .put("reward", String.format(java.util.Locale.US, "+%.2f", cash)).put("count", freeDraws));
        }
    }

    /** Other players' withdrawals, and this user's own from its records. */
    private static JSONObject ranking(StandInServer.Request request) throws JSONException {
        Backend.User user = player(request);
        double own = 0;
        synchronized (Wallet.class) {
            for (JSONObject record : user.records) {
                own += record.optDouble("amount");
            }
        }
        return StandInServer.ok(new JSONObject()
                .put("recent_list", StandInServer.array(
                        new JSONObject().put("uid", "100002").put("reward", "10").put("msg_1", "cashed out").put("msg_2", "via PayPal")
                                .put("cash_out_time", now() - 60),
                        new JSONObject().put("uid", "100003").put("reward", "5").put("msg_1", "cashed out").put("msg_2", "via Amazon gift card")
                                .put("cash_out_time", now() - 3600)))
                .put("all_time_list", StandInServer.array(
                        new JSONObject().put("uid", "100002").put("reward", "120"),
                        new JSONObject().put("uid", "100003").put("reward", "80")))
                .put("own_cash_out", String.format(java.util.Locale.US, "%.2f", own)));
    }

    private static JSONObject credit(StandInServer.Request request, double cash) throws JSONException {
        Backend.User user = player(request);
        synchronized (Game.class) {
            user.credit(cash);
        }
        return StandInServer.ok(new JSONObject().put("reward", cash));
    }
}
