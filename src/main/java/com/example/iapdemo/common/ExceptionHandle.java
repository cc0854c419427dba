/*
 * Shows a failed store call to the user as a toast through Utils.showMessage and maps it to a
 * number: an ApiException's status code, or 0 for any other exception.
 */
package com.example.iapdemo.common;

import android.app.Activity;

import com.huawei.hms.common.ApiException;

public class ExceptionHandle {
    /**
     * Shows the error and returns the status code of an ApiException, 0 for anything else.
     */
    public static int handle(Activity activity, Exception e) {
        Utils.showMessage(activity, "error: " + e.getMessage());
        if (e instanceof ApiException) {
            return ((ApiException) e).getStatusCode();
        }
        return 0;
    }
}
