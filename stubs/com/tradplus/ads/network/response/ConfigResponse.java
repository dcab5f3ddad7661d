// Stand-in for the TradPlus SDK core (not served here): an ad unit's config as the config server sends it (field names are its JSON keys).
package com.tradplus.ads.network.response;

import com.tradplus.ads.network.FSFrequency;

import app.util.BidEntry;

import java.io.Serializable;
import java.util.ArrayList;

public class ConfigResponse implements Serializable {
    public int status;
    public String ad_type;
    public int sec_type;
    public int cache_num;
    public long refresh_time;
    public long expires;
    public long create_time;
    public String adcolonyZ;
    public FSFrequency frequency;
    public RewardedInfo rewarded_info = new RewardedInfo();
    public ArrayList<WaterfallBean> waterfall = new ArrayList<>();

    public int getStatus() {
        return status;
    }

    public String getAdType() {
        return ad_type;
    }

    public int getSecType() {
        return sec_type;
    }

    public int getCacheNum() {
        return cache_num;
    }

    public long getRefreshTime() {
        return refresh_time;
    }

    public long getExpires() {
        return expires;
    }

    public long getCreateTime() {
        return create_time;
    }

    public String getAdcolonyZ() {
        return adcolonyZ;
    }

    public FSFrequency getFrequency() {
        return frequency;
    }

    public RewardedInfo getRewardedInfo() {
        return rewarded_info;
    }

    public ArrayList<WaterfallBean> getWaterfall() {
        return waterfall;
    }

    public static class RewardedInfo implements Serializable {
        public String monetary_name = "";
        public int monetary;

        public String getMonetaryName() {
            return monetary_name;
        }

        public int getMonetary() {
            return monetary;
        }
    }

    /** One ad source of the waterfall, in the order the sources are tried. */
    public static class WaterfallBean implements Serializable {
        public String id;
        public String name;
        public String adsource_placement_id = "";
        public int new_sort_type;
        public int full_screen_video;
        public int sigmob_type;
        public int ad_format;
        public int ad_size;
        public AdSizeInfo ad_size_info = new AdSizeInfo();
        public int auto_play_video;
        public int video_mute;
        public int video_max_time;
        public int direction;
        public double ecpm;
        public ConfigBean config = new ConfigBean();
        private transient BidEntry biddingWaterfall;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAdsource_placement_id() {
            return adsource_placement_id;
        }

        public int getNew_sort_type() {
            return new_sort_type;
        }

        public int getFull_screen_video() {
            return full_screen_video;
        }

        public int getSigmob_type() {
            return sigmob_type;
        }

        public int getAd_format() {
            return ad_format;
        }

        public int getAd_size() {
            return ad_size;
        }

        public AdSizeInfo getAd_size_info() {
            return ad_size_info;
        }

        public int getAuto_play_video() {
            return auto_play_video;
        }

        public int getVideo_mute() {
            return video_mute;
        }

        public int getVideo_max_time() {
            return video_max_time;
        }

        public int getDirection() {
            return direction;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public double getEcpm() {
            return ecpm;
        }

        public void setEcpm(double ecpm) {
            this.ecpm = ecpm;
        }

        /** The bid this source won its price with, once an auction has run. */
        public BidEntry getBiddingWaterfall() {
            return biddingWaterfall;
        }

        public void setBiddingWaterfall(BidEntry entry) {
            biddingWaterfall = entry;
        }

        public static class AdSizeInfo implements Serializable {
            public Integer x = 0;
            public Integer y = 0;

            public Integer getX() {
                return x;
            }

            public Integer getY() {
                return y;
            }
        }

        /** What the source's adapter is given: its app and placement ids, and creative content. */
        public static class ConfigBean implements Serializable {
            private String appId;
            private String placementId;
            private String content;
            private String sdk_Key;

            public String getAppId() {
                return appId;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public String getPlacementId() {
                return placementId;
            }

            public void setPlacementId(String placementId) {
                this.placementId = placementId;
            }

            public String getSdk_Key() {
                return sdk_Key;
            }

            public void setSdk_Key(String sdkKey) {
                this.sdk_Key = sdkKey;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
