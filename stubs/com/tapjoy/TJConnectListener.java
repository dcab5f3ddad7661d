// Stand-in for the Tapjoy SDK (not served here): the answer to a connect.
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
