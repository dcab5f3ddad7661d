/*
 * Static helpers for files and text: recursive deletion, working out a download's file name from
 * response headers or the URL, writing and reading a whole file as a string in 8192-char chunks,
 * and reading an app asset as text. Checked I/O failures are printed and become null, false, a
 * fallback or a partial result instead of being thrown. ensureFileExists serves only writeString,
 * creating missing parent directories and then the file.
 */
package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FileUtils {

    /**
     * Depth-first: children are deleted before their directory, because File.delete fails on a
     * non-empty directory. When listFiles returns null, only the final delete is tried. Its
     * boolean result is ignored, so a failed delete goes unreported.
     */
    public static void deleteRecursively(File delete) {
        if (delete.exists()) {
            if (delete.isDirectory()) {
                File[] files = delete.listFiles();
                if (files != null) {
                    int length = files.length;
                    if (length > 0) {
                        for (File child : files) {
                            deleteRecursively(child);
                        }
                    }
                }
            }
            delete.delete();
        }
    }

    public static String fetchFileName(String url) {
        String fileName = "";
        try {
            URLConnection conn = (new URL(url)).openConnection();
            if (conn == null) {
                return null;
            } else {
                Map hf = conn.getHeaderFields();
                if (hf == null) {
                    return null;
                } else {
                    Set set = hf.keySet();
                    if (set == null) {
                        return null;
                    } else {
                        boolean hadFound = false;
                        Iterator keItr = set.iterator();

                        while (keItr.hasNext()) {
                            String key = (String) keItr.next();
                            Iterator arrayItr = ((List) hf.get(key)).iterator();

                            while (arrayItr.hasNext()) {
                                String headerValue = (String) arrayItr.next();

                                try {
                                    // Header text is turned back into ISO-8859-1 bytes and decoded
                                    // as GBK, so a non-ASCII name sent raw in that encoding reads
                                    // correctly.
                                    headerValue = new String(headerValue.getBytes("ISO-8859-1"), "GBK");
                                    int num = headerValue.indexOf("filename");
                                    if (num >= 0) {
                                        // Adding 8 skips the word "filename". For
                                        // "filename*=UTF-8''x" the rest is "*=UTF-8''x", and the
                                        // part after "=" is "UTF-8''x". If there is no "=",
                                        // indexOf gives -1, so the whole remainder is kept.
                                        headerValue = headerValue.substring(num + 8);
                                        fileName = headerValue.substring(headerValue.indexOf("=") + 1);
                                        hadFound = true;
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The flag is checked only after all values of the current header, so
                            // a later value in the same list can overwrite the name.
                            if (hadFound) {
                                break;
                            }
                        }

                    }
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // An empty match, such as a bare "filename=", also falls back to the URL tail.
        if (fileName == null || "".equals(fileName)) {
            fileName = url.substring((url.lastIndexOf("/") + 1));
        }

        return fileName;
    }

    /**
     * Creates missing parent directories, then the file. Returns false if either step fails. The
     * parent is looked up only when the file does not exist.
     */
    private static boolean ensureFileExists(File file) {
        boolean result = true;
        File tempFile;
        if (!file.exists() && !(tempFile = file.getParentFile()).exists() && !tempFile.mkdirs()) {
            result = false;
        }

        if (result && !file.exists()) {
            try {
                result = file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                result = false;
            }
        }

        return result;
    }

    /**
     * Replaces the file's contents (append is false) using the platform default charset. Returns
     * true only when the number of characters copied equals content.length().
     */
    public static boolean writeString(File file, String content) {
        boolean result = false;
        int readCount = 0;
        BufferedReader brdReader = null;
        BufferedWriter bwrWriter = null;
        try {
            if (!file.exists()) {
                ensureFileExists(file);
            }

            // If the file still cannot be created, nothing is written and readCount stays 0. Then
            // the result is true only for empty content.
            if (file.exists()) {
                brdReader = new BufferedReader(new StringReader(content));
                bwrWriter = new BufferedWriter(new FileWriter(file, false));
                char[] chars = new char[8192];

                int readLen;
                while ((readLen = brdReader.read(chars, 0, chars.length)) != -1) {
                    bwrWriter.write(chars, 0, readLen);
                    readCount += readLen;
                }

                bwrWriter.flush();

            }

            result = content.length() == readCount;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bwrWriter != null) {
                    // The writer is closed first, and closing also flushes anything still
                    // buffered.
                    bwrWriter.close();
                }

                if (brdReader != null) {
                    brdReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return result;
    }

    /**
     * Returns the whole file decoded with the platform default charset. Returns null when the file
     * is missing or reading fails.
     */
    public static String readString(File file) {
        String result = null;
        if (file.exists()) {
            InputStreamReader isrReader = null;
            BufferedReader bwrReader = null;
            BufferedWriter bwrWriter = null;
            StringWriter swrResult = new StringWriter();
            char[] chars = new char[8192];

            try {
                isrReader = new InputStreamReader(new FileInputStream(file));
                bwrReader = new BufferedReader(isrReader);
                bwrWriter = new BufferedWriter(swrResult);

                int readLen;
                while ((readLen = bwrReader.read(chars, 0, chars.length)) != -1) {
                    bwrWriter.write(chars, 0, readLen);
                }

                // Without this flush, up to 8192 characters would stay in bwrWriter's buffer and
                // be missing from the StringWriter.
                bwrWriter.flush();
                result = swrResult.toString();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bwrWriter != null) {
                        bwrWriter.close();
                    }

                    if (bwrReader != null) {
                        bwrReader.close();
                    }

                    if (isrReader != null) {
                        isrReader.close();
                    }

                    swrResult.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }

        return result;
    }

    /**
     * readLine strips line endings and lines are joined with no separator, so "a\nb" becomes "ab".
     * On any exception, the text read so far is returned, which may be empty.
     */
    public static String readAssetText(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(fileName));
            BufferedReader bufferedReader = new BufferedReader(inputReader);
            String line = "";
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

}
