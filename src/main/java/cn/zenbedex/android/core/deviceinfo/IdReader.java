package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import cn.zenbedex.android.core.device.PermissionChecker;
import cn.zenbedex.android.core.device.SettingsReader;
import cn.zenbedex.android.core.device.StringUtils;
import cn.zenbedex.android.core.codec.StringDecoder;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class IdReader {

    private static final String settingKey = decodeString("", 25);
    private static final String prefKey = decodeString("", 13);
    private static final String storeKey = decodeString("", 81);
    private static final String sysPropKey = decodeString("", 66);
    private static final String shellPrefix = decodeString("", 65);
    private static final String cachePrefix = decodeString("", 78);
    private static final String dataPrefix = decodeString("", 26);
    private static final String infoPrefix = decodeString("", 118);

    public static String getDeviceId(Context context) {

        String settingId = readSettingsValue(context);

        String[] parsers = new String[]{
                stripPrefix(extractValue(settingId, 0), 0),
                stripPrefix(extractValue(readStoredValue(context), 1), 1),
                stripPrefix(extractValue(readFromStorage(sysPropKey), 2), 2),
                stripPrefix(extractValue(readExternalStorage(sysPropKey), 3), 3)
        };

        String extractedId = "";

        for (String id : parsers) {
            if (StringUtils.isBlank(id)) {
                continue;
            }

            extractedId = id;
            break;
        }

        if (StringUtils.isBlank(extractedId)) {
            extractedId = (String) SettingsReader.getValueInFile(context, storeKey, prefKey, (Object) "");
        }

        return extractedId;
    }

    private static String stripPrefix(String id, int type) {
        String ret = "";

        if (id == null) {
            return null;
        } else {
            switch (type) {
                case 0:
                    if (id.startsWith(shellPrefix)) {
                        ret = id.substring(8);
                    }
                    break;
                case 1:
                    if (id.startsWith(cachePrefix)) {
                        ret = id.substring(8);
                    }
                    break;
                case 2:
                    if (id.startsWith(dataPrefix)) {
                        ret = id.substring(8);
                    }
                    break;
                case 3:
                    if (id.startsWith(infoPrefix)) {
                        ret = id.substring(8);
                    }
                    break;
            }
        }

        return ret;
    }

    private static String extractValue(String id, int type) {
        String ret = "";

        if (StringUtils.isBlank(id)) {
            return ret;
        }

        switch (type) {
            case 0:
                ret = StringDecoder.decode(id, shellPrefix);
                break;
            case 1:
                ret = StringDecoder.decode(id, cachePrefix);
                break;
            case 2:
                ret = StringDecoder.decode(id, dataPrefix);
                break;
            case 3:
                ret = StringDecoder.decode(id, infoPrefix);
                break;
            default:
        }
        return ret;
    }

    private static String readSettingsValue(Context context) {
        String settingId = "";
        if (PermissionChecker.hasPermission(context, "")) {
            settingId = Settings.System.getString(context.getContentResolver(), settingKey);
        }
        if (settingId == null)
            settingId = "";
        return settingId;
    }

    private static String readStoredValue(Context context) {
        return (String) SettingsReader.getDefaultValue(context, settingKey, (Object) "");
    }

    private static String readFromStorage(String path) {
        String id = "";

        File dir = new File(decodeString("", 77));
        if (dir.canWrite()) {
            File file = new File(dir, path);
            id = readFileContent(file);
            if (!StringUtils.isBlank(id)) {
                return id;
            }
        }

        String[] paths = HelperJNI.td_listfiles(decodeString("", 36), 10);
        if (paths != null) {
            int len = paths.length;
            for (int i = 0; i < len; ++i) {
                if (paths[i] == null) {
                    break;
                }

                dir = new File(paths[i]);
                String excluded = decodeString("", 19);
                if (excluded.equals(dir.getAbsolutePath())) {
                    continue;
                }

                if (dir.canWrite()) {
                    File file = new File(dir, path);
                    id = readFileContent(file);
                    if (!StringUtils.isBlank(id)) {
                        return id;
                    }
                }

                String[] subPaths = HelperJNI.td_listfiles(dir.getAbsolutePath(), 10);
                if (subPaths != null) {
                    for (int j = 0; j < subPaths.length; ++j) {
                        if (subPaths[j] == null) {
                            break;
                        }

                        File subDir = new File(subPaths[j]);

                        if (subDir.canWrite()) {
                            File file = new File(subDir, path);
                            id = readFileContent(file);
                            if (!StringUtils.isBlank(id)) {
                                return id;
                            }
                        }
                    }
                }
            }
        } else {
            return "";
        }

        if (id == null) {
            return "";
        }

        return id;
    }

    private static String readExternalStorage(String path) {
        String storageState = Environment.getExternalStorageState();
        String emptyStateValue = "";

        if (emptyStateValue.equals(storageState)) {
            File dir = Environment.getExternalStorageDirectory();
            File file = new File(dir, path);

            String id = readFileContent(file);

            return id;
        }

        return "";
    }

    private static String readFileContent(File file) {
        String fileContents = "";
        try {

            if (file.exists() && file.canRead()) {
                FileInputStream stream = new FileInputStream(file);

                byte[] buffer = new byte[1024];

                int length = stream.read(buffer);

                stream.close();

                if (length > 0) {
                    fileContents = new String(buffer, 0, length, decodeString("", 15));
                }
            }
        } catch (IOException e) {
        }

        return fileContents;
    }

    public static String decodeString(String obfuscatedStr, int key) {
        try {
            byte mask = (byte) (key ^ 0x66);
            int i = obfuscatedStr.length() / 2;
            char[] chars = obfuscatedStr.toCharArray();
            byte[] bytes = new byte[i];
            int j = 0;
            for (i = 0; j < bytes.length; ++j, i += 2)
                bytes[j] = (byte) (
                        ((hexDigit(chars[i]) << 4)
                                |
                                (hexDigit(chars[i + 1]))
                        )
                );
            bytes[0] = (byte) (bytes[0] ^ 0xE);
            j = bytes[0];
            for (i = 1; i < bytes.length; ++i) {
                byte current = bytes[i];
                bytes[i] = (byte) ((j ^ bytes[i]) ^ mask);
                j = current;
            }
            return new String(bytes, "");
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static byte hexDigit(char c) {
        return (byte) (
                "".indexOf(c)
        );
    }
}
