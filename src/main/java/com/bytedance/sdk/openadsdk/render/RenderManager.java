/*
 * Turns JSON messages into ad objects and keeps one Renderer per render token. render creates and
 * starts a renderer when none exists for the token, stopRender stops it, and unsubscribe removes
 * it and reports an "app_ad_event" through the EventReporter. Each of these reads the ad from the
 * message's "data" object through buildAdInfo.
 */
package com.bytedance.sdk.openadsdk.render;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.core.video.ui.VideoHost;
import com.bytedance.sdk.openadsdk.utils.AdUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.Renderer;
import util.RendererFactory;

public class RenderManager implements RenderListener {
  /**
   * Keyed by render token; an entry lives from renderAd until notifyUnsubscribed removes it.
   */
  private final Map<String, Renderer> renderers = new HashMap<>();
  private final EventReporter eventSender;
  private final AdInfo2 defaultAd;

  private RenderManager(EventReporter sender, AdInfo2 ad) {
    eventSender = sender;
    defaultAd = ad;
  }

  public static RenderManager create(EventReporter sender, AdInfo2 ad) {
    return new RenderManager(sender, ad);
  }

  @Override public void clearRenderers() {
    renderers.clear();
  }

  @Override public void onShow() {
  }

  @Override public void onHide() {
  }

  @Override public void render(Context context, JSONObject jsonObject, String source, int type,
      boolean isNeedPort) {
    if (context == null || jsonObject == null) return;
    final JSONObject data = jsonObject.optJSONObject("data");
    if (data != null) {
      renderAd(context, buildAdInfo(data, source), data, type, isNeedPort);
    }
  }

  // Prefers the ad this manager was created with when the parsed ad carries no token or the same one.
  private AdInfo2 buildAdInfo(JSONObject data, String source) {
    if (data == null) return null;
    final AdInfo2 ad = new AdInfo2();
    ad.parseJson(data);
    if (!TextUtils.isEmpty(source)) {
      ad.setSource(source);
    }
    if (defaultAd == null) {
      return ad;
    }
    final String renderToken = ad.getRenderInfo() != null ? ad.getRenderInfo().getRenderToken() : null;
    if (TextUtils.isEmpty(renderToken)) {
      return defaultAd;
    }
    if (defaultAd.getRenderInfo() != null && renderToken.equals(defaultAd.getRenderInfo().getRenderToken())) {
      return defaultAd;
    }
    return ad;
  }

  @Override public void stopRender(Context context, JSONObject jsonObject) {
    if (context == null || jsonObject == null) return;
    final JSONObject data = jsonObject.optJSONObject("data");
    if (data != null) {
      stopRenderFor(context, buildAdInfo(data, null));
    }
  }

  @Override public void unsubscribe(JSONObject jsonObject) {
    if (jsonObject == null) return;
    final JSONObject data = jsonObject.optJSONObject("data");
    if (data != null) {
      notifyUnsubscribed(buildAdInfo(data, null), data);
    }
  }

  private void renderAd(Context context, AdInfo2 ad, final JSONObject data, int type, boolean isNeedPort) {
    if (context == null || ad == null || ad.getRenderInfo() == null || data == null || eventSender == null) {
      return;
    }

    final String renderToken = ad.getRenderInfo().getRenderToken();
    final Renderer existRender = renderers.get(renderToken);
    // Repeated render messages for the same token are ignored, so no duplicate renderer is
    // created.
    if (existRender != null) return;
    // The numeric type is mapped to a source name; a type with no name renders nothing.
    final String source = AdUtils.getSource(type);
    if (TextUtils.isEmpty(source)) return;

    final Renderer renderer = createRenderer(context, ad, data, source, isNeedPort);
    renderers.put(renderToken, renderer);
  }

  private void stopRenderFor(Context context, AdInfo2 ad) {
    if (context == null || ad == null || ad.getRenderInfo() == null) return;
    final String renderToken = ad.getRenderInfo().getRenderToken();

    final Renderer existRenderer = renderers.get(renderToken);
    if (existRenderer != null) {
      // The renderer stays in the map after stopping, so a later render for this token does
      // nothing until unsubscribe removes it.
      existRenderer.stop();
    }
    // The host is told even when no renderer was found for the token.
    if (context instanceof VideoHost) {
      ((VideoHost) context).onRendererStopped();
    }
  }

  private void notifyUnsubscribed(AdInfo2 ad, JSONObject data) {
    if (eventSender == null || ad == null || ad.getRenderInfo() == null) return;
    final String renderToken = ad.getRenderInfo().getRenderToken();
    // Unknown tokens produce no event, so a repeated unsubscribe reports only once.
    if (!renderers.containsKey(renderToken)) return;

    renderers.remove(renderToken);
    try {
      JSONObject result = new JSONObject();
      result.put("message", "success");
      result.put("status", "unsubscribed");
      // The payload echoes the original data, for example
      // {"message":"success","status":"unsubscribed","appad":{...}}.
      result.put("appad", data);
      eventSender.sendEvent("app_ad_event", result);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private Renderer createRenderer(Context context, AdInfo2 ad, final JSONObject data, String source, boolean isNeedPort) {
    Renderer renderer = RendererFactory.create(context, ad, source);
    // Rendering starts here, so every renderer in the map was started when it was stored.
    renderer.render();
    return renderer;
  }
}
