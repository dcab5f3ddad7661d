/*
 * Settings container whose nested config groups are created eagerly, so each group field is
 * non-null until a caller reassigns it.
 */
package app.util;

/**
 * 设置项。
 */
public final class ChatSettings
{
    public boolean enabled;
    public boolean secure;
    public String host;
    public String sessionId;
    public String path;

    public CollapseConfig collapseConfig = new CollapseConfig();
    public ReasonConfig reasonConfig = new ReasonConfig();
    public CookieConfig cookieConfig = new CookieConfig();

    public ActiveConfig activeConfig = new ActiveConfig();

    public TextConfig textConfig = new TextConfig();

    public NoteConfig noteConfig = new NoteConfig();

    /**
     * The nested classes are non-static inner classes. Outside ChatSettings, an instance can only
     * be made through an enclosing object, as in settings.new CookieConfig(), and each instance
     * keeps a reference to that object.
     */
    public final class CollapseConfig
    {
        public boolean collapsed;
    }

    public final class ReasonConfig
    {
        public String reason;
    }

    public final class CookieConfig
    {
        public String value;
        public String type;
        public String domain;
        public String name;
        public String expires;
        public String sameSite;
        public String path;
        public String comment;
    }

    public final class ActiveConfig
    {
        public boolean active;
        public String name;
    }

    public final class TextConfig
    {
        public String value;
    }

    public final class NoteConfig
    {
        public String value;
    }
}
