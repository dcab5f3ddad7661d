/*
 * Reports the current Activity's denied permissions as an EventTracker event, with the names
 * joined into one comma-terminated string under "denied_permission".
 */
package app.util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PermissionReporter {


    public static void reportDenied(boolean postRun, String[] permissionsT) {
        // When postRun is true, every permission still not granted is reported as
        // b_denied_neveraskagain. When it is false, only permissions denied but still askable
        // (rationale shown) are reported, as b_denied_permission.
        if (postRun) {
            Map<String, String> params = new HashMap<>();

            // The list is empty when ActivityStack has no current Activity.
            List<String> deniedPermissions =
                    PermissionUtils.getDeniedPermissions(ActivityStack.getInstance().getCurrentActivity(), permissionsT);

            StringBuilder deniedPermissionStr = new StringBuilder();
            // Every name gets a trailing comma. Example: CAMERA and LOCATION give
            // "CAMERA,LOCATION,", and no denials give an empty string.
            for (int i = 0; i < deniedPermissions.size(); i++) {
                deniedPermissionStr.append(deniedPermissions.get(i));
                deniedPermissionStr.append(",");
            }

            params.put("denied_permission", deniedPermissionStr.toString());
            Logger.logDebugWithTag("kwest", "reportPermissionDenied:" + deniedPermissionStr.toString());

            EventTracker.reportEvent("b_denied_neveraskagain", params);
        } else {
            Map<String, String> params = new HashMap<>();

            List<String> deniedPermissions = PermissionUtils.getRationalePermissions(ActivityStack.getInstance().getCurrentActivity(), permissionsT);

            StringBuilder deniedPermissionStr = new StringBuilder();
            for (int i = 0; i < deniedPermissions.size(); i++) {
                deniedPermissionStr.append(deniedPermissions.get(i));
                deniedPermissionStr.append(",");
            }
            params.put("denied_permission", deniedPermissionStr.toString());
            Logger.logDebugWithTag("kwest", "reportPermissionDenied2:" + deniedPermissionStr.toString());
            EventTracker.reportEvent("b_denied_permission", params);

        }
    }

}
