// Stand-in for the app's backend (part of StandInServer): the routes and the in-memory state
// they share.
package standin;

import org.json.JSONObject;

import java.util.Map;

final class Backend {
    private Backend() {
    }

    static void register(Map<String, StandInServer.Handler> routes) {
        routes.put("/us/navigation_config", request -> StandInServer.ok(new JSONObject().put("navigation_list", StandInServer.array(
                tab(0, "key_answer_page", "Answer"),
                tab(1, "key_h5_page", "Lottery"),
                tab(2, "key_video_page", "Video"),
                tab(3, "key_task_page", "Task"),
                tab(4, "key_my_page", "Me")))));
    }

    private static JSONObject tab(int index, String key, String name) throws org.json.JSONException {
        return new JSONObject().put("index", index).put("forbid", 0).put("navigation_key", key)
                .put("navigation_name", name).put("selectedRes", "").put("unSelectedRes", "");
    }
}
