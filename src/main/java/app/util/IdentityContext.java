/*
 * Groups an Android context, an IdManager, and the app's id and version strings. All four are
 * fixed at construction and passed around together.
 */
package app.util;

import android.content.Context;

import io.fabric.sdk.android.services.common.IdManager;

final class IdentityContext {

    final Context context;
    final IdManager idManager;
    final String appId;
    final String appVersion;


    public IdentityContext(Context context, IdManager idManager, String appId, String appVersion) {
        this.context = context;
        this.idManager = idManager;
        this.appId = appId;
        this.appVersion = appVersion;
    }
}
