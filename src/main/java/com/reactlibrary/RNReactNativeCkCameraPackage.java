/*
 * React Native calls createNativeModules and createViewManagers while it builds the bridge, and
 * exposes each object it gets back under the name that object reports.
 */
package com.reactlibrary;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

import CustomView.EzvizPlayBackViewManager;
import CustomView.EzvizVideoViewManager;

/**
 * Registers the Ezviz camera module and the live and playback view managers with React Native.
 */
public class RNReactNativeCkCameraPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    // Makes a new module on each call, handed the given context.
    return Arrays.<NativeModule>asList(new RNReactNativeCkCameraModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // The view managers are built without the context, unlike the module.
    return Arrays.<ViewManager>asList(new EzvizVideoViewManager(), new EzvizPlayBackViewManager());
  }
}
