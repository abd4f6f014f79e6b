package com.coolkit;

/**
 * Starts the host example for a test: the modules and view managers come from
 * MainApplication.getPackages(), as React Native takes them, and the tests find each by its JS name.
 */
public final class TestHost {

    private TestHost() {
    }

    /**
     * Each call builds a new host. Static state held by the modules is not reset here.
     */
    public static ReactHostExample start() throws Exception {
        return new ReactHostExample().start();
    }
}
