package com.welmedor.medininapp.start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The README's start: runs StartDriver (the app under Robolectric, driven from the terminal). */
public final class Start {

    private Start() {
    }

    public static void main(String[] args) {
        // surefire's argLine does not apply to exec:java, which runs in Maven's own JVM
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = new JUnitCore().run(StartDriver.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
