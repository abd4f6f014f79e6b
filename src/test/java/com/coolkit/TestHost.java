package com.coolkit;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

/**
 * Starts the host example for a test. Until BusinessReactPackage is in the build, it also creates
 * the modules and view managers that BusinessReactPackage creates, the way it does
 * (new Module(reactContext), new Manager()); the tests then find each by its JS name.
 */
public final class TestHost {
    /** BusinessReactPackage's modules that are in the build, one a line. */
    private static final String[] MODULES = {
            "com.raltalix.module.LogUtilModule",
            "com.raltalix.module.EncourageModule",
            "com.raltalix.module.ApManager",
            "com.raltalix.module.BuglyUploadLogModule",
            "com.raltalix.module.LocaltionManager",
            "com.raltalix.module.MomokoAuth",
            "com.raltalix.module.GoogleAppFlip",
            "com.raltalix.module.AlexaAccountLinking",
            "push.PushModule",
            "appwidget.AppWidgetModule",
            "com.coolkit.wxapi.WXApiModule",
            "com.raltalix.module.ZenDeskModel",
            "com.raltalix.module.PowerStatisticAlarmModule",
            "com.tormeza.CameraFocusModule",
            "com.github.wumke.RNExitApp.RNExitAppModule",
            "com.raltazo.ihomecare.CustomCameraModule",
            "com.raltalix.module.MEspTouchManager",
            "com.raltalix.module.MultiMEspTouchManager",
            "com.fenrofen.FenrofenCameraModule",
            "com.raltalix.module.AndroidReactModule",
            "zenveTix.ZenveTixReactModule",
            "com.belvezo.bluetooth.opulinks.BLEReactModule",
            "com.belvezo.bluetooth.coolkit.BLEPairModule",
            "com.belvelio.MdnsModule",
    };

    /** BusinessReactPackage's view managers that are in the build, one a line. */
    private static final String[] VIEW_MANAGERS = {
            "com.raltazo.ihomecare.viewManager.RecordViewManager",
            "com.raltazo.ihomecare.viewManager.CustomCameraManager",
            "com.fenrofen.camera_view.FenrofenCameraViewManager",
            "com.fenrofen.camera_view.FenrofenCameraPlayBackViewManager",
    };

    private TestHost() {
    }

    public static ReactHostExample start() throws Exception {
        ReactHostExample host = new ReactHostExample().start();
        for (String name : MODULES) {
            NativeModule module = (NativeModule) Class.forName(name)
                    .getConstructor(ReactApplicationContext.class).newInstance(host.context);
            host.modules.put(module.getName(), module);
            host.context.registerNativeModule(module);
        }
        for (String name : VIEW_MANAGERS) {
            ViewManager manager = (ViewManager) Class.forName(name).getConstructor().newInstance();
            host.managers.put(manager.getName(), manager);
        }
        return host;
    }
}
