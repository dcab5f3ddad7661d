/*
 * Two static helpers. One reads a system property by calling android.os.SystemProperties.get
 * through reflection. The other runs a single command in an "sh" child process and returns what it
 * printed. Both return null on failure instead of throwing.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

/**
 * shell命令
 */
public final class ShellUtils {
    private ShellUtils() {
    }

    /**
     * Any failure in the reflective lookup or call, including a missing class, returns null.
     */
    public static String getSystemProperty(String builder) {
        Object systemPropertyName = null;
        Method method;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            method = clazz.getMethod("get", String.class);
            systemPropertyName = method.invoke(null, builder);
            if (systemPropertyName != null) {
                return (String) systemPropertyName;
            }
        } catch (Throwable e) {
            return null;
        }
        return (String) systemPropertyName;
    }

    /**
     * 在 sh 子进程中执行一条 shell 命令, 返回其输出
     *
     * @return 命令输出, 出错时为 null
     */
    public static String execShell(String command) {
        Process process = null;
        BufferedInputStream ins = null;
        BufferedOutputStream ous = null;
        try {
            process = Runtime.getRuntime().exec("sh");
            ous = new BufferedOutputStream(process.getOutputStream());
            ins = new BufferedInputStream(process.getInputStream());
            // The newline ends the command line. Closing stdin then lets sh reach end of input and
            // exit, so waitFor() returns.
            ous.write(command.getBytes());
            ous.write('\n');
            ous.flush();
            ous.close();
            process.waitFor();
            // Output is read only after the process has exited.
            return readStream(ins);
        } catch (Exception e) {
        } finally {
            if (ous != null) {
                try {
                    ous.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // The process is destroyed whether the command succeeded or failed; after a failure
            // the method returns null.
            if (process != null) {
                process.destroy();
            }
        }
        return null;
    }

    /**
     * Reads 512-byte chunks and stops at the first short read. For 700 bytes it reads 512 and then
     * 188, and stops. Exactly 512 bytes takes one more read, which returns -1.
     */
    private static String readStream(BufferedInputStream is) {
        byte[] buffer = new byte[512];
        int len = 0;
        StringBuilder sb = new StringBuilder();
        try {
            while ((len = is.read(buffer)) > 0) {
                sb.append(new String(buffer, 0, len));
                if (len < buffer.length) {
                    break;
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static final class SingletonHolder {
        private static final ShellUtils INSTANCE = new ShellUtils();

        public static ShellUtils getInstance() {
            return INSTANCE;
        }
    }
}
