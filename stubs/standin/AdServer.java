// Stand-in for the maker's ad exchange server (part of StandInServer): the ad config in the shape
// AdSetting parses, ads in the shape AdItem parses, and the trackers those ads name.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class AdServer {
    /** The tracker hits received, as "event:ad id". */
    static final List<String> trackerHits = new ArrayList<>();
    private static final AtomicInteger adCount = new AtomicInteger();

    private AdServer() {
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/us/adx/config", request -> config());
        routes.put("/us/adx/ad", AdServer::ad);
        routes.put("/api/v1_2/adconf", AdServer::tradPlusConfig);
        routes.put("/m/ad", AdServer::nativeAd);
        routes.put("/us/adx/track", request -> {
            synchronized (trackerHits) {
                trackerHits.add(request.param("e", "") + ":" + request.param("id", ""));
            }
            return StandInServer.ok(null);
        });
    }

    public static List<String> trackerHits() {
        synchronized (trackerHits) {
            return new ArrayList<>(trackerHits);
        }
    }

    private static JSONObject slot(long id, int timeout, JSONObject... sources) throws JSONException {
        return new JSONObject().put("sid", id).put("po", 0).put("to", timeout).put("wt", 5000)
                .put("so", StandInServer.array(sources));
    }

    private static JSONObject source(String name, String unit, double weight) throws JSONException {
        return new JSONObject().put("si", name).put("id", unit).put("we", weight).put("wt", 3000);
    }

    /**
     * Reward slots 442100 and 442102 from AdMob (the exchange's reward answer names TradPlus to play it),
     * full-screen 446100 from Unity, feed and draw 443100 from the exchange, banner 448100 from
     * TradPlus; failed sources fall back to AdMob, then Unity.
     */
    private static JSONObject config() throws JSONException {
        JSONObject as = new JSONObject()
                .put("iw", false)
                .put("complain_url", StandInServer.address() + "/static/landing.html?complain=1")
                .put("backup_sdk", new JSONArray().put("__sdk__gg").put("__sdk__ut"))
                .put("sid_buff", new JSONArray().put(442100))
                .put("sl", StandInServer.array(
                        slot(442100, 3000, source("gg", "gg-442100", 1)),
                        slot(442102, 3000, source("gg", "gg-442102", 1)),
                        slot(446100, 3000, source("ut", "ut-446100", 1)),
                        slot(443100, 2000, source("adx", "liquid-443100", 1)),
                        slot(448100, 2000, source("tp", "tp-banner-448100", 1))));
        return StandInServer.ok(new JSONObject().put("as", as));
    }

    private static synchronized JSONObject ad(StandInServer.Request request) throws JSONException {
        String type = request.param("ad_type", "feed");
        String slot = request.param("slot_id", "");
        String id = "ad" + adCount.incrementAndGet();
        JSONObject bid;
        if ("reward".equals(type)) {
            bid = new JSONObject().put("uuid", id).put("ad_system", "__sdk__tp").put("extra_info", "{\"slot\":" + slot + "}");
        } else {
            String base = StandInServer.address();
            String track = base + "/us/adx/track?id=" + id + "&e=";
            JSONObject asset = new JSONObject()
                    .put("title", "Liquid ad " + id)
                    .put("data", "An ad for slot " + slot)
                    .put("creative_type", "draw".equals(type) ? 4 : 2)
                    .put("logo_url", base + "/static/image.png")
                    .put("img", new JSONObject().put("url", base + "/static/image.png").put("w", 64).put("h", 64))
                    .put("video_url", base + "/static/video.mp4")
                    .put("duration", 5);
            JSONObject link = new JSONObject()
                    .put("url", base + "/static/landing.html?ad=" + id)
                    .put("action", 1)
                    .put("clicktrackers", new JSONArray().put(track + "click"));
            JSONObject admnative = new JSONObject()
                    .put("assets", new JSONArray().put(asset))
                    .put("link", link)
                    .put("start", new JSONArray().put(track + "show"))
                    .put("imptrackers", new JSONArray().put(track + "impress"));
            bid = new JSONObject().put("uuid", id).put("ad_system", "liquid").put("impid", id)
                    .put("action", 1).put("admnative", admnative);
        }
        return new JSONObject().put("code", 1).put("id", id).put("bid", new JSONArray().put(bid));
    }

    /**
     * TradPlus's config of an ad unit: its banner units show Pangle's native express ad, after an
     * AdMob source whose adapter the app does not bundle; its reward units show Pangle's
     * full-screen video and give 10 coins; units with "empty" in their name have no source.
     */
    private static JSONObject tradPlusConfig(StandInServer.Request request) throws JSONException {
        String unit = request.param("id", "");
        if (unit.contains("empty")) {
            return new JSONObject().put("status", 0).put("ad_type", "native").put("cache_num", 1).put("expires", 3600)
                    .put("waterfall", new JSONArray());
        }
        if (unit.contains("reward")) {
            return new JSONObject().put("status", 0).put("ad_type", "interstitial").put("cache_num", 1).put("expires", 3600)
                    .put("rewarded_info", new JSONObject().put("monetary_name", "coins").put("monetary", 10))
                    .put("waterfall", StandInServer.array(tradPlusSource("17", "Pangle", "pangle-" + unit).put("full_screen_video", 1)));
        }
        if (unit.contains("native")) {
            return new JSONObject().put("status", 0).put("ad_type", "native").put("cache_num", 2).put("expires", 3600)
                    .put("waterfall", StandInServer.array(tradPlusSource("17", "Pangle", "pangle-" + unit)));
        }
        if (!unit.contains("banner")) {
            return new JSONObject().put("status", 1);
        }
        return new JSONObject().put("status", 0).put("ad_type", "native").put("cache_num", 1).put("expires", 3600)
                .put("rewarded_info", new JSONObject().put("monetary_name", "coins").put("monetary", 1))
                .put("waterfall", StandInServer.array(
                        tradPlusSource("2", "admob", "ca-app-standin/" + unit),
                        tradPlusSource("17", "Pangle", "pangle-" + unit)));
    }

    private static JSONObject tradPlusSource(String id, String name, String placement) throws JSONException {
        return new JSONObject().put("id", id).put("name", name).put("adsource_placement_id", id)
                .put("config", new JSONObject().put("appId", "standin-" + name).put("placementId", placement));
    }

    /** A native ad of TradPlus's MoPub-style ad server, in the shape NativeAdController reads. */
    private static JSONObject nativeAd(StandInServer.Request request) throws JSONException {
        String id = "native" + adCount.incrementAndGet();
        String base = StandInServer.address();
        String track = base + "/us/adx/track?id=" + id + "&e=";
        JSONObject ad = new JSONObject()
                .put("title", "Native ad " + id)
                .put("text", "An ad for unit " + request.param("id", ""))
                .put("ctatext", "0")
                .put("iconimage", base + "/static/image.png")
                .put("mainimage", base + "/static/image.png")
                .put("clk", base + "/static/landing.html?ad=" + id)
                .put("clktracker", track + "click")
                .put("imptracker", new JSONArray().put(track + "impress"));
        return new JSONObject().put("refresh_time", 60000).put("ad", ad).put("width", 300).put("height", 250)
                .put("positions", new JSONObject()
                        .put("canvas", new JSONObject().put("scale", 1.2).put("bgColor", "#FFFFFF"))
                        .put("coverImage", part(0, 0, 600, 310, 0, null))
                        .put("icon", part(16, 326, 72, 72, 0, null))
                        .put("title", part(104, 326, 480, 36, 15, "#333333"))
                        .put("text", part(104, 366, 480, 32, 12, "#666666"))
                        .put("calltoaction", part(16, 420, 568, 64, 15, "#FFFFFF").put("bgColor", "#1E88E5")));
    }

    /** Where one part of the native template sits, in pixels of a 300x250 dp slot at density 2. */
    private static JSONObject part(int x, int y, int width, int height, int textSize, String color) throws JSONException {
        return new JSONObject().put("x", x).put("y", y).put("width", width).put("heigth", height).put("textSize", textSize)
                .putOpt("color", color).put("index_x", 1).put("index_y", 1).put("hasRight", true);
    }
}
