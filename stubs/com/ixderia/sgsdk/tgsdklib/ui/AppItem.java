// Stand-in for the TGSDK ad SDK core (not served here). One ad source as the source list shows it.
package com.ixderia.sgsdk.tgsdklib.ui;

public class AppItem {
    private final String name;
    private final boolean installed;
    private boolean ready;

    public AppItem(String name, boolean installed) {
        this.name = name;
        this.installed = installed;
    }

    public String getName() {
        return name;
    }

    public boolean isInstalled() {
        return installed;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
