package cn.zenbedex.android.core.network;

import android.text.TextUtils;

import cn.zenbedex.android.core.config.AppConfig;
import cn.zenbedex.android.core.deviceinfo.CookieStore;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtil {
    private static void setHeaders(HttpURLConnection conn, String data) {
        conn.setRequestProperty(decrypt("", 126), data);
        // Use the configured timeout only when it lies within (5000, 15000]
        if (AppConfig.timeout <= 15000 && AppConfig.timeout > 5000) {
            conn.setConnectTimeout(AppConfig.timeout);
            conn.setReadTimeout(AppConfig.timeout);
        } else {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
        }
        conn.setDoOutput(true);
    }

    private static String send(URL url, byte[] urlParameters, String data) throws Exception {
        HttpURLConnection conns;
        if (url.getProtocol().toLowerCase().equals(decrypt("", 63))) {
            conns = (HttpsURLConnection) url.openConnection(Proxy.NO_PROXY);
        } else {
            conns = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
        }
        setHeaders(conns, data);
        BoxUtil.getdata(conns, urlParameters);
        conns.setRequestMethod(decrypt("", 111));
        OutputStream os = conns.getOutputStream();
        os.write(urlParameters);
        os.flush();
        int res = conns.getResponseCode();
        if (res != 200) {
            String str = decrypt("", 83) + res;
            LogUtil.err(str);
            return str;
        }
        // Pick a value out of the response headers and hand it to the cookie store
        try {
            Map<String, List<String>> hf = conns.getHeaderFields();
            if (hf != null) {
                List<String> sm = hf.get(decrypt("", 63));
                if (sm != null && sm.size() > 0) {
                    int length = sm.size();
                    for (int i = 0; i < length; i++) {
                        String tt = sm.get(i);
                        if (tt.contains(decrypt("", 62))) {
                            String[] ttt = tt.split(decrypt("", 83));
                            int lengths = ttt.length;
                            int i2 = 0;
                            while (true) {
                                if (i2 >= lengths) {
                                    break;
                                }
                                String st = ttt[i2];
                                if (st.startsWith(decrypt("", 52))) {
                                    String st2 = st.substring(5, st.length());
                                    if (!TextUtils.isEmpty(st2)) {
                                        CookieStore.getInstance().setCookie(st2);
                                        break;
                                    }
                                }
                                i2++;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        InputStream is = conns.getInputStream();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, decrypt("", 71)));
        StringBuilder result = new StringBuilder();
        while (true) {
            String readLine = reader.readLine();
            String line = readLine;
            if (readLine == null) {
                break;
            }
            result.append(line);
        }
        is.close();
        os.close();
        return result.toString();
    }

    public static String post(String url, Map params, byte[] data) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry param : (Set<Map.Entry>) params.entrySet()) {
            if (param.getValue() != null) {
                query.append((String) param.getKey()).append(decrypt("", 29));
                query.append(URLEncoder.encode((String) param.getValue(), decrypt("", 50)));
                query.append(decrypt("", 17));
            }
        }
        if (!params.isEmpty()) {
            query.deleteCharAt(query.length() - 1);
        }
        String urls = url + decrypt("", 114) + query.toString();
        URL catchSrvUrl = new URL(urls);
        return send(catchSrvUrl, data, decrypt("", 68));
    }

    public static String buildUrl(String url, Map params) throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry param : (Set<Map.Entry>) params.entrySet()) {
            if (param.getValue() != null) {
                query.append((String) param.getKey()).append(decrypt("", 116));
                query.append(URLEncoder.encode((String) param.getValue(), decrypt("", 103)));
                query.append(decrypt("", 65));
            }
        }
        if (!params.isEmpty()) {
            query.deleteCharAt(query.length() - 1);
        }
        return url + decrypt("", 104) + query.toString();
    }

    // Decodes an obfuscated hex-encoded string constant
    public static String decrypt(String c, int jj) {
        String str;
        try {
            int l = c.length() / 2;
            char[] str2 = c.toCharArray();
            byte[] lbl = new byte[l];
            for (int i = 0; i < l; i++) {
                lbl[i] = (byte) (("".indexOf(str2[i * 2]) << 4) | "".indexOf(str2[(i * 2) + 1]));
            }
            byte j = (byte) (jj ^ 0x2d);
            lbl[0] = (byte) (lbl[0] ^ 0x37);
            byte temp = lbl[0];
            for (int i2 = 1; i2 < l; i2++) {
                byte b = lbl[i2];
                lbl[i2] = (byte) ((lbl[i2] ^ temp) ^ j);
                temp = b;
            }
            str = new String(lbl, "");
        } catch (Exception e) {
            e.printStackTrace();
            str = null;
        }
        return str;
    }
}
