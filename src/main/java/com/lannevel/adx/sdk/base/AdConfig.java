/*
 * Wraps the "as" section of the saved server config and answers per-slot and per-source questions:
 * which source to use, its unit id, waits and timeouts, waterfall entries, backups and impression
 * gaps. Slots are found by sid, and sources by si within a slot. A missing slot or source gives a
 * fixed default instead of an error. chooseAdSource draws from one shared Random, and dspInGap
 * reads the last impression time stored with SpHelper under last_impress_ plus the source name.
 */
package com.lannevel.adx.sdk.base;

import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.model.AdSetting;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 功能：服务端下发的广告配置（AdSetting.Data.As）的查询
 */
public class AdConfig {
    private static final Random random = new Random();
    /**
     * Never null, because instance builds an AdConfig only when the "as" section is present.
     */
    private final AdSetting.Data.As as;

    private AdConfig(AdSetting.Data.As as) {
        this.as = as;
    }

    /** Parses the saved ad config; null when it holds no "as" section. */
    public static AdConfig instance(String json) {
        // Any parse error or a missing data or "as" section returns null, so callers must check
        // for null.
        try {
            AdSetting setting = AdSetting.fromJson(new JSONObject(json));
            if (setting != null && setting.getData() != null && setting.getData().getAs() != null) {
                return new AdConfig(setting.getData().getAs());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first slot whose sid equals slotId; slots without a sid are skipped, and null
     * means no match.
     */
    private AdSetting.Data.As.Sl slot(long slotId) {
        if (as.getSl() != null) {
            for (AdSetting.Data.As.Sl sl : as.getSl()) {
                if (sl != null && sl.getSid() != null && sl.getSid() == slotId) {
                    return sl;
                }
            }
        }
        return null;
    }

    /**
     * Looks up a source by si inside that slot; null when the slot or the source is missing.
     */
    private AdSetting.Data.As.Sl.So source(long slotId, String name) {
        AdSetting.Data.As.Sl sl = slot(slotId);
        if (sl != null && sl.getSo() != null) {
            for (AdSetting.Data.As.Sl.So so : sl.getSo()) {
                if (so != null && TextUtils.equals(so.getSi(), name)) {
                    return so;
                }
            }
        }
        return null;
    }

    /** Picks one source of the slot at random, each weighted by its "we". */
    public String chooseAdSource(long slotId) {
        AdSetting.Data.As.Sl sl = slot(slotId);
        if (sl == null || sl.getSo() == null || sl.getSo().isEmpty()) {
            // With no slot or no sources, the result falls back to "ut".
            return "ut";
        }
        double total = 0;
        for (AdSetting.Data.As.Sl.So so : sl.getSo()) {
            // Null sources count as weight 0.
            total += so == null ? 0 : so.getWe();
        }
        double pick = random.nextDouble() * total;
        AdSetting.Data.As.Sl.So chosen = null;
        for (AdSetting.Data.As.Sl.So so : sl.getSo()) {
            if (so == null) {
                continue;
            }
            chosen = so;
            // Example: weights 1 and 3 give a total of 4; a pick of 2.5 drops to 1.5 after the
            // first source and to -1.5 after the second, so the second is chosen. If every weight
            // is 0, pick never goes below 0 and the last non-null source is chosen.
            pick -= so.getWe();
            if (pick < 0) {
                break;
            }
        }
        return chosen == null ? "ut" : chosen.getSi();
    }

    public String getComplainUrl() {
        return as.getCpl();
    }

    /** True while the source's last impression (saved as last_impress_<source>) is younger than its gap in seconds. */
    public boolean dspInGap(String moduleName) {
        if (as.gap == null) {
            return false;
        }
        // Only the first gap entry that matches the source decides the answer.
        for (AdSetting.Data.As.Gap gap : as.gap) {
            if (TextUtils.equals(gap.source, moduleName)) {
                String last = SpHelper.getString(AdTool.getAdTool().getContext(), "last_impress_" + moduleName, "");
                if (TextUtils.isEmpty(last)) {
                    return false;
                }
                try {
                    // gap.time is in seconds and the stored value in milliseconds. Example: with a
                    // 30 s gap and an impression 10 s ago, 10000 < 30000, so the result is true.
                    // An unreadable stored time counts as outside the gap.
                    return System.currentTimeMillis() - Long.parseLong(last) < gap.time * 1000L;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return false;
    }

    public String getAdUnitId(long slotId, String moduleName) {
        AdSetting.Data.As.Sl.So so = source(slotId, moduleName);
        return so == null ? "" : so.getId();
    }

    /** The backup sources ("__sdk__" and a source) to try when the given source fails, without itself. */
    public List<String> getBackupSdkList(String moduleName) {
        List<String> result = new ArrayList<>();
        if (as.getBackupSdks() != null) {
            for (String sdk : as.getBackupSdks()) {
                // Example: for "tp", the entry "__sdk__tp" is dropped and the others are kept in
                // order.
                if (!TextUtils.equals(sdk, "__sdk__" + moduleName)) {
                    result.add(sdk);
                }
            }
        }
        return result;
    }

    public int getAdFetchCount(long slotId) {
        // Fixed at one for every slot.
        return 1;
    }

    public List<String> getNotSupportSdkList() {
        return as.getNotSupportSdk();
    }

    public AdSetting.Data.As.Rtb getDspRtb() {
        return as.getDsp_rtb();
    }

    public List<Long> getSlotIdBuff() {
        return as.getSid_buff();
    }

    public int getSlotPosition(long slotId) {
        AdSetting.Data.As.Sl sl = slot(slotId);
        // When the slot is missing, the defaults are position 0, timeout 1000 and slot wait 5000;
        // a missing source gives unit wait 0.
        return sl == null ? 0 : sl.getPo();
    }

    public long getSlotTimeout(long slotId) {
        AdSetting.Data.As.Sl sl = slot(slotId);
        return sl == null ? 1000 : sl.getTo();
    }

    public long getSlotWaitTime(long slotId) {
        AdSetting.Data.As.Sl sl = slot(slotId);
        return sl == null ? 5000 : sl.getWt();
    }

    public long getUnitWaitTime(long slotId, String dspName) {
        AdSetting.Data.As.Sl.So so = source(slotId, dspName);
        return so == null ? 0 : so.getWt();
    }

    public List<AdSetting.Data.As.Wf.So> getWfSoList(long slotId) {
        if (as.getWf() != null) {
            for (AdSetting.Data.As.Wf wf : as.getWf()) {
                // Waterfall lists are matched by sid as well; null when no slot matches.
                if (wf != null && wf.getSid() != null && wf.getSid() == slotId) {
                    return wf.getSo();
                }
            }
        }
        return null;
    }

    public AdSetting.Data.As.Wf.So getWfSoByUnitId(String unitId) {
        if (as.getWf() != null) {
            for (AdSetting.Data.As.Wf wf : as.getWf()) {
                if (wf == null || wf.getSo() == null) {
                    continue;
                }
                // Searches every slot's waterfall and returns the first source with that unit id.
                for (AdSetting.Data.As.Wf.So so : wf.getSo()) {
                    if (so != null && TextUtils.equals(so.getId(), unitId)) {
                        return so;
                    }
                }
            }
        }
        return null;
    }

    public boolean isWaterfullEnable() {
        return as.isIw();
    }
}
