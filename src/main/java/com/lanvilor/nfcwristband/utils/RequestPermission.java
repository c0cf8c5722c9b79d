/*
 * Checks runtime permissions on Android 6.0 and newer and asks for them when any is missing; older
 * versions always pass.
 */
package com.lanvilor.nfcwristband.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

public class RequestPermission {

    private static final int REQUEST_PERMISSIONS = 0;

    public static boolean check(Activity activity, String[] requestedPermissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // only for marshmallow and newer versions
            for (int i = 0; i < requestedPermissions.length; i++) {
                if (activity.checkSelfPermission(requestedPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    // The whole array is requested, not just the missing entry, and false is
                    // returned at once; the answer arrives later through the activity's permission
                    // result callback with request code 0.
                    activity.requestPermissions(requestedPermissions, REQUEST_PERMISSIONS);
                    return false;
                }
            }
        }
        return true;
    }

}
