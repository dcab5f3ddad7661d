package cn.zenbedex.android.core.deviceinfo;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.NeighboringCellInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import cn.zenbedex.android.core.collector.ParamBuffer;
import cn.zenbedex.android.core.config.AppConfig;
import cn.zenbedex.android.core.device.PermissionChecker;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TelephonyInfo {
    static final String[] lookupKeys = new String[]{
            decryptString("", 13), decryptString("", 108),
            decryptString("", 105), decryptString("", 86),
            decryptString("", 18), decryptString("", 30),
            decryptString("", 39), decryptString("", 0),
            decryptString("", 39), decryptString("", 27),
            decryptString("", 33), decryptString("", 47),
            decryptString("", 34), decryptString("", 70),
            decryptString("", 0), decryptString("", 42),
            decryptString("", 105), decryptString("", 87),
            decryptString("", 98)};
    public static final String[] infoKeys = new String[]{
            decryptString("", 118), decryptString("", 61),
            decryptString("", 13), decryptString("", 2),
            decryptString("", 1), decryptString("", 19),
            decryptString("", 55), decryptString("", 91),
            decryptString("", 116), decryptString("", 105),
            decryptString("", 7), decryptString("", 18),
            decryptString("", 38), decryptString("", 118),
            decryptString("", 88)};
    private static final String telephonyServiceClassName = decryptString("", 66);
    private static final String proxyClassName = decryptString("", 29);

    public static SimSlotInfo querySimInfo(int simSlot, Context context) {
        Uri uri = Uri.parse(decryptString("", 9));
        ContentResolver resolver = context.getContentResolver();
        Cursor cur = null;
        try {
            cur = resolver.query(uri,
                    new String[]{decryptString("", 116),
                            decryptString("", 118), decryptString("", 5),
                            decryptString("", 85), decryptString("", 30),
                            decryptString("", 118)},
                    decryptString("", 17), new String[]{String.valueOf(simSlot)}, null);
            if (null == cur || !cur.moveToFirst()) {
                return null;
            }
            int simId = cur.getInt(cur.getColumnIndex(decryptString("", 43)));
            String serial = cur.getString(cur.getColumnIndex(decryptString("", 49)));
            String operatorName = cur.getString(cur.getColumnIndex(decryptString("", 56)));
            int mcc = cur.getInt(cur.getColumnIndex(decryptString("", 50)));
            int mnc = cur.getInt(cur.getColumnIndex(decryptString("", 81)));
            String operator = Integer.toString(mcc) + String.format(decryptString("", 93), Integer.valueOf(mnc));
            if (simId > 0) {
                SimSlotInfo simSlotInfo = new SimSlotInfo(simId, serial, operatorName, operator);
                return simSlotInfo;
            }
        } catch (Exception e) {
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return null;
    }

    // Tries several dual-SIM implementations in turn, then falls back to the plain TelephonyManager values.
    public static Map getPhoneInfo(Context context, TelephonyManager manager) {
        Map phoneInfo = new HashMap();
        int currentApi = 0;
        try {
            Class<?> telephonyClass = Class.forName(telephonyServiceClassName);
            Class<?>[] arenParem = new Class[]{Context.class};
            Constructor<?> telephXtor = telephonyClass.getConstructor(arenParem);
            Object[] arglist = new Object[]{context};
            Object telephonyInstance = telephXtor.newInstance(arglist);
            phoneInfo = collectReflectedInfo(context, manager, telephonyInstance, telephonyClass);
            if (phoneInfo.size() > 0) {
                currentApi = 1;
            }
        } catch (Exception e) {
        }
        if (currentApi == 0 && PermissionChecker.isSdkAtLeast(23) && manager.getPhoneCount() == 2) {
            phoneInfo = collectReflectedInfo(context, manager, manager, manager.getClass());
            currentApi = 2;
            if (phoneInfo.size() <= 0) {
                currentApi = 0;
            }
        }
        if (currentApi == 0) {
            try {
                Class<?> proxyClass = Class.forName(proxyClassName);
                Object proxyInstance = context.getSystemService(decryptString("", 117));
                if (proxyInstance == null) {
                    proxyInstance = invokeNoArg(null, proxyClass, decryptString("", 12));
                }
                currentApi = 3;
                phoneInfo = collectReflectedInfo(context, manager, proxyInstance, proxyClass);
                if (phoneInfo.size() <= 0) {
                    currentApi = 0;
                }
            } catch (ClassNotFoundException e2) {
            }
        }
        if (currentApi == 0) {
            return collectDirectInfo(context, manager);
        }
        return phoneInfo;
    }

    public static Map collectDirectInfo(Context context, TelephonyManager tm) {
        Map deviceInfo = new HashMap();
        SimSlotInfo simInfo = querySimInfo(0, context);
        String str2;
        if (PermissionChecker.hasPermission(context, "")) {
            String subscriberId;
            try {
                subscriberId = tm.getSubscriberId();
                deviceInfo.put(infoKeys[1], subscriberId);
            } catch (Exception e) {
            }
            try {
                String deviceId = tm.getDeviceId();
                deviceInfo.put(infoKeys[3], deviceId);
            } catch (Exception e2) {
            }
            subscriberId = tm.getVoiceMailNumber();
            deviceInfo.put(infoKeys[4], subscriberId);
            try {
                if (simInfo != null) {
                    subscriberId = simInfo.getSerial();
                } else {
                    subscriberId = tm.getSimSerialNumber();
                }
                deviceInfo.put(infoKeys[5], subscriberId);
            } catch (Exception e3) {
            }
        }
        str2 = tm.getNetworkCountryIso();
        deviceInfo.put(infoKeys[6], str2);
        if (simInfo != null) {
            str2 = simInfo.getOperatorName();
        } else {
            str2 = tm.getNetworkOperatorName();
        }
        deviceInfo.put(infoKeys[7], str2);
        if (simInfo != null) {
            str2 = simInfo.getOperator();
        } else {
            str2 = tm.getNetworkOperator();
        }
        deviceInfo.put(infoKeys[8], str2);
        if (tm.getSimState() == 5) {
            str2 = tm.getSimOperatorName();
        } else {
            str2 = "";
        }
        deviceInfo.put(infoKeys[9], str2);
        str2 = String.valueOf(tm.getPhoneType());
        deviceInfo.put(infoKeys[10], str2);
        str2 = String.valueOf(tm.getNetworkType());
        deviceInfo.put(infoKeys[11], str2);
        str2 = "";
        if (!AppConfig.isDebug
                && PermissionChecker.hasAnyPermission(context, "", "")) {
            ParamBuffer cells = new ParamBuffer();
            try {
                if (PermissionChecker.isBelowSdk(17)) {
                    CellLocation cellLocation = tm.getCellLocation();
                    fillCellLocation(cellLocation, cells);
                } else {
                    List allCells = tm.getAllCellInfo();
                    if (null != allCells) {
                        fillCellInfos(allCells, cells);
                    }
                }
            } catch (Throwable th) {
            }
            str2 = cells.toJson();
        }
        deviceInfo.put(infoKeys[12], str2);
        return deviceInfo;
    }

    static Map collectReflectedInfo(Context context, TelephonyManager tm,
                                    Object objTm, Class<?> telephonyClass) {
        Map deviceInfo = new HashMap();
        int slot1 = 0;
        int slot2 = 1;

        SimSlotInfo simInfo0;
        SimSlotInfo simInfo1;

        String str2;
        String str1;

        String classSimple = telephonyClass.getName();
        Object clsObj = objTm;
        Class<?> tmClass = telephonyClass;
        if (classSimple.equals(telephonyServiceClassName)
                && PermissionChecker.isSdkAtLeast(23)) {
            tmClass = tm.getClass();
            clsObj = tm;
        }

        simInfo0 = querySimInfo(0, context);
        simInfo1 = querySimInfo(1, context);
        if (simInfo0 != null) {
            slot1 = simInfo0.getSimId();
        }
        if (simInfo1 != null) {
            slot2 = simInfo1.getSimId();
        }

        if (PermissionChecker.hasPermission(context, "")) {
            try {
                str2 = invokeForString(clsObj, tmClass, infoKeys[1], new Class[]{Integer.TYPE},
                        Integer.valueOf(slot1));
                String sub1 = invokeForString(clsObj, tmClass, infoKeys[1], new Class[]{Integer.TYPE},
                        Integer.valueOf(slot2));
                if (decryptString("", 66).equals(str2) && decryptString("", 37).equals(sub1)) {
                    str1 = tm.getSubscriberId();
                    str2 = str1;
                }
                str2 = joinValues(str2, sub1);
                deviceInfo.put(infoKeys[1], str2);
            } catch (Exception e) {
            }
            try {
                str2 = invokeForString(clsObj, tmClass, infoKeys[3], new Class[]{Integer.TYPE}, Integer.valueOf(0));
                String deviceId1 = invokeForString(clsObj, tmClass, infoKeys[3], new Class[]{Integer.TYPE}, Integer.valueOf(1));
                if (decryptString("", 97).equals(str2) && decryptString("", 55).equals(deviceId1)) {
                    str1 = tm.getDeviceId();
                    str2 = str1;
                }
                str2 = joinValues(str2, deviceId1);
                deviceInfo.put(infoKeys[3], str2);
            } catch (Exception e) {
            }
            if (Build.VERSION.SDK_INT >= 27) {
                str2 = decryptString("", 98);
                deviceInfo.put(infoKeys[4], str2);
            } else {
                str2 = invokeForString(clsObj, tmClass, infoKeys[4], new Class[]{Integer.TYPE}, Integer.valueOf(slot1));
                String voiceMailNumber1 = invokeForString(clsObj, tmClass, infoKeys[4], new Class[]{Integer.TYPE}, Integer.valueOf(slot2));
                if (decryptString("", 81).equals(str2) && decryptString("", 23).equals(voiceMailNumber1)) {
                    str1 = tm.getVoiceMailNumber();
                    str2 = str1;
                }
                str2 = joinValues(str2, voiceMailNumber1);
                deviceInfo.put(infoKeys[4], str2);
            }
            try {
                str1 = decryptString("", 114);
                if (simInfo0 != null) {
                    str1 = simInfo0.getSerial();
                } else {
                    str1 = invokeForString(clsObj, tmClass, infoKeys[5], new Class[]{Integer.TYPE}, Integer.valueOf(slot1));
                }
                String str3 = decryptString("", 109);
                if (simInfo1 != null) {
                    str3 = simInfo1.getSerial();
                }
                String str4 = str1;
                if (decryptString("", 29).equals(str4) && decryptString("", 78).equals(str3)) {
                    str1 = tm.getSimSerialNumber();
                    str4 = str1;
                }
                str1 = joinValues(str4, str3);
                deviceInfo.put(infoKeys[5], str1);
            } catch (Exception e) {
            }
        }

        str2 = invokeForString(objTm, telephonyClass, infoKeys[6], new Class[]{Integer.TYPE},
                Integer.valueOf(slot1));
        if (decryptString("", 61).equals(str2)) {
            str2 = tm.getNetworkCountryIso();
        }
        String countryIso1 = invokeForString(objTm, telephonyClass, infoKeys[6], new Class[]{Integer.TYPE},
                Integer.valueOf(slot2));
        str1 = joinValues(str2, countryIso1);
        deviceInfo.put(infoKeys[6], str1);

        decryptString("", 21);
        if (simInfo0 != null) {
            str1 = simInfo0.getOperatorName();
        } else {
            str1 = invokeForString(objTm, telephonyClass, infoKeys[7], new Class[]{Integer.TYPE}, Integer.valueOf(slot1));
        }
        str2 = decryptString("", 63).equals(str1)
                ? tm.getNetworkOperatorName() : str1;
        String operatorName1 = simInfo1 != null ? simInfo1.getOperatorName() : "";
        deviceInfo.put(infoKeys[7], joinValues(str2, operatorName1));
        decryptString("", 111);
        if (simInfo0 != null) {
            str1 = simInfo0.getOperator();
        } else {
            str1 = invokeForString(objTm, telephonyClass, infoKeys[8], new Class[]{Integer.TYPE}, Integer.valueOf(slot1));
        }
        str2 = decryptString("", 111).equals(str1)
                ? tm.getNetworkOperator() : str1;
        String operator1 = simInfo1 != null ? simInfo1.getOperator() : "";
        deviceInfo.put(infoKeys[8], joinValues(str2, operator1));
        str1 = invokeForString(objTm, telephonyClass, infoKeys[9], new Class[]{Integer.TYPE}, Integer.valueOf(0));
        str2 = str1;
        if (decryptString("", 119).equals(str1)) {
            str2 = tm.getSimOperatorName();
        }
        String simOperatorName1 = invokeForString(objTm, telephonyClass, infoKeys[9], new Class[]{Integer.TYPE}, Integer.valueOf(1));
        str2 = joinValues(str2, simOperatorName1);
        deviceInfo.put(infoKeys[9], str2);
        str1 = invokeForString(objTm, telephonyClass, infoKeys[10], new Class[]{Integer.TYPE}, Integer.valueOf(slot1));
        str2 = str1;
        if (decryptString("", 59).equals(str1)) {
            str2 = "" + tm.getPhoneType();
        }
        String phoneType1 = invokeForString(objTm, telephonyClass, infoKeys[10], new Class[]{Integer.TYPE}, Integer.valueOf(slot2));
        str2 = joinValues(str2, phoneType1);
        deviceInfo.put(infoKeys[10], str2);
        str1 = invokeForString(objTm, telephonyClass, infoKeys[11], new Class[]{Integer.TYPE}, Integer.valueOf(slot1));
        str2 = str1;
        if (decryptString("", 10).equals(str1)) {
            str2 = "" + tm.getNetworkType();
        }
        String networkType1 = invokeForString(objTm, telephonyClass, infoKeys[11], new Class[]{Integer.TYPE}, Integer.valueOf(slot2));
        str2 = joinValues(str2, networkType1);
        deviceInfo.put(infoKeys[11], str2);
        str1 = "";
        str2 = str1;
        if (!AppConfig.isDebug
                && PermissionChecker.hasAnyPermission(context, "", "")) {
            ParamBuffer cells0 = new ParamBuffer();
            ParamBuffer cells1 = new ParamBuffer();
            try {
                Object cellLocation0 = invokeForObject(objTm, telephonyClass,
                        infoKeys[12], new Class[]{Integer.TYPE},
                        Integer.valueOf(slot1));
                Object cellLocation1 = invokeForObject(objTm, telephonyClass,
                        infoKeys[12], new Class[]{Integer.TYPE},
                        Integer.valueOf(slot2));
                fillCellLocation((CellLocation) cellLocation0, cells0);
                fillCellLocation((CellLocation) cellLocation1, cells1);
            } catch (Throwable th0) {
            }
            try {
                Object neibrsLocation0 = invokeForObject(objTm, telephonyClass,
                        infoKeys[13], new Class[]{Integer.TYPE},
                        Integer.valueOf(slot1));
                Object neibrsLocation1 = invokeForObject(objTm, telephonyClass,
                        infoKeys[13], new Class[]{Integer.TYPE},
                        Integer.valueOf(slot2));
                fillNeighboringCells((List) neibrsLocation0, cells0);
                fillNeighboringCells((List) neibrsLocation1, cells1);
            } catch (Throwable th1) {
            }
            try {
                Object allCells0 = invokeForObject(objTm, telephonyClass,
                        infoKeys[14], new Class[]{Integer.TYPE},
                        Integer.valueOf(slot1));
                Object allCells1 = invokeForObject(objTm, telephonyClass,
                        infoKeys[14], new Class[]{Integer.TYPE},
                        Integer.valueOf(slot2));
                fillCellInfos((List) allCells0, cells0);
                fillCellInfos((List) allCells1, cells1);
            } catch (Throwable th2) {
            }

            str1 = cells0.toJson();
            str2 = cells1.toJson();
            if (decryptString("", 126).equals(str1)
                    && decryptString("", 106).equals(str2)) {
                List cellInfos = tm.getAllCellInfo();
                if (null != cellInfos) {
                    fillCellInfos(cellInfos, cells0);
                    str1 = cells0.toJson();
                }
            }
            if (decryptString("", 86).equals(str1)
                    && decryptString("", 86).equals(str2) && PermissionChecker.isBelowSdk(26)) {
                CellLocation cellLocation = tm.getCellLocation();
                fillCellLocation(cellLocation, cells0);
                str1 = cells0.toJson();
            }
        }
        deviceInfo.put(infoKeys[12], joinValues(str1, str2));
        return deviceInfo;
    }

    private static Object invokeNoArg(Object object, Class<?> klass, String methodName) {
        try {
            Method method = klass.getDeclaredMethod(methodName);
            return method.invoke(object);
        } catch (Throwable th) {
            return null;
        }
    }

    private static String invokeForString(Object object, Class<?> klass,
                                          String methodName, Class<?>[] paramTypes, Object... args) {
        try {
            Object result = klass.getDeclaredMethod(methodName, paramTypes).invoke(object, args);
            if (null == result) {
                return decryptString("", 49);
            }
            if (result.toString().isEmpty()) {
                return "";
            }
            return result.toString();
        } catch (Throwable th) {
            return decryptString("", 46);
        }
    }

    private static Object invokeForObject(Object object, Class<?> klass,
                                          String methodName, Class<?>[] paramTypes, Object... args) {
        try {
            return klass.getDeclaredMethod(methodName, paramTypes).invoke(object, args);
        } catch (Throwable th) {
            return null;
        }
    }

    private static String joinValues(String str0, String str1) {
        if (str0 == null || str0.equals("")) {
            str0 = decryptString("", 116);
        }
        if (str1 == null || str1.equals("")) {
            str1 = decryptString("", 117);
        }
        return str0 + decryptString("", 35) + str1;
    }

    private static void fillCellLocation(CellLocation cellLocation,
                                         ParamBuffer cells) {
        if (null == cellLocation) {
            return;
        }
        if (cellLocation instanceof GsmCellLocation) {
            GsmCellLocation gsmLocation = (GsmCellLocation) cellLocation;
            cells.append(0, gsmLocation.getLac(),
                    gsmLocation.getCid());
        } else if (cellLocation instanceof CdmaCellLocation) {
            CdmaCellLocation cdmaLocation = (CdmaCellLocation) cellLocation;
            cells.append(1, cdmaLocation.getNetworkId(),
                    cdmaLocation.getSystemId(), cdmaLocation.getBaseStationId(),
                    cdmaLocation.getBaseStationLatitude(),
                    cdmaLocation.getBaseStationLongitude());
        }
    }

    private static void fillNeighboringCells(List<NeighboringCellInfo> cellInfos,
                                             ParamBuffer cells) {
        if (cellInfos == null) {
            return;
        }
        Iterator iterator = cellInfos.iterator();
        while (iterator.hasNext()) {
            NeighboringCellInfo cell = (NeighboringCellInfo) iterator.next();
            cells.append(0, cell.getLac(), cell.getCid(),
                    cell.getRssi());
        }
    }

    private static void fillCellInfos(List<CellInfo> cellInfos, ParamBuffer cells) {
        if (cellInfos == null) {
            return;
        }
        Iterator iterator = cellInfos.iterator();
        while (iterator.hasNext()) {
            CellInfo info = (CellInfo) iterator.next();
            if (info instanceof CellInfoGsm) {
                CellInfoGsm gsmInfo = (CellInfoGsm) info;
                CellIdentityGsm gsmIdentity = gsmInfo.getCellIdentity();
                CellSignalStrengthGsm gsmStrength = gsmInfo.getCellSignalStrength();
                if (Build.VERSION.SDK_INT >= 24) {
                    cells.append(0, gsmIdentity.getMnc(), gsmIdentity.getLac(),
                            gsmIdentity.getCid(), gsmIdentity.getArfcn(),
                            gsmIdentity.getBsic(), gsmStrength.getDbm());
                } else {
                    cells.append(0, gsmIdentity.getMnc(), gsmIdentity.getLac(),
                            gsmIdentity.getCid(), 0, 0, gsmStrength.getDbm());
                }
            } else if (info instanceof CellInfoCdma) {
                CellInfoCdma cdmaInfo = (CellInfoCdma) info;
                CellIdentityCdma cdmaIdentity = cdmaInfo.getCellIdentity();
                CellSignalStrengthCdma cdmaStrength = cdmaInfo.getCellSignalStrength();
                cells.append(1, cdmaIdentity.getNetworkId(),
                        cdmaIdentity.getSystemId(), cdmaIdentity.getBasestationId(),
                        cdmaIdentity.getLatitude(), cdmaIdentity.getLongitude(),
                        cdmaStrength.getCdmaDbm());
            } else if (info instanceof CellInfoLte) {
                CellInfoLte lteInfo = (CellInfoLte) info;
                if (lteInfo.isRegistered()) {
                    CellIdentityLte lteIdentity = lteInfo.getCellIdentity();
                    CellSignalStrengthLte lteStrength = lteInfo.getCellSignalStrength();
                    if (Build.VERSION.SDK_INT >= 24) {
                        cells.append(2, lteIdentity.getMnc(),
                                lteIdentity.getTac(), lteIdentity.getCi(),
                                lteIdentity.getEarfcn(), lteIdentity.getPci(),
                                lteStrength.getDbm());
                    } else {
                        cells.append(2, lteIdentity.getMnc(),
                                lteIdentity.getTac(), lteIdentity.getCi(),
                                0, 0, lteStrength.getDbm());
                    }
                }
            } else if (PermissionChecker.isSdkAtLeast(18) && (info instanceof CellInfoWcdma)) {
                CellInfoWcdma wcdmaInfo = (CellInfoWcdma) info;
                CellIdentityWcdma wcdmaIdentity = wcdmaInfo.getCellIdentity();
                CellSignalStrengthWcdma wcdmaStrength = wcdmaInfo.getCellSignalStrength();
                if (Build.VERSION.SDK_INT >= 24) {
                    cells.append(3, wcdmaIdentity.getMnc(),
                            wcdmaIdentity.getLac(), wcdmaIdentity.getCid(),
                            wcdmaIdentity.getUarfcn(), wcdmaIdentity.getPsc(),
                            wcdmaStrength.getDbm());
                } else {
                    cells.append(3, wcdmaIdentity.getMnc(),
                            wcdmaIdentity.getLac(), wcdmaIdentity.getCid(),
                            0, 0, wcdmaStrength.getDbm());
                }
            }
        }
    }

    public static String getSimSerialInfo(Context context, TelephonyManager manager) {
        Class<?> mTelephonyClass = manager.getClass();
        String result = "";
        if (PermissionChecker.isSdkAtLeast(23)) {
            try {
                if (mTelephonyClass.getName().equals(telephonyServiceClassName)
                        && PermissionChecker.isSdkAtLeast(23)) {
                    mTelephonyClass = manager.getClass();
                }
                SimSlotInfo simInfo0 = querySimInfo(0, context);
                SimSlotInfo simInfo1 = querySimInfo(1, context);
                int simId0 = (simInfo0 != null ? simInfo0.getSimId() : 0);
                if (simInfo1 != null) {
                    simInfo1.getSimId();
                }
                decryptString("", 49);
                String mSimPhone0;
                if (simInfo0 != null) {
                    mSimPhone0 = simInfo0.getSerial();
                } else {
                    mSimPhone0 = invokeForString(manager, mTelephonyClass, infoKeys[5], new Class[]{Integer.TYPE},
                            Integer.valueOf(simId0));
                }
                String mSimPhone1 = decryptString("", 16);
                if (simInfo1 != null) {
                    mSimPhone1 = simInfo1.getSerial();
                }
                if (decryptString("", 99).equals(mSimPhone0)
                        && decryptString("", 70).equals(mSimPhone1)) {
                    mSimPhone0 = manager.getSimSerialNumber();
                }
                return joinValues(mSimPhone0, mSimPhone1);
            } catch (Throwable th) {
            }
        }
        return result;
    }

    // Decodes a hex string and undoes the chained XOR applied to its bytes.
    public static String decryptString(String src, int key) {
        try {
            int i, len = src.length() / 2;
            char[] charArr = src.toCharArray();
            byte[] byteArr = new byte[len];
            for (i = 0; i < len; i++) {
                int toByte = (byte) ("".indexOf(charArr[i * 2]) << 4);
                byteArr[i] = (byte) (toByte | "".indexOf(charArr[(i * 2) + 1]));
            }
            len = byteArr.length;
            byte salt = (byte) (key ^ 89);
            byteArr[0] = (byte) (byteArr[0] ^ 6);
            byte byteBefore = byteArr[0];
            for (i = 1; i < len; i++) {
                byte byteBeforeTemp = byteArr[i];
                byteArr[i] = (byte) (byteArr[i] ^ (salt ^ byteBefore));
                byteBefore = byteBeforeTemp;
            }
            return new String(byteArr, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
