// Stand-in for the Pangle ad SDK's internals (not served here): what a template download needs.
package com.bytedance.sdk.openadsdk.core.config;

public class TemplateParams {
    public String templateName;
    public String url;
    public String md5;

    public static TemplateParams builder() {
        return new TemplateParams();
    }

    public TemplateParams templateName(String templateName) {
        this.templateName = templateName;
        return this;
    }

    public TemplateParams url(String url) {
        this.url = url;
        return this;
    }

    public TemplateParams md5(String md5) {
        this.md5 = md5;
        return this;
    }
}
