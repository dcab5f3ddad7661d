package com.lannevel.adx.sdk;

/**
 * 功能：宿主交给 SDK 的上报引擎
 */
public interface ReportEngine {
}
