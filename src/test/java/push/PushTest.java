/*
 * Robolectric tests of push handling through the test host. startSignedIn starts the host and
 * registers a user alias, and received removes log events so the tests compare only what
 * JavaScript got. A message that arrives while the app is in the foreground is shown as a
 * notification with the push icon, and tapping it sends two events. A tap while the app is in the
 * background opens MainActivity on a cleared task and caches the payload for JavaScript to fetch
 * and clear. A payload that came through OfflinePushActivity is cached the same way.
 */
package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.coolkit.MainActivity;
import com.coolkit.ReactHostExample;
import com.coolkit.TestHost;
import com.ixsalia.smart.R;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONArray;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import push.thirdparty.OfflinePushActivity;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static ReactHostExample startSignedIn() throws Exception {
        ReactHostExample host = TestHost.start();
        host.invoke("PushModule", "addUserAlias", new JSONArray("[\"md5key\"]"));
        return host;
    }

    /** What JavaScript got, less the log lines. */
    private static List<String> received(ReactHostExample host) {
        List<String> lines = new ArrayList<>(host.out);
        // Log events come in numbers that vary, so they are dropped before the exact comparisons.
        lines.removeIf(line -> line.startsWith("event sendLog "));
        return lines;
    }

    @Test
    public void aForegroundMessageReachesJavaScript() throws Exception {
        ReactHostExample host = startSignedIn();
        PushAgent agent = PushAgent.getInstance(host.app);

        // Delivering the message puts up the first notification, whose small icon is then checked.
        agent.deliver(new UMessage(true, "Door", "opened", "{\"id\":7}"));
        Notification shown = shadowOf((NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(R.drawable.umeng_push_icon, shown.getSmallIcon().getResId());
        agent.clickNotification(new UMessage(true, "Door", "opened", "{\"id\":7}"));

        // The tap gives a red-dot event first, then the message's custom JSON under pushNotify.
        assertEquals("[event UPDATE_TOP_NOTICE_TAB_RED_DOT {}, "
                + "event ANDROID_PUSH_MANAGER_RECEIVE_MESSAGE {\"pushNotify\":\"{\\\"id\\\":7}\"}]",
                received(host).toString());
    }

    @Test
    public void aBackgroundMessageIsKeptForJavaScriptAndOpensTheApp() throws Exception {
        ReactHostExample host = startSignedIn();
        // Marks the app as not in the foreground, so the tap takes the background path.
        host.app.appForeground = false;

        PushAgent.getInstance(host.app).clickNotification(new UMessage(true, "Door", "opened", "{\"id\":8}"));
        Intent started = shadowOf(host.app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The launch clears the existing task.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        host.invoke("PushModule", "getPushCacheData", new JSONArray());
        host.invoke("PushModule", "clearPushCacheData", new JSONArray());
        // The first get returns the cached payload, the clear empties the cache, and this get
        // returns an empty string.
        host.invoke("PushModule", "getPushCacheData", new JSONArray());

        // A tap on a message that came through a vendor channel while the app was not running.
        OfflinePushActivity tapped = Robolectric.buildActivity(OfflinePushActivity.class, new Intent().putExtra("body",
                "{\"body\":{\"custom\":{\"id\":9}}}")).create().get();
        assertEquals(MainActivity.class.getName(), shadowOf(tapped).getNextStartedActivity().getComponent().getClassName());
        host.invoke("PushModule", "getPushCacheData", new JSONArray());

        // Only promise results appear here, in call order, and the background tap sent no events.
        assertEquals("[resolve \"{\\\"id\\\":8}\", resolve \"\", resolve \"{\\\"id\\\":9}\"]",
                received(host).toString());
    }
}
