/*
 * Registers a React Native native module named "RNReactNativePnChart" that adds no methods; it
 * only keeps the application context it is built with.
 */
package com.belvonia;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.module.annotations.ReactModule;

@ReactModule(name = RNReactNativePnChartModule.MODULE_NAME)
public class RNReactNativePnChartModule extends ReactContextBaseJavaModule {
  public static final String MODULE_NAME = "RNReactNativePnChartModule";

  private final ReactApplicationContext reactContext;

  public RNReactNativePnChartModule(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }

  @Override
  public String getName() {
    return "RNReactNativePnChart";
  }
}
