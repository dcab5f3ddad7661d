/*
 * Checks BaseDataLoader through TabLoader, a subclass that is also its own DataLoadListener. Every
 * load therefore reports into the answers list, and finished records the item count the loader
 * ends with. The server from StandInServer answers /us/navigation_config with five tabs. The tests
 * check first load, more and refresh in order, and then a first load that fails.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.request.PostRequest;
import com.lannevel.box.Await;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandInServer;

/** The list loader that the list screens use: first page, refresh, more, and a failed first load. */
@RunWith(RobolectricTestRunner.class)
public class BaseDataLoaderTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /** Reads the tab names of /us/navigation_config as a list; "fail" asks a path that fails. */
    static final class TabLoader extends BaseDataLoader<String> implements DataLoadListener<Object> {
        String path = "/us/navigation_config";
        final List<String> answers = new ArrayList<>();
        /**
         * Holds -1 until the first onLoadFinished, so a wait on a count cannot pass early.
         */
        int finished = -1;

        TabLoader() {
            // Registers itself as the listener, so the loader's callbacks land in answers.
            callback = this;
        }

        @Override
        protected List<String> parseItems(JSONObject json) {
            List<String> names = new ArrayList<>();
            // Takes data.navigation_list and keeps each entry's navigation_name in order. If the
            // data or list object is missing, this line throws a NullPointerException.
            JSONArray list = json.optJSONObject("data").optJSONArray("navigation_list");
            for (int i = 0; i < list.length(); i++) {
                names.add(list.optJSONObject(i).optString("navigation_name"));
            }
            return names;
        }

        @Override
        protected PostRequest createRequest() {
            // path is read when the request is made, so changing it before a load sends that load
            // elsewhere.
            return RetrofitHttpManager.post("http://api.example" + path);
        }

        @Override
        public void onLoadFinished(int size) {
            finished = size;
        }

        @Override
        public void loadNormal(boolean success, int resultSize, Object result) {
            answers.add("normal " + success + " " + resultSize);
        }

        @Override
        public void loadPullDown(boolean success, int resultSize, Object result) {
            answers.add("down " + success + " " + resultSize);
        }

        @Override
        public void loadPullUp(boolean success, int resultSize, Object result) {
            answers.add("up " + success + " " + resultSize);
        }
    }

    @Test
    public void pagesAreReplacedOnRefreshAndAppendedOnMore() {
        TabLoader loader = new TabLoader();
        loader.loadNormal();
        // The first load gives one page of five items.
        Await.until(() -> loader.finished == 5);
        assertEquals("Answer", loader.getItem(0));
        loader.loadPullUp();
        // Loading more appends the next five, so the loader holds ten.
        Await.until(() -> loader.finished == 10);
        loader.loadPullDown();
        // A refresh replaces everything with the first page again, back to five.
        Await.until(() -> loader.finished == 5);
        // Each kind of load reports once to its own callback, with the size of that page rather
        // than the total.
        assertEquals(Arrays.asList("normal true 5", "up true 5", "down true 5"), loader.answers);
        assertEquals(CommonDataLoader.STATE_SUCCESS, loader.state.get());
    }

    @Test
    public void failedFirstLoadSetsFailState() {
        TabLoader loader = new TabLoader();
        loader.path = "/us/no_such_path";
        loader.loadNormal();
        Await.until(() -> !loader.answers.isEmpty());
        // A failed first load reports success as false with zero items.
        assertEquals("normal false 0", loader.answers.get(0));
        assertEquals(CommonDataLoader.STATE_FAIL, loader.state.get());
    }
}
