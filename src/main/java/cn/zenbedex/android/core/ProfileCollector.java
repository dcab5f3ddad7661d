package cn.zenbedex.android.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.util.Log;

import cn.zenbedex.android.core.codec.FallbackCodec;
import cn.zenbedex.android.core.collect.CollectorBridge;
import cn.zenbedex.android.core.collect.ConfigUpdater;
import cn.zenbedex.android.core.config.Constants;
import cn.zenbedex.android.core.config.ProfileConfig;
import cn.zenbedex.android.core.device.PackageQuery;
import cn.zenbedex.android.core.deviceinfo.DeviceInfo;
import cn.zenbedex.android.core.deviceinfo.SensorRecorder;
import cn.zenbedex.android.core.network.HttpUtil;
import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.common.TimeSigner;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起采集请求并生成采集结果
 */
public class ProfileCollector {

    private CollectorBridge bridge;

    private String sessionToken;

    public static String requestId = "";
    public static long profileStartTime;
    private static Context appContext;

    //请求发起时间
    private long requestStartTime = 0;
    //请求总耗时
    private long elapsedTime = 0;
    //为false且有缓存结果时直接返回缓存结果
    private boolean resultCacheable = false;
    //标识是否采集成功
    private boolean success = false;
    //缓存结果
    private String cachedResult = "";


    public ProfileCollector() {
    }

    public void collect(Context context,
                        String env,
                        String appCode,
                        boolean featureSwitch,
                        String cloudUrl,
                        String secondaryUrl,
                        String primaryUrl,
                        boolean extraSwitch,
                        boolean alwaysDemotion,
                        CountDownLatch latch,
                        String customDomain,
                        int boxLimit,
                        String whiteToken,
                        String extraParam,
                        boolean optionalSwitch,
                        boolean collectSensors,
                        int collectMode) {
        long startTime = System.currentTimeMillis();

        success = false;

        ProfileConfig.collectSensors = collectSensors;
        bridge = CollectorBridge.getInstance(context);
        appContext = context;

        FMAgent.mStatus = FMAgent.STATUS_COLLECTING;

        //把部分参数以及配置的连接信息保存到静态变量中
        ProfileConfig.env = env;
        ProfileConfig.featureSwitch = featureSwitch;
        ProfileConfig.cloudUrl = cloudUrl;
        ProfileConfig.secondaryUrl = secondaryUrl;
        ProfileConfig.primaryUrl = primaryUrl;
        ProfileConfig.appCode = appCode;
        ProfileConfig.extraSwitch = extraSwitch;
        ProfileConfig.alwaysDemotion = alwaysDemotion;
        ProfileConfig.boxLimit = boxLimit;
        ProfileConfig.customDomain = customDomain;
        ProfileConfig.extraParam = extraParam;
        ProfileConfig.optionalSwitch = optionalSwitch;
        ProfileConfig.collectMode = collectMode;

        if (null != appContext) {
            try {
                HelperJNI.setContext(appContext);
            } catch (Throwable th) {
                try {
                    System.loadLibrary(decode("", 14));
                    HelperJNI.setContext(appContext);
                } catch (Throwable tt) {
                }
            }
        }
        SensorRecorder listener = null;
        SensorManager sensorManager = null;
        if (ProfileConfig.collectSensors) {
            //初始化传感器以及监听
            SensorRecorder.clearValues();

            sensorManager = (SensorManager) context.getSystemService("");
            listener = new SensorRecorder();
            registerSensors(sensorManager, listener);
        }
        CollectorError.remove(CollectorError.TYPE.ERROR_SHORT_INTERVAL);
        LogUtil.info(decode("", 13));
        String response = "";
        try {
            // Inside the try, so a library that failed to load ends the run as a failure and the
            // latch is still counted down.
            HelperJNI.exprot(3, 4);
            HelperJNI.exprot(4, 0);
            profileStartTime = System.currentTimeMillis();
            if (0xE9 != bridge.initialize()) {
                return;
            }
            if (!TextUtils.isEmpty(whiteToken)) {
                bridge.setWhiteToken(whiteToken);
            }
            byte[] collectedData = bridge.collectData();
            if (null == collectedData) {
                return;
            }
            FMAgent.mStatus = FMAgent.STATUS_PROFILING;
            CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_DELAY, decode("", 30));
            Map<String, String> params = new HashMap<>();
            params.put(decode("", 109), ProfileConfig.appCode);
            params.put(decode("", 123), Constants.VERSION);
            params.put(Constants.EXTRA_PARAM_KEY, ProfileConfig.extraParam);
            requestStartTime = System.currentTimeMillis();
            if (ProfileConfig.alwaysDemotion) {
                CollectorError.addError(CollectorError.TYPE.ERROR_ALWAYS_DEMOTION, decode("", 124));
            } else {
                String url = Constants.PRODUCTION_URL;
                if (TextUtils.isEmpty(ProfileConfig.customDomain)) {
                    if (ProfileConfig.env != null && ProfileConfig.env.equals(FMAgent.ENV_SANDBOX)) {
                        url = Constants.SANDBOX_URL;
                    } else if (ProfileConfig.env != null && ProfileConfig.env.equals(FMAgent.ENV_PRODUCTION)) {
                        //post default url
                        url = Constants.PRODUCTION_URL;
                    }

                } else {
                    url = ProfileConfig.customDomain + Constants.PROFILE_PATH;
                }

                int i = new Random().nextInt(999999);
                if (i < 100000)
                    i = i + 100000;
                requestId = System.currentTimeMillis() + String.valueOf(i);
                params.put(decode("", 29), requestId);
                // Acquire Profile remotely
                if (null != ProfileConfig.cloudUrl) {
                    response = HttpUtil.post(ProfileConfig.cloudUrl, params, collectedData);

                    long endTime = System.currentTimeMillis();
                    if (PackageQuery.isDebuggable(appContext)) {
                        Log.i(decode("", 16), decode("", 118)
                                + HttpUtil.buildUrl(ProfileConfig.cloudUrl, params)
                                + decode("", 7) + decode("", 40) + requestStartTime + decode("", 100) + endTime + decode("", 101) + (endTime - startTime));
                    }
                } else if (ProfileConfig.primaryUrl != null && ProfileConfig.secondaryUrl != null) {
                    //on failure, retry with the secondary url
                    try {
                        response = HttpUtil.post(ProfileConfig.primaryUrl, params, collectedData);
                    } catch (JSONException e) {
                        response = HttpUtil.post(ProfileConfig.secondaryUrl, params, collectedData);
                    }
                } else if (ProfileConfig.primaryUrl != null) {
                    response = HttpUtil.post(ProfileConfig.primaryUrl, params, collectedData);
                } else if (ProfileConfig.secondaryUrl == null) {
                    response = HttpUtil.post(url, params, collectedData);
                } else {
                    //on failure, retry with the secondary url
                    try {
                        response = HttpUtil.post(url, params, collectedData);
                    } catch (JSONException e) {
                        response = HttpUtil.post(ProfileConfig.secondaryUrl, params, collectedData);
                    }
                }

                JSONObject resultJson = new JSONObject(response);
                if (decode("", 18).equals(resultJson.optString(decode("", 4)))) {
                    success = true;
                    resultCacheable = true;
                    FMAgent.mStatus = FMAgent.STATUS_SUCCESSFUL;
                    sessionToken = resultJson.getString(decode("", 26));
                    //update configuration
                    if (null != ProfileConfig.cloudUrl) {
                        String configText = resultJson.optString(decode("", 92));
                        if (!TextUtils.isEmpty(configText)) {
                            ConfigUpdater.getInstance().updateConfig(configText, appContext);

                        }
                    }
                } else if (decode("", 94).equals(resultJson.optString(decode("", 97)))) {
                    FMAgent.mStatus = FMAgent.STATUS_FAILED;
                    resultCacheable = false;
                    cachedResult = response;
                } else {
                    resultCacheable = true;
                    FMAgent.mStatus = FMAgent.STATUS_FAILED;
                    CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, response);
                }
                CollectorError.remove(CollectorError.TYPE.ERROR_PROFILE_DELAY);
            }
        } catch (JSONException e) {
            resultCacheable = true;
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            CollectorError.addError(CollectorError.TYPE.ERROR_JSONERROR, response);
        } catch (Throwable ee) {
            resultCacheable = true;
            FMAgent.mStatus = FMAgent.STATUS_FAILED;
            JSONObject errorJson = CollectorError.catchErr(ee);
            CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, errorJson);
        } finally {
            elapsedTime = System.currentTimeMillis() - requestStartTime;
            if (latch != null) {
                latch.countDown();
            }
            if (ProfileConfig.collectSensors && null != sensorManager) {
                sensorManager.unregisterListener(listener);
            }
            //回调
            if (FMAgent.mfmCallBack != null) {
                FMAgent.mfmCallBack.onEvent(buildResult(context));
            }
        }

    }

    private void registerSensors(SensorManager sensorManager, SensorRecorder sensorEventListener) {
        if (null == sensorManager || sensorEventListener == null)
            return;
        try {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null)
                sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
            if (sensor != null)
                sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            if (sensor != null)
                sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);

            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            if (sensor != null)
                sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);

            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            if (sensor != null)
                sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);

            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            if (sensor != null)
                sensorManager.registerListener(sensorEventListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        } catch (Exception e) {
        }
    }

    /**
     * 采集结果
     */
    public String buildResult(Context context) {
        JSONObject resultJson = new JSONObject();
        long currentTime = 0;
        try {
            currentTime = System.currentTimeMillis() - FMAgent.mStartInitTime;
            int days = (int) (currentTime / (1000 * 60 * 60 * 24));
            if (days > 15 && context != null) {
                FMAgent.init(context, ProfileConfig.cloudUrl);
                Thread.sleep(2500);
            }
            resultJson.put(decode("", 78), Constants.CLIENT_TYPE);
            resultJson.put(decode("", 15), Constants.VERSION);
            resultJson.put(decode("", 81), DeviceInfo.getAppNameVersion(context));
            resultJson.put(decode("", 30), elapsedTime);
            resultJson.put(decode("", 117), currentTime);


            String result;
            if (resultCacheable || TextUtils.isEmpty(cachedResult)) {
                if (!success) {

                    String deviceToken = bridge.getDeviceToken(ProfileConfig.boxLimit);

                    JSONObject errorJson = new JSONObject();

                    String errorCode = CollectorError.getErrorCode();
                    String errorMsg = CollectorError.getErrorMsg();

                    String errorInfo = "";
                    try {
                        errorInfo = HelperJNI.err0r(errorCode, errorMsg);
                    } catch (Throwable sss) {
                        errorInfo = decode("", 61);
                    }
                    errorJson.put(decode("", 76), errorCode);
                    errorJson.put(decode("", 73), errorInfo);

                    if (FMAgent.nativeok) {
                        resultJson.put(decode("", 122), deviceToken);
                    }
                    if (TextUtils.isEmpty(deviceToken)) {
                        long ccc = System.currentTimeMillis();
                        errorJson.put(decode("", 95), ccc);
                        errorJson.put(decode("", 117), TimeSigner.sign(context, ccc));
                    }
                    resultJson.put(decode("", 44), errorJson);
                    result = BoxUtil.limitBox(resultJson, ProfileConfig.boxLimit);
                    try {
                        if (FMAgent.STATUS_FAILED.equals(FMAgent.getInitStatus()))
                            FMAgent.initWithOptions(context, FMAgent.ENV_PRODUCTION, FMAgent.mOptions);
                    } catch (Throwable tt) {

                    }
                } else {
                    resultJson.put(decode("", 2), sessionToken);
                    result = resultJson.toString();
                }
            } else {
                return cachedResult;
            }

            String encoded = "";
            try {
                encoded = HelperJNI.base64encode(result.getBytes());
            } catch (Throwable r) {
                encoded = FallbackCodec.getInstance().encode(result.getBytes(decode("", 4)));
            }
            if (days > 0 && days < 15 && context != null)
                FMAgent.init(context, ProfileConfig.cloudUrl);


            LogUtil.info(decode("", 103));

            return encoded;
        } catch (Throwable t) {
            return CollectorError.catchErr(t).toString();
        }
    }

    //十六进制解码后逐字节异或还原字符串
    public static String decode(String s, int a) {
        try {
            int nlen = s.length();
            char[] hexs = s.toCharArray();
            int byteb = 0;
            int len = nlen / 2;
            byte[] bs = new byte[len];
            for (int i = 0; i < len; i++) {
                byteb = ("".indexOf(hexs[2 * i]) << 4) | "".indexOf(hexs[2 * i + 1]);
                bs[i] = (byte) (byteb);
            }

            byte key = (byte) (a ^ 0x6e);

            bs[0] ^= 0x7b;
            byte v1 = bs[0];
            for (int i = 1; i < len; i++) {
                byte ts = bs[i];
                bs[i] = (byte) (v1 ^ bs[i] ^ key);
                v1 = ts;
            }
            return new String(bs, "");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
