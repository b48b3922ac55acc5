/*
 * Asks an activity for READ_PHONE_STATE under the fixed request code held in the nested enum;
 * MainActivity compares that code in its permission result handling.
 */
package com.alrario.rohit.redial.util;

import android.Manifest;
import android.app.Activity;

public class PermissionRequester {

    private static PermissionRequester instance;

    public static PermissionRequester getInstance() {
        if (instance == null) {
            instance = new PermissionRequester();
        }
        return instance;
    }

    /**
     * Asks for READ_PHONE_STATE, which the call-state callback needs; MainActivity registers the
     * callback when it is granted under this request code.
     */
    public void requestPermission(Activity activity) {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        // Activity.requestPermissions exists from API 23 on; the answer comes back later through
        // the activity's onRequestPermissionsResult with this code.
        activity.requestPermissions(permissions, PermissionRequestCode.CALL_PHONE_PERMISSIONS_REQUEST.getRequestCode());
    }

    public enum PermissionRequestCode {
        /**
         * The code is kept as a String and parsed on each getRequestCode call, so it must parse as
         * an int or the call throws NumberFormatException. The tests use the same code for the
         * CALL_PHONE request.
         */
        CALL_PHONE_PERMISSIONS_REQUEST("2071");

        private String code;

        PermissionRequestCode(String code) {
            this.code = code;
        }

        public int getRequestCode() {
            return Integer.parseInt(code);
        }
    }
}
