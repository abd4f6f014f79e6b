// Stand-in for the JPush client (the push cloud's Android SDK, not served): keeps in memory what
// the app sets (alias, whether push runs, the notification limit and builders). No push cloud is
// reachable, so no notification arrives by itself; a test or the host example plays the client's
// part by broadcasting its cn.jpush.android.intent.* intents.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    public static boolean initialised;
    public static boolean stopped;
    public static String alias;
    public static int latestNotificationNumber;
    public static final Map<Integer, BasicPushNotificationBuilder> builders = new HashMap<>();

    public static void init(Context context) {
        initialised = true;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void setLatestNotificationNumber(Context context, int maxNum) {
        latestNotificationNumber = maxNum;
    }

    public static void setPushNotificationBuilder(Integer builderId, BasicPushNotificationBuilder builder) {
        builders.put(builderId, builder);
    }
}
