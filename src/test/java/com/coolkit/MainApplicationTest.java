/*
 * Checks the application object that Robolectric builds from the manifest, and the React packages
 * it offers. The first test takes MainActivity through its lifecycle and watches the application's
 * stored activity and foreground flag. The second creates every native module and view manager
 * from getPackages and checks their JS names, which the host and other tests use to find them.
 */
package com.coolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startsFromTheManifestAndTracksTheLauncherActivity() {
        MainApplication app = MainApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);

        // setup runs create, start and resume, after which the app must hold this activity and
        // report itself in the foreground.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(controller.get(), app.mMainActivity);
        assertTrue(app.appForeground);
        // Pause and stop clear the foreground flag, and destroy then clears the stored activity.
        controller.pause().stop();
        assertFalse(app.appForeground);
        controller.destroy();
        assertEquals(null, app.mMainActivity);
    }

    /** Every module and view manager, by the JS name that the JS side and the tests call it by. */
    @Test
    public void packagesCreateEveryModuleOnceByItsJsNameAndEveryViewManager() {
        MainApplication app = MainApplication.getInstance();
        // A plain ReactApplicationContext over the app is enough for every package to construct
        // its modules and managers here.
        ReactApplicationContext context = new ReactApplicationContext(app);
        List<String> modules = new ArrayList<>();
        TreeSet<String> managers = new TreeSet<>();
        for (ReactPackage reactPackage : app.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                modules.add(module.getName());
            }
            for (ViewManager manager : reactPackage.createViewManagers(context)) {
                managers.add(manager.getName());
            }
        }
        // A list larger than its set would mean two modules registered the same JS name.
        assertEquals(modules.size(), new TreeSet<>(modules).size());
        // Both sides are TreeSets, so the order in which packages register their modules doesn't
        // matter.
        assertEquals(new TreeSet<>(Arrays.asList("AlexaAccountLinking", "AndroidReactModule", "ApManager",
                "AppWidgetModule", "BLEPairModule", "BLEReactModule", "BuglyLog", "CameraFocusModule",
                "CustomCameraModule", "EncourageModule", "GoogleAppFlip", "LocaltionManager", "LogUtilModule",
                "MEspTouchManager", "MdnsModule", "MomokoAuth", "MultiMEspTouchManager", "PowerStatisticAlarmModule",
                "PushModule", "RNExitApp", "RNFenrofenKit", "RNReactNativeCkCamera", "RNReactNativeCkMdns",
                "RNReactNativePnChart", "WXApiModule", "ZenDeskModel", "ZenveTixReactModule")),
                new TreeSet<>(modules));
        assertEquals(new TreeSet<>(Arrays.asList("CameraView", "EzvizPlayBackView", "EzvizVideoView",
                "FenrofenPlayBackView", "FenrofenView", "PNChartView", "RecordView")), managers);
    }
}
