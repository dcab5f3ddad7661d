// Stand-in for the Pangle ad SDK's internals (not served here): a cached render template.
package com.bytedance.sdk.openadsdk.core.model;

public class TemplateInfo {
    private String category;
    private String name;
    private String md5;
    private String url;
    private String data;
    private String version;

    public TemplateInfo setCategory(String category) {
        this.category = category;
        return this;
    }

    public TemplateInfo setName(String name) {
        this.name = name;
        return this;
    }

    public TemplateInfo setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public TemplateInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public TemplateInfo setData(String data) {
        this.data = data;
        return this;
    }

    public TemplateInfo setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }

    public String getData() {
        return data;
    }
}
