// Stand-in for the TradPlus SDK core (not served here): a native ad as the ad server describes it (field names
// are its JSON keys).
package com.tradplus.ads.mopub;

import java.util.ArrayList;
import java.util.List;

public class NativeResponse {
    public String title;
    public String text;
    public String ctatext;
    public String iconimage;
    public String mainimage;
    public String clk;
    public String clktracker;
    public List<String> imptracker = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getCtatext() {
        return ctatext;
    }

    public String getIconimage() {
        return iconimage;
    }

    public String getMainimage() {
        return mainimage;
    }

    public String getClk() {
        return clk;
    }

    public String getClktracker() {
        return clktracker;
    }

    public String[] getImptracker2() {
        return imptracker.toArray(new String[0]);
    }
}
