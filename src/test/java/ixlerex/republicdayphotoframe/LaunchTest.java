/*
 * Robolectric tests of the permission gate in front of HomeActivity. setUp denies the required
 * permissions. Home then finishes and passes its own launch intent, as "previous_intent", to
 * RequestPermissionsActivity. After a full grant, that activity restarts the saved intent and
 * finishes. A partial or empty answer only finishes it.
 */
package ixlerex.republicdayphotoframe;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ixlerex.republicdayphotoframe.Extras.RequestPermissionsActivity;
import ixlerex.republicdayphotoframe.Splashexit10.Activity.SplashActivity;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static ixlerex.republicdayphotoframe.Extras.RequestPermissionsActivity.REQUIRED_PERMISSIONS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() {
        TestSupport.host();
        // Denying here makes every test start from the refused state, whatever an earlier test
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(REQUIRED_PERMISSIONS);
    }

    /** Start button → Home, which hands its intent to the permission screen; a grant starts it again. */
    @Test
    public void launcherReachesHomeThroughThePermissionRequest() {
        SplashActivity splash = TestSupport.start(SplashActivity.class, new Intent());
        splash.findViewById(R.id.start_button).performClick();
        HomeActivity refused = TestSupport.follow(splash, HomeActivity.class);
        assertTrue(refused.isFinishing());
        // peek leaves the intent queued, so follow below can still start the permission screen
        // from it.
        Intent previous = shadowOf(refused).peekNextStartedActivity().getParcelableExtra("previous_intent");
        // filterEquals compares action, data, type, component and categories, not extras.
        assertTrue(previous.filterEquals(refused.getIntent()));

        RequestPermissionsActivity ask = TestSupport.follow(refused, RequestPermissionsActivity.class);
        assertArrayEquals(REQUIRED_PERMISSIONS, shadowOf(ask).getLastRequestedPermission().requestedPermissions);
        // Granting before the result matters: the restarted Home checks the real permission state
        // and would refuse again otherwise.
        TestSupport.grantStorage();
        ask.onRequestPermissionsResult(1, REQUIRED_PERMISSIONS, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertTrue(ask.isFinishing());
        HomeActivity home = TestSupport.follow(ask, HomeActivity.class);
        assertFalse(home.isFinishing());
        // A non-null cameraButton shows Home got past the permission check into its normal setup.
        assertNotNull(home.cameraButton);
    }

    /** A partial denial, or an empty answer, starts nothing and still finishes. */
    @Test
    public void withoutAFullGrantNothingStarts() {
        Intent asking = new Intent(RuntimeEnvironment.getApplication(), RequestPermissionsActivity.class)
                .putExtra("previous_intent", new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
        // Two answers: one granted and one denied, then an empty array. An empty answer must not
        // count as a full grant.
        for (int[] answer : new int[][]{{PERMISSION_GRANTED, PERMISSION_DENIED}, {}}) {
            RequestPermissionsActivity ask = TestSupport.start(RequestPermissionsActivity.class, asking);
            // Drops anything queued while the activity was created, so the check sees only what
            // the result starts.
            shadowOf(ask).clearNextStartedActivities();
            ask.onRequestPermissionsResult(1, REQUIRED_PERMISSIONS, answer);
            assertNull(shadowOf(ask).getNextStartedActivity());
            assertTrue(ask.isFinishing());
        }
    }
}
