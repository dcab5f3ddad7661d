// Stand-in for the short-video server: a catalogue of short videos served a page at a time (the
// feed goes on from where the last call ended, as the app sends no page), the followed authors'
// videos a page at a time, likes and follows kept in memory, and the download link of each video.
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Videos {
    public static final int CATALOGUE = 12;
    public static final int PAGE = 5;
    private static int next;
    private static final Set<String> liked = new HashSet<>();
    private static final Set<String> followed = new HashSet<>();
    private static final Map<String, Integer> likes = new HashMap<>();

    private Videos() {
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/content/video/list", request -> page());
        routes.put("/content/video/follow/list", Videos::followedVideos);
        routes.put("/content/video/like", Videos::like);
        routes.put("/content/user/follow", Videos::follow);
        routes.put("/content/video/share_url", request -> code0(new JSONObject()
                .put("share_url", StandInServer.address() + "/static/video.mp4?video_id=" + request.param("video_id", ""))));
    }

    private static String author(int index) {
        return "author" + index % 4;
    }

    private static JSONObject video(int index) throws JSONException {
        String id = "v" + index;
        String base = StandInServer.address();
        return new JSONObject().put("_id", id).put("author_id", author(index)).put("is_follow", followed.contains(author(index)))
                .put("is_like", liked.contains(id)).put("like_count", likes.getOrDefault(id, 10 + index))
                .put("video_info", new JSONObject().put("width", 720).put("height", 1280))
                .put("video_url", new JSONArray().put(base + "/static/video.mp4")).put("cover_img", base + "/static/image.png")
                .put("head", base + "/static/image.png").put("nick", "Singer " + index % 4).put("title", "Song clip " + index)
                .put("can_share", true).put("share_count", index).put("can_like", true).put("admire_cost", 100).put("can_download", true);
    }

    private static JSONObject code0(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", "ok").put("data", data);
    }

    /** The next page of the endless feed. */
    private static synchronized JSONObject page() throws JSONException {
        JSONArray data = new JSONArray();
        for (int i = 0; i < PAGE; i++) {
            data.put(video(next));
            next = (next + 1) % CATALOGUE;
        }
        return code0(data);
    }

    /** The followed authors' videos, `count` a page, page 1 first. */
    private static synchronized JSONObject followedVideos(StandInServer.Request request) throws JSONException {
        int count = Integer.parseInt(request.param("count", String.valueOf(CATALOGUE)));
        int skip = (Integer.parseInt(request.param("page", "1")) - 1) * count;
        JSONArray data = new JSONArray();
        for (int i = 0; i < CATALOGUE && data.length() < count; i++) {
            if (followed.contains(author(i)) && skip-- <= 0) {
                data.put(video(i));
            }
        }
        return code0(data);
    }

    /** Action 1 likes, 0 takes the like back; a second like of the same video is refused. */
    private static synchronized JSONObject like(StandInServer.Request request) throws JSONException {
        String id = request.param("video_id", "");
        boolean like = "1".equals(request.param("action", ""));
        if (like == liked.contains(id)) {
            return new JSONObject().put("code", 1).put("msg", like ? "already liked" : "not liked");
        }
        int count = likes.getOrDefault(id, 10 + Integer.parseInt(id.substring(1)));
        likes.put(id, count + (like ? 1 : -1));
        if (like) {
            liked.add(id);
        } else {
            liked.remove(id);
        }
        return code0(new JSONObject().put("like_count", likes.get(id)));
    }

    /** Action 1 follows the author, 0 unfollows. */
    private static synchronized JSONObject follow(StandInServer.Request request) throws JSONException {
        String author = request.param("follow_id", "");
        if ("1".equals(request.param("action", ""))) {
            followed.add(author);
        } else {
            followed.remove(author);
        }
        return code0(new JSONObject());
    }

    /** Whether the user follows the author, as the server keeps it. */
    public static synchronized boolean follows(String author) {
        return followed.contains(author);
    }

    public static synchronized boolean likes(String video) {
        return liked.contains(video);
    }
}
