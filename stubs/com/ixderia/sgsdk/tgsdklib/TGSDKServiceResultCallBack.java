// Stand-in for the TGSDK ad SDK core (not served here).
package com.ixderia.sgsdk.tgsdklib;

import java.util.Map;

public interface TGSDKServiceResultCallBack {
    void onFailure(Object result, String message);

    void onSuccess(Object result, Map<String, String> data);
}
