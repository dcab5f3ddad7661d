// Stand-in for the old support library's ActionBar, named by JiaoZi 6.2.12 (see AppCompatActivity).
package android.support.v7.app;

public abstract class ActionBar {
    public abstract void show();

    public abstract void hide();

    public abstract void setShowHideAnimationEnabled(boolean enabled);
}
