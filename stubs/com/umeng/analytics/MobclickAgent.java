// Stand-in for the Umeng analytics library (com.umeng.analytics): the app's usage events go
// nowhere, so these calls do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    private MobclickAgent() {
    }

    /** Records a named usage event (here: not sent anywhere). */
    public static void onEvent(Context context, String eventId) {
    }
}
