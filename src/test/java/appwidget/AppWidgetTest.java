/*
 * Drives the single-device home-screen widget under Robolectric: placing it, drawing it from JSON
 * sent as if from the JavaScript side, clicking its switch, and finishing its set-up activity. The
 * draw helper builds the payload that AppWidgetModule's updateAppWidget receives, then reads the
 * resulting view back through the shadow AppWidgetManager. Placement and clicks are checked
 * through the intents the shadow application records. The tests then hand those intents to real
 * service or activity controllers to carry the chain on.
 */
package appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.HeadLessDispatcherService;
import com.coolkit.MainActivity;
import com.coolkit.ReactHostExample;
import com.coolkit.TestHost;
import com.ixsalia.smart.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetTest {

    /** Draws the widget from the JavaScript side's data for one device, and returns its view. */
    private static View draw(ReactHostExample host, int appWidgetId, boolean isNotLogin, String device)
            throws Exception {
        // The widget's data is keyed by its id as a string and points to device d1; a null device
        // leaves singleAppWidgetDevices empty, which is the no-device case.
        JSONObject data = new JSONObject()
                .put("currentUserId", "u1")
                .put("isNotLogin", isNotLogin)
                .put("singleAppWidgetData", new JSONObject().put("" + appWidgetId,
                        new JSONObject("{\"deviceid\":\"d1\",\"currentUserId\":\"u1\"}")))
                .put("singleAppWidgetDevices", device == null ? new JSONObject()
                        : new JSONObject().put("d1", new JSONObject(device)));
        // The whole payload travels as one JSON string inside the argument array.
        host.invoke("AppWidgetModule", "updateAppWidget", new JSONArray().put(data.toString()));
        return shadowOf(AppWidgetManager.getInstance(host.app)).getViewFor(appWidgetId);
    }

    private static String shown(View widget) {
        // Encodes the visibility of four views, in this fixed order, as a string of 1s and 0s, so
        // one assert covers each state.
        StringBuilder shown = new StringBuilder();
        for (int id : new int[] {R.id.tvLogin, R.id.ivAddDevice, R.id.ivSwitch, R.id.tvDeviceName}) {
            shown.append(widget.findViewById(id).getVisibility() == View.VISIBLE ? "1" : "0");
        }
        return shown.toString();
    }

    private static int switchImage(View widget) {
        // Reads back the drawable resource the switch image was created from, which tells the on,
        // off and offline images apart.
        return shadowOf(((ImageView) widget.findViewById(R.id.ivSwitch)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void updateAppWidgetDrawsEachState() throws Exception {
        ReactHostExample host = TestHost.start();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(host.app));
        // The returned id is the key draw uses for this widget's data and the id the shadow
        // manager returns the view for.
        int appWidgetId = widgets.createWidget(SingleAppWidgetProvider.class, R.layout.single_appwidget_layout);
        // Placing the widget asks the JavaScript side for its data.
        assertEquals(HeadLessDispatcherService.class.getName(),
                shadowOf(host.app).getNextStartedService().getComponent().getClassName());

        View widget = draw(host, appWidgetId, false, "{\"name\":\"Lamp\"}");
        // Logged in with a device: the login text and add button are hidden, and the switch and
        // device name are shown.
        assertEquals("0011", shown(widget));
        assertEquals("Lamp", ((TextView) widget.findViewById(R.id.tvDeviceName)).getText().toString());
        assertEquals(R.drawable.widget_on, switchImage(widget));
        // isOff picks the off image; with isOffline also set, the offline image wins.
        assertEquals(R.drawable.widget_off, switchImage(draw(host, appWidgetId, false, "{\"isOff\":true}")));
        assertEquals(R.drawable.widget_offline,
                switchImage(draw(host, appWidgetId, false, "{\"isOff\":true,\"isOffline\":true}")));
        // With no device data only the add-device button shows, and when not logged in only the
        // login text shows, even though a device is given.
        assertEquals("0100", shown(draw(host, appWidgetId, false, null)));
        assertEquals("1000", shown(draw(host, appWidgetId, true, "{\"name\":\"Lamp\"}")));
    }

    @Test
    public void theSwitchRunsTheJavaScriptTaskWithTheDevice() throws Exception {
        ReactHostExample host = TestHost.start();
        int appWidgetId = shadowOf(AppWidgetManager.getInstance(host.app))
                .createWidget(SingleAppWidgetProvider.class, R.layout.single_appwidget_layout);
        // Clearing the services started by placement means the next started service is the one the
        // click sends.
        shadowOf(host.app).clearStartedServices();

        draw(host, appWidgetId, false, "{\"name\":\"Lamp\"}").findViewById(R.id.ivSwitch).performClick();
        Intent click = shadowOf(host.app).getNextStartedService();
        // The click intent is run through a real service lifecycle, so the dispatcher forwards it
        // and the last printed line is the event carrying the action and device id.
        Robolectric.buildService(HeadLessDispatcherService.class, click).create().startCommand(0, 1);

        assertEquals("event HeadLessDispatcher {\"action\":\"ACTION_CLICK_SINGLE_APP_WIDGET\",\"deviceid\":\"d1\"}",
                host.out.get(host.out.size() - 1));
    }

    @Test
    public void theSetUpOpensTheAppAndTheJavaScriptResultFinishesIt() throws Exception {
        ReactHostExample host = TestHost.start();
        // The set-up activity is created with widget id 5 and is expected to open MainActivity,
        // passing the action and the id as extras.
        ActivityController<SingleAppWidgetActivity> setUp = Robolectric.buildActivity(SingleAppWidgetActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 5)).create();

        Intent opened = shadowOf(host.app).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).create().get();
        assertEquals(AppWidgetConst.ACTION_CREATE_SINGLE_APP_WIDGET, main.getIntent().getStringExtra("action"));
        assertEquals(5, main.getIntent().getIntExtra("appWidgetId", 0));
        // JavaScript answers with result -1, the value of Activity.RESULT_OK, which finishes the
        // set-up with the same widget id in its result intent.
        host.invoke("AppWidgetModule", "setSingleAppWidgetResult",
                new JSONArray().put("{\"appWidgetId\":5,\"result\":-1}"));

        assertTrue(setUp.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setUp.get()).getResultCode());
        assertEquals(5, shadowOf(setUp.get()).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
    }
}
