package com.raltalix.module;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import javax.annotation.Nonnull;

/**
 * The power-statistics alarm module, registered under its class name; this build offers
 * JavaScript no method of it.
 */
public class PowerStatisticAlarmModule extends ReactContextBaseJavaModule {

    public PowerStatisticAlarmModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Nonnull
    @Override
    public String getName() {
        // JavaScript reaches the module as NativeModules.PowerStatisticAlarmModule, so renaming it
        // breaks those lookups.
        return "PowerStatisticAlarmModule";
    }
}
