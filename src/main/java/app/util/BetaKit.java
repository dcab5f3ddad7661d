/*
 * Registers a kit whose background work only logs a start message and reports success. It
 * contributes no device identifiers and returns fixed version and identifier strings.
 */
package app.util;

import io.fabric.sdk.android.services.common.IdManager;

import java.util.Collections;
import java.util.Map;

public final class BetaKit extends KitBase implements DeviceInfoProvider {

    @Override
    public final Object doInBackground() {
        ReportLogger.getInstance().log("Beta", "Beta kit initializing...");
        return true;
    }

    @Override
    public final Map<IdManager.DeviceIdentifierType, String> getDeviceIdentifiers() {
        // The map is immutable and empty, so this kit adds nothing to the device identifiers.
        return Collections.emptyMap();
    }

    @Override
    public final String getVersion() {
        return "1.2.10.27";
    }

    @Override
    public final String getIdentifier() {
        return "com.crashlytics.sdk.android:beta";
    }
}
