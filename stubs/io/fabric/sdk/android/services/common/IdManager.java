// Stand-in for Fabric's IdManager (the SDK is not served here): the app's install id and the kinds
// of device identifier a kit reports.
package io.fabric.sdk.android.services.common;

public class IdManager {
    public enum DeviceIdentifierType {
        ANDROID_ID, INSTALLATION_UUID
    }

    private final String installId;

    public IdManager(String installId) {
        this.installId = installId;
    }

    /** The install id. */
    public String getAppInstallIdentifier() {
        // Gives back the constructor's string, while Fabric's IdManager reads or creates a stored
        // UUID.
        return installId;
    }
}
