package cn.zenbedex.android.core.device;

import android.text.TextUtils;

import cn.zenbedex.android.core.ProfileCollector;
import cn.zenbedex.android.core.SdkConfig;
import cn.zenbedex.android.core.annotation.FieldKey;
import cn.zenbedex.android.core.collector.CollectItem;
import cn.zenbedex.android.core.collector.CollectorState;
import cn.zenbedex.android.core.collector.DeviceInfoCollector;
import cn.zenbedex.android.core.collector.Payload;
import cn.zenbedex.android.core.runtime.RuntimeInfo;
import cn.zenbedex.android.core.sign.SignKeyFactory;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportPayload {

    public static final String altValueKey = decodeString("", 6);
    public static final String primaryValueKey = decodeString("", 16);

    private static final String[] prunableKeys = {
            decodeString("", 88),
            decodeString("", 83),
            decodeString("", 77),
            decodeString("", 61),
            decodeString("", 21),
            decodeString("", 2),
            decodeString("", 76),
            decodeString("", 54)};

    private static final String[] droppableKeys = {
            decodeString("", 69),
            decodeString("", 83),
            decodeString("", 74),
            decodeString("", 82),
            decodeString("", 48),
            decodeString("", 108),
            decodeString("", 123),
            decodeString("", 25),
            decodeString("", 106),
            decodeString("", 46),
            decodeString("", 94),
            decodeString("", 108),
            decodeString("", 66),
            decodeString("", 82)};

    public static byte[] encodeReport(DeviceInfoCollector infoCollector, String mainKey,
                                      int finalLen) throws IllegalAccessException, JSONException,
            UnsupportedEncodingException {
        JSONObject cipherJson = new JSONObject();
        JSONObject errmsgJson = new JSONObject();
        for (Field field : infoCollector.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(FieldKey.class)) {
                field.setAccessible(true);
                FieldKey key = field.getAnnotation(FieldKey.class);
                CollectItem item = (CollectItem) field.get(infoCollector);
                if (item == null) {
                    cipherJson.put(key.value(), "");
                    continue;
                }
                // A value the probe collected goes in by its shape.
                if (item.success) {
                    if (item.value instanceof Payload) {
                        final Payload payload = (Payload) item.value;
                        String payloadJson = payload.toJson();
                        if (payloadJson != null) {
                            cipherJson.put(key.value(), payloadJson);
                        }
                        continue;
                    } else if (item.value instanceof String) {
                        cipherJson.put(key.value(), (String) item.value);
                        continue;
                    } else if (item.value instanceof Map) {
                        //  根据mainKey决定使用primaryValueKey还是altValueKey对应的值
                        String keyVal = (String) ((Map) item.value).get(primaryValueKey);
                        String altVal = (String) ((Map) item.value).get(altValueKey);
                        cipherJson.put(key.value(), mainKey.equals(primaryValueKey) ? keyVal : altVal);
                        continue;
                    } else {
                        if (item.value != null) {
                            cipherJson.put(key.value(), item.value);
                        }
                        continue;
                    }
                }
                //  简单数据
                if (!StringUtils.isBlank(item.text)) {
                    errmsgJson.put(key.value(), item.text);
                }
            }

        }

        long mask = cipherJson.optInt(decodeString("", 78));
        long builtAtTs = cipherJson.optLong(decodeString("", 37));
        if (builtAtTs != 0L) {
            cipherJson.put(decodeString("", 59), mask ^ builtAtTs);
        }
        cipherJson.put(decodeString("", 35), CollectorState.lastError);
        CollectorState.lastError = "";
        errmsgJson.put(decodeString("", 36), CollectorError.getErrorMsg());
        cipherJson.put(decodeString("", 57), errmsgJson.toString());

        final String rawCipherJson = cipherJson.toString();
        //  根据mainKey是否为primaryValueKey, 按照不同的方式生成报文
        if (mainKey.equals(primaryValueKey)) {
            cipherJson.put(decodeString("", 64), ProfileCollector.requestId);
            cipherJson.put(decodeString("", 97), RuntimeInfo.extraInfo);
            return trimToLength(cipherJson, finalLen).getBytes(decodeString("", 2));
        } else {
            SdkConfig.signKey = SignKeyFactory.createKey(36);
            HelperJNI.exprot(2, 0);
            BoxUtil.stamp = System.currentTimeMillis();

            String timestamp = BoxUtil.stamp + SdkConfig.stampSuffix;
            int hash = timestamp.length() + 1;
            String payload =
                    timestamp + decodeString("", 44) + hash;
            return (rawCipherJson + payload).getBytes(decodeString("", 16));
        }
    }


    /**
     * 根据几个有优先级的预定义key尝试缩小数据体积
     *
     * @param cipherJson 预期截断对象
     * @param finalLen   预期最终请求体长度
     * @return 截断后的字符串
     */
    private static String trimToLength(JSONObject cipherJson, int finalLen) throws JSONException {
        //  由请求体长度推算JSON长度上限, 上限不低于1024
        double trimSize = (finalLen * 3 / 4 - 1024) * 3 / 4 - 16;
        finalLen = (int) (trimSize / 0.7);
        if (finalLen < 1024) {
            finalLen = 1024;
        }
        if (cipherJson.toString().length() < finalLen) {
            return cipherJson.toString();
        }
        Iterator<String> iterator = cipherJson.keys();
        List<String> keyList = new ArrayList<>();
        while (iterator.hasNext()) {
            String key = iterator.next();
            keyList.add(key);
        }
        //  依次删除可丢弃的key, 直到长度满足
        for (int i = 0; i < droppableKeys.length; i++) {
            if (keyList.contains(droppableKeys[i])) {
                cipherJson.remove(droppableKeys[i]);
            }
            if (cipherJson.toString().length() < finalLen) {
                return cipherJson.toString();
            }
        }
        //  再依次缩减可裁剪的key
        for (int i = 0; i < prunableKeys.length; i++) {
            String key = prunableKeys[i];
            if (cipherJson.toString().length() < finalLen) {
                return cipherJson.toString();
            }
            if (!keyList.contains(key)) {
                continue;
            }
            if (decodeString("", 119).equals(key)) {
                JSONArray fixedJsonArray = new JSONArray(cipherJson.getString(key));
                JSONArray trimJsonArray = truncateArray(fixedJsonArray, 3);
                cipherJson.put(key, trimJsonArray.toString());
            } else if (decodeString("", 77).equals(key)) {
                String wifiString = cipherJson.getString(key);
                if (wifiString.contains(decodeString("", 127))) {
                    String[] wifiStringSplit = wifiString.trim().split(decodeString("", 116));
                    JSONArray fixedArray = new JSONArray(wifiStringSplit[0] + decodeString("", 19));
                    JSONArray trimArray = truncateArray(fixedArray, 1);
                    JSONArray fixedArray2 = new JSONArray(decodeString("", 75) + wifiStringSplit[1]);
                    JSONArray trimArray2 = truncateArray(fixedArray2, 1);
                    cipherJson.put(key, trimArray.toString() + decodeString("", 10) + trimArray2.toString());
                    continue;
                }
                JSONArray fixedJsonArray = new JSONArray(cipherJson.getString(key));
                JSONArray trimJsonArray = truncateArray(fixedJsonArray, 1);
                cipherJson.put(key, trimJsonArray.toString());
            } else if (decodeString("", 105).equals(key)) {
                trimValue(cipherJson, key);
            } else {
                cipherJson.put(key, "");
            }
        }

        return cipherJson.toString();
    }

    private static void trimValue(JSONObject cipherJson, String key) throws JSONException {
        String buildInfo = cipherJson.getString(key);
        if (TextUtils.isEmpty(buildInfo)) {
            cipherJson.remove(key);
            return;
        }
        String[] bis = buildInfo.split(decodeString("", 105));
        int possibleNameLength = 0;
        int truncateLen = 0;
        int segmentsLength = 0;
        for (int i = 0; i < bis.length; i++) {
            if ("".equals(bis[i])) {
                continue;
            }
            possibleNameLength++;
            // the end of segment i: the segments before it and i separators
            segmentsLength += bis[i].length();
            truncateLen = i + segmentsLength;
            if (possibleNameLength == 3) {
                break;
            }
        }
        if (possibleNameLength == 0) {
            cipherJson.remove(key);
            return;
        }
        //  最多保留前三个非空片段对应的长度
        cipherJson.put(key, buildInfo.substring(0, truncateLen));
    }

    /**
     * 从JSONArray开头起缩减, 目标长度为newSize
     *
     * @param jsonArray 原json数组
     * @param newSize   缩减后长度
     * @return 缩减后数组
     */
    private static JSONArray truncateArray(JSONArray jsonArray, int newSize) throws JSONException {
        JSONArray truncated = new JSONArray();
        final int oldSize = jsonArray.length();
        for (int i = 0; i < oldSize && i < newSize; i++) {
            truncated.put(jsonArray.get(i));
        }
        return truncated;
    }

    public static String decodeString(String hexString, int key) {
        try {
            int len = hexString.length() / 2;
            char[] chars = hexString.toCharArray();
            byte[] bytes = new byte[len];
            for (int i = 0; i < len; i++) {
                bytes[i] = (byte) (("".indexOf(chars[i * 2]) << 4) | ("".indexOf(chars[(i * 2) + 1])));
            }
            byte cda = (byte) (key ^ 0x45);
            bytes[0] = (byte) (bytes[0] ^ 0x1b);
            byte previous = bytes[0];
            for (int i = 1; i < len; i++) {
                byte temp = bytes[i];
                bytes[i] = (byte) (previous ^ bytes[i] ^ cda);
                previous = temp;
            }
            return new String(bytes, "");
        } catch (Exception as) {
            as.printStackTrace();
        }
        return null;
    }

}
