package com.lannevel.adx.sdk;

/**
 * 功能：下载类广告点击后的下载回调
 */
public interface LiquidAdDownloadListener {
}
