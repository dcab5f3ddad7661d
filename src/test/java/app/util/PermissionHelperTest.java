/*
 * Runs a permission request through PermissionHelper from a test activity, answers it through
 * Robolectric shadows and reads which annotated method ran. All three methods share one request
 * code, so the answer alone picks the method. A grant means granted, a denial with a rationale to
 * show means denied, and a denial without one means never ask again.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.lannevel.box.base.AppBoxBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A permission request ends in the method the activity annotated for its answer. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    /**
     * The same code is used for the request and all three annotations, so the answer can find its
     * method.
     */
    private static final int CODE = 7;
    private static final String CAMERA = Manifest.permission.READ_PHONE_STATE;

    public static class AskingActivity extends AppBoxBaseActivity {
        /**
         * Stays empty until one of the annotated methods runs.
         */
        String answer = "";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The AppCompat theme must be set before the base onCreate builds the window.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }

        @Override
        public String getPageId() {
            return null;
        }

        /**
         * The request code and permissions must be set on the helper before request is called.
         */
        void ask() {
            PermissionHelper helper = PermissionHelper.from(this);
            helper.requestCode = CODE;
            helper.permissions = new String[]{CAMERA};
            helper.request();
        }

        @OnPermissionGranted(requestCode = CODE)
        public void granted() {
            answer = "granted";
        }

        @OnPermissionDenied(requestCode = CODE)
        public void denied() {
            answer = "denied";
        }

        @OnPermissionNeverAskAgain(requestCode = CODE)
        public void neverAsk() {
            answer = "never";
        }
    }

    private AskingActivity askAndAnswer(boolean grant, boolean rationale) {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        activity.ask();
        // The shadow records the request instead of showing a system dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(CODE, request.requestCode);
        if (grant) {
            // Granting in the shadow application makes later permission checks pass.
            shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        }
        // The rationale flag is what separates a plain denial from a denial for good.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, rationale);
        // Hands the result to the activity directly, as the system would once the user answers.
        activity.onRequestPermissionsResult(CODE, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        return activity;
    }

    @Test
    public void grantedCallsGrantedMethod() {
        assertEquals("granted", askAndAnswer(true, false).answer);
    }

    @Test
    public void deniedWithRationaleCallsDeniedMethod() {
        assertEquals("denied", askAndAnswer(false, true).answer);
    }

    @Test
    public void deniedForGoodCallsNeverAskMethod() {
        assertEquals("never", askAndAnswer(false, false).answer);
    }

    @Test
    public void alreadyGrantedSkipsTheRequest() {
        AskingActivity activity = Robolectric.buildActivity(AskingActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // With the permission already held, the helper calls the granted method at once, with no
        // request.
        activity.ask();
        assertEquals("granted", activity.answer);
    }
}
