/*
 * Immutable record of one failed load or show: slot, unit, source, error code and message, plus
 * load time and payload.
 */
package com.lannevel.union.sdk.model;

/**
 * 功能：一次广告加载或展示失败的信息，供统计上报
 */
public class AdErrorInfo {
    public final long slotId;
    public final String unitId;
    public final String source;
    public final int errorCode;
    public final String errorMessage;
    public final String loadTime;
    public final String payload;

    public AdErrorInfo(long slotId, String unitId, String source, int errorCode, String errorMessage, String loadTime, String payload) {
        this.slotId = slotId;
        this.unitId = unitId;
        this.source = source;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.loadTime = loadTime;
        this.payload = payload;
    }

    @Override
    public String toString() {
        // Load time and payload are left out of the printed form; only the identity fields and the
        // error appear.
        return "AdErrorInfo{slotId=" + slotId + ", unitId=" + unitId + ", source=" + source + ", errorCode=" + errorCode
                + ", errorMessage=" + errorMessage + "}";
    }
}
