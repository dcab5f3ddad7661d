// Stand-in for the device-risk SDK's callback interface (the SDK's facade is not served here).
package cn.zenbedex.android.shell.inter;

public interface FMCallback {
    void onEvent(String blackBox);
}
