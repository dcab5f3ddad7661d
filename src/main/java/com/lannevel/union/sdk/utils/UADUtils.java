package com.lannevel.union.sdk.utils;

public class UADUtils {

    /**
     * Values under 2000 return 2; otherwise 6 only when the fourth digit from the end is 6, else
     * 2. Example: 16000 gives 6, 12000 gives 2.
     */
    public static int getVadType(long videoSize){
        int vadType = 2;
        // Also keeps charAt in range, since any value of 2000 or more has at least four digits.
        if(videoSize < 2000){
            return vadType;
        }
        // the fourth digit from the end selects the ad type
        String videoSizeStr = Long.toString(videoSize);
        char ch = videoSizeStr.charAt(videoSizeStr.length() - 4);
        if (ch != '2') {
            if (ch == '6') {
                vadType = 6;
            }
        }
        return vadType;
    }
}
