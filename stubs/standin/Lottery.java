// Stand-in for the quiz server's lottery routes (scratch cards and the lucky guess), kept in
// memory: a scratched card waits an hour for its next round, a guess is drawn a few seconds after
// it is placed and its prize goes into the user's balance once claimed.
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
    /** Levels whose prize wheel was spun: one spin a level. */
    private static final java.util.Set<String> spunLevels = new java.util.HashSet<>();

    private Lottery() {
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/us/lottery/first_page_info", request -> firstPage());
        routes.put("/us/lottery/scratch_card_page", request -> StandInServer.ok(new JSONObject()
                .put("win_element_name", "Star").put("reward_type", "cash").put("slave_prize", 1)
                .put("master_element", new JSONArray(java.util.Collections.nCopies(6, image())))));
        routes.put("/us/lottery/scratch_card_submit", Lottery::scratch);
        routes.put("/us/lottery/close_video", request -> StandInServer.ok(new JSONObject().put("bonus_gold", 100).put("bonus_cash", 0.1)));
        routes.put("/us/lottery/guess_number_submit", Lottery::placeGuess);
        routes.put("/us/lottery/guess_number_page", request -> guessPage());
        routes.put("/us/lottery/init_receive_reward", Lottery::claim);
        routes.put("/us/reward/lucky_draw_info", request -> {
            JSONArray info = new JSONArray();
            for (int i = 1; i <= 8; i++) {
                info.put(new JSONObject().put("position", i).put("type", i % 2 == 0 ? "cash" : "tx").put("msg1", "$" + i / 10.0).put("msg2", "cash"));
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

    private static synchronized JSONObject firstPage() throws JSONException {
        JSONArray cards = new JSONArray();
        for (int i = 0; i < CARDS; i++) {
            cards.put(new JSONObject().put("_id", "card" + i).put("card_num", String.valueOf(i)).put("amount", 10 * (i + 1))
                    .put("award_type", i % 2 == 0 ? "cash" : "gold").put("card_url", image()).put("win_element_name", "Star")
                    .put("next_scratch_card_time", nextCardTime[i]));
        }
        return StandInServer.ok(new JSONObject().put("scratch_card_desc", "Scratch to win").put("scratch_card_countdown", 3600)
                .put("lucky_guess_status", guessStatus()).put("lucky_guess_countdown", guessCountdown())
                .put("scratch_card_is_video", false).put("scratch_card_info", cards));
    }

    /** A card is scratched once a round; its prize goes into the balance. */
    private static synchronized JSONObject scratch(StandInServer.Request request) throws JSONException {
        int card;
        try {
            card = Integer.parseInt(request.param("card_num", ""));
        } catch (NumberFormatException e) {
            return StandInServer.fail("no such card");
        }
        long now = System.currentTimeMillis() / 1000;
        if (card < 0 || card >= CARDS || nextCardTime[card] > now) {
            return StandInServer.fail("card already scratched");
        }
        nextCardTime[card] = now + 3600;
        Backend.User user = Backend.user(request);
        double cash = card % 2 == 0 ? 0.1 : 0;
        int gold = card % 2 == 0 ? 0 : 1000;
        if (user != null) {
            user.cashBalance += cash;
            user.goldCoinBalance += gold;
        }
        return StandInServer.ok(new JSONObject().put("bonus_gold", gold).put("bonus_cash", cash));
    }

    /** The wheel stops on a random ring cell (1 to 9 but the centre, 5) and its cash goes into the balance. */
    private static synchronized JSONObject spin(StandInServer.Request request) throws JSONException {
        if (!spunLevels.add(request.param("level", ""))) {
            return StandInServer.fail("this level was drawn already");
        }
        int index = 1 + random.nextInt(8);
        if (index >= 5) {
            index++;
        }
        double cash = index / 10.0;
        Backend.User user = Backend.user(request);
        if (user != null) {
            user.cashBalance += cash;
        }
        return StandInServer.ok(new JSONObject().put("rotary_index", index).put("next_level", 0)
                .put("tx_type", "cash").put("reward", String.valueOf(cash)));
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
                .put("delay_time", 0).put("lucky_guess_is_video", false).put("is_next_betting", status == 0)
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
        Backend.User user = Backend.user(request);
        if (user != null) {
            user.cashBalance += cash;
            user.goldCoinBalance += gold;
        }
        JSONObject data = new JSONObject().put("lucky_number", new JSONArray(drawn)).put("is_win", cash + gold > 0 ? 1 : 0)
                .put("bonus_cash", cash).put("bonus_gold", gold);
        guess = null;
        return StandInServer.ok(data);
    }
}
