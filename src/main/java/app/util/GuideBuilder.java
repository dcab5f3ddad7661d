/*
 * Collects guide pages and options for one fragment; build hands them to a GuideController and
 * shows the first page at once. The controller reads the builder's fields directly while it runs,
 * so changes made after build still affect later pages.
 */
package app.util;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：新手引导的构建：收集引导页，build 时在 Fragment 所在的页面上显示
 */
public final class GuideBuilder {
    final Fragment fragment;
    final List<GuidePage> pages = new ArrayList<>();
    /** Names the guide in the log. */
    public String label;
    /** Whether the back key closes the guide. */
    public boolean cancelable;
    public GuideListener guideListener;

    public GuideBuilder(Fragment fragment) {
        this.fragment = fragment;
    }

    public GuideBuilder addPage(GuidePage page) {
        // Pages are shown in the order they were added.
        pages.add(page);
        return this;
    }

    /** Shows the pages one after the other and returns their controller. */
    public GuideController build() {
        GuideController controller = new GuideController(this);
        // If the fragment has no activity yet, show does nothing and the returned controller has
        // nothing on screen.
        controller.show();
        return controller;
    }
}
