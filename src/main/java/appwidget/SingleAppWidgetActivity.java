package appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;

/**
 * The single-device widget's configure activity. It opens the app on its widget set-up page and
 * waits there; AppWidgetModule.setSingleAppWidgetResult gives its result and finishes it.
 */
public class SingleAppWidgetActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Backing out before the set-up is done cancels the widget.
        setResult(RESULT_CANCELED);
        AppWidgetUtil.singleAppWidgetActivity = this;
        // When the launching intent carries no widget id, INVALID_APPWIDGET_ID is passed on.
        int appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID);
        // The activity is stored before the set-up page is asked for.
        AppWidgetUtil.sendCreateSingleAppWidgetPendingIntent(this, appWidgetId);
    }
}
