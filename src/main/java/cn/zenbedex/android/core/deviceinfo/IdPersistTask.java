/*
 * Encrypts one id three times, passing 1, 2 and 3 as the first argument, and hands each result in
 * turn to a different DeviceIdProvider writer. An exception in one step stops the later writes.
 */
package cn.zenbedex.android.core.deviceinfo;

import android.content.Context;

/**
 * Writes the chosen device id back to all three stores.
 */
class IdPersistTask implements Runnable {
    private final Context context;
    private final String id;

    IdPersistTask(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    @Override
    public void run() {
        DeviceIdProvider.storeId(context, DeviceIdProvider.encryptValue(1, id));
        DeviceIdProvider.writeIdFile(context, DeviceIdProvider.encryptValue(2, id));
        DeviceIdProvider.writeExternalId(context, DeviceIdProvider.encryptValue(3, id));
    }
}
