/*
 * Exposes two React Native methods, each taking a JSON string. setSingleAppWidgetResult finishes
 * the widget setup activity held in AppWidgetUtil, passing a result code and a widget id.
 * updateAppWidget redraws every placed SingleAppWidgetProvider widget from one payload, putting
 * each into a login, add-device or device-switch state. Errors are caught and logged, never
 * returned to JavaScript.
 */
package appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.util.LogUtil;
import com.ixsalia.smart.R;

import org.json.JSONObject;

public class AppWidgetModule extends ReactContextBaseJavaModule {
    private String TAG = getClass().getSimpleName();
    private static String lastUpdateAllAppWidgetData = "";

    public AppWidgetModule(@NonNull ReactApplicationContext context) {
        super(context);
    }

    @NonNull
    @Override
    public String getName() {
        return "AppWidgetModule";
    }

    @ReactMethod
    public void setSingleAppWidgetResult(String data) {
        try {
            LogUtil.i(TAG, "setSingleAppWidgetResult data: " + data);

            // Malformed JSON throws here and is only logged, which leaves the activity open.
            JSONObject json = new JSONObject(data);
            ReactApplicationContext context = getReactApplicationContext();


            // Only the first call after the activity is stored has any effect. Clearing the field
            // afterwards turns repeat calls into no-ops and drops the reference to the finished
            // activity.
            if (AppWidgetUtil.singleAppWidgetActivity != null) {
                Intent intent = new Intent();
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, json.optInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID));
                // A missing "result" gives 0, which equals Activity.RESULT_CANCELED, so the
                // activity reports cancellation unless JavaScript sends RESULT_OK (-1).
                AppWidgetUtil.singleAppWidgetActivity.setResult(json.optInt("result"), intent);
                AppWidgetUtil.singleAppWidgetActivity.finish();
                AppWidgetUtil.singleAppWidgetActivity = null;
            }

        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
        }

    }

    @ReactMethod
    public void updateAppWidget(String data) {
        try {
            LogUtil.i(TAG, "updateAppWidget data: " + data);

            JSONObject json = new JSONObject(data);
            ReactApplicationContext context = getReactApplicationContext();
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName cn = new ComponentName(context, SingleAppWidgetProvider.class);
            // Holds the ids of every instance of this provider's widget, across all hosts. When
            // none are placed the array is empty and nothing is drawn.
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);

            for (int appWidgetId : appWidgetIds) {
                updateSingleAppWidget(context, appWidgetManager, appWidgetId, json);
            }

        } catch (Exception ex) {
            LogUtil.e(TAG, ex.getMessage());
        }
    }

    private void updateSingleAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, JSONObject allData) {

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return;

        // This value and the per-widget currentUserId both default to a single space. So when both
        // are missing they compare equal, and the device state can still be shown.
        String authCurrentUserId = allData.optString("currentUserId", " ");
        boolean isNotLogin = allData.optBoolean("isNotLogin");
        // Expected shape: singleAppWidgetData maps a widget id, as a string key, to its deviceid
        // and currentUserId. singleAppWidgetDevices maps a device id to its name and to the
        // isNotExist, isOffline and isOff flags.
        JSONObject singleAppWidgetData = allData.optJSONObject("singleAppWidgetData");
        JSONObject singleAppWidgetDevices = allData.optJSONObject("singleAppWidgetDevices");

        // If either map is missing, or this widget has no entry below, the widget keeps whatever
        // it last showed.
        if (singleAppWidgetData == null || singleAppWidgetDevices == null) return;

        JSONObject dataJsonObject = singleAppWidgetData.optJSONObject("" + appWidgetId);
        if (dataJsonObject == null) return;


        String deviceId = dataJsonObject.optString("deviceid", "");
        JSONObject deviceJsonObject = singleAppWidgetDevices.optJSONObject("" + deviceId);

        // A fresh RemoteViews is built each time, so every branch sets the visibility of all four
        // views instead of relying on earlier state.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.single_appwidget_layout);

        // Click targets are set for all three states before branching. Login and add-device both
        // open the app's create flow for this widget, and the switch sends its device id to the
        // service.
        remoteViews.setOnClickPendingIntent(R.id.tvLogin, AppWidgetUtil.getCreateSingleAppWidgetPendingIntent(context, appWidgetId));
        remoteViews.setOnClickPendingIntent(R.id.ivAddDevice, AppWidgetUtil.getCreateSingleAppWidgetPendingIntent(context, appWidgetId));
        remoteViews.setOnClickPendingIntent(R.id.ivSwitch, AppWidgetUtil.getClickSingleAppWidgetPendingIntent(context, deviceId));

        // Branch order sets precedence: not being logged in wins. Next, a missing device, one
        // flagged isNotExist, or a stored currentUserId that differs from the current one shows
        // add-device. Only otherwise is the device shown.
        if (isNotLogin) {
            remoteViews.setViewVisibility(R.id.tvLogin, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.ivAddDevice, View.GONE);
            remoteViews.setViewVisibility(R.id.ivSwitch, View.GONE);
            remoteViews.setViewVisibility(R.id.tvDeviceName, View.GONE);

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } else if (
                deviceJsonObject == null
                        || deviceJsonObject.optBoolean("isNotExist")
                        || !authCurrentUserId.equals(dataJsonObject.optString("currentUserId", " "))
        ) {
            remoteViews.setViewVisibility(R.id.tvLogin, View.GONE);
            remoteViews.setViewVisibility(R.id.ivAddDevice, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.ivSwitch, View.GONE);
            remoteViews.setViewVisibility(R.id.tvDeviceName, View.GONE);

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        } else {
            remoteViews.setViewVisibility(R.id.tvLogin, View.GONE);
            remoteViews.setViewVisibility(R.id.ivAddDevice, View.GONE);
            remoteViews.setViewVisibility(R.id.ivSwitch, View.VISIBLE);
            remoteViews.setViewVisibility(R.id.tvDeviceName, View.VISIBLE);

            remoteViews.setTextViewText(R.id.tvDeviceName, deviceJsonObject.optString("name", ""));

            // Offline overrides on/off: when isOffline is true, the offline image is shown
            // whatever isOff says.
            if (deviceJsonObject.optBoolean("isOffline")) {
                remoteViews.setImageViewResource(R.id.ivSwitch, R.drawable.widget_offline);
            } else {
                remoteViews.setImageViewResource(R.id.ivSwitch, deviceJsonObject.optBoolean("isOff") ? R.drawable.widget_off : R.drawable.widget_on);
            }

            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
