// Stand-in for the Pangle ad SDK's internals (not served here): the render templates kept, by name.
package com.bytedance.sdk.openadsdk.core.widget.webview.template;

import com.bytedance.sdk.openadsdk.core.model.TemplateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class TemplateCache {
    private static final TemplateCache instance = new TemplateCache();
    private final Map<String, TemplateInfo> templates = new ConcurrentHashMap<>();

    public static TemplateCache getInstance() {
        return instance;
    }

    public TemplateInfo getTemplate(String name) {
        return templates.get(name);
    }

    public List<TemplateInfo> getTemplates() {
        return new ArrayList<>(templates.values());
    }

    public void saveTemplate(TemplateInfo template) {
        templates.put(template.getName(), template);
    }

    public void removeTemplates(Set<String> names) {
        templates.keySet().removeAll(names);
    }
}
