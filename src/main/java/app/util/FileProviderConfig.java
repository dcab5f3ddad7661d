/*
 * Holds the FileProvider authority, the package name followed by ".fileprovider".
 */
package app.util;

public final class FileProviderConfig {
    public static String defaultPath = "";
    public static String authority = String.format("%1$s.fileprovider", "com.example.app");
}
