// Stand-in for the quiz server's lottery routes (scratch cards, the lucky guess and the prize
// wheel), kept in memory: a scratched card waits an hour for its next round, every second card of
// a round asks for a video first, the draw page's re-bet after a claimed guess asks for one too (a
// guess placed from the home page is taken as it comes), a guess is drawn a few seconds
// after it is placed and its prize goes into the user's balance once claimed.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Lottery {
    private static final int CARDS = 4;
    /** Seconds from a guess to its draw. */
    public static int drawDelay = 3;
    private static final long[] nextCardTime = new long[CARDS];
    private static final Random random = new Random();
    private static List<Integer> guess;
    private static long drawAt;
    private static List<Integer> drawn;
    /** The winning element each card names. */
    private static final String[] ELEMENTS = {"Star", "Heart", "Moon", "Sun"};
    /** Cards whose video bonus was paid this round. */
    private static final boolean[] bonusPaid = new boolean[CARDS];
    /** Guesses claimed, and whether the video that opens the next one was watched. */
    private static int guessesClaimed;
    private static boolean guessVideoWatched;
    /** The wheel's cells clockwise from the top left, as the grid places them. */
    private static final int[] CLOCKWISE = {0, 1, 2, 5, 8, 7, 6, 3};

    private Lottery() {
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/us/lottery/first_page_info", request -> firstPage());
        routes.put("/us/lottery/scratch_card_page", Lottery::cardPage);
        routes.put("/us/lottery/scratch_card_submit", Lottery::scratch);
        routes.put("/us/lottery/close_video", Lottery::closeVideo);
        routes.put("/us/lottery/guess_number_submit", Lottery::placeGuess);
        routes.put("/us/lottery/guess_number_page", request -> guessPage());
        routes.put("/us/lottery/init_receive_reward", Lottery::claim);
        routes.put("/us/reward/lucky_draw_info", request -> {
            JSONArray info = new JSONArray();
            for (int i = 0; i < 8; i++) {
                info.put(new JSONObject().put("position", i + 1).put("type", cellType(i)).put("msg1", cellPrize(i)).put("msg2", cellName(i)));
            }
            return StandInServer.ok(new JSONObject().put("info", info));
        });
        routes.put("/us/reward/lucky_draw", Lottery::spin);
        routes.put("/us/lottery/scratch_card_rules", request -> StandInServer.ok(new JSONObject().put("items", StandInServer.array(
                new JSONObject().put("time", "00:00").put("desc", "4 new cards").put("status", 2),
                new JSONObject().put("time", "12:00").put("desc", "4 new cards").put("status", 0)))));
        routes.put("/us/lottery/lucky_guess_rules", request -> StandInServer.ok(new JSONObject().put("lucky_guess_rules", StandInServer.array(
                new JSONObject().put("type", "title"),
                new JSONObject().put("type", "cash").put("nums", "5+1").put("amount", "1000"),
                new JSONObject().put("type", "flash").put("nums", "1").put("amount", "100")))));
    }

    private static String image() {
        return StandInServer.address() + "/static/image.png";
    }

    private static boolean cash(int card) {
        return card % 2 == 0;
    }

    /** A card's prize, a whole number as the card list carries it: cash cards $1 and $2, gold cards 1000 and 2000 coins. */
    private static int prize(int card) {
        return cash(card) ? card / 2 + 1 : (card / 2 + 1) * 1000;
    }

    /** The extra prize a watched video adds: half the card's prize. */
    private static double bonus(int card) {
        return prize(card) / 2.0;
    }

    private static int cardsScratchedThisRound() {
        int count = 0;
        for (long time : nextCardTime) {
            count += time > System.currentTimeMillis() / 1000 ? 1 : 0;
        }
        return count;
    }

    private static synchronized JSONObject firstPage() throws JSONException {
        JSONArray cards = new JSONArray();
        for (int i = 0; i < CARDS; i++) {
            cards.put(new JSONObject().put("_id", "card" + i).put("card_num", String.valueOf(i)).put("amount", prize(i))
                    .put("award_type", cash(i) ? "cash" : "gold").put("card_url", image()).put("win_element_name", ELEMENTS[i])
                    .put("next_scratch_card_time", nextCardTime[i]));
        }
        return StandInServer.ok(new JSONObject().put("scratch_card_desc", "Scratch to win").put("scratch_card_countdown", 3600)
                .put("lucky_guess_status", guessStatus()).put("lucky_guess_countdown", guessCountdown())
                .put("scratch_card_is_video", cardsScratchedThisRound() % 2 == 1).put("scratch_card_info", cards));
    }

    private static int card(StandInServer.Request request) {
        try {
            int card = Integer.parseInt(request.param("card_num", ""));
            return card >= 0 && card < CARDS ? card : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The card asked for: its element, prize type and the extra prize its video adds. */
    private static JSONObject cardPage(StandInServer.Request request) throws JSONException {
        int card = card(request);
        if (card < 0) {
            return StandInServer.fail("no such card");
        }
        return StandInServer.ok(new JSONObject()
                .put("win_element_name", ELEMENTS[card]).put("reward_type", cash(card) ? "cash" : "gold").put("slave_prize", bonus(card))
                .put("master_element", new JSONArray(java.util.Collections.nCopies(6, image()))));
    }

    /** A card is scratched once a round; its prize goes into the balance. */
    private static synchronized JSONObject scratch(StandInServer.Request request) throws JSONException {
        int card = card(request);
        long now = System.currentTimeMillis() / 1000;
        if (card < 0 || nextCardTime[card] > now) {
            return StandInServer.fail("card already scratched");
        }
        nextCardTime[card] = now + 3600;
        bonusPaid[card] = false;
        return StandInServer.ok(pay(request, card, prize(card)));
    }

    private static JSONObject pay(StandInServer.Request request, int card, double amount) throws JSONException {
        Backend.User user = Game.player(request);
        double cash = cash(card) ? amount : 0;
        int gold = cash(card) ? 0 : (int) amount;
        user.credit(cash);
        user.goldCoinBalance += gold;
        return new JSONObject().put("bonus_gold", gold).put("bonus_cash", cash);
    }

    /**
     * A watched video: on a scratched card it pays the card's extra prize (once); before a card
     * or a guess it only lets the card open or the next guess be placed.
     */
    private static synchronized JSONObject closeVideo(StandInServer.Request request) throws JSONException {
        String type = request.param("lottery_type", "");
        if ("scratch_in_card".equals(type)) {
            int card = card(request);
            if (card < 0 || nextCardTime[card] <= System.currentTimeMillis() / 1000 || bonusPaid[card]) {
                return StandInServer.fail("no bonus for this card");
            }
            bonusPaid[card] = true;
            return StandInServer.ok(pay(request, card, bonus(card)));
        }
        if ("lucky_guess".equals(type)) {
            guessVideoWatched = true;
        }
        return StandInServer.ok(null);
    }

    private static String cellType(int cell) {
        return new String[]{"cash", "tx", "phone", "coin"}[cell % 4];
    }

    private static String cellName(int cell) {
        return new String[]{"Cash", "Cash-out", "Phone piece", "Coins"}[cell % 4];
    }

    /** What a cell pays: cash in dollars, a cash-out share, a phone piece or coins. */
    private static String cellReward(int cell) {
        switch (cell % 4) {
            case 0:
                return String.format(java.util.Locale.US, "%.2f", (cell / 4 + 1) / 10.0);
            case 1:
                return "0.50";
            case 2:
                return "+1";
            default:
                return "500";
        }
    }

    private static String cellPrize(int cell) {
        return cell % 4 < 2 ? "$" + cellReward(cell) : cellReward(cell);
    }

    static synchronized boolean spun(Backend.User user, int level) {
        return user.spunLevels.contains(level);
    }

    /**
     * The wheel stops on a random ring cell (rotary_index is the grid cell, 1 to 9 but the centre)
     * and pays what that cell shows; one spin a level the user has reached.
     */
    private static JSONObject spin(StandInServer.Request request) throws JSONException {
        Backend.User user = Game.player(request);
        int level;
        try {
            level = Integer.parseInt(request.param("level", ""));
        } catch (NumberFormatException e) {
            return StandInServer.fail("no such level");
        }
        int cell;
        synchronized (Lottery.class) {
            if (level <= 0 || level > user.rightAnswers || !user.spunLevels.add(level)) {
                return StandInServer.fail("This level has no spin left");
            }
            cell = random.nextInt(8);
        }
        String type = cellType(cell);
        JSONObject data = new JSONObject().put("rotary_index", CLOCKWISE[cell] + 1).put("tx_type", type)
                .put("reward", cellReward(cell)).put("next_level", (user.rightAnswers / Game.LEVEL + 1) * Game.LEVEL);
        if ("phone".equals(type)) {
            Game.addPiece();
            data.put("free_phone_info", new JSONObject().put("b_phone_icon", image()).put("s_phone_icon", image())
                    .put("phone_count", Game.phoneCount()).put("total_phone_count", 100));
        } else if ("coin".equals(type)) {
            user.goldCoinBalance += Integer.parseInt(cellReward(cell));
        } else {
            user.credit(Double.parseDouble(cellReward(cell)));
        }
        return StandInServer.ok(data);
    }

    /** 0: no guess, 1: waiting for the draw, 2: drawn and not yet claimed. */
    private static int guessStatus() {
        if (guess == null) {
            return 0;
        }
        return System.currentTimeMillis() < drawAt ? 1 : 2;
    }

    private static int guessCountdown() {
        return guess == null ? 0 : (int) Math.max(0, (drawAt - System.currentTimeMillis() + 999) / 1000);
    }

    /** The draw page's re-bet after a claimed guess asks for a video first (lucky_guess_is_video). */
    private static boolean guessNeedsVideo() {
        return guessesClaimed > 0 && !guessVideoWatched;
    }

    /** Takes "[r1, r2, r3, r4, r5, 99b]": five red numbers and the blue one after its 99 tag. */
    private static synchronized JSONObject placeGuess(StandInServer.Request request) throws JSONException {
        if (guess != null) {
            return StandInServer.fail("a guess is waiting for its draw");
        }
        List<Integer> numbers = new ArrayList<>();
        for (String part : request.param("guess_number", "").replaceAll("[\\[\\] ]", "").split(",")) {
            try {
                numbers.add(Integer.parseInt(part));
            } catch (NumberFormatException e) {
                return StandInServer.fail("bad numbers");
            }
        }
        if (numbers.size() != 6 || !String.valueOf(numbers.get(5)).startsWith("99")) {
            return StandInServer.fail("pick 5 red and 1 blue numbers");
        }
        numbers.set(5, Integer.parseInt(String.valueOf(numbers.get(5)).substring(2)));
        guess = numbers;
        guessVideoWatched = false;
        drawAt = System.currentTimeMillis() + drawDelay * 1000L;
        drawn = new ArrayList<>();
        while (drawn.size() < 5) {
            int red = 1 + random.nextInt(59);
            if (!drawn.contains(red)) {
                drawn.add(red);
            }
        }
        drawn.add(random.nextInt(60));
        return StandInServer.ok(null);
    }

    private static synchronized JSONObject guessPage() throws JSONException {
        int status = guessStatus();
        JSONObject data = new JSONObject().put("lucky_guess_status", status).put("lucky_guess_countdown", guessCountdown())
                .put("delay_time", 0).put("lucky_guess_is_video", status == 0 && guessNeedsVideo()).put("is_next_betting", status == 0)
                .put("lucky_number", status == 2 ? new JSONArray(drawn) : new JSONArray())
                .put("guess_numbers", guess == null ? new JSONArray() : new JSONArray().put(new JSONArray(guess)));
        return StandInServer.ok(data);
    }

    /** Each matching red number is worth 100 coins, a matching blue 1 cash; claiming ends the round. */
    private static synchronized JSONObject claim(StandInServer.Request request) throws JSONException {
        if (guessStatus() != 2) {
            return StandInServer.fail("not drawn yet");
        }
        int gold = 0;
        for (int i = 0; i < 5; i++) {
            if (drawn.subList(0, 5).contains(guess.get(i))) {
                gold += 100;
            }
        }
        int cash = drawn.get(5).equals(guess.get(5)) ? 1 : 0;
        Backend.User user = Game.player(request);
        user.credit(cash);
        user.goldCoinBalance += gold;
        guessesClaimed++;
        JSONObject data = new JSONObject().put("lucky_number", new JSONArray(drawn)).put("is_win", cash + gold > 0 ? 1 : 0)
                .put("bonus_cash", cash).put("bonus_gold", gold);
        guess = null;
        return StandInServer.ok(data);
    }
}
