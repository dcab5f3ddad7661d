package cn.zenbedex.android.core.device;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUtils {
    // Collects the requested keys from a file, either as separated key/value pairs or as whole matching lines
    public static Map readKeyValues(String filePath, List keys, String separator) {
        Map result = new HashMap<>();
        if (filePath != null && keys != null && new File(filePath).exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new InputStreamReader(new FileInputStream(filePath), decrypt("", 63)));
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    if (!StringUtils.isBlank(separator)) {
                        List parts = StringUtils.split(line, separator);
                        if (!parts.isEmpty()) {
                            String key = ((String) parts.get(0)).trim();
                            if (key.length() != 0 && keys.contains(key) && parts.size() > 1) {
                                result.put(key, ((String) parts.get(1)).trim());
                            }
                        }
                    } else {
                        for (String key : (List<String>) keys) {
                            if (line.contains(key)) {
                                result.put(key, line);
                            }
                        }
                    }
                }
                reader.close();
            } catch (Exception e) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return result;
    }

    public static String readFile(String filePath) {
        File f = new File(filePath);
        ByteArrayOutputStream inOut = new ByteArrayOutputStream();
        if (!f.exists() || !f.canRead()) {
            return null;
        }
        try {
            FileInputStream inputStream = new FileInputStream(f);
            byte[] buf = new byte[1024];
            while (true) {
                int len = inputStream.read(buf);
                if (len == -1) {
                    break;
                }
                inOut.write(buf, 0, len);
            }
            byte[] sBuf = inOut.toByteArray();
            inputStream.close();
            inOut.close();
            if (sBuf == null || sBuf.length == 0) {
                return new String("");
            }
            return new String(sBuf, decrypt("", 31)).replaceAll(decrypt("", 3), "").replaceAll(decrypt("", 14), "");
        } catch (Exception ex) {
            return null;
        }
    }

    // Decodes an obfuscated hex-encoded string constant
    public static String decrypt(String c, int jj) {
        try {
            int l = c.length() / 2;
            char[] str = c.toCharArray();
            byte[] lbl = new byte[l];
            for (int i = 0; i < l; i++) {
                lbl[i] = (byte) (("".indexOf(str[i * 2]) << 4) | "".indexOf(str[(i * 2) + 1]));
            }
            byte j = (byte) (jj ^ 0xf);
            lbl[0] = (byte) (lbl[0] ^ 0x71);
            byte temp = lbl[0];
            for (int i2 = 1; i2 < l; i2++) {
                byte b = lbl[i2];
                lbl[i2] = (byte) ((lbl[i2] ^ temp) ^ j);
                temp = b;
            }
            String str2 = new String(lbl, "");
            return str2;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
