// Stand-in for the Pangle ad SDK's internals (not served here): an ad as the render bridge receives it.
package com.bytedance.sdk.openadsdk.core.model;

import org.json.JSONObject;

public class AdInfo2 {
    private RenderInfo renderInfo;
    private TemplateConfig templateConfig;
    private int interactionType;
    private String source;

    public static class RenderInfo {
        private final String renderToken;

        RenderInfo(String renderToken) {
            this.renderToken = renderToken;
        }

        public String getRenderToken() {
            return renderToken;
        }
    }

    public static class TemplateConfig {
        private final String name;
        private final String url;
        private final String md5;

        TemplateConfig(JSONObject json) {
            name = json.optString("name");
            url = json.optString("url");
            md5 = json.optString("md5");
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getMd5() {
            return md5;
        }
    }

    public void parseJson(JSONObject json) {
        JSONObject render = json.optJSONObject("render_info");
        renderInfo = render == null ? null : new RenderInfo(render.optString("render_token"));
        JSONObject template = json.optJSONObject("template_config");
        templateConfig = template == null ? null : new TemplateConfig(template);
        interactionType = json.optInt("interaction_type");
    }

    public void setSource(String source) {
        this.source = source;
    }

    public RenderInfo getRenderInfo() {
        return renderInfo;
    }

    public TemplateConfig getTemplateConfig() {
        return templateConfig;
    }

    public int getInteractionType() {
        return interactionType;
    }
}
