package cn.zenbedex.android.core.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppRiskCollector {
    private static final AppRiskCollector instance = new AppRiskCollector();

    private Context appContext;


    private String[] targetPackage = new String[]{
            decryptString("", 1),
            decryptString("", 71),
            decryptString("", 106),
            decryptString("", 4),
            decryptString("", 36)
    };
    private static final String packagePrefixA = decryptString("", 111);
    private static final String packagePrefixB = decryptString("", 71);


    private static final String installedMarker = decryptString("", 11);

    private AppRiskCollector() {
    }

    public static AppRiskCollector getInstance() {
        return instance;
    }

    public String collect(Context context) {
        String infoString = null;

        appContext = context.getApplicationContext();
        try {
            JSONObject fileStatus = scanPluginFiles();
            JSONObject packageStatus = findRiskPackages(appContext);

            String shooted = HelperJNI.shooted();
            JSONObject shootedObj = new JSONObject();
            shootedObj.put(decryptString("", 112), shooted);
            if (fileStatus == null && packageStatus == null && shooted == null && shooted == null) {
                return null;
            }
            JSONArray riskArray = new JSONArray();
            if (fileStatus != null) {
                riskArray.put(fileStatus);
            }
            if (packageStatus != null) {
                riskArray.put(packageStatus);
            }
            if (shooted != null){
                riskArray.put(shootedObj);
            }
            infoString = riskArray.toString();
        } catch (Exception ex) {
        }
        return infoString;
    }

    private JSONObject findRiskPackages(Context context) {
        if (context == null) {
            return null;
        }
        try {
            context.getPackageName();
            JSONObject result = null;
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packages = pm.getInstalledPackages(0);
            boolean found = false;
            boolean markerFound = false;
            String trackerPackage = null;
            for (PackageInfo info : packages) {
                if (info.packageName.equals(installedMarker)) {
                    markerFound = true;
                }
                if (info.packageName.startsWith(packagePrefixA) || info.packageName.startsWith(packagePrefixB)) {
                    trackerPackage = info.packageName;
                    found = true;
                }
            }
            if (found && !markerFound) {
                result = new JSONObject();
                if (trackerPackage != null) {
                    result.put(decryptString("", 31), trackerPackage);
                } else {
                    result.put(decryptString("", 34), decryptString("", 75));
                }
            }
            return result;
        } catch (Exception ex) {
        }
        return null;
    }

    private static JSONObject scanPluginFiles() {

        JSONObject result = new JSONObject();
        String versionCode = readVersionCode();
        if (versionCode == null || versionCode.length() == 0) return null;

        String listing = execShell(decryptString("", 116));
        if (listing == null || listing.isEmpty()) return null;

        String[] lines = listing.split(decryptString("", 92));
        if (lines == null || lines.length <= 0) return null;

        int matchCount = 0;
        for (int i = 0; i < lines.length; i++) {
            if (!lines[i].contains(versionCode)) continue;

            int slashPos = lines[i].lastIndexOf(decryptString("", 87));
            String fileName = lines[i].substring((slashPos > 0 ? slashPos + 1 : 0), lines[i].length());
            File file = new File(String.format(decryptString("", 102), new Object[]{fileName, Locale.CHINA}));
            if (!file.exists()) continue;

            try {
                result.put(decryptString("", 116), versionCode);
                result.put(decryptString("", 43) + i, file.getAbsolutePath());
                result.put(decryptString("", 58) + i + decryptString("", 67), lines[i]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            matchCount++;
        }
        if (matchCount > 1) {
            return result;
        }
        return null;
    }

    private static String execShell(String command) {

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        Process process = null;
        String result = null;
        try {
            process = Runtime.getRuntime().exec(decryptString("", 4));
            bos = new BufferedOutputStream(process.getOutputStream());
            bis = new BufferedInputStream(process.getInputStream());
            bos.write(command.getBytes());
            bos.write('\n');
            bos.flush();
            bos.close();
            process.waitFor();
            result = readStream(bis);
        } catch (Exception e) {

        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    private static String readStream(BufferedInputStream in) {
        if (in == null) {
            return "";
        }
        int charsRead = 512;
        byte[] buffer = new byte[512];
        StringBuilder sb = new StringBuilder();
        try {
            while (true) {
                charsRead = in.read(buffer);
                if (charsRead > 0) {
                    sb.append(new String(buffer, 0, charsRead));
                }

                if (charsRead < 512) {
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sb.toString();
    }

    private static String readVersionCode() {
        String pluginInfo = execShell(decryptString("", 31));
        if (pluginInfo == null || pluginInfo.length() == 0) {
            return null;
        }
        int startPos = pluginInfo.lastIndexOf(decryptString("", 78));
        int endPos = pluginInfo.lastIndexOf(decryptString("", 22));
        if (startPos < 0) return null;
        if (endPos <= 0) {
            endPos = pluginInfo.length();
        }

        startPos += 4;
        String versionHex = pluginInfo.substring(startPos, endPos);
        try {
            String versionStr = versionHex.replaceAll(decryptString("", 5), "");
            if (!isNumeric(versionStr)) return null;

            int versionCode = Integer.valueOf(versionStr);
            versionCode -= 10000;
            String formatted = String.format(decryptString("", 98), new Object[]{versionCode});
            return formatted;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    private static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); ++i) {
            if (Character.isDigit(str.charAt(i))) continue;
            return false;
        }
        return true;
    }

    public static String decryptString(String hexKey, int seed) {
        try {
            byte keyByte = (byte) (102 ^ seed);
            int byteLength = hexKey.length() / 2;
            char[] chars = hexKey.toCharArray();
            byte[] encData = new byte[byteLength];
            for (int i = 0; i < byteLength; i++) {
                int hashIndex = i * 2;
                byte high = (byte) ("".indexOf(chars[hashIndex]) << 4);
                byte low = (byte) "".indexOf(chars[hashIndex + 1]);
                encData[i] = (byte) (high | low);
            }
            byte prev = encData[0] = (byte) (43 ^ encData[0]);
            for (int i = 1; i < byteLength; i++) {
                byte temp = encData[i];
                encData[i] = (byte) (prev ^ encData[i] ^ keyByte);
                prev = temp;
            }
            String resStr = new String(encData, "");
            return resStr;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }
}
