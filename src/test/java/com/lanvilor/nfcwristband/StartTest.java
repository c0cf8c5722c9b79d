/*
 * Starts MainActivity fresh, without AppTest's granted permissions, and checks the first screen,
 * NFC foreground dispatch, the permission request, and that the barcode reader appears only once
 * camera and storage are granted and then initializes without error.
 */
package com.lanvilor.nfcwristband;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.widget.TextView;

import com.lanvilor.nfcwristband.core.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startShowsLoginAndOpensTheReaderOnceThePermissionsAreGranted() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // mReader is static, so it is cleared first; otherwise the null check below could see a
        // reader left from another test.
        MainActivity.mReader = null;
        // With NFC hardware and the feature reported, the activity can enable NFC for itself,
        // checked below.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        AppTest.idle();

        assertEquals("Staff Login", ((TextView) activity.findViewById(R.id.staffLoginTextView)).getText().toString());
        assertEquals("User ID", ((TextView) activity.findViewById(R.id.userIdEditText)).getHint().toString());
        assertEquals("Password", ((TextView) activity.findViewById(R.id.passwordEditText)).getHint().toString());
        assertEquals("Login", ((TextView) activity.findViewById(R.id.loginButton)).getText().toString());
        assertSame(activity, shadowOf(NfcAdapter.getDefaultAdapter(activity)).getEnabledActivity());

        assertArrayEquals(permissions, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // The permissions are only requested at this point, so no reader exists yet.
        assertNull(MainActivity.mReader);

        shadowOf(activity.getApplication()).grantPermissions(permissions);
        // The result is delivered by hand, since nothing answers the request in this test; the
        // grant comes first so the app sees the permissions as granted.
        activity.onRequestPermissionsResult(0, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNotNull(MainActivity.mReader);

        // Pausing and resuming shows a progress dialog while the scanner starts; it must close
        // with no toast, so no error was reported.
        controller.pause().resume();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Initializing the scanner...", shadowOf(dialog).getMessage().toString());
        AppTest.waitUntil(() -> !dialog.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
