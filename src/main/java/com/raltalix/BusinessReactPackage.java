/*
 * Registers this app's native modules and native UI view managers with the React Native bridge.
 * createNativeModules builds a new list on every call and constructs each module with the same
 * ReactApplicationContext, so all of them share one bridge context. createViewManagers returns the
 * view managers that back the native camera, recording and playback views used from JavaScript.
 */
package com.raltalix;

import androidx.annotation.NonNull;

import appwidget.AppWidgetModule;

import com.tormeza.CameraFocusModule;
import com.coolkit.wxapi.WXApiModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.github.wumke.RNExitApp.RNExitAppModule;
import com.raltazo.ihomecare.CustomCameraModule;
import com.raltazo.ihomecare.viewManager.CustomCameraManager;
import com.raltazo.ihomecare.viewManager.RecordViewManager;
import com.belvelio.MdnsModule;
import com.fenrofen.FenrofenCameraModule;
import com.fenrofen.camera_view.FenrofenCameraPlayBackViewManager;
import com.fenrofen.camera_view.FenrofenCameraViewManager;
import com.belvezo.bluetooth.coolkit.BLEPairModule;
import com.belvezo.bluetooth.opulinks.BLEReactModule;
import com.raltalix.module.AlexaAccountLinking;
import com.raltalix.module.AndroidReactModule;
import com.raltalix.module.ApManager;
import com.raltalix.module.BuglyUploadLogModule;
import com.raltalix.module.EncourageModule;
import com.raltalix.module.GoogleAppFlip;
import com.raltalix.module.LocaltionManager;
import com.raltalix.module.LogUtilModule;
import com.raltalix.module.MEspTouchManager;
import com.raltalix.module.MomokoAuth;
import com.raltalix.module.MultiMEspTouchManager;
import com.raltalix.module.PowerStatisticAlarmModule;
import com.raltalix.module.ZenDeskModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import push.PushModule;

import zenveTix.ZenveTixReactModule;

public class BusinessReactPackage implements ReactPackage {
    @NonNull
    @Override
    public List<NativeModule> createNativeModules(@NonNull ReactApplicationContext context) {
        // The list is mutable and keeps insertion order, so modules appear to the bridge in the
        // order they are added below. Adding a module here is all it takes to expose it, under the
        // name its getName returns.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new MEspTouchManager(context));
        modules.add(new AndroidReactModule(context));
        modules.add(new ApManager(context));
        modules.add(new LogUtilModule(context));
        modules.add(new CustomCameraModule(context));
        modules.add(new BLEReactModule(context));
        modules.add(new WXApiModule(context));
        modules.add(new EncourageModule(context));
        modules.add(new BuglyUploadLogModule(context));
        modules.add(new ZenveTixReactModule(context));
        modules.add(new LocaltionManager(context));
        modules.add(new FenrofenCameraModule(context));
        modules.add(new ZenDeskModel(context));
        modules.add(new PushModule(context));
        modules.add(new PowerStatisticAlarmModule(context));
        modules.add(new CameraFocusModule(context));
        modules.add(new MomokoAuth(context));
        modules.add(new GoogleAppFlip(context));
        // 蓝牙配网相关添加
        modules.add(new BLEPairModule(context));
        modules.add(new AppWidgetModule(context));
        modules.add(new RNExitAppModule(context));

        // Alexa
        modules.add(new AlexaAccountLinking(context));

        // Registered alongside MEspTouchManager above, each as its own module with its own name.
        modules.add(new MultiMEspTouchManager(context));
        modules.add(new MdnsModule(context));

        // A fresh list is returned each time, and each entry is a new instance, so no module
        // object is shared between bridge instances created from this package.
        return modules;
    }

    @NonNull
    @Override
    public List<ViewManager> createViewManagers(@NonNull ReactApplicationContext context) {
        // Arrays.asList returns a fixed-size list backed by the argument array, so callers can
        // replace entries but cannot add or remove any. View managers take no context in their
        // constructors, unlike the modules above.
        return Arrays.asList(
                new RecordViewManager(), new CustomCameraManager(),
                new RecordViewManager(), new CustomCameraManager(),new FenrofenCameraViewManager(),
                new FenrofenCameraPlayBackViewManager()
        );
    }
}
