/*
 * Contract for a component that reports device identifiers keyed by IdManager's identifier types.
 */
package app.util;

import java.util.Map;

import io.fabric.sdk.android.services.common.IdManager;

/**
 * A kit that reports device identifiers.
 */
public interface DeviceInfoProvider {
    Map<IdManager.DeviceIdentifierType, String> getDeviceIdentifiers();
}
