package com.coolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.belvonia.RNReactNativePnChartPackage;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void startsFromTheManifestAndTracksTheLauncherActivity() {
        MainApplication app = MainApplication.getInstance();
        assertSame(RuntimeEnvironment.getApplication(), app);
        assertTrue(app.getPackages().get(0) instanceof RNReactNativePnChartPackage);

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertSame(controller.get(), app.mMainActivity);
        assertTrue(app.appForeground);
        controller.pause().stop();
        assertFalse(app.appForeground);
        controller.destroy();
        assertEquals(null, app.mMainActivity);
    }
}
