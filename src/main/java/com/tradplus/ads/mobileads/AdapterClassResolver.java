/*
 * Maps an ad network string and a unit format to the fully qualified name of the adapter class for
 * that pair. resolveAdapterClass joins the two strings with a hyphen, AdapterType.fromKey scans
 * the enum constants for an exact, case-sensitive match on that key, and toString hands back the
 * stored class name. Pairs with no entry fall back to UNSPECIFIED, whose class name is null, so
 * callers receive null rather than an exception. No class is loaded or checked here; the names are
 * plain strings.
 */
package com.tradplus.ads.mobileads;

public class AdapterClassResolver {

    /**
     * Only the joined string matters, not where the split falls: a network "a" with format
     * "native-list" and a network "a-native" with format "list" both produce "a-native-list". A
     * null argument is concatenated as the text "null", which matches no entry, so the result is
     * null.
     */
    public static String resolveAdapterClass(final String adTypes, final String unitFormat) {
        return AdapterType.fromKey(adTypes + "-" + unitFormat).toString();
    }

    // Maps "network-format" keys to adapter class names.
    public static enum AdapterType {
        /**
         * Each entry pairs a lookup key with an adapter class name. Keys in this first group are
         * lowercase and hyphenated, so callers must pass the network and format in exactly this
         * form; a capitalized network part finds nothing.
         */
        FACEBOOK_BANNER("audience-network-banner",  "com.tradplus.ads.facebook.FacebookBanner"),
        GOOGLE_BANNER("admob-banner",
                "com.tradplus.ads.google.GooglePlayServicesBanner"),
        TWITTER_BANNER("mopub-banner",
                "com.tradplus.ads.mopub.MoPubTwitterBanner"),
        FACEBOOK_INTERSTITIAL("audience-network-interstitial",
                "com.tradplus.ads.facebook.FacebookInterstitial"),
        FACEBOOK_INTERSTITIAL_VIDEO("audience-network-interstitial-video",
                "com.tradplus.ads.facebook.FacebookInterstitialVideo"),
        GOOGLE_INTERSTITIAL("admob-interstitial",
                "com.tradplus.ads.google.GooglePlayServicesInterstitial"),
        GOOGLE_INTERSTITIAL_VIDEO("admob-interstitial-video",
                "com.tradplus.ads.google.GooglePlayServicesInterstitialVideo"),
        TWITTER_INTERSTITIAL("mopub-interstitial",
                "com.tradplus.ads.mopub.MoPubTwitterInterstitial"),
        FACEBOOK_NATIVE("audience-network-native",
                "com.tradplus.ads.facebook.FacebookNative"),
        FACEBOOK_NATIVE_BANNER("audience-network-native-banner",
                "com.tradplus.ads.facebook.FacebookNativeBanner"),
        FACEBOOK_NATIVE_LIST("audience-network-native-list",
                "com.tradplus.ads.facebook.FacebookListNative"),
        GOOGLE_NATIVE("admob-native",
                "com.tradplus.ads.google.GooglePlayServicesNative"),
        GOOGLE_NATIVE_LIST("admob-native-list", "com.tradplus.ads.google.GooglePlayServicesListNative"),
        TWITTER_NATIVE("mopub-native",
                "com.tradplus.ads.mopub.MoPubTwitterNative"),
        TWITTER_NATIVE_LIST("mopub-native-list",
                "com.tradplus.ads.mopub.MopubListNative"),
        TWITTER_INTERSTITIAL_VIDEO("mopub-interstitial-video",
                "com.tradplus.ads.mopub.MoPubTwitterInterstitialVideo"),
        FACEBOOK_NATIVE_ADVANCED("audience-network-native-advanced",
                "com.tradplus.ads.facebook.FacebookNativeAdvanced"),
        GOOGLE_NATIVE_ADVANCED("admob-native-advanced",
                "com.tradplus.ads.google.GooglePlayServicesNativeAdvanced"),
        TWITTER_NATIVE_ADVANCED("mopub-native-advanced",
                "com.tradplus.ads.mopub.MoPubTwitterNativeAdvanced"),
        UNITY_BANNER("unityads-banner",  "com.tradplus.ads.unity.adapter.UnityBanner"),
        UNITY_INTERSTITIAL("unityads-interstitial",
                "com.tradplus.ads.unity.adapter.UnityInterstitial"),
        UNITY_INTERSTITIAL_VIDEO("unityads-interstitial-video",
                "com.tradplus.ads.unity.adapter.UnityInterstitialVideo"),
        VUNGLE_BANNER("vungle-banner",  "com.tradplus.ads.vungle.VungleTradPlusBanner"),
        VUNGLE_INTERSTITIAL("vungle-interstitial",
                "com.tradplus.ads.vungle.VungleInterstitial"),
        VUNGLE_INTERSTITIAL_VIDEO("vungle-interstitial-video",
                "com.tradplus.ads.vungle.VungleInterstitialVideo"),

        ADCOLONY_BANNER("adcolony-banner","com.tradplus.ads.adcolony.AdcolonyBanner"),
        ADCOLONY_INTERSTITIAL("adcolony-interstitial",
                "com.tradplus.ads.adcolony.AdcolonyInterstitial"),
        ADCOLONY_INTERSTITIAL_VIDEO("adcolony-interstitial-video",
                "com.tradplus.ads.adcolony.AdcolonyInterstitialVideo"),

        TAPJOY_INTERSTITIAL("tapjoy-interstitial",
                "com.tradplus.ads.tapjoy.TapJoyInterstitial"),
        TAPJOY_INTERSTITIAL_VIDEO("tapjoy-interstitial-video",
                "com.tradplus.ads.tapjoy.TapJoyInterstitialVideo"),

        TAPJOY_OFFERWALL("tapjoy-offerwall", "com.tradplus.ads.tapjoy.TapJoyOfferWall"),

        APPLOVIN_BANNER("applovin-banner",  "com.tradplus.ads.applovin.carouselui.adapter.AppLovinBanner"),
        APPLOVIN_INTERSTITIAL("applovin-interstitial","com.tradplus.ads.applovin.carouselui.adapter.AppLovinInterstitial"),
        APPLOVIN_NATIVE("applovin-native",  "com.tradplus.ads.applovin.carouselui.AppLovinNative"),
        APPLOVIN_NATIVE_ADVANCED("applovin-native-advanced", "com.tradplus.ads.applovin.carouselui.adapter.AppLovinNativeAdvanced"),
        APPLOVIN_INTERSTITIAL_VIDEO("applovin-interstitial-video","com.tradplus.ads.applovin.carouselui.adapter.AppLovinInterstitialVideo"),

        IRIRONSOURCE_BANNER("ironsource-banner",  "com.tradplus.ads.ironsource.IronSourceBanner"),
        IRONSOURCE_INTERSTITIAL("ironsource-interstitial","com.tradplus.ads.ironsource.IronSourceInterstitial"),
        IRONSOURCE_OFFERWALL("ironsource-offerwall","com.tradplus.ads.ironsource.IronSourceOfferWall"),
        IRONSOURCE_INTERSTITIAL_VIDEO("ironsource-interstitial-video","com.tradplus.ads.ironsource.IronSourceInterstitialVideo"),
        /**
         * The entries from here on map to classes outside the com.tradplus.ads packages; the names
         * are returned as written, and nothing checks that such a class exists.
         */
        ADEXPRESS_BANNER("adexpress-banner", "com.flute.ads.adapter.AdExpressBanner"),
        ADEXPRESS_INTERSTITIAL("adexpress-interstitial", "com.flute.ads.adapter.AdExpressInterstitial"),
        ADEXPRESS_NATIVE("adexpress-native", "com.flute.ads.adapter.AdExpressNative"),
        ADEXPRESS_NATIVE_ADVANCED("adexpress-native-advanced", "com.flute.ads.adapter.AdExpressNativeAdvanced"),

        /**
         * The network part here is "json", yet the class belongs to the same package as the
         * adexpress entries above; the two prefixes remain separate keys.
         */
        JSON_INTERSTITIAL_VEDIO("json-interstitial-video","com.flute.ads.adapter.AdExpressInterstitialVideo"),

        /**
         * From here on, many keys use capitalized network parts that contain spaces or
         * parentheses, and callers must reproduce these exactly. The "-interstitial-video" key
         * maps to a reward-video adapter and the "-interstitial" key to an interstitial-video
         * class, so the format word does not always match the class name.
         */
        TENCENT_INTERSTITIAL_VIDEO("Tencent Ads-interstitial-video", "com.tradplus.ads.txadnet.TxAdnetRewardVideoAdapter"),
        TENCENT_INTERSTITIAL("Tencent Ads-interstitial", "com.tradplus.ads.txadnet.TxAdnetInterstitialVideo"),
        TENCENT_INTERSTITIAL_FULLSCREEN("Tencent Ads-interstitial-fullscreen", "com.tradplus.ads.txadnet.TxAdnetFullScreenInterstitial"),
        TENCENT_BANNER("Tencent Ads-banner", "com.tradplus.ads.txadnet.TxAdnetBanner"),
        TENCENT_NATIVE("Tencent Ads-native", "com.tradplus.ads.txadnet.TxAdnetNativeVideo"),
        TENCENT_SPLASH("Tencent Ads-splash", "com.tradplus.ads.txadnet.TxAdnetSplashAd"),
        /**
         * The parenthesized prefix here and the plain prefix a few entries below are distinct keys
         * that map to different packages; because matching is exact, neither prefix is ever taken
         * for the other.
         */
        TIKTOK_INTERSTITIAL_VIDEO("Pangle(cn)-interstitial-video", "com.tradplus.ads.toutiao.ToutiaoRewardVideoAdapter"),
        TIKTOK_INTERSTITIAL("Pangle(cn)-interstitial", "com.tradplus.ads.toutiao.ToutiaoInterstitialAdapter"),
        TIKTOK_INTERSTITIAL_FULLSCREEN("Pangle(cn)-interstitial-fullscreen", "com.tradplus.ads.toutiao.ToutiaoFullScreenInterstitial"),
        TIKTOK_BANNER("Pangle(cn)-banner", "com.tradplus.ads.toutiao.TouTiaoBanner"),
        TIKTOK_NATIVE("Pangle(cn)-native", "com.tradplus.ads.toutiao.TouTiaoNativeVideo"),
        TIKTOK_SPLASH("Pangle(cn)-splash", "com.tradplus.ads.toutiao.ToutiaoSplashAd"),
        TIKTOK_NATIVE_DRAW_LIST("Pangle(cn)-native-draw-list", "com.tradplus.ads.toutiao.DrawNativeListVideo"),
        PANGLE_INTERSTITIAL_VIDEO("Pangle-interstitial-video", "com.tradplus.ads.fpangolin.ToutiaoRewardVideoAdapter"),
        PANGLE_INTERSTITIAL("Pangle-interstitial", "com.tradplus.ads.fpangolin.ToutiaoInterstitialAdapter"),
        PANGLE_INTERSTITIAL_FULLSCREEN("Pangle-interstitial-fullscreen", "com.tradplus.ads.fpangolin.ToutiaoFullScreenInterstitial"),
        PANGLE_BANNER("Pangle-banner", "com.tradplus.ads.fpangolin.TouTiaoBanner"),
        PANGLE_NATIVE("Pangle-native", "com.tradplus.ads.fpangolin.TouTiaoNativeVideo"),
        MINTEGRAL_BANNER("Mintegral-banner", "com.tradplus.ads.mintegral.MIntegralBanner"),
        /**
         * This key and the "-interstitial-interVideo" key below resolve to the same class, so two
         * format strings reach one adapter; the mixed-case "interVideo" must be matched as
         * written.
         */
        MINTEGRAL_INTERSTITIAL("Mintegral-interstitial", "com.tradplus.ads.mintegral.MIntegralInterstitialVideo"),
        MINTEGRAL_INTERSTITIAL_INTERVIDEO("Mintegral-interstitial-interVideo","com.tradplus.ads.mintegral.MIntegralInterstitialVideo"),

        MINTEGRAL_INTERSTITIAL_IMAGE("Mintegral-interstitial-image","com.tradplus.ads.mintegral.MIntegralStaticInterstitial"),
        MINTEGRAL_INTERSTITIAL_VIDEO("Mintegral-interstitial-video", "com.tradplus.ads.mintegral.MIntegralRewardVideo"),
        MINTEGRAL_NATIVE("Mintegral-native", "com.tradplus.ads.mintegral.MIntegralNativeVideo"),
        MINTEGRAL_SPLASH("Mintegral-splash", "com.tradplus.ads.mintegral.MIntegralSplashAd"),
        MINTEGRAL_OFFERWALL("Mintegral-offerwall","com.tradplus.ads.mintegral.MitegralOfferWall"),

        SIGMOB_INTERSTITIAL_VIDEO("Sigmob-interstitial-video", "com.tradplus.ads.sigmob.SigmobRewardVideo"),
        SIGMOB_INTERSTITIAL("Sigmob-interstitial", "com.tradplus.ads.sigmob.SigmobFullScreenVideo"),
        SIGMOB_SPLASH("Sigmob-splash", "com.tradplus.ads.sigmob.SigmobSplash"),

        KUAISHOU_SPLASH("Kuaishou Ads-splash", "com.tradplus.ads.kuaishou.KuaishouSplash"),
        KUAISHOU_INTERSTITIAL("Kuaishou Ads-interstitial", "com.tradplus.ads.kuaishou.KuaishouFullScreenVideo"),
        KUAISHOU_INTERSTITIAL_VIDEO("Kuaishou Ads-interstitial-video", "com.tradplus.ads.kuaishou.KuaishouInterstitialVideo"),
        KUAISHOU_NATIVE("Kuaishou Ads-native", "com.tradplus.ads.kwad_ads.KwadNative"),
        KUAISHOU_NATIVE_DRAW_LIST("Kuaishou Ads-native-draw-list", "com.tradplus.ads.kwad_ads.KwadDrawNativeVideoList"),

        /**
         * These three keys and the three after them share the same class names, so two networks
         * resolve to one set of adapters.
         */
        PUBNATIVE_BANNER("PubNative JSTag-banner", "com.tradplus.ads.mraid_ads.frame.TPMraidBanner"),
        PUBNATIVE_NATIVE("PubNative JSTag-native", "com.tradplus.ads.mraid_ads.frame.TPMraidNative"),
        PUBNATIVE_INTERSTITIAL("PubNative JSTag-interstitial", "com.tradplus.ads.mraid_ads.frame.TPMraidInterstitialAds"),

        DISPLAYIO_BANNER("DisplayIO JSTag-banner", "com.tradplus.ads.mraid_ads.frame.TPMraidBanner"),
        DISPLAYIO_NATIVE("DisplayIO JSTag-native", "com.tradplus.ads.mraid_ads.frame.TPMraidNative"),
        DISPLAYIO_INTERSTITIAL("DisplayIO JSTag-interstitial", "com.tradplus.ads.mraid_ads.frame.TPMraidInterstitialAds"),

        YOUDAO_NATIVE("Youdao-native", "com.tradplus.ads.youdao.YouDaoNativeAds"),

        CHARTBOOST_INTERSTITIAL("Chartboost-interstitial","com.tradplus.ads.chartboostx.ChartboostInterstitial"),

        /**
         * Fallback that fromKey returns when no key matches; its null class name is what
         * resolveAdapterClass passes back for unknown pairs.
         */
        UNSPECIFIED("", null);

        /**
         * Both fields are final and set once by the constructor; every constant has a non-null key
         * literal, so key.equals in fromKey cannot throw.
         */
        private final String key;
        private final String className;

        private AdapterType(final String key, final String className) {
            this.key = key;
            this.className = className;
        }

        /**
         * Linear scan in declaration order that returns the first constant whose key equals the
         * argument; the keys are all distinct, so the order does not change the result. A null
         * argument makes equals false for every entry and yields UNSPECIFIED. Each lookup costs
         * one string comparison per entry until a match is found.
         */
        private static AdapterType fromKey(final String key) {
            for (final AdapterType adapterType : AdapterType.values()) {
                if (adapterType.key.equals(key)) {
                    return adapterType ;
                }
            }

            return UNSPECIFIED;
        }

        /**
         * Returns the class name rather than the constant name, which resolveAdapterClass relies
         * on; for UNSPECIFIED it returns null. Because it is final, no constant can override it.
         */
        @Override public final String toString() {
            return className;
        }
    }
}
