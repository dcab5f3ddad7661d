/*
 * Turns a JSON settings response into a tree of plain model objects. AdSetting.fromJson reads the
 * top-level keys and passes the "data" and "net_set" objects to the nested fromJson factories,
 * which pass arrays of objects on to the factories of their element types. Each factory returns
 * null for a null input. Otherwise it builds a fresh object, reads each key through an opt getter
 * with a fallback value, and catches any exception by printing it and returning the object as
 * filled so far. List fields stay null when their key is absent, so callers must check them before
 * iterating, and the setters and public fields allow in-place edits after parsing.
 */
package com.lannevel.adx.sdk.model;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Root of the parsed settings. Its fields are filled only by fromJson or by the setters, and no
 * value is range-checked, so whatever number or string the JSON holds is stored as it is.
 */
public class AdSetting {

    /**
     * Read from "code" and 0 when that key is absent or cannot be read as a number, so a 0 here
     * cannot tell a missing key from an explicit 0.
     */
    private int code;
    private String ip;
    /**
     * Null when the response has no "data" object. The same holds for netSet with "net_set", so
     * both getters may return null.
     */
    private Data data;
    private NetSet netSet;

    /**
     * bucketIndex comes from "bucket_index" and bDGygxad from "b_d_gygxad", and both fall back to
     * 0 like code.
     */
    private int bucketIndex;
    private int bDGygxad;

    /**
     * Returns null only for a null argument. Any other object, even an empty one, yields an
     * AdSetting: for example {"code":1} gives code 1, ip "", data null, netSet null and both other
     * ints 0. Each setter reads its own key, so the order of these calls does not matter.
     */
    public static AdSetting fromJson(JSONObject jo) {
        if (jo == null) return null;

        AdSetting setting = null;
        // Each nested fromJson catches its own exceptions, so little can reach this catch. If
        // something does, it is printed and the object is returned with only the fields set before
        // the failure.
        try {
            setting = new AdSetting();
            setting.setBDGygxad(jo.optInt("b_d_gygxad", 0));
            setting.setBucketIndex(jo.optInt("bucket_index", 0));
            setting.setCode(jo.optInt("code", 0));
            // optJSONObject yields null when "data" is missing or holds a non-object value such as
            // a string, and Data.fromJson then returns null without throwing.
            setting.setData(Data.fromJson(jo.optJSONObject("data")));
            // The fallback is an empty string, so a missing "ip" gives "" rather than null.
            setting.setIp(jo.optString("ip", ""));
            setting.setNetSet(NetSet.fromJson(jo.optJSONObject("net_set")));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return setting;
    }

    public int getBDGygxad() {
        return bDGygxad;
    }

    public int getBucketIndex() {
        return bucketIndex;
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getIp() {
        return ip;
    }

    public NetSet getNetSet() {
        return netSet;
    }

    public void setBDGygxad(int bDGygxad) {
        this.bDGygxad = bDGygxad;
    }

    public void setBucketIndex(int bucketIndex) {
        this.bucketIndex = bucketIndex;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setNetSet(NetSet netSet) {
        this.netSet = netSet;
    }

    /**
     * Holds two boolean flags. Their JSON keys contain dots, but each dotted string is looked up
     * as one literal key in the "net_set" object, not as a nested path.
     */
    public static class  NetSet {
        private boolean comPortblissIcycake;
        private boolean comTrianglegamesSquarebird;

        /**
         * Null input gives null. Any object gives a NetSet whose flags are false unless their keys
         * are present and readable as true.
         */
        public static NetSet fromJson(JSONObject jo) {
            if (jo == null) return null;

            NetSet netSet = null;
            try {
                netSet = new NetSet();
                netSet.setComPortblissIcycake(jo.optBoolean("com.portbliss.icycake", false));
                netSet.setComTrianglegamesSquarebird(jo.optBoolean("com.trianglegames.squarebird", false));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return netSet;
        }

        public boolean isComPortblissIcycake() {
            return comPortblissIcycake;
        }

        public boolean isComTrianglegamesSquarebird() {
            return comTrianglegamesSquarebird;
        }

        public void setComPortblissIcycake(boolean comPortblissIcycake) {
            this.comPortblissIcycake = comPortblissIcycake;
        }

        public void setComTrianglegamesSquarebird(boolean comTrianglegamesSquarebird) {
            this.comTrianglegamesSquarebird = comTrianglegamesSquarebird;
        }
    }

    /**
     * Groups four independent sections. Each is built from its own key and is null when that key
     * is absent or not an object, so a caller can get a Data whose four getters all return null.
     */
    public static class Data {

        private Base base;
        private As as;
        private Ad ad;
        private Adr adr;

        /**
         * The four calls read separate keys and share no state, so their order here has no effect
         * on the result.
         */
        public static Data fromJson(JSONObject jo) {
            if (jo == null) return null;

            Data data = null;
            try {
                data = new Data();
                data.setAd(Ad.fromJson(jo.optJSONObject("ad")));
                data.setAdr(Adr.fromJson(jo.optJSONObject("adr")));
                data.setAs(As.fromJson(jo.optJSONObject("as")));
                data.setBase(Base.fromJson(jo.optJSONObject("base")));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }

        public Ad getAd() {
            return ad;
        }

        public Adr getAdr() {
            return adr;
        }

        public As getAs() {
            return as;
        }

        public Base getBase() {
            return base;
        }

        public void setAd(Ad ad) {
            this.ad = ad;
        }

        public void setAdr(Adr adr) {
            this.adr = adr;
        }

        public void setAs(As as) {
            this.as = as;
        }

        public void setBase(Base base) {
            this.base = base;
        }

        /**
         * Nine boolean flags and one int read from the "base" object. Each flag is false and fpc
         * is 0 when its key is missing.
         */
        public static class Base {

            private boolean dShare;
            private boolean mallEnable;
            /**
             * The underscore name is kept in the accessors, which are isAd_show_read_time and
             * setAd_show_read_time, and its JSON key is the same text.
             */
            private boolean ad_show_read_time;
            private int fpc;
            private boolean newLog;
            private boolean preInstall;
            private boolean ramKill;
            private boolean tinyPackAdMode;
            private boolean useX5;

            /**
             * Every setter is fed by an opt getter with a fixed fallback, so a partly filled
             * "base" object still gives a complete Base with defaults for the gaps.
             */
            public static Base fromJson(JSONObject jo) {
                if (jo == null) return null;

                Base base = null;
                try {
                    base = new Base();
                    base.setDShare(jo.optBoolean("d_share", false));
                    // The only numeric field here. It takes 0 when "fpc" is missing or cannot be
                    // turned into a number.
                    base.setFpc(jo.optInt("fpc", 0));
                    base.setMallEnable(jo.optBoolean("mall_enable", false));
                    base.setAd_show_read_time(jo.optBoolean("ad_show_read_time", false));
                    base.setNewLog(jo.optBoolean("new_log", false));
                    base.setPreInstall(jo.optBoolean("pre_install", false));
                    base.setRamKill(jo.optBoolean("ram_kill", false));
                    base.setTinyPackAdMode(jo.optBoolean("tiny_pack_ad_mode", false));
                    base.setUseX5(jo.optBoolean("use_x5", false));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return base;
            }

            public int getFpc() {
                return fpc;
            }

            public boolean isAd_show_read_time() {
                return ad_show_read_time;
            }

            public boolean isDShare() {
                return dShare;
            }

            public boolean isMallEnable() {
                return mallEnable;
            }

            public boolean isNewLog() {
                return newLog;
            }

            public boolean isPreInstall() {
                return preInstall;
            }

            public boolean isRamKill() {
                return ramKill;
            }

            public boolean isTinyPackAdMode() {
                return tinyPackAdMode;
            }

            public boolean isUseX5() {
                return useX5;
            }

            public void setAd_show_read_time(boolean ad_show_read_time) {
                this.ad_show_read_time = ad_show_read_time;
            }

            public void setDShare(boolean dShare) {
                this.dShare = dShare;
            }

            public void setFpc(int fpc) {
                this.fpc = fpc;
            }

            public void setMallEnable(boolean mallEnable) {
                this.mallEnable = mallEnable;
            }

            public void setNewLog(boolean newLog) {
                this.newLog = newLog;
            }

            public void setPreInstall(boolean preInstall) {
                this.preInstall = preInstall;
            }

            public void setRamKill(boolean ramKill) {
                this.ramKill = ramKill;
            }

            public void setTinyPackAdMode(boolean tinyPackAdMode) {
                this.tinyPackAdMode = tinyPackAdMode;
            }

            public void setUseX5(boolean useX5) {
                this.useX5 = useX5;
            }
        }

        /**
         * The largest section: four flags, several string lists, the Sl and Wf entry lists, the
         * dsp_rtb map, gap entries and a list of Long ids. Every list field stays null when its
         * key is absent, not an empty list.
         */
        public static class As {

            private boolean iw;
            private boolean ge;
            private boolean le;
            private boolean fle;

            /**
             * Strings from "fsp", in array order. This is null when the key is absent and empty
             * when the array is empty.
             */
            private List<String> fsp;

            /**
             * Lists built from "sl" and "wf". An array element that is not an object becomes a
             * null entry, so list size always equals array length.
             */
            private List<Sl> sl;
            private List<Wf> wf;

            /**
             * supportSdks and backupSdks are empty lists for empty arrays. notSupportSdk stays
             * null for an empty array as well as for a missing one.
             */
            private List<String> supportSdks;

            private List<String>  notSupportSdk;
            /**
             * Filled from the JSON key "complain_url", not "cpl". It is "" when that key is
             * missing.
             */
            private String cpl;

            /**
             * Null when "dsp_rtb" is absent. When present, even as an empty object, it is a
             * non-null Rtb whose dspList may be empty.
             */
            private Rtb dsp_rtb;

            /**
             * A public field with no accessors. It is assigned directly in fromJson and can be
             * read or replaced by any caller.
             */
            public List<Gap> gap;

            private List<String> backupSdks;

            /**
             * Ids from "sid_buff" in array order. An element that cannot be read as a number is
             * stored as 0, not skipped.
             */
            private List<Long> sid_buff;

            /**
             * The steps run in a fixed order: flags, fsp, sl, wf, sid_buff, cpl, support_sdk,
             * backup_sdk, dsp_rtb, gap, not_support_sdk. If one step throws, every later field
             * keeps its default of false or null.
             */
            public static As fromJson(JSONObject jo) {
                if (jo == null) return null;

                As as = null;
                try {
                    as = new As();
                    as.setFle(jo.optBoolean("fle", false));
                    as.setGe(jo.optBoolean("ge", false));
                    as.setLe(jo.optBoolean("le", false));
                    as.setIw(jo.optBoolean("iw", false));

                    // optString converts each element to text, so a numeric element such as 3 is
                    // stored as "3".
                    JSONArray jaFsp = jo.optJSONArray("fsp");
                    List<String> fspList = null;
                    if (jaFsp != null) {
                        fspList = new ArrayList<>();
                        for (int i = 0; i < jaFsp.length(); i++) {
                            fspList.add(jaFsp.optString(i));
                        }
                        as.setFsp(fspList);
                    }

                    // Sl.fromJson returns null for a non-object element. For example, [{"po":1},
                    // 5] gives a two-entry list whose second entry is null, and callers iterating
                    // sl must allow for that.
                    JSONArray jaSl = jo.optJSONArray("sl");
                    List<Sl> slList = null;
                    if (jaSl != null) {
                        slList = new ArrayList<>();
                        for (int i = 0; i < jaSl.length(); i++) {
                            slList.add(Sl.fromJson(jaSl.optJSONObject(i)));
                        }

                        as.setSl(slList);
                    }

                    // Same element handling as sl, but each entry is a Wf whose So entries record
                    // their index in the array.
                    JSONArray jaWf = jo.optJSONArray("wf");
                    List<Wf> wfList = null;
                    if (jaWf != null) {
                        wfList = new ArrayList<>();
                        for (int i = 0; i < jaWf.length(); i++) {
                            wfList.add(Wf.fromJson(jaWf.optJSONObject(i)));
                        }

                        as.setWf(wfList);
                    }

                    // Each element goes through optLong with its 0 fallback. For example, [7, "x"]
                    // gives [7, 0].
                    JSONArray jaSid = jo.optJSONArray("sid_buff");
                    if (jaSid != null) {
                        List<Long> slist = new ArrayList<>();
                        for (int i = 0; i < jaSid.length(); i++) {
                            slist.add(jaSid.optLong(i));
                        }
                        as.setSid_buff(slist);
                    }

                    as.setCpl(jo.optString("complain_url", ""));

                    // Set whenever the key holds an array, so an empty "support_sdk" array gives
                    // an empty list rather than null.
                    JSONArray jaSupport = jo.optJSONArray("support_sdk");
                    if (jaSupport != null) {
                        List<String> supprotList = new ArrayList<>();
                        for (int i = 0; i < jaSupport.length(); i++) {
                            supprotList.add(jaSupport.optString(i));
                        }
                        as.setSupportSdks(supprotList);
                    }

                    // Builds a separate list that only reuses the local variable name from the
                    // block above, so backupSdks and supportSdks never share a list.
                    JSONArray jaBackupSdk = jo.optJSONArray("backup_sdk");
                    if (jaBackupSdk != null) {
                        List<String> supprotList = new ArrayList<>();
                        for (int i = 0; i < jaBackupSdk.length(); i++) {
                            supprotList.add(jaBackupSdk.optString(i));
                        }
                        as.setBackupSdks(supprotList);
                    }

                    // Each key of "dsp_rtb" names a DSP; its array lists that DSP's sources.
                    JSONObject joRtb = jo.optJSONObject("dsp_rtb");
                    // The Rtb is created before any key is read, so an empty "dsp_rtb" object
                    // still yields a non-null Rtb with an empty dspList.
                    if (null != joRtb) {
                        as.dsp_rtb = new Rtb();
                        Iterator<String> iteratorRtb = joRtb.keys();
                        // Walks the keys in the order keys() returns them, and dspList follows
                        // that order.
                        while (iteratorRtb != null && iteratorRtb.hasNext()) {
                            String dsp = iteratorRtb.next();
                            // Keys that are empty strings are skipped. For example,
                            // {"a":["s1","s2"], "":["x"]} gives one Dsp named "a" with sources
                            // [s1, s2].
                            if (!TextUtils.isEmpty(dsp)) {
                                Rtb.Dsp tempDspModel = new Rtb.Dsp();
                                tempDspModel.name = dsp;
                                JSONArray rtbArr = joRtb.optJSONArray(dsp);
                                // If the value under a key is not an array or is an empty array,
                                // the loop is skipped and the Dsp keeps its empty sourceList.
                                if (rtbArr != null && rtbArr.length() > 0) {
                                    for (int i = 0; i < rtbArr.length(); ++i) {
                                        tempDspModel.sourceList.add(rtbArr.optString(i));
                                    }
                                }
                                // The Dsp is appended even with no sources, so every non-empty key
                                // produces exactly one entry.
                                as.dsp_rtb.dspList.add(tempDspModel);
                            }
                        }
                    }

                    JSONArray gapArray = jo.optJSONArray("gap");
                    if (gapArray != null) {
                        List<Gap> gapList = new ArrayList<>();
                        for (int i = 0; i < gapArray.length(); i++) {
                            // Each Gap takes "source" with an empty-string fallback and "time"
                            // with a 0 fallback.
                            JSONObject item = gapArray.optJSONObject(i);
                            Gap gap = new Gap(item.optString("source"), item.optInt("time"));
                            // Writes one info-level log line per entry under the tag "UAD gap",
                            // using Gap.toString.
                            Log.i("UAD gap", gap.toString());
                            gapList.add(gap);
                        }
                        // Assigned straight to the public field because no setter exists for gap.
                        as.gap = gapList;
                    }

                    JSONArray jsaNotSupportSdk = jo.optJSONArray("not_support_sdk");
                    // Unlike support_sdk and backup_sdk, the length check means an empty
                    // "not_support_sdk" array leaves the field null. A caller must treat null and
                    // empty the same way.
                    if (jsaNotSupportSdk!=null&&jsaNotSupportSdk.length()>0){
                        List<String> notSupportSdkList = new ArrayList<>();
                        for (int i = 0; i < jsaNotSupportSdk.length(); i++) {
                            notSupportSdkList.add(jsaNotSupportSdk.optString(i));
                        }
                        as.setNotSupportSdk(notSupportSdkList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return as;
            }

            /**
             * Getters return the stored list objects themselves, so changes a caller makes to a
             * returned list are seen by every other holder of this As.
             */
            public List<String> getBackupSdks() {
                return backupSdks;
            }

            public String getCpl() {
                return cpl;
            }

            /**
             * Null unless "dsp_rtb" held an object.
             */
            public Rtb getDsp_rtb() {
                return dsp_rtb;
            }

            public List<String> getFsp() {
                return fsp;
            }

            public List<String> getNotSupportSdk() {
                return notSupportSdk;
            }

            public List<Long> getSid_buff() {
                return sid_buff;
            }

            public List<Sl> getSl() {
                return sl;
            }

            public List<String> getSupportSdks() {
                return supportSdks;
            }

            public List<Wf> getWf() {
                return wf;
            }

            public boolean isFle() {
                return fle;
            }

            public boolean isGe() {
                return ge;
            }

            public boolean isIw() {
                return iw;
            }

            public boolean isLe() {
                return le;
            }

            /**
             * Setters store the given reference unchanged, and passing null clears the field.
             */
            public void setBackupSdks(List<String> backupSdks) {
                this.backupSdks = backupSdks;
            }

            public void setCpl(String cpl) {
                this.cpl = cpl;
            }

            public void setFle(boolean fle) {
                this.fle = fle;
            }

            public void setFsp(List<String> fsp) {
                this.fsp = fsp;
            }

            public void setGe(boolean ge) {
                this.ge = ge;
            }

            public void setIw(boolean iw) {
                this.iw = iw;
            }

            public void setLe(boolean le) {
                this.le = le;
            }

            public void setNotSupportSdk(List<String> notSupportSdk) {
                this.notSupportSdk = notSupportSdk;
            }

            public void setSid_buff(List<Long> sid_buff) {
                this.sid_buff = sid_buff;
            }

            public void setSl(List<Sl> sl) {
                this.sl = sl;
            }

            public void setSupportSdks(List<String> supportSdks) {
                this.supportSdks = supportSdks;
            }

            public void setWf(List<Wf> wf) {
                this.wf = wf;
            }

            /**
             * A "sl" element. Its to and wt start at 1000 and 5000, so an Sl built with new has
             * the same values as one parsed from an object missing those keys. Its So list holds
             * Sl.So entries, which differ from Wf.So.
             */
            public static class Sl {

                private int po;
                /**
                 * A boxed Long. fromJson always sets it, with 0 when "sid" is missing, so it is
                 * null only on an Sl built directly.
                 */
                private Long sid;
                private int to = 1000;
                private int wt = 5000;
                private List<So> so;

                /**
                 * Null until set. fromJson stores 5000 when "et" is absent, so a parsed Sl has a
                 * non-null et unless an earlier step threw.
                 */
                private Long et;
                /**
                 * Null input gives null. Scalar keys are read first, then "so", then "et".
                 */
                public static Sl fromJson(JSONObject jo) {
                    if (jo == null) return null;

                    Sl sl = null;
                    try {
                        sl = new Sl();
                        sl.setPo(jo.optInt("po", 0));
                        sl.setSid(jo.optLong("sid", 0));
                        sl.setTo(jo.optInt("to", 1000));
                        sl.setWt(jo.optInt("wt", 5000));

                        // The unqualified So here is Sl.So, whose fromJson takes only the object.
                        // Non-object elements become null entries.
                        JSONArray jaSo = jo.optJSONArray("so");
                        List<So> soList = null;
                        if (jaSo != null) {
                            soList = new ArrayList<>();
                            for (int i = 0; i < jaSo.length(); i++) {
                                soList.add(So.fromJson(jaSo.optJSONObject(i)));
                            }

                            sl.setSo(soList);
                        }
                        // Read last, so an exception while building the So list leaves et null
                        // instead of 5000.
                        sl.setEt(jo.optLong("et", 5000));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return sl;
                }

                /**
                 * Returns the boxed value. Unboxing it to a long throws NullPointerException when
                 * et was never set.
                 */
                public Long getEt() {
                    return et;
                }

                public int getPo() {
                    return po;
                }

                public Long getSid() {
                    return sid;
                }

                public List<So> getSo() {
                    return so;
                }

                public int getTo() {
                    return to;
                }

                public int getWt() {
                    return wt;
                }

                public void setEt(Long et) {
                    this.et = et;
                }

                public void setPo(int po) {
                    this.po = po;
                }

                public void setSid(Long sid) {
                    this.sid = sid;
                }

                public void setSo(List<So> so) {
                    this.so = so;
                }

                public void setTo(int to) {
                    this.to = to;
                }

                public void setWt(int wt) {
                    this.wt = wt;
                }

                /**
                 * Prints po, sid, to and the so list through each So's toString. wt and et are not
                 * included.
                 */
                @Override
                public String toString() {
                    return "Sl{" +
                            "po=" + po +
                            ", sid=" + sid +
                            ", to=" + to +
                            ", so=" + so +
                            '}';
                }

                /**
                 * A "so" element under an Sl: three strings, four doubles, two booleans, a long wt
                 * and an int poi.
                 */
                public static class So {

                    private String id;
                    private String ri;
                    private String si;
                    private double we;
                    private long wt;
                    private double fc;
                    private boolean fi;
                    private double gr;
                    private boolean ia;
                    private double ig;
                    private int poi;

                    /**
                     * Fallbacks are "" for strings, 0 for numbers and false for booleans. wt falls
                     * back to 0 here, while Wf.So falls back to 5000.
                     */
                    public static So fromJson(JSONObject jo) {
                        if (jo == null) return null;

                        So so = null;
                        try {
                            so = new So();
                            so.setId(jo.optString("id", ""));
                            so.setRi(jo.optString("ri", ""));
                            so.setSi(jo.optString("si", ""));
                            so.setWe(jo.optDouble("we", 0d));
                            so.setWt(jo.optLong("wt", 0));
                            so.setFc(jo.optDouble("fc", 0d));
                            so.setFi(jo.optBoolean("fi", false));
                            so.setGr(jo.optDouble("gr", 0d));
                            so.setIa(jo.optBoolean("ia", false));
                            so.setIg(jo.optDouble("ig", 0d));
                            so.setPoi(jo.optInt("poi", 0));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return so;
                    }

                    /**
                     * Two Sl.So objects are equal when id and si match, whatever the other fields
                     * hold. For example, id "a", si "b", we 1 equals id "a", si "b", we 2.
                     */
                    @Override
                    public boolean equals(Object obj) {
                        if (obj instanceof So) {
                            So sub = (So) obj;
                            // TextUtils.equals treats two nulls as equal, so two entries with null
                            // id and null si compare equal.
                            return (TextUtils.equals(sub.id, this.id) && TextUtils.equals(sub.si, this.si));
                        }
                        return false;
                    }

                    public double getFc() {
                        return fc;
                    }

                    public double getGr() {
                        return gr;
                    }

                    public String getId() {
                        return id;
                    }

                    public double getIg() {
                        return ig;
                    }

                    public int getPoi() {
                        return poi;
                    }

                    public String getRi() {
                        return ri;
                    }

                    public String getSi() {
                        return si;
                    }

                    public double getWe() {
                        return we;
                    }

                    public long getWt() {
                        return wt;
                    }

                    public boolean isFi() {
                        return fi;
                    }

                    public boolean isIa() {
                        return ia;
                    }

                    public void setFc(double fc) {
                        this.fc = fc;
                    }

                    public void setFi(boolean fi) {
                        this.fi = fi;
                    }

                    public void setGr(double gr) {
                        this.gr = gr;
                    }

                    public void setIa(boolean ia) {
                        this.ia = ia;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setIg(double ig) {
                        this.ig = ig;
                    }

                    public void setPoi(int poi) {
                        this.poi = poi;
                    }

                    public void setRi(String ri) {
                        this.ri = ri;
                    }

                    public void setSi(String si) {
                        this.si = si;
                    }

                    public void setWe(double we) {
                        this.we = we;
                    }

                    public void setWt(long wt) {
                        this.wt = wt;
                    }

                    /**
                     * Shows the strings and the weight-like fields. wt and poi are not printed.
                     */
                    @Override
                    public String toString() {
                        final StringBuilder sb = new StringBuilder("So{");
                        sb.append("id='").append(id).append('\'');
                        sb.append(", ri='").append(ri).append('\'');
                        sb.append(", si='").append(si).append('\'');
                        sb.append(", we=").append(we);
                        sb.append(", fc=").append(fc);
                        sb.append(", fi=").append(fi);
                        sb.append(", gr=").append(gr);
                        sb.append(", ia=").append(ia);
                        sb.append(", ig=").append(ig);
                        sb.append('}');
                        return sb.toString();
                    }
                }
            }

            /**
             * A "wf" element with the same scalar keys and fallbacks as Sl. Its entries are Wf.So,
             * which also store their index in the "so" array.
             */
            public static class Wf {

                private int po;
                private Long sid;
                private int to = 1000;
                private int wt = 5000;
                private List<So> so;
                private Long et;

                /**
                 * Null input gives null. Otherwise the fields are filled in the same order as in
                 * Sl.fromJson.
                 */
                public static Wf fromJson(JSONObject jo) {
                    if (jo == null) return null;

                    Wf wf = null;
                    try {
                        wf = new Wf();
                        wf.setPo(jo.optInt("po", 0));
                        wf.setSid(jo.optLong("sid", 0));
                        wf.setTo(jo.optInt("to", 1000));
                        wf.setWt(jo.optInt("wt", 5000));

                        JSONArray jaSo = jo.optJSONArray("so");
                        List<So> soList = null;
                        if (jaSo != null) {
                            soList = new ArrayList<>();
                            for (int i = 0; i < jaSo.length(); i++) {
                                // The nested Wf.So hides Sl.So here, so this calls the
                                // two-argument factory with index i. For example, [{…}, {…}] gives
                                // entries with pos 0 and 1.
                                soList.add(So.fromJson(jaSo.optJSONObject(i), i));
                            }

                            wf.setSo(soList);
                        }
                        // Read last with a 5000 fallback, so a failure in the So loop leaves et
                        // null.
                        wf.setEt(jo.optLong("et", 5000));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return wf;
                }

                public Long getEt() {
                    return et;
                }

                public int getPo() {
                    return po;
                }

                public Long getSid() {
                    return sid;
                }

                public List<So> getSo() {
                    return so;
                }

                public int getTo() {
                    return to;
                }

                public int getWt() {
                    return wt;
                }

                public void setEt(Long et) {
                    this.et = et;
                }

                public void setPo(int po) {
                    this.po = po;
                }

                public void setSid(Long sid) {
                    this.sid = sid;
                }

                public void setSo(List<So> so) {
                    this.so = so;
                }

                public void setTo(int to) {
                    this.to = to;
                }

                public void setWt(int wt) {
                    this.wt = wt;
                }

                /**
                 * Prints po, sid, to and the so list. wt and et are not included.
                 */
                @Override
                public String toString() {
                    final StringBuilder sb = new StringBuilder("Wf{");
                    sb.append("po=").append(po);
                    sb.append(", sid=").append(sid);
                    sb.append(", to=").append(to);
                    sb.append(", so=").append(so);
                    sb.append('}');
                    return sb.toString();
                }

                /**
                 * A "so" element under a Wf. Compared with Sl.So, it has vt, a string cpm, vat and
                 * pos instead of we and poi, and it does not override equals.
                 */
                public static class So {

                    private String id;
                    private String ri;
                    private String si;
                    /**
                     * Kept as a string, filled from the JSON key "mp".
                     */
                    private String cpm;
                    private double fc;
                    private boolean fi;
                    private double gr;
                    private boolean ia;
                    private double ig;
                    private int vt;
                    private long wt;
                    private String vat;
                    private int pos;

                    // pos is this source's index within the waterfall's "so" array.
                    public static So fromJson(JSONObject jo, int pos) {
                        // A null element returns null before pos is stored. Its list slot holds
                        // null, while the later entries still get their own array index.
                        if (jo == null) return null;

                        So so = null;
                        try {
                            so = new So();
                            so.setId(jo.optString("id", ""));
                            so.setRi(jo.optString("ri", ""));
                            so.setSi(jo.optString("si", ""));
                            // vt falls back to 600000 and wt to 5000 when missing.
                            so.setVt(jo.optInt("vt", 600000));
                            so.setWt(jo.optLong("wt", 5000));
                            // optString turns a numeric value into text, so "mp": 1.5 becomes
                            // "1.5". A missing key gives the string "0".
                            so.setCpm(jo.optString("mp", "0"));

                            so.setFc(jo.optDouble("fc", 0d));
                            so.setFi(jo.optBoolean("fi", false));
                            so.setGr(jo.optDouble("gr", 0d));
                            so.setIa(jo.optBoolean("ia", false));
                            so.setIg(jo.optDouble("ig", 0d));
                            // Set last, so an exception in an earlier setter leaves pos at 0
                            // whatever the index was.
                            so.setPos(pos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return so;
                    }

                    public String getCpm() {
                        return cpm;
                    }

                    public double getFc() {
                        return fc;
                    }

                    public double getGr() {
                        return gr;
                    }

                    public String getId() {
                        return id;
                    }

                    public double getIg() {
                        return ig;
                    }

                    public int getPos() {
                        return pos;
                    }

                    public String getRi() {
                        return ri;
                    }

                    public String getSi() {
                        return si;
                    }

                    public String getVat() {
                        return vat;
                    }

                    public int getVt() {
                        return vt;
                    }

                    public long getWt() {
                        return wt;
                    }

                    public boolean isFi() {
                        return fi;
                    }

                    public boolean isIa() {
                        return ia;
                    }

                    public void setCpm(String cpm) {
                        this.cpm = cpm;
                    }

                    public void setFc(double fc) {
                        this.fc = fc;
                    }

                    public void setFi(boolean fi) {
                        this.fi = fi;
                    }

                    public void setGr(double gr) {
                        this.gr = gr;
                    }

                    public void setIa(boolean ia) {
                        this.ia = ia;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public void setIg(double ig) {
                        this.ig = ig;
                    }

                    public void setPos(int pos) {
                        this.pos = pos;
                    }

                    public void setRi(String ri) {
                        this.ri = ri;
                    }

                    public void setSi(String si) {
                        this.si = si;
                    }

                    public void setVat(String vat) {
                        this.vat = vat;
                    }

                    public void setVt(int vt) {
                        this.vt = vt;
                    }

                    public void setWt(long wt) {
                        this.wt = wt;
                    }

                    /**
                     * Prints the strings, cpm and the double and boolean fields. vt, wt, pos and
                     * vat are not printed.
                     */
                    @Override
                    public String toString() {
                        final StringBuilder sb = new StringBuilder("So{");
                        sb.append("id='").append(id).append('\'');
                        sb.append(", ri='").append(ri).append('\'');
                        sb.append(", si='").append(si).append('\'');
                        sb.append(", cpm=").append(cpm);
                        sb.append(", fc=").append(fc);
                        sb.append(", fi=").append(fi);
                        sb.append(", gr=").append(gr);
                        sb.append(", ia=").append(ia);
                        sb.append(", ig=").append(ig);
                        sb.append('}');
                        return sb.toString();
                    }
                }
            }

            /**
             * dspList is public and starts as an empty list, so it is non-null unless a caller
             * assigns null to it.
             */
            public static class Rtb {
                public List<Dsp> dspList = new ArrayList<>();

                /**
                 * One key of "dsp_rtb": name holds the key and sourceList holds the strings from
                 * its array.
                 */
                public static class Dsp {
                    public String name;
                    public List<String> sourceList = new ArrayList<>();

                    @Override
                    public String toString() {
                        final StringBuilder sb = new StringBuilder("Dsp{");
                        sb.append("name='").append(name).append('\'');
                        // The null check is there because sourceList is a public field that a
                        // caller can set to null. It then prints "null" instead of throwing.
                        sb.append(", sourceList=").append(sourceList==null?"null":Arrays.toString(sourceList.toArray()));
                        sb.append('}');
                        return sb.toString();
                    }
                }

                @Override
                public String toString() {
                    final StringBuilder sb = new StringBuilder("Rtb{");
                    // Prints each Dsp through its own toString. Like Dsp, it writes "null" if a
                    // caller has cleared the list.
                    sb.append("dspList=").append(dspList==null?"null":Arrays.toString(dspList.toArray()));
                    sb.append('}');
                    return sb.toString();
                }
            }

            /**
             * One "gap" entry with public fields, set through the constructor in As.fromJson.
             */
            public static class Gap {
                public String source;
                public int time;

                public Gap(String source, int time) {
                    this.source = source;
                    this.time = time;
                }

                @Override
                public String toString() {
                    final StringBuilder sb = new StringBuilder("Gap{");
                    sb.append("source='").append(source).append('\'');
                    sb.append(", time=").append(time);
                    sb.append('}');
                    return sb.toString();
                }
            }
        }

        /**
         * Holds only the "rclist" entries. The list is null when that key is absent, and it holds
         * null elements for non-object array items.
         */
        public static class Adr {

            private List<Rclist> rclist;

            /**
             * Null input gives null. An object without "rclist" gives an Adr whose getRclist
             * returns null.
             */
            public static Adr fromJson(JSONObject jo) {
                if (jo == null) return null;

                Adr adr = null;
                try {
                    adr = new Adr();
                    JSONArray jaRc = jo.optJSONArray("rclist");
                    List<Rclist> rclistList = null;
                    if (jaRc != null) {
                        rclistList = new ArrayList<>();
                        for (int i = 0; i < jaRc.length(); i++) {
                            rclistList.add(Rclist.fromJson(jaRc.optJSONObject(i)));
                        }

                        adr.setRclist(rclistList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return adr;
            }

            public List<Rclist> getRclist() {
                return rclist;
            }

            public void setRclist(List<Rclist> rclist) {
                this.rclist = rclist;
            }

            /**
             * Two strings read from each "rclist" object, both "" when missing.
             */
            public static class Rclist {

                private String link;
                private String pkg;

                public static Rclist fromJson(JSONObject jo) {
                    if (jo == null) return null;

                    Rclist rclist = null;
                    try {
                        rclist = new Rclist();
                        rclist.setLink(jo.optString("link", ""));
                        rclist.setPkg(jo.optString("pkg", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    return rclist;
                }

                public String getLink() {
                    return link;
                }

                public String getPkg() {
                    return pkg;
                }

                public void setLink(String link) {
                    this.link = link;
                }

                public void setPkg(String pkg) {
                    this.pkg = pkg;
                }
            }
        }

        /**
         * Flags and numbers grouped by the adx, gdt, ssp and tt key prefixes. All default to false
         * or 0 when their keys are missing.
         */
        public static class Ad {

            private boolean adxE;
            private boolean adxS;
            private double adxIP;
            private double adxCP;
            private boolean adxIA;
            private boolean adxAi;
            private int adxIGC;
            private boolean gdtE;
            private boolean gdtS;
            private int gdtSPC;
            private double gdtIP;
            private double gdtCP;
            private boolean gdtO;
            private boolean gis;
            private boolean sspE;
            private boolean sspS;
            private double sspIP;
            private double sspCP;
            private double sspSP;
            private boolean sspO;
            private boolean ttE;
            private boolean sspBS;

            /**
             * Every key is read independently through an opt getter, so the order of these calls
             * has no effect. A missing or unreadable value takes its fallback.
             */
            public static Ad fromJson(JSONObject jo) {
                if (jo == null) return null;

                Ad ad = null;
                try {
                    ad = new Ad();
                    ad.setAdxAi(jo.optBoolean("adx_ai", false));
                    // The int literal 0 passed to optDouble widens to 0.0, so the double fields
                    // fall back to 0.0.
                    ad.setAdxCP(jo.optDouble("adx_c_p", 0));
                    ad.setAdxE(jo.optBoolean("adx_e", false));
                    ad.setAdxIA(jo.optBoolean("adx_i_a", false));
                    // adxIGC and gdtSPC are the only int fields here. optInt gives 0 when their
                    // keys are missing or not numeric.
                    ad.setAdxIGC(jo.optInt("adx_i_g_c", 0));
                    ad.setAdxIP(jo.optDouble("adx_i_p", 0));
                    ad.setAdxS(jo.optBoolean("adx_s", false));
                    ad.setGdtCP(jo.optDouble("gdt_c_p", 0));
                    ad.setGdtE(jo.optBoolean("gdt_e", false));
                    ad.setGdtIP(jo.optDouble("gdt_i_p", 0));
                    ad.setGdtO(jo.optBoolean("gdt_o", false));
                    ad.setGdtS(jo.optBoolean("gdt_s", false));
                    ad.setGdtSPC(jo.optInt("gdt_s_p_c", 0));
                    ad.setGis(jo.optBoolean("gis", false));
                    // Read alongside the other ssp keys, although it is declared last among the
                    // fields. Field order and parse order differ, and neither affects the result.
                    ad.setSspBS(jo.optBoolean("ssp_b_s", false));
                    ad.setSspCP(jo.optDouble("ssp_c_p", 0));
                    ad.setSspE(jo.optBoolean("ssp_e", false));
                    ad.setSspIP(jo.optDouble("ssp_i_p", 0));
                    ad.setSspO(jo.optBoolean("ssp_o", false));
                    ad.setSspS(jo.optBoolean("ssp_s", false));
                    ad.setSspSP(jo.optDouble("ssp_s_p", 0));
                    ad.setTtE(jo.optBoolean("tt_e", false));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return ad;
            }

            public double getAdxCP() {
                return adxCP;
            }

            public int getAdxIGC() {
                return adxIGC;
            }

            public double getAdxIP() {
                return adxIP;
            }

            public double getGdtCP() {
                return gdtCP;
            }

            public double getGdtIP() {
                return gdtIP;
            }

            public int getGdtSPC() {
                return gdtSPC;
            }

            public double getSspCP() {
                return sspCP;
            }

            public double getSspIP() {
                return sspIP;
            }

            public double getSspSP() {
                return sspSP;
            }

            public boolean isAdxAi() {
                return adxAi;
            }

            public boolean isAdxE() {
                return adxE;
            }

            public boolean isAdxIA() {
                return adxIA;
            }

            public boolean isAdxS() {
                return adxS;
            }

            public boolean isGdtE() {
                return gdtE;
            }

            public boolean isGdtO() {
                return gdtO;
            }

            public boolean isGdtS() {
                return gdtS;
            }

            public boolean isGis() {
                return gis;
            }

            public boolean isSspBS() {
                return sspBS;
            }

            public boolean isSspE() {
                return sspE;
            }

            public boolean isSspO() {
                return sspO;
            }

            public boolean isSspS() {
                return sspS;
            }

            public boolean isTtE() {
                return ttE;
            }

            public void setAdxAi(boolean adxAi) {
                this.adxAi = adxAi;
            }

            public void setAdxCP(double adxCP) {
                this.adxCP = adxCP;
            }

            public void setAdxE(boolean adxE) {
                this.adxE = adxE;
            }

            public void setAdxIA(boolean adxIA) {
                this.adxIA = adxIA;
            }

            public void setAdxIGC(int adxIGC) {
                this.adxIGC = adxIGC;
            }

            public void setAdxIP(double adxIP) {
                this.adxIP = adxIP;
            }

            public void setAdxS(boolean adxS) {
                this.adxS = adxS;
            }

            public void setGdtCP(double gdtCP) {
                this.gdtCP = gdtCP;
            }

            public void setGdtE(boolean gdtE) {
                this.gdtE = gdtE;
            }

            public void setGdtIP(double gdtIP) {
                this.gdtIP = gdtIP;
            }

            public void setGdtO(boolean gdtO) {
                this.gdtO = gdtO;
            }

            public void setGdtS(boolean gdtS) {
                this.gdtS = gdtS;
            }

            public void setGdtSPC(int gdtSPC) {
                this.gdtSPC = gdtSPC;
            }

            public void setGis(boolean gis) {
                this.gis = gis;
            }

            public void setSspBS(boolean sspBS) {
                this.sspBS = sspBS;
            }

            public void setSspCP(double sspCP) {
                this.sspCP = sspCP;
            }

            public void setSspE(boolean sspE) {
                this.sspE = sspE;
            }

            public void setSspIP(double sspIP) {
                this.sspIP = sspIP;
            }

            public void setSspO(boolean sspO) {
                this.sspO = sspO;
            }

            public void setSspS(boolean sspS) {
                this.sspS = sspS;
            }

            public void setSspSP(double sspSP) {
                this.sspSP = sspSP;
            }

            public void setTtE(boolean ttE) {
                this.ttE = ttE;
            }
        }
    }
}
