/*
 * Stand-in for the JPush Android SDK, which is not available to this build.
 * It keeps only the two lifecycle calls the app makes; both do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
