/*
 * Keeps the ordered list of enabled navigation tabs in the static tabs list and refreshes it from
 * the server. requestTabConfig first fills the list from the locally saved file, or from the
 * bundled maintabs.txt asset, and then posts for the navigation config. A good reply is stored in
 * preferences, and its navigation list is written to the file and parsed. On a network error the
 * stored preference copy is applied instead. TabEntry.parseTabs is the single place that rebuilds
 * the shared list, and getTabList loads it lazily when it is empty.
 */
package app.util;

import com.appbox.retrofithttp.RetrofitHttpManager;
import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;
import com.lannevel.box.BaseApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
    导航Tab配置类TabIndexManager
 */
public final class TabIndexManager {

    /*
        每个子Tab的实体类TabEntry 包括子标签的顺序、解禁/禁用、名字、以及选中/未选中图标资源
     */
    public static final class TabEntry implements Comparable {
        /**
         * Entries are sorted ascending by this value; a JSON item without index gets 0 from
         * optInt, not the -1 default.
         */
        public int index = -1;   // 默认排序 -1
        public int forbid = 0;    //默认解禁
        public String key;    // navigation key
        public String name;    // tab name
        public String selectedIcon;    // tab selected icon
        public String unselectedIcon;    // tab unselected icon

        /**
         * The subtraction gives the order: index 1 against 3 returns -2, so 1 comes first.
         */
        @Override
        public int compareTo(Object o) {
            TabEntry that = (TabEntry)o;
            return this.index - that.index;    //升序
        }

        /**
         * parse from a JSONArray
         */
        public static List<TabEntry> parseTabs(JSONArray dataArray) {
            // Rebuilds and returns the shared static tabs list itself, not a copy. A null or empty
            // array returns it unchanged, and entries whose forbid is not 0 are left out.
            try {
                if (dataArray == null || dataArray.length() <= 0) {
                    return tabs;
                }
                tabs.clear();

                for (int i=0; i<dataArray.length(); ++i) {
                    TabEntry entry = new TabEntry();
                    entry.index = dataArray.getJSONObject(i).optInt("index");
                    entry.forbid = dataArray.getJSONObject(i).optInt("forbid");
                    entry.key = dataArray.getJSONObject(i).optString("navigation_key");
                    entry.name = dataArray.getJSONObject(i).optString("navigation_name");
                    entry.selectedIcon = dataArray.getJSONObject(i).optString("selectedRes");
                    entry.unselectedIcon = dataArray.getJSONObject(i).optString("unSelectedRes");
                    if (entry.forbid == 0) {
                        tabs.add(entry);
                    }
                }    //end for
                Logger.logDebugWithTag("requestTabIndexConfig", "indexSettingsList.size = " + tabs.size());
            } catch (Exception e) {
            }
            // Sorting runs even after a parse exception, so a list cut short by a bad item is
            // still ordered.
            Collections.sort(tabs);
            return tabs;
        }
    }    //end TabEntry

    public static List<TabEntry> tabs = new ArrayList<>();
    /**
     * Set before the request and cleared on a failed or non-1 reply. After a code 1 reply, or an
     * error answered from the stored copy, it stays true, so later requestTabConfig calls return
     * at once.
     */
    private static AtomicBoolean isLoading = new AtomicBoolean(false);

    public static void requestTabConfig() {
        if (isLoading.get()) {
            return;
        }
        // Runs before the loading flag is set, so the local tabs are in place while the request is
        // in flight.
        preloadLocalTabs();
        isLoading.set(true);
        RetrofitHttpManager.post("http://api.example/us/navigation_config").execute(new SimpleCallBack() {
            @Override
            public void onSuccess(Object result) {
                String jsonResult = (String) result;
                Logger.logDebugWithTag("requestTabIndexConfig OnSucceed", jsonResult);
                try {
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    int code = jsonObject.optInt("code", -1);    //error的jsonObject 无code键 则return code=-1
                    if (code == 1) {
                        applyTabConfig(jsonObject);
                    } else {
                        isLoading.set(false);
                    }
                } catch (Exception e) {
                    isLoading.set(false);
                    e.printStackTrace();
                    Logger.logDebugWithTag("requestTabIndexConfig", "Exception e=" + e.getMessage());
                }
            }

            @Override
            public void onError(ApiException e) {
                Logger.logDebugWithTag("requestTabIndexConfig", "OnFailed---------------isLoading.get()=" + isLoading.get());
                // 失败时使用本地缓存的配置
                if (!applyTabConfig(null)) {
                    isLoading.set(false);
                }
            }
        });
    }    //end requestTabConfig

    /**
     * Returns true whenever a config object is available, even if its navigation list is missing
     * or empty. It returns false only when no config was passed and no stored copy exists, which
     * lets onError reset the loading flag.
     */
    private static boolean applyTabConfig(JSONObject config) {
        try {
            //config==null说明是onError的回调 我们从本地preference中拿到config的持久存储
            if (config == null) {
                String value = SpFileHelper.getString("tab_config", "config", "");
                if (StringUtils.isNotEmpty(value)) {
                    config = new JSONObject(value);
                }
            } else {    //config!=null 将本次JSONObject持久化到preference
                SpFileHelper.putString("tab_config", "config", config.toString());
            }
        } catch (Exception e) {
        }
        if (config == null) {
            return false;
        }

        try {
            //定位到导航列表
            JSONArray dataArray = config.optJSONObject("data").getJSONArray("navigation_list");
            if (dataArray.length() > 0) {
                // The array is saved to the file first, so the next preloadLocalTabs starts from
                // this list.
                saveLocalSettings(dataArray.toString());
                TabEntry.parseTabs(dataArray);    // get contents from dataArray
            }
        } catch (Exception e) {
            // do nothing
        }
        return true;
    }    //end applyTabConfig

    /**
     * Tries the saved file first. If reading or parsing fails it falls back to the asset, and if
     * that also fails it returns tabs as they are. Asset lines are joined without separators, so
     * the JSON must not depend on line breaks.
     */
    private static List<TabEntry> preloadLocalTabs() {
        try {
            String dataString = loadLocalSettings();
            Logger.logDebugWithTag("TabIndexManager", "preloadLocalSettings: " + dataString);
            return TabEntry.parseTabs(new JSONArray(dataString));
        } catch (Exception e) {    // file not created yet or invalid
            StringBuilder textBuilder = new StringBuilder();
            try {
                InputStream is = BaseApplication.getContext().getAssets().open("maintabs.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    textBuilder.append(line);
                }
                reader.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            try {
                return TabEntry.parseTabs(new JSONArray(textBuilder.toString()));
            } catch (JSONException e1) {
                e1.printStackTrace();
                return tabs;
            }
        }
    }    //end preloadLocalTabs

    private static void saveLocalSettings(String dataString) {
        try {
            Logger.logDebugWithTag("TabIndexManager", "saveLocalSettings: " + dataString);
            //先输出到临时文件再改名为TabIndexConfig.txt
            File tempFile = BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt.tmp");
            // If writing the temp file throws, the catch returns before the real file is touched,
            // so the old copy stays.
            FileUtils.writeString(tempFile, dataString);
            File realFile = BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt");
            FileUtils.deleteRecursively(realFile);
            tempFile.renameTo(realFile);
        } catch (Exception e) {
            // do nothing
        }
    }    //end saveLocalSettings

    private static String loadLocalSettings() throws IOException {
        File file = BaseApplication.getContext().getFileStreamPath("TabIndexConfig.txt");
        return FileUtils.readString(file);
    }    //end loadLocalSettings

    /**
     * Lazily loads the local tabs when the list is empty; since parseTabs returns the same shared
     * list, the assignment keeps tabs pointing at it.
     */
    public static List<TabEntry> getTabList() {
        if (tabs == null || tabs.size() == 0) {
            tabs = preloadLocalTabs();
            return tabs;
        }
        Logger.logDebugWithTag("requestTabIndexConfig", "getIndexSettingsList.size = " + tabs.size());
        return tabs;
    }    //end getTabList

}    //end TabIndexManager
