package app.util;

import android.content.Context;
import android.webkit.WebView;

import com.integralads.avid.library.inmobi.session.internal.InternalAvidAdSession;

public abstract class WebViewSession extends InternalAvidAdSession<WebView> {

    /**
     * Passes all arguments straight to the internal session base class.
     */
    public WebViewSession(Context context, String adSessionId, SessionConfig config) {
        super(context, adSessionId, config);
    }

    /**
     * The WebView returned here is the session's own ad view, not a separate helper view.
     */
    @Override
    public final WebView ˎ() {
        return ʽ();
    }

    /**
     * Calls super first, then ˊ(), so the base step always runs before it.
     */
    @Override
    public final void ˈ() {
        super.ˈ();
        ˊ();
    }

    @Override
    public final void ˉ() {
        super.ˉ();
        ˊ();
    }
}
