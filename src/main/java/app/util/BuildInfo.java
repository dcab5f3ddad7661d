/*
 * Immutable bundle of six strings describing a build, set once through the package-private
 * constructor and read directly from its final fields.
 */
package app.util;

final class  BuildInfo {

    public final String name;
    public final String version;
    public final String path;
    public final String url;
    public final String token;
    public final String key;

    BuildInfo(String name, String version, String path, String url, String token, String key) {
        this.name = name;
        this.version = version;
        this.path = path;
        this.url = url;
        this.token = token;
        this.key = key;
    }
}
