/*
 * Static helpers that build intents for the single-device widget. They open MainActivity in create
 * mode, wrap intents as PendingIntents for widget clicks, and start HeadLessDispatcherService with
 * an "action" extra for click or update work. The class also holds the setup activity that
 * AppWidgetModule finishes. Every method catches and logs exceptions, and the PendingIntent
 * getters then return null.
 */
package appwidget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.common.HeadLessDispatcherService;
import com.util.LogUtil;

public class AppWidgetUtil {
    private static final String TAG = " AppWidgetUtil.java ";
    /**
     * Shared static slot; AppWidgetModule.setSingleAppWidgetResult finishes this activity and sets
     * the field back to null.
     */
    public static SingleAppWidgetActivity singleAppWidgetActivity = null;

    public static void sendCreateSingleAppWidgetPendingIntent(Context context, int appWidgetId) {
        LogUtil.i(TAG, "sendCreateSingleAppWidgetPendingIntent");

        try {
            Intent intent = new Intent(context, com.coolkit.MainActivity.class);
            // NEW_TASK is needed to start an activity from a non-activity context such as a
            // receiver. CLEAR_TASK, valid only together with it, clears the existing task so
            // MainActivity starts as its new root.
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
            );
            intent.addCategory("" + System.nanoTime());
            intent.putExtra("action", AppWidgetConst.ACTION_CREATE_SINGLE_APP_WIDGET);
            intent.putExtra("appWidgetId", appWidgetId);
            context.startActivity(intent);
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
        }
    }

    /**
     * Broadcast form of the create click: the widget id travels to SingleAppWidgetProvider with
     * the create constant as the intent action.
     */
    public static PendingIntent getCreateSingleAppWidgetPendingIntent0(Context context, int appWidgetId) {
        PendingIntent p = null;

        try {
            Intent intent = new Intent(context, SingleAppWidgetProvider.class);
            // A unique category makes each intent differ under Intent.filterEquals, which ignores
            // extras. With request code 0 and FLAG_UPDATE_CURRENT, equal intents would share one
            // PendingIntent, and the latest widget id or device id would overwrite the others.
            intent.addCategory("" + System.nanoTime());
            intent.setAction(AppWidgetConst.ACTION_CREATE_SINGLE_APP_WIDGET);
            intent.putExtra("appWidgetId", appWidgetId);

            p = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
        }
        return p;
    }

    /**
     * Same launch intent as sendCreateSingleAppWidgetPendingIntent, but deferred as a
     * PendingIntent so that a widget tap starts MainActivity with the widget id.
     */
    public static PendingIntent getCreateSingleAppWidgetPendingIntent(Context context, int appWidgetId) {
        PendingIntent p = null;

        try {
            Intent intent = new Intent(context, com.coolkit.MainActivity.class);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK
            );
            intent.addCategory("" + System.nanoTime());
            intent.putExtra("action", AppWidgetConst.ACTION_CREATE_SINGLE_APP_WIDGET);
            intent.putExtra("appWidgetId", appWidgetId);

            p = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
        }

        return p;
    }

    /**
     * A switch tap starts HeadLessDispatcherService with the click action and the device id as
     * extras.
     */
    public static PendingIntent getClickSingleAppWidgetPendingIntent(Context context, String deviceId) {
        PendingIntent p = null;
        try {
            Intent intent = new Intent(context, HeadLessDispatcherService.class);
            intent.addCategory("" + System.nanoTime());
            intent.putExtra("action", AppWidgetConst.ACTION_CLICK_SINGLE_APP_WIDGET);
            intent.putExtra("deviceid", deviceId);

            // From Android O, a service started with the foreground form must call startForeground
            // within a few seconds, or the system stops it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                p = PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                p = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
        }
        return p;
    }

    /**
     * Broadcast form of the switch click, sending the click constant both as the intent action and
     * as the "action" extra.
     */
    public static PendingIntent getClickSingleAppWidgetPendingIntent0(Context context, String deviceId) {
        PendingIntent p = null;
        try {
            Intent intent = new Intent(context, SingleAppWidgetProvider.class);
            intent.addCategory("" + System.nanoTime());
            intent.setAction(AppWidgetConst.ACTION_CLICK_SINGLE_APP_WIDGET);
            intent.putExtra("action", AppWidgetConst.ACTION_CLICK_SINGLE_APP_WIDGET);
            intent.putExtra("deviceid", deviceId);

            p = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
        }
        return p;
    }

    /**
     * Copies every extra in the given bundle onto the service intent.
     */
    public static void sendClickSingleAppWidgetPendingIntent(Context context, Bundle bundle) {
        try {
            Intent intent = new Intent(context, HeadLessDispatcherService.class);
            intent.addCategory("" + System.nanoTime());
            intent.putExtras(bundle);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
        }
    }

    /**
     * Sends only the update action to the service; no widget ids are passed.
     * SingleAppWidgetProvider.onUpdate calls this.
     */
    public static void updateAppWidget(Context context) {
        LogUtil.i(TAG, "updateAppWidget");
        try {
            Intent intent = new Intent(context, HeadLessDispatcherService.class);
            intent.addCategory("" + System.nanoTime());
            intent.putExtra("action", AppWidgetConst.ACTION_UPDATE_APP_WIDGET);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
        }
    }
}
