/*
 * Action names used either as intent actions or as the "action" extra; each value equals its
 * constant's name.
 */
package appwidget;

public class AppWidgetConst {
    public final static String ACTION_CLICK_SINGLE_APP_WIDGET = "ACTION_CLICK_SINGLE_APP_WIDGET";
    public final static String ACTION_UPDATE_APP_WIDGET = "ACTION_UPDATE_APP_WIDGET";
    public final static String ACTION_CREATE_SINGLE_APP_WIDGET = "ACTION_CREATE_SINGLE_APP_WIDGET";
}
