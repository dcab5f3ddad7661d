/*
 * An immutable record of session and device identifiers. Its toString joins every field as
 * name=value pairs, separated by commas, in declaration order. The string is built on the first
 * toString call and cached in the only non-final field, so later calls return the same String
 * object without rebuilding it. Fields are public and read directly; none is checked at
 * construction, so any may be null.
 */
package app.util;

/**
 * Immutable set of session and device fields; any of them may be null and prints as "null".
 */
public final class SessionInfo {

    public final String appBundleId;
    public final String executionId;
    public final String installationId;
    /**
     * This field is boxed, so it can be null as well as true or false, and a null prints as null.
     */
    public final Boolean limitAdTrackingEnabled;
    public final String betaDeviceToken;
    public final String buildId;
    public final String osVersion;
    public final String deviceModel;
    public final String appVersionCode;
    public final String appVersionName;

    /**
     * Built on first toString call and reused after, which is valid only because every field is
     * final.
     */
    private String cachedString;

    /**
     * Arguments are stored exactly as passed, with no checks. Strings cannot change after
     * construction, and the reference fields cannot be reassigned.
     */
    public SessionInfo(String appBundleId,
                        String executionId,
                        String installationId,
                        Boolean limitAdTrackingEnabled,
                        String betaDeviceToken,
                        String buildId,
                        String osVersion,
                        String deviceModel,
                        String appVersionCode,
                        String appVersionName) {
        this.appBundleId = appBundleId;
        this.executionId = executionId;
        this.installationId = installationId;
        this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        this.betaDeviceToken = betaDeviceToken;
        this.buildId = buildId;
        this.osVersion = osVersion;
        this.deviceModel = deviceModel;
        this.appVersionCode = appVersionCode;
        this.appVersionName = appVersionName;
    }

    @Override
    public final String toString() {
        // Unsynchronized: two threads may both build the string, but they build equal values, so
        // either result is correct.
        if (cachedString == null) {
            // Example: with only appBundleId set to a.b, the result begins appBundleId=a.b,
            // executionId=null and continues that way through all ten fields.
            cachedString = "appBundleId=" + appBundleId + ", executionId=" + executionId + ", installationId=" + installationId + ", limitAdTrackingEnabled=" + limitAdTrackingEnabled + ", betaDeviceToken=" + betaDeviceToken + ", buildId=" + buildId + ", osVersion=" + osVersion + ", deviceModel=" + deviceModel + ", appVersionCode=" + appVersionCode + ", appVersionName=" + appVersionName;
        }
        return cachedString;
    }
}
