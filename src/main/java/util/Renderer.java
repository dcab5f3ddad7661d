/*
 * Holds one AdInfo2. render asks the TemplateDiffManager singleton to preload that ad's template
 * unless stop was called first. stop is one-way, because nothing clears the flag.
 */
package util;

import com.bytedance.sdk.openadsdk.core.model.AdInfo2;
import com.bytedance.sdk.openadsdk.core.widget.webview.template.TemplateDiffManager;

/**
 * Renders one ad from its template, which is fetched into the template cache; once stopped it
 * renders no more.
 */
public class Renderer {
    private final AdInfo2 ad;
    private boolean stopped;

    Renderer(AdInfo2 ad) {
        this.ad = ad;
    }

    public void render() {
        if (!stopped) {
            TemplateDiffManager.getInstance().preloadTemplate(ad);
        }
    }

    public void stop() {
        stopped = true;
    }
}
