/*
 * Turns an ad-response JSON object into a tree of mutable, Serializable beans and, for most nested
 * levels, back into JSON. AdItem.fromJson is the entry point: it copies the top-level fields and
 * hands each "bid" element to Bid.fromJson. Bid.fromJson hands "admnative" to Admnative.fromJson,
 * which builds Assets (each with Img children) and a Link (with a Downloadtrackers child). Every
 * fromJson returns null for null input and reads keys through org.json opt* accessors, so absent
 * keys become defaults rather than errors. Bid, Admnative, Link, Assets and Img have a matching
 * static toJson, but the key sets written and read are not identical at every level.
 */
package com.lannevel.adx.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Root of the parsed tree. It has only fromJson and no toJson, so it can be built from JSON but
 * not written back by this class. The keys wrapped in double underscores are copied as plain
 * strings without being interpreted.
 */
public class AdItem implements Serializable {
    private String ecsname;
    private String version;
    private String gitBranchName;
    private String gitLastUpdateTime;
    private String hostname;
    /**
     * Holds the "code" value; this is 0 when the key is absent.
     */
    private int code;
    private String adSystem;
    private String gitCommitTimes;
    private String id;
    /**
     * Stays null when the response has no "bid" array, and becomes an empty list when the array is
     * present but empty. Callers can tell "no key" apart from "no bids" by this difference.
     */
    private List<Bid> bid;


    /**
     * Builds an AdItem from one response object. Returns null only when the argument is null.
     * Otherwise it always returns an item, even if parsing failed partway, because the item is
     * created before anything that could throw.
     */
    public static AdItem fromJson(JSONObject ecpmObject) {
        if (ecpmObject == null) return null;
        AdItem item = null;
        try {
            // Created first inside the try. If an exception occurs later, the fields set so far
            // stay set, the rest keep their defaults, and this partly filled item is still
            // returned.
            item = new AdItem();
            // With org.json, optString gives an empty string for an absent key and the text form
            // of a non-string value. For example, {"__git_commit_times__": 12} stores "12". None
            // of these string fields ends up null after parsing.
            item.setGitCommitTimes(ecpmObject.optString("__git_commit_times__"));
            item.setGitBranchName(ecpmObject.optString("__git_branch_name__"));
            item.setEcsname(ecpmObject.optString("__ecsname__"));
            item.setHostname(ecpmObject.optString("__hostname__"));
            item.setGitLastUpdateTime(ecpmObject.optString("__git_last_update_time__"));
            // optInt falls back to 0 when the key is missing or not numeric; org.json also coerces
            // a numeric string such as "200" to 200.
            item.setCode(ecpmObject.optInt("code",0));
            item.setVersion(ecpmObject.optString("version"));
            item.setAdSystem(ecpmObject.optString("ad_system"));
            item.setId(ecpmObject.optString("id"));

            // optJSONArray returns null both when "bid" is missing and when it holds a non-array
            // value. Either way, the bid field below is left null.
            JSONArray bidArray = ecpmObject.optJSONArray("bid");
            if (bidArray != null) {
                List<Bid> bids = new ArrayList<>();
                // Walks every index, so the resulting list always has exactly as many entries as
                // the JSON array.
                for (int i = 0; i < bidArray.length(); i++) {
                    // Entries are not filtered. An element that is not an object makes
                    // optJSONObject return null, and Bid.fromJson returns null for it. A Bid that
                    // throws while parsing also yields null. So [{...}, 7] produces a two-entry
                    // list whose second entry is null, and code reading getBid must expect null
                    // elements.
                    bids.add(Bid.fromJson(bidArray.optJSONObject(i)));
                }
                // Assigned only after the whole loop, so if a Bid parse threw out of this method,
                // the bid field would stay null rather than be partly filled.
                item.setBid(bids);
            }

        } catch (Exception e) {
            // The exception is only printed. Execution falls through and returns the item, so a
            // caller cannot tell a failed parse from a clean one.
            e.printStackTrace();
        }
        return item;
    }


    public String getAdSystem() {
        return adSystem;
    }

    public List<Bid> getBid() {
        return bid;
    }

    public int getCode() {
        return code;
    }

    public String getEcsname() {
        return ecsname;
    }

    public String getGitBranchName() {
        return gitBranchName;
    }

    public String getGitCommitTimes() {
        return gitCommitTimes;
    }

    public String getGitLastUpdateTime() {
        return gitLastUpdateTime;
    }

    public String getHostname() {
        return hostname;
    }

    public String getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public void setAdSystem(String adSystem) {
        this.adSystem = adSystem;
    }

    public void setBid(List<Bid> bid) {
        this.bid = bid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEcsname(String ecsname) {
        this.ecsname = ecsname;
    }

    public void setGitBranchName(String gitBranchName) {
        this.gitBranchName = gitBranchName;
    }

    public void setGitCommitTimes(String gitCommitTimes) {
        this.gitCommitTimes = gitCommitTimes;
    }

    public void setGitLastUpdateTime(String gitLastUpdateTime) {
        this.gitLastUpdateTime = gitLastUpdateTime;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * One bid inside an AdItem. fromJson fills only the fields read from the bid JSON. The rest
     * (scene, slotId, effectiveTime, userId, dsp, process, appInfo, webInfo, silence and others)
     * keep their initial values until code outside these JSON methods calls the setters.
     */
    public static class Bid implements Serializable {
        private String uuid;
        /**
         * Ordered strings copied from "jump_protocol". It is null when that key is absent or is
         * not an array.
         */
        private List<String> jumpProtocol;
        private String adSystem;

        /**
         * Read with an explicit empty-string fallback, so after fromJson it is never null.
         */
        private String webPackageName; //落地页WEB应用宝信息
        private String impid;
        private Admnative admnative;
        private String crid;  //创意ID
        /**
         * Raw integer from the bid's "action" key, 0 when absent. Link has its own separate action
         * field read from the link object.
         */
        private int action;
        private String extraInfo;

        /**
         * The field's Java default is 0, but fromJson substitutes 5000 when "click_threshold" is
         * missing. So a Bid built with new differs from one parsed from JSON without the key.
         */
        private int clickThreshold;  //有效点击阈值
        private String bundle; //应用包名用于映射

        /**
         * This field and the three after it are not touched by fromJson or toJson. They keep their
         * defaults (0, 0, 0, false) across a JSON round trip.
         */
        private int scene;
        private long slotId;
        private long effectiveTime;
        private boolean isAdShowReadTime;

        /**
         * Starts as an empty string rather than null, so getUserId returns "" unless setUserId is
         * given null.
         */
        private String userId = "";
        /**
         * Defaults to "adx" for every new Bid. Neither JSON method reads or writes it, so only
         * setDsp changes it.
         */
        private String dsp = "adx";
        private int process; //进程
        /**
         * This field, webInfo and complainUrl start as empty strings, so their getters do not
         * return null on a fresh Bid.
         */
        private String appInfo=""; //视图呈现信息汇总
        private String webInfo="";
        /**
         * Written by toJson under "silence" but not read by fromJson. A parsed Bid therefore
         * always starts with false here.
         */
        private boolean silence;   //静默广告
        private String complainUrl="";
        /**
         * Null until set; neither JSON method handles it.
         */
        private List<String> formSubmitPatterns;
        /**
         * Not read from JSON; stays false until setImpressionAhead is called.
         */
        private boolean isImpressionAhead;//提前曝光
        /**
         * clickId, apkName and fileName are written by toJson but never filled by fromJson. They
         * are null after parsing, which makes toJson leave their keys out.
         */
        private String clickId;
        private String apkName;
        private String fileName;
        /**
         * Starts at 5000 and is not taken from JSON. Only setSlotWaitTime changes it.
         */
        private long slotWaitTime = 5000;
        /**
         * Starts at 1 and is not part of either JSON method.
         */
        private int orientation = 1;
        private long createTime;
        private String purpose; //广告的针对用户的类型

        public int getAction() {
            return action;
        }

        public String getAdSystem() {
            return adSystem;
        }

        public Admnative getAdmnative() {
            return admnative;
        }

        public String getApkName() {
            return apkName;
        }

        public String getAppInfo() {
            return appInfo;
        }

        public String getBundle() {
            return bundle;
        }

        public String getClickId() {
            return clickId;
        }

        public int getClickThreshold() {
            return clickThreshold;
        }

        public String getComplainUrl() {
            return complainUrl;
        }

        public String getCrid() {
            return crid;
        }

        public String getDsp() {
            return dsp;
        }

        public long getEffectiveTime() {
            return effectiveTime;
        }

        public String getExtraInfo() {
            return extraInfo;
        }

        public String getFileName() {
            return fileName;
        }

        public List<String> getFormSubmitPatterns() {
            return formSubmitPatterns;
        }

        public String getImpid() {
            return impid;
        }

        public List<String> getJumpProtocol() {
            return jumpProtocol;
        }

        public int getOrientation() {
            return orientation;
        }

        public int getProcess() {
            return process;
        }

        public String getPurpose() {
            return purpose;
        }

        public int getScene() {
            return scene;
        }

        public long getSlotId() {
            return slotId;
        }

        public long getSlotWaitTime() {
            return slotWaitTime;
        }

        public String getUserId() {
            return userId;
        }

        public String getUuid() {
            return uuid;
        }

        public String getWebInfo() {
            return webInfo;
        }

        public String getWebPackageName() {
            return webPackageName;
        }

        public boolean isAdShowReadTime() {
            return isAdShowReadTime;
        }

        public boolean isImpressionAhead() {
            return isImpressionAhead;
        }

        public boolean isSilence() {
            return silence;
        }

        public void setAction(int action) {
            this.action = action;
        }

        /**
         * Writes the field isAdShowReadTime. The bean property name drops the "is" prefix, so
         * reflection-based tools see a property named adShowReadTime.
         */
        public void setAdShowReadTime(boolean adShowReadTime) {
            isAdShowReadTime = adShowReadTime;
        }

        public void setAdSystem(String adSystem) {
            this.adSystem = adSystem;
        }

        public void setAdmnative(Admnative admnative) {
            this.admnative = admnative;
        }

        public void setApkName(String apkName) {
            this.apkName = apkName;
        }

        public void setAppInfo(String appInfo) {
            this.appInfo = appInfo;
        }

        public void setBundle(String bundle) {
            this.bundle = bundle;
        }

        public void setClickId(String clickId) {
            this.clickId = clickId;
        }

        public void setClickThreshold(int click_threshold) {
            this.clickThreshold = click_threshold;
        }

        public void setComplainUrl(String complainUrl) {
            this.complainUrl = complainUrl;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setCrid(String crid) {
            this.crid = crid;
        }

        public void setDsp(String dsp) {
            this.dsp = dsp;
        }

        public void setEffectiveTime(long effectiveTime) {
            this.effectiveTime = effectiveTime;
        }

        public void setExtraInfo(String extra_info) {
            this.extraInfo = extra_info;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setFormSubmitPatterns(List<String> formSubmitPatterns) {
            this.formSubmitPatterns = formSubmitPatterns;
        }

        public void setImpid(String impid) {
            this.impid = impid;
        }

        /**
         * Same naming pattern as setAdShowReadTime: it writes isImpressionAhead, exposed as the
         * property impressionAhead.
         */
        public void setImpressionAhead(boolean impressionAhead) {
            isImpressionAhead = impressionAhead;
        }

        public void setJumpProtocol(List<String> jump_protocol) {
            this.jumpProtocol = jump_protocol;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setProcess(int process) {
            this.process = process;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public void setScene(int scene) {
            this.scene = scene;
        }

        public void setSilence(boolean silence) {
            this.silence = silence;
        }

        public void setSlotId(long slotId) {
            this.slotId = slotId;
        }

        public void setSlotWaitTime(long slotWaitTime) {
            this.slotWaitTime = slotWaitTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public void setWebInfo(String webInfo) {
            this.webInfo = webInfo;
        }

        public void setWebPackageName(String web_package_name) {
            this.webPackageName = web_package_name;
        }

        /**
         * Builds a Bid from one bid object. It returns null for null input. It also returns null
         * for any exception thrown while filling fields, and, unlike the other parsers here, it
         * prints nothing in that case. A dropped bid then appears as a null entry in AdItem's
         * list.
         */
        public static Bid fromJson(JSONObject obj) {
            if (obj == null) return null;
            Bid bid = new Bid();
            try {
                bid.setUuid(obj.optString("uuid"));
                // Read into a local array first so that a missing or non-array "jump_protocol"
                // leaves the field null instead of becoming an empty list.
                JSONArray jump_protocol = obj.optJSONArray("jump_protocol");
                if (jump_protocol != null) {
                    List<String> jumpProtocols = new ArrayList<>();
                    for (int i = 0; i < jump_protocol.length(); i++) {
                        // optString converts each element to text, so [1, "x"] becomes the strings
                        // "1" and "x".
                        jumpProtocols.add(jump_protocol.optString(i));
                    }
                    bid.setJumpProtocol(jumpProtocols);
                }
                // Passes "" explicitly, which is also what optString returns for a missing key.
                bid.setAdSystem(obj.optString("ad_system", ""));

                bid.setWebPackageName(obj.optString("web_package_name", ""));
                bid.setImpid(obj.optString("impid"));
                // A missing "admnative" gives optJSONObject null, and Admnative.fromJson returns
                // null for it. A failure inside Admnative also returns null without failing the
                // bid. Either way this Bid is still returned with a null admnative.
                bid.setAdmnative(Admnative.fromJson(obj.optJSONObject("admnative")));
                bid.setCrid(obj.optString("crid"));
                // Falls back to 0 when "action" is missing.
                bid.setAction(obj.optInt("action"));
                bid.setExtraInfo(obj.optString("extra_info", ""));
                // Fallback 5000 applies only when the key is absent or not numeric.
                // {"click_threshold": "300"} is coerced by optInt to 300, while {} gives 5000.
                bid.setClickThreshold(obj.optInt("click_threshold", 5000));
                bid.setBundle(obj.optString("bundle"));
                bid.setPurpose(obj.optString("purpose"));//广告的类型(受众群体)
            } catch (Exception e) {
                // Discards everything parsed so far. The caller gets null instead of a partly
                // filled Bid.
                return null;
            }

            return bid;
        }

        /**
         * Serialises a Bid to a JSONObject, or returns null for a null bid or on any exception. It
         * writes the keys fromJson reads plus "silence", "clickId", "apkName" and "fileName",
         * which fromJson ignores. Parsing the output back therefore resets silence to false and
         * those three strings to null.
         */
        public static JSONObject toJson(Bid bid) {
            if (bid == null) return null;

            // org.json drops a key when put is given a null value, so every null string or nested
            // object below produces an absent key rather than a JSON null.
            JSONObject obj = new JSONObject();
            try {
                obj.put("uuid", bid.getUuid());
                // The null check keeps null and empty apart. A null list writes no key and parses
                // back as null, while an empty list writes [] and parses back as an empty list.
                if (bid.getJumpProtocol() != null) {
                    JSONArray protocolArray = new JSONArray();
                    // Copies in list order, so the JSON array matches getJumpProtocol index for
                    // index.
                    for (String p : bid.getJumpProtocol()) {
                        protocolArray.put(p);
                    }
                    obj.put("jump_protocol", protocolArray);
                }
                obj.put("ad_system", bid.getAdSystem());
                obj.put("web_package_name", bid.getWebPackageName());
                obj.put("impid", bid.getImpid());
                // Admnative.toJson returns null for a null admnative, so the "admnative" key is
                // left out and fromJson later reads it back as null.
                obj.put("admnative", Admnative.toJson(bid.getAdmnative()));
                obj.put("crid", bid.getCrid());
                // Primitive ints are always written, so "action" and "click_threshold" appear even
                // when they are 0.
                obj.put("action", bid.getAction());
                obj.put("extra_info", bid.getExtraInfo());
                obj.put("click_threshold", bid.getClickThreshold());
                obj.put("bundle", bid.getBundle());
                // Always written as a JSON boolean, even though fromJson never reads it back.
                obj.put("silence", bid.isSilence());
                obj.put("clickId", bid.getClickId());
                obj.put("apkName", bid.getApkName());
                obj.put("fileName", bid.getFileName());
                obj.put("purpose", bid.getPurpose());

            } catch (Exception e) {
                e.printStackTrace();
                // Returns null for the whole bid instead of a partly built object; the stack trace
                // is printed first.
                return null;
            }
            return obj;
        }

        /**
         * Native ad content for one bid: the creative assets, the click/target Link, and two lists
         * of tracker strings ("imptrackers" and "start"). Each list is null when its JSON key is
         * absent.
         */
        public static class Admnative implements Serializable {
            private List<Assets> assets;
            private List<String> imptrackers;
            private List<String> start;
            private Link link;
            /**
             * Read from "ad_id" with fallback 0, but toJson never writes it. A toJson then
             * fromJson round trip turns any value into 0.
             */
            private int adId;
            /**
             * fromJson falls back to 1 when "apk_ad_show" is missing, while a directly constructed
             * Admnative starts at 0.
             */
            private int apkAdShow;
            /**
             * Read from "click_position" with fallback 0 and written back under the same key.
             * Assets carries a separate field of the same name.
             */
            private int clickPosition;


            /**
             * Builds an Admnative from the "admnative" object. It returns null for null input or
             * when any step throws. Nested parts that are missing, or that fail on their own,
             * become null fields instead of failing this object.
             */
            public static Admnative fromJson(JSONObject admObject) {
                if (admObject == null) return null;
                Admnative admative = new Admnative();
                try {
                    JSONArray assetsArray = admObject.optJSONArray("assets");
                    if (assetsArray != null) {
                        List<Assets> assets = new ArrayList<>();
                        for (int i = 0; i < assetsArray.length(); i++) {
                            // optJSONObject returns null for a non-object element. Assets.fromJson
                            // then returns null, so the assets list can contain null entries at
                            // those positions, keeping one entry per array element.
                            JSONObject assetObj = assetsArray.optJSONObject(i);
                            Assets asset = Assets.fromJson(assetObj);
                            assets.add(asset);
                        }
                        admative.setAssets(assets);
                    }
                    // A missing or non-object "link" gives a null Link. So does a Link whose
                    // parsing threw, because Link.fromJson catches its own exceptions.
                    admative.setLink(Link.fromJson(admObject.optJSONObject("link")));
                    admative.setAdId(admObject.optInt("ad_id", 0));

                    // Copied element by element as strings. An absent or non-array key leaves
                    // imptrackers null.
                    JSONArray imptrackers = admObject.optJSONArray("imptrackers");
                    if (imptrackers != null) {
                        List<String> trackers = new ArrayList<>();
                        for (int i = 0; i < imptrackers.length(); i++) {
                            trackers.add(imptrackers.optString(i));
                        }
                        admative.setImptrackers(trackers);
                    }

                    // Same handling as imptrackers, but for the "start" key.
                    JSONArray startTrackers = admObject.optJSONArray("start");
                    if (startTrackers != null) {
                        List<String> trackers = new ArrayList<>();
                        for (int i = 0; i < startTrackers.length(); i++) {
                            trackers.add(startTrackers.optString(i));
                        }
                        admative.setStart(trackers);
                    }
                    // Fallback 1 when "apk_ad_show" is missing: {} yields 1, and {"apk_ad_show":
                    // 0} yields 0.
                    admative.setApkAdShow(admObject.optInt("apk_ad_show", 1));
                    admative.setClickPosition(admObject.optInt("click_position",0));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure discards the whole Admnative. Bid.fromJson then stores null for
                    // it and still keeps the bid.
                    return null;
                }
                return admative;
            }

            /**
             * Writes assets, click_position, link, imptrackers, start and apk_ad_show. It omits
             * ad_id, so adId is lost on a round trip. Returns null for null input or on any
             * exception.
             */
            public static JSONObject toJson(Admnative admative) {
                if (admative == null) return null;
                JSONObject obj = new JSONObject();
                try {
                    // A null asset list writes no "assets" key and parses back as null. An empty
                    // list writes [] and parses back as an empty list.
                    if (admative.getAssets() != null) {
                        JSONArray assets = new JSONArray();
                        for (Assets asset : admative.getAssets()) {
                            // Appends whatever Assets.toJson returns, one slot per list entry, so
                            // array order follows the asset list order.
                            assets.put(Assets.toJson(asset));
                        }
                        obj.put("assets", assets);
                    }
                    obj.put("click_position", admative.getClickPosition());
                    // A null Link makes Link.toJson return null, and the "link" key is then
                    // omitted.
                    obj.put("link", Link.toJson(admative.getLink()));
                    // Only written when the list is non-null, keeping the same null-versus-empty
                    // distinction as "assets".
                    if (admative.getImptrackers() != null) {
                        JSONArray imptrackers = new JSONArray();
                        for (String s : admative.getImptrackers()) {
                            imptrackers.put(s);
                        }
                        obj.put("imptrackers", imptrackers);
                    }
                    if (admative.getStart() != null) {
                        JSONArray start = new JSONArray();
                        for (String s : admative.getStart()) {
                            start.put(s);
                        }
                        obj.put("start", start);
                    }
                    // Always written. A round trip therefore preserves a 0 here instead of letting
                    // fromJson's fallback turn a missing key into 1.
                    obj.put("apk_ad_show", admative.getApkAdShow());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                return obj;

            }

            public int getAdId() {
                return adId;
            }

            public int getApkAdShow() {
                return apkAdShow;
            }

            public List<Assets> getAssets() {
                return assets;
            }

            public int getClickPosition() {
                return clickPosition;
            }

            public List<String> getImptrackers() {
                return imptrackers;
            }

            public Link getLink() {
                return link;
            }

            public List<String> getStart() {
                return start;
            }

            public void setAdId(int adId) {
                this.adId = adId;
            }

            public void setApkAdShow(int apkAdShow) {
                this.apkAdShow = apkAdShow;
            }

            public void setAssets(List<Assets> assets) {
                this.assets = assets;
            }

            public void setClickPosition(int clickPosition) {
                this.clickPosition = clickPosition;
            }

            public void setImptrackers(List<String> imptrackers) {
                this.imptrackers = imptrackers;
            }

            public void setLink(Link link) {
                this.link = link;
            }

            public void setStart(List<String> start) {
                this.start = start;
            }

            /**
             * Target of a click: the url, deeplink, package and app name, plus many tracker lists
             * keyed by event. Each list stays null when its key is absent, and fromJson copies
             * every element as a string.
             */
            public static class Link implements Serializable {
                private String deeplink;
                private String url;
                private List<String> clicktrackers;
                private List<String> clicktrackersMy; //自定义
                private List<String> actiontrackers;
                private List<String> activetrackers;
                private Downloadtrackers downloadtrackers;
                private List<String> effectiveclicktrackers;
                private List<String> exitdetailtrackers;
                /**
                 * fromJson fills this with a fixed default label when "app_name" is missing, so
                 * after parsing it is never null or empty on that path.
                 */
                private String appName;
                /**
                 * When "package_name" is missing, fromJson fills it with the current epoch
                 * milliseconds as a decimal string, so it is non-null after parsing.
                 */
                private String packageName;
                private int action;
                private List<String> jumptrackers;
                private List<String> finishplaytrackers;
                private List<String> effectivejumptrackers;
                /**
                 * Read from "dynamic_download" with fallback 0. Link.toJson does not write it, so
                 * a round trip resets it to 0.
                 */
                private int dynamicDownload;
                private List<String> errortrackers;
                /**
                 * Read from "__action_tip__" with fallback "". It is not written by toJson.
                 */
                private String actionTip;

                public int getAction() {
                    return action;
                }

                public String getActionTip() {
                    return actionTip;
                }

                public List<String> getActiontrackers() {
                    return actiontrackers;
                }

                public List<String> getActivetrackers() {
                    return activetrackers;
                }

                public String getAppName() {
                    return appName;
                }

                public List<String> getClicktrackers() {
                    return clicktrackers;
                }

                public List<String> getClicktrackersMy() {
                    return clicktrackersMy;
                }

                public String getDeeplink() {
                    return deeplink;
                }

                public Downloadtrackers getDownloadtrackers() {
                    return downloadtrackers;
                }

                public int getDynamicDownload() {
                    return dynamicDownload;
                }

                public List<String> getEffectiveclicktrackers() {
                    return effectiveclicktrackers;
                }

                public List<String> getEffectivejumptrackers() {
                    return effectivejumptrackers;
                }

                public List<String> getErrortrackers() {
                    return errortrackers;
                }

                public List<String> getExitdetailtrackers() {
                    return exitdetailtrackers;
                }

                public List<String> getFinishplaytrackers() {
                    return finishplaytrackers;
                }

                public List<String> getJumptrackers() {
                    return jumptrackers;
                }

                public String getPackageName() {
                    return packageName;
                }

                public String getUrl() {
                    return url;
                }

                public void setAction(int action) {
                    this.action = action;
                }

                public void setActionTip(String actionTip) {
                    this.actionTip = actionTip;
                }

                public void setActiontrackers(List<String> actiontrackers) {
                    this.actiontrackers = actiontrackers;
                }

                public void setActivetrackers(List<String> activetrackers) {
                    this.activetrackers = activetrackers;
                }

                public void setAppName(String appName) {
                    this.appName = appName;
                }

                public void setClicktrackers(List<String> clicktrackers) {
                    this.clicktrackers = clicktrackers;
                }

                public void setClicktrackersMy(List<String> clicktrackersMy) {
                    this.clicktrackersMy = clicktrackersMy;
                }

                public void setDeeplink(String deeplink) {
                    this.deeplink = deeplink;
                }

                public void setDownloadtrackers(Downloadtrackers downloadtrackers) {
                    this.downloadtrackers = downloadtrackers;
                }

                public void setDynamicDownload(int dynamicDownload) {
                    this.dynamicDownload = dynamicDownload;
                }

                public void setEffectiveclicktrackers(List<String> effectiveclicktrackers) {
                    this.effectiveclicktrackers = effectiveclicktrackers;
                }

                public void setEffectivejumptrackers(List<String> effectivejumptrackers) {
                    this.effectivejumptrackers = effectivejumptrackers;
                }

                public void setErrortrackers(List<String> errortrackers) {
                    this.errortrackers = errortrackers;
                }

                public void setExitdetailtrackers(List<String> exitdetailtrackers) {
                    this.exitdetailtrackers = exitdetailtrackers;
                }

                public void setFinishplaytrackers(List<String> finishplaytrackers) {
                    this.finishplaytrackers = finishplaytrackers;
                }

                public void setJumptrackers(List<String> jumptrackers) {
                    this.jumptrackers = jumptrackers;
                }

                public void setPackageName(String packageName) {
                    this.packageName = packageName;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                /**
                 * Builds a Link from the "link" object. It returns null for null input or on any
                 * exception, after printing the trace. Missing lists stay null, while missing
                 * scalar keys take the fallbacks shown.
                 */
                public static Link fromJson(JSONObject linkObject) {
                    if (linkObject == null) return null;
                    Link link = new Link();
                    try {
                        // A missing "app_name" gets the fixed literal below instead of an empty
                        // string; an explicit empty string in the JSON is kept as is.
                        link.setAppName(linkObject.optString("app_name", "应用"));
                        link.setUrl(linkObject.optString("url"));
                        link.setDeeplink(linkObject.optString("deeplink"));
                        // optInt gives 0 when "action" is absent; this is independent of Bid's own
                        // action.
                        link.setAction(linkObject.optInt("action"));
                        link.setActionTip(linkObject.optString("__action_tip__", ""));
                        link.setDynamicDownload(linkObject.optInt("dynamic_download", 0));

                        JSONArray clicktrackersMy = linkObject.optJSONArray("clicktrackers_my");
                        // The fallback argument is computed on every call, even when the key is
                        // present, but it is used only when "package_name" is missing. Parsing the
                        // same key-less JSON twice at different milliseconds gives two different
                        // package names. Because toJson writes the generated value back, a
                        // serialised and reparsed Link keeps the first one.
                        link.setPackageName(linkObject.optString("package_name", String.valueOf(System.currentTimeMillis())));
                        if (clicktrackersMy != null) {
                            List<String> clicktrackersMyList = new ArrayList<>();
                            for (int i = 0; i < clicktrackersMy.length(); i++) {
                                // Each element goes through optString, so numbers in the array
                                // become their text form.
                                clicktrackersMyList.add(clicktrackersMy.optString(i));
                            }
                            link.setClicktrackersMy(clicktrackersMyList);
                        }

                        // Standard click trackers, kept separate from the clicktrackers_my list
                        // read above; both are copied the same way.
                        JSONArray clicktrackers = linkObject.optJSONArray("clicktrackers");
                        if (clicktrackers != null) {
                            List<String> clicktrackersList = new ArrayList<>();
                            for (int i = 0; i < clicktrackers.length(); i++) {
                                clicktrackersList.add(clicktrackers.optString(i));
                            }
                            link.setClicktrackers(clicktrackersList);
                        }

                        // A missing or non-object "downloadtrackers" gives null. If
                        // Downloadtrackers.fromJson throws internally, it also returns null
                        // without aborting the Link.
                        link.setDownloadtrackers(Downloadtrackers.fromJson(linkObject.optJSONObject("downloadtrackers")));

                        // Each block from here on repeats one pattern: fetch the array, and only
                        // if it exists copy every element as a string into a new list. A missing
                        // key leaves that field null.
                        JSONArray activetrackers = linkObject.optJSONArray("activetrackers");
                        if (activetrackers != null) {
                            List<String> activetrackersList = new ArrayList<>();
                            for (int i = 0; i < activetrackers.length(); i++) {
                                activetrackersList.add(activetrackers.optString(i));
                            }
                            link.setActivetrackers(activetrackersList);
                        }
                        JSONArray actiontrackers = linkObject.optJSONArray("actiontrackers");
                        if (actiontrackers != null) {
                            List<String> actiontrackersList = new ArrayList<>();
                            for (int i = 0; i < actiontrackers.length(); i++) {
                                actiontrackersList.add(actiontrackers.optString(i));
                            }
                            link.setActiontrackers(actiontrackersList);
                        }

                        // Kept as its own list, separate from "clicktrackers", and written back
                        // under the same key by toJson.
                        JSONArray effectiveclicktrackers = linkObject.optJSONArray("effectiveclicktrackers");
                        if (effectiveclicktrackers != null) {
                            List<String> effectiveclicktrackersList = new ArrayList<>();
                            for (int i = 0; i < effectiveclicktrackers.length(); i++) {
                                effectiveclicktrackersList.add(effectiveclicktrackers.optString(i));
                            }
                            link.setEffectiveclicktrackers(effectiveclicktrackersList);
                        }

                        // The local list name differs from the other blocks, but the handling is
                        // the same.
                        JSONArray exitdetailtrackers = linkObject.optJSONArray("exitdetailtrackers");
                        if (exitdetailtrackers != null) {
                            List<String> t_exitdetailtrackers = new ArrayList<>();
                            for (int i = 0; i < exitdetailtrackers.length(); i++) {
                                t_exitdetailtrackers.add(exitdetailtrackers.optString(i));
                            }
                            link.setExitdetailtrackers(t_exitdetailtrackers);
                        }

                        JSONArray jumptrackers = linkObject.optJSONArray("jumptrackers");
                        if (jumptrackers != null) {
                            List<String> jumptrackersList = new ArrayList<>();
                            for (int i = 0; i < jumptrackers.length(); i++) {
                                jumptrackersList.add(jumptrackers.optString(i));
                            }
                            link.setJumptrackers(jumptrackersList);
                        }

                        JSONArray effectivejumptrackers = linkObject.optJSONArray("effectivejumptrackers");
                        if (effectivejumptrackers != null) {
                            List<String> effectivejumptrackersList = new ArrayList<>();
                            for (int i = 0; i < effectivejumptrackers.length(); i++) {
                                effectivejumptrackersList.add(effectivejumptrackers.optString(i));
                            }
                            link.setEffectivejumptrackers(effectivejumptrackersList);
                        }

                        JSONArray finishplaytrackers = linkObject.optJSONArray("finishplaytrackers");
                        if (finishplaytrackers != null) {
                            List<String> finishplaytrackersList = new ArrayList<>();
                            for (int i = 0; i < finishplaytrackers.length(); i++) {
                                finishplaytrackersList.add(finishplaytrackers.optString(i));
                            }
                            link.setFinishplaytrackers(finishplaytrackersList);
                        }

                        // The last list read. An exception in any earlier step skips this one and
                        // returns null for the whole Link.
                        JSONArray errortrackers = linkObject.optJSONArray("errortrackers");
                        if (errortrackers != null) {
                            List<String> errortrackersList = new ArrayList<>();
                            for (int i = 0; i < errortrackers.length(); i++) {
                                errortrackersList.add(errortrackers.optString(i));
                            }
                            link.setErrortrackers(errortrackersList);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Returns null instead of a partly filled Link. Admnative then stores null
                        // and continues.
                        return null;
                    }
                    return link;
                }

                /**
                 * Writes package_name, app_name, url, deeplink, action, and each non-null tracker
                 * list. It leaves out actionTip, dynamicDownload and downloadtrackers, which
                 * therefore come back as "", 0 and null after a round trip. Returns null for null
                 * input or on any exception.
                 */
                public static JSONObject toJson(Link link) {
                    if (link == null) return null;
                    JSONObject obj = new JSONObject();
                    try {
                        // Writing package_name first ensures that any value generated by
                        // fromJson's timestamp fallback is carried into the JSON. The fallback is
                        // then not applied again on reparse.
                        obj.put("package_name", link.getPackageName());
                        obj.put("app_name", link.getAppName());
                        obj.put("url", link.getUrl());
                        obj.put("deeplink", link.getDeeplink());
                        // Always written, since it is a primitive int.
                        obj.put("action", link.getAction());
                        // Each list is written only when non-null. A null list yields no key and
                        // parses back as null, while an empty one yields [] and parses back empty.
                        if (link.getClicktrackersMy() != null) {
                            JSONArray clicktrackersMy = new JSONArray();
                            for (String s : link.getClicktrackersMy()) {
                                clicktrackersMy.put(s);
                            }
                            obj.put("clicktrackers_my", clicktrackersMy);
                        }
                        if (link.getClicktrackers() != null) {
                            JSONArray clicktrackers = new JSONArray();
                            for (String s : link.getClicktrackers()) {
                                clicktrackers.put(s);
                            }
                            obj.put("clicktrackers", clicktrackers);
                        }
                        if (link.getActivetrackers() != null) {
                            JSONArray activetrackers = new JSONArray();
                            for (String s : link.getActivetrackers()) {
                                activetrackers.put(s);
                            }
                            obj.put("activetrackers", activetrackers);
                        }
                        if (link.getActiontrackers() != null) {
                            JSONArray actiontrackers = new JSONArray();
                            for (String s : link.getActiontrackers()) {
                                actiontrackers.put(s);
                            }
                            obj.put("actiontrackers", actiontrackers);
                        }
                        if (link.getEffectiveclicktrackers() != null) {
                            JSONArray effectiveclicktrackers = new JSONArray();
                            for (String s : link.getEffectiveclicktrackers()) {
                                effectiveclicktrackers.put(s);
                            }
                            obj.put("effectiveclicktrackers", effectiveclicktrackers);
                        }
                        if (link.getExitdetailtrackers() != null) {
                            JSONArray exitdetailtrackers = new JSONArray();
                            for (String s : link.getExitdetailtrackers()) {
                                exitdetailtrackers.put(s);
                            }
                            obj.put("exitdetailtrackers", exitdetailtrackers);
                        }
                        if (link.getJumptrackers() != null) {
                            JSONArray jumptrackers = new JSONArray();
                            for (String s : link.getJumptrackers()) {
                                jumptrackers.put(s);
                            }
                            obj.put("jumptrackers", jumptrackers);
                        }
                        if (link.getEffectivejumptrackers() != null) {
                            JSONArray effectivejumptrackers = new JSONArray();
                            for (String s : link.getEffectivejumptrackers()) {
                                effectivejumptrackers.put(s);
                            }
                            obj.put("effectivejumptrackers", effectivejumptrackers);
                        }
                        if (link.getFinishplaytrackers() != null) {
                            JSONArray finishplaytrackers = new JSONArray();
                            for (String s : link.getFinishplaytrackers()) {
                                finishplaytrackers.put(s);
                            }
                            obj.put("finishplaytrackers", finishplaytrackers);
                        }
                        if (link.getErrortrackers() != null) {
                            JSONArray errortrackers = new JSONArray();
                            for (String s : link.getErrortrackers()) {
                                errortrackers.put(s);
                            }
                            obj.put("errortrackers", errortrackers);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                    return obj;
                }

                /**
                 * Four tracker lists for download and install events. It has a fromJson but no
                 * toJson, and Link.toJson does not emit it, so it survives only Java
                 * serialisation, not a JSON round trip.
                 */
                public static class Downloadtrackers implements Serializable {
                    private List<String> startdownload;
                    private List<String> startinstall;
                    private List<String> finishinstall;
                    private List<String> finishdownload;

                    public List<String> getFinishdownload() {
                        return finishdownload;
                    }

                    public List<String> getFinishinstall() {
                        return finishinstall;
                    }

                    public List<String> getStartdownload() {
                        return startdownload;
                    }

                    public List<String> getStartinstall() {
                        return startinstall;
                    }

                    public void setFinishdownload(List<String> finishdownload) {
                        this.finishdownload = finishdownload;
                    }

                    public void setFinishinstall(List<String> finishinstall) {
                        this.finishinstall = finishinstall;
                    }

                    public void setStartdownload(List<String> startdownload) {
                        this.startdownload = startdownload;
                    }

                    public void setStartinstall(List<String> startinstall) {
                        this.startinstall = startinstall;
                    }

                    /**
                     * Builds the tracker group from "downloadtrackers". It returns null for null
                     * input or on any exception. Each of the four lists is null when its key is
                     * absent or not an array.
                     */
                    public static Downloadtrackers fromJson(JSONObject downloadtrackersObject) {
                        if (downloadtrackersObject == null) return null;
                        Downloadtrackers downloadtrackers = new Downloadtrackers();
                        try {
                            // Each of the four blocks fetches its array, copies every element as a
                            // string, and sets the field only when the array exists.
                            JSONArray startdownload = downloadtrackersObject.optJSONArray("startdownload");
                            if (startdownload != null) {
                                List<String> startTrackers = new ArrayList<>();
                                for (int i = 0; i < startdownload.length(); i++) {
                                    startTrackers.add(startdownload.optString(i));
                                }
                                downloadtrackers.setStartdownload(startTrackers);
                            }
                            JSONArray startinstall = downloadtrackersObject.optJSONArray("startinstall");
                            if (startinstall != null) {
                                List<String> startinstallTrackers = new ArrayList<>();
                                for (int i = 0; i < startinstall.length(); i++) {
                                    startinstallTrackers.add(startinstall.optString(i));
                                }
                                downloadtrackers.setStartinstall(startinstallTrackers);
                            }
                            JSONArray finishinstall = downloadtrackersObject.optJSONArray("finishinstall");
                            if (finishinstall != null) {
                                List<String> finishinstallTrackers = new ArrayList<>();
                                for (int i = 0; i < finishinstall.length(); i++) {
                                    finishinstallTrackers.add(finishinstall.optString(i));
                                }
                                downloadtrackers.setFinishinstall(finishinstallTrackers);
                            }

                            JSONArray finishdownload = downloadtrackersObject.optJSONArray("finishdownload");
                            if (finishdownload != null) {
                                List<String> finishdownloadTrackers = new ArrayList<>();
                                for (int i = 0; i < finishdownload.length(); i++) {
                                    // optString turns each element into text, so a numeric entry
                                    // is stored as its decimal string.
                                    finishdownloadTrackers.add(finishdownload.optString(i));
                                }
                                downloadtrackers.setFinishdownload(finishdownloadTrackers);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Returns null rather than a partial object; Link.fromJson then stores
                            // null and carries on.
                            return null;
                        }
                        return downloadtrackers;
                    }
                }
            }

            /**
             * One creative element of the native ad: title, text, html, image slots (img to img4,
             * ending, icon), video data and exposure timing values. fromJson and toJson use the
             * same key set, so every field survives a JSON round trip apart from null and
             * empty-string differences.
             */
            public static class Assets implements Serializable {
                private int id;  //创意的ID
                /**
                 * Raw integer from "required", 0 when absent; the code attaches no meaning to its
                 * values.
                 */
                private int required;
                private int creativeType; //文件类型
                private String htmlStr;
                private String title;
                /**
                 * img, img2, img3, img4, ending and icon are each null when their key is missing
                 * or not an object.
                 */
                private Img img;  //文件url
                private Img img2;
                private Img img3;

                /**
                 * Read with optLong and fallback 0, so a missing "exp_st" or "exp_timeout" gives
                 * 0.
                 */
                private long expSt;   //曝光上报的时长
                private long expTimeout; //曝光上报超时时间

                private String logoUrl;
                /**
                 * Read with optDouble and fallback 0.0, so both star and duration are 0.0 when
                 * absent.
                 */
                private double star;
                private int commentNum;
                private String videoUrl;
                private double duration;
                private String data;
                private int clickPosition;
                private Img ending;
                private Img icon;
                /**
                 * fromJson falls back to 2 when "pic_loc_opt" is missing, while a directly
                 * constructed Assets starts at 0.
                 */
                private int picLocOpt;
                private String desp;
                private String wechat; //微信号
                private String ctatext;//动作提示文字
                private Img img4;

                public int getClickPosition() {
                    return clickPosition;
                }

                public int getCommentNum() {
                    return commentNum;
                }

                public int getCreativeType() {
                    return creativeType;
                }

                public String getCtatext() {
                    return ctatext;
                }

                public String getData() {
                    return data;
                }

                public String getDesp() {
                    return desp;
                }

                public double getDuration() {
                    return duration;
                }

                public Img getEnding() {
                    return ending;
                }

                public long getExpSt() {
                    return expSt;
                }

                public long getExpTimeout() {
                    return expTimeout;
                }

                public String getHtmlStr() {
                    return htmlStr;
                }

                public Img getIcon() {
                    return icon;
                }

                public int getId() {
                    return id;
                }

                public Img getImg() {
                    return img;
                }

                public Img getImg2() {
                    return img2;
                }

                public Img getImg3() {
                    return img3;
                }

                public Img getImg4() {
                    return img4;
                }

                public String getLogoUrl() {
                    return logoUrl;
                }

                public int getPicLocOpt() {
                    return picLocOpt;
                }

                public int getRequired() {
                    return required;
                }

                public double getStar() {
                    return star;
                }

                public String getTitle() {
                    return title;
                }

                public String getVideoUrl() {
                    return videoUrl;
                }

                public String getWechat() {
                    return wechat;
                }

                public void setClickPosition(int clickPosition) {
                    this.clickPosition = clickPosition;
                }

                public void setCommentNum(int commentNum) {
                    this.commentNum = commentNum;
                }

                public void setCreativeType(int creativeType) {
                    this.creativeType = creativeType;
                }

                public void setCtatext(String ctatext) {
                    this.ctatext = ctatext;
                }

                public void setData(String data) {
                    this.data = data;
                }

                public void setDesp(String desp) {
                    this.desp = desp;
                }

                public void setDuration(double duration) {
                    this.duration = duration;
                }

                public void setEnding(Img ending) {
                    this.ending = ending;
                }

                public void setExpSt(long expSt) {
                    this.expSt = expSt;
                }

                public void setExpTimeout(long expTimeout) {
                    this.expTimeout = expTimeout;
                }

                public void setHtmlStr(String htmlStr) {
                    this.htmlStr = htmlStr;
                }

                public void setIcon(Img icon) {
                    this.icon = icon;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public void setImg(Img img) {
                    this.img = img;
                }

                public void setImg2(Img img2) {
                    this.img2 = img2;
                }

                public void setImg3(Img img3) {
                    this.img3 = img3;
                }

                public void setImg4(Img img4) {
                    this.img4 = img4;
                }

                public void setLogoUrl(String logoUrl) {
                    this.logoUrl = logoUrl;
                }

                public void setPicLocOpt(int picLocOpt) {
                    this.picLocOpt = picLocOpt;
                }

                public void setRequired(int required) {
                    this.required = required;
                }

                public void setStar(double star) {
                    this.star = star;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setVideoUrl(String videoUrl) {
                    this.videoUrl = videoUrl;
                }

                public void setWechat(String wechat) {
                    this.wechat = wechat;
                }

                /**
                 * Builds one Assets from an array element. It returns null for null input or on
                 * any exception, and Admnative keeps that null in its assets list. Scalar keys
                 * fall back to 0, 0.0, "" or 2, and image keys to null.
                 */
                public static Assets fromJson(JSONObject assetObject) {
                    if (assetObject == null) return null;
                    Assets asset = new Assets();
                    try {
                        // optInt gives 0 for a missing or non-numeric "id".
                        asset.setId(assetObject.optInt("id"));
                        asset.setRequired(assetObject.optInt("required"));
                        asset.setCreativeType(assetObject.optInt("creative_type"));
                        // optString makes missing text fields "" rather than null, so html_str,
                        // title, logo_url, video_url, data, desp, wechat and ctatext are never
                        // null after parsing.
                        asset.setHtmlStr(assetObject.optString("html_str"));
                        asset.setTitle(assetObject.optString("title"));
                        // Img.fromJson returns null when optJSONObject finds no object under
                        // "img".
                        asset.setImg(Img.fromJson(assetObject.optJSONObject("img")));

                        asset.setImg2(Img.fromJson(assetObject.optJSONObject("img2")));
                        asset.setImg3(Img.fromJson(assetObject.optJSONObject("img3")));
                        asset.setImg4(Img.fromJson(assetObject.optJSONObject("img4")));

                        asset.setLogoUrl(assetObject.optString("logo_url"));
                        // An explicit 0.0 fallback; a numeric string such as "4.5" is coerced to
                        // 4.5 by optDouble.
                        asset.setStar(assetObject.optDouble("star", 0.0));
                        asset.setCommentNum(assetObject.optInt("comment_num"));
                        asset.setVideoUrl(assetObject.optString("video_url"));
                        asset.setDuration(assetObject.optDouble("duration", 0.0));
                        asset.setData(assetObject.optString("data"));

                        asset.setClickPosition(assetObject.optInt("click_position"));
                        // Both long values default to 0 when absent.
                        asset.setExpSt(assetObject.optLong("exp_st", 0));
                        asset.setExpTimeout(assetObject.optLong("exp_timeout", 0));
                        // Fallback 2 applies only when "pic_loc_opt" is missing or not numeric: {}
                        // gives 2, and {"pic_loc_opt": 0} gives 0.
                        asset.setPicLocOpt(assetObject.optInt("pic_loc_opt", 2));
                        asset.setDesp(assetObject.optString("desp"));
                        asset.setWechat(assetObject.optString("wechat"));
                        asset.setCtatext(assetObject.optString("ctatext"));
                        // ending and icon reuse Img parsing, so they follow the same null rules as
                        // the numbered image slots.
                        asset.setEnding(Img.fromJson(assetObject.optJSONObject("ending")));
                        asset.setIcon(Img.fromJson(assetObject.optJSONObject("icon")));
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Returns null for the whole asset after printing the trace.
                        return null;
                    }
                    return asset;
                }

                /**
                 * Writes every field fromJson reads, under the same keys. Strings parsed as "" are
                 * written as "", so those keys reappear even if the source JSON lacked them. Null
                 * images are dropped, because put removes a key given null. Returns null for null
                 * input or on any exception.
                 */
                public static JSONObject toJson(Assets a) {
                    if (a == null) return null;
                    JSONObject obj = new JSONObject();
                    try {
                        // Primitive numbers are always written, so id, required and creative_type
                        // appear even when 0.
                        obj.put("id", a.getId());
                        obj.put("required", a.getRequired());
                        obj.put("creative_type", a.getCreativeType());
                        obj.put("html_str", a.getHtmlStr());
                        obj.put("title", a.getTitle());
                        // Img.toJson returns null for a missing image, which removes the "img"
                        // key. Reparsing then gives null again.
                        obj.put("img", Img.toJson(a.getImg()));

                        obj.put("img2", Img.toJson(a.getImg2()));
                        obj.put("img3", Img.toJson(a.getImg3()));
                        obj.put("img4", Img.toJson(a.getImg4()));

                        obj.put("logo_url", a.getLogoUrl());
                        // put with a double throws JSONException for NaN or infinite values. That
                        // exception is caught below, and the whole asset serialises to null.
                        obj.put("star", a.getStar());
                        obj.put("comment_num", a.getCommentNum());
                        obj.put("video_url", a.getVideoUrl());
                        obj.put("duration", a.getDuration());
                        obj.put("data", a.getData());

                        obj.put("click_position", a.getClickPosition());
                        obj.put("exp_st", a.getExpSt());
                        obj.put("exp_timeout", a.getExpTimeout());
                        obj.put("pic_loc_opt", a.getPicLocOpt());
                        obj.put("desp", a.getDesp());
                        obj.put("wechat", a.getWechat());
                        obj.put("ctatext", a.getCtatext());
                        obj.put("ending", Img.toJson(a.getEnding()));
                        obj.put("icon", Img.toJson(a.getIcon()));

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Returns null instead of a partial object; Admnative.toJson appends that
                        // result into its assets array.
                        return null;
                    }
                    return obj;
                }

                /**
                 * An image reference: a url string and two integer dimensions. Missing values
                 * default to "" and 0 when parsed.
                 */
                public static class Img implements Serializable {
                    private String url;
                    private int w; //宽
                    private int h; //高

                    public int getH() {
                        return h;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public int getW() {
                        return w;
                    }

                    public void setH(int h) {
                        this.h = h;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public void setW(int w) {
                        this.w = w;
                    }

                    /**
                     * Returns null for null input or on any exception. Otherwise url is "" and h
                     * and w are 0 for any absent key, for example {"url": "a"} gives url "a" and w
                     * = h = 0.
                     */
                    public static Img fromJson(JSONObject imgObj) {
                        if (imgObj == null) return null;
                        Img img = new Img();
                        try {
                            img.setUrl(imgObj.optString("url"));
                            img.setH(imgObj.optInt("h"));
                            img.setW(imgObj.optInt("w"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                        return img;
                    }

                    /**
                     * Writes url, h and w, returning null for a null Img. A null url is left out
                     * by put, while h and w are always written.
                     */
                    public static JSONObject toJson(Img img) {
                        if (img == null) return null;
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("url", img.getUrl());
                            obj.put("h", img.getH());
                            obj.put("w", img.getW());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                        return obj;
                    }
                }
            }
        }
    }
}
