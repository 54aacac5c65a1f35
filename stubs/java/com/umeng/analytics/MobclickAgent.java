// Stand-in for the Umeng analytics SDK (an outside reporting service): events are only logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        Log.d(TAG, "event " + eventId + " " + attributes);
    }

    /**
     * The user id only reaches the log, while the SDK attaches it to its reports.
     */
    public static void onProfileSignIn(String userId) {
        Log.d(TAG, "sign in " + userId);
    }
}
