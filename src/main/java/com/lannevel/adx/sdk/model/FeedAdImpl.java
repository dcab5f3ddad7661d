/*
 * Turns one ad bid into data for a feed ad whose layout the caller builds. The text, image and
 * mode getters read the bid's first native asset and return "" or -1 when it is missing or fails
 * AdUtils.isVaild. registerInteraction() reports the show to the listener and the tracker, then
 * binds the caller's click view to AdUtils.adClick and onAdClick. setDownloadListener() must come
 * before a click for adClick to receive the listener.
 */
package com.lannevel.adx.sdk.model;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdDownloadListener;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.ad.AdUtils;
import com.lannevel.adx.sdk.tracker.LiquidAdTracker;

public class FeedAdImpl implements LiquidFeedAd {
    /**
     * The bid given at construction; only asset index 0 of its native data is used.
     */
    private AdItem.Bid item;
    private LiquidAdDownloadListener downloadListener;
    public FeedAdImpl(AdItem.Bid item) {
        this.item = item;
    }

    @Override
    public String getDescreption() {
        String description = "";
        if(item!= null && AdUtils.isVaild(item)) {
            description = item.getAdmnative().getAssets().get(0).getData();
        }
        return description;
    }

    @Override
    public String getExtraInfo() {
        if(AdUtils.isSdkAd(item)){
            return item.getExtraInfo();
        }
        return null;
    }


    /**
     * Prefers img and falls back to img2 when img is null or has an empty URL; if img2 is also
     * empty the result is "".
     */
    @Override
    public String getImageUrl() {
        String imageUrl = "";
        if(AdUtils.isVaild(item)) {
            AdItem.Bid.Admnative.Assets.Img img = item.getAdmnative().getAssets().get(0).getImg();   //采用图片1
            if(img==null||TextUtils.isEmpty(img.getUrl())){
                img = item.getAdmnative().getAssets().get(0).getImg2();     //采用图片2
            }
            if(img!=null&&!TextUtils.isEmpty(img.getUrl())){
                imageUrl = img.getUrl();
            }
        }
        return imageUrl;
    }

    /**
     * Reads img4, while getimageUrl2 reads img3; neither falls back to another image.
     */
    @Override
    public String getImageUrl3() {
        String imageUrl = "";
        if(AdUtils.isVaild(item)) {
            AdItem.Bid.Admnative.Assets.Img img = item.getAdmnative().getAssets().get(0).getImg4();  //采用图片4
            if(img!=null&&!TextUtils.isEmpty(img.getUrl())){
                imageUrl = img.getUrl();
            }
        }
        return imageUrl;
    }

    /**
     * Returns the asset's creative type, or -1 when the bid is null or invalid.
     */
    @Override
    public int getMode() {
        int creativeType = -1;
        if(item!= null && AdUtils.isVaild(item)) {
            creativeType = item.getAdmnative().getAssets().get(0).getCreativeType();
        }
        return creativeType;
    }

    @Override
    public String getPayload() {
        if(AdUtils.isSdkAd(item)){
            return item.getAdSystem();
        }
        return null;
    }

    @Override
    public String getTitle() {
        String title= "";
        if(item != null && AdUtils.isVaild(item)) {
            title = item.getAdmnative().getAssets().get(0).getTitle();
            if(AdTool.getAdTool().isDebug()) {
                title = title + "(" + item.getAdSystem() + ")";
            }
        }
        return title;
    }

    @Override
    public int getType() {
        int type = 0;
        if(item != null && AdUtils.isVaild(item)) {
            type = item.getAction();
        }
        return type;
    }


    @Override
    public String getUuid() {
        if(AdUtils.isSdkAd(item)){
            return item.getUuid();
        }
        return null;
    }

    @Override
    public String getimageUrl2() {
        String imageUrl = "";
        if(AdUtils.isVaild(item)){
            AdItem.Bid.Admnative.Assets.Img img = item.getAdmnative().getAssets().get(0).getImg3();
            if(img!=null&&!TextUtils.isEmpty(img.getUrl())){
                imageUrl = img.getUrl();
            }
        }
        return imageUrl;
    }


    /**
     * Null container or click view throws IllegalArgumentException before any callback or
     * tracking.
     */
    @Override
    public void registerInteraction(ViewGroup container,View clickView, InteractionListener interactionListener) {

        if(container == null){
            throw new IllegalArgumentException("container不能为null");
        }
        if(clickView == null){
            throw new IllegalArgumentException("clickViews不能为null");
        }
        // The show callback and tracker fire on every call, so registering the same ad twice
        // reports the show twice and replaces the click listener.
        if(interactionListener != null){//AD_SHOW事件
            interactionListener.onAdShow(this);
        }
        if(item != null){
            LiquidAdTracker.show(item);
        }
        clickView.setOnClickListener(new View.OnClickListener(){//AD_CLICK事件
            @Override
            public void onClick(View view) {
                // Passes click type 0 to adClick, then notifies the listener with this ad.
                AdUtils.adClick(clickView, item, 0, downloadListener);
                if(interactionListener != null){
                    interactionListener.onAdClick(clickView,FeedAdImpl.this);
                }
            }
        });


    }

    @Override
    public void setDownloadListener(LiquidAdDownloadListener liquidAdDownloadListener) {
        this.downloadListener = liquidAdDownloadListener;
    }
}
