/*
 * Receives the system broadcasts for the single-device widget. Each callback runs the
 * AppWidgetProvider default and logs. Only onUpdate does more, handing the refresh to
 * HeadLessDispatcherService through AppWidgetUtil.
 */
package appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.util.LogUtil;

public class SingleAppWidgetProvider extends AppWidgetProvider {

    private String TAG = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // String concatenation turns a null action into the text "null" for logging.
        String action = "" + intent.getAction();
        LogUtil.i(TAG, "onReceive action: " + action);

        // The base class routes standard widget broadcasts to onUpdate, onDeleted, onEnabled and
        // the other callbacks below; skipping this call would silence them all.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        LogUtil.i(TAG, "onUpdate");

        // The appWidgetIds passed in are not forwarded; the service request carries only the
        // update action.
        AppWidgetUtil.updateAppWidget(context);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);

        LogUtil.i(TAG, "onAppWidgetOptionsChanged");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);

        LogUtil.i(TAG, "onDeleted");

    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        LogUtil.i(TAG, "onEnabled");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        LogUtil.i(TAG, "onDisabled");
    }

    @Override
    public void onRestored(Context context, int[] oldWidgetIds, int[] newWidgetIds) {
        super.onRestored(context, oldWidgetIds, newWidgetIds);

        LogUtil.i(TAG, "onRestored");
    }
}
