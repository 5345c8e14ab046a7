/*
 * Test helpers shared by the app's Robolectric tests. startServer brings up one LbServer on the
 * fixed PORT for the whole JVM. stepUntil and waitUntil poll a condition while letting the paused
 * main looper make progress, and fail the test at a wall-clock deadline. stepUntil runs queued
 * main-looper tasks one at a time and moves the clock only when the queue is empty. waitUntil
 * drains the queue with idle() and sleeps between checks so background threads can answer.
 */
package com.daldania.lb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.daldania.stand.LbServer;

import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.net.BindException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the app's tests share: the stand-in server at the manifest's LB_BASE_URL, and waiting for work that
 * runs on other threads while the main looper is idled.
 */
public final class LbTesting {
    /**
     * The port the app's configured base URL expects; the two must change together.
     */
    public static final int PORT = 18080;
    /**
     * Assigned once under the class lock and left non-null even when start hit a BindException, so
     * every later call returns at once.
     */
    private static LbServer server;

    private LbTesting() {
    }

    /** Starts the stand-in server once per JVM; call it from @BeforeClass, before the app starts. */
    public static synchronized void startServer() {
        // A second call in the same JVM does nothing, so every test class can call this from its
        // @BeforeClass.
        if (server != null) {
            return;
        }
        try {
            server = new LbServer();
            server.start(PORT);
        } catch (BindException e) {
            // Already serving from another test sandbox of this JVM.
        } catch (IOException e) {
            // Any other I/O failure stops the class setup, because no test can reach the server
            // without it.
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper's tasks one at a time until the condition holds, failing after timeoutMs. */
    public static void stepUntil(String what, BooleanSupplier condition, long timeoutMs) {
        // The deadline is in wall-clock time, so advancing Robolectric's clock below never
        // shortens the timeout.
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Only one task runs per round, so the condition is checked between tasks and a state
            // that a later task would undo is still seen.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                // the app's other threads go on, and the main looper's clock with them
                ShadowSystemClock.advanceBy(Duration.ofMillis(10));
                try {
                    // The real sleep gives other threads time to run; a 10 ms clock step against a
                    // 10 ms sleep keeps the looper clock roughly level with wall time.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored before failing, so the runner still sees the
                    // interrupt.
                    Thread.currentThread().interrupt();
                    fail("interrupted waiting for " + what);
                }
            }
        }
    }

    /** Idles the main looper until the condition holds, failing after timeoutMs. */
    public static void waitUntil(String what, BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // idle() runs only tasks already due and does not advance the clock; delayed work
            // needs a condition that advances it, as callers do with idleFor.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked before the deadline, so a success on the last round still
            // passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                fail("interrupted waiting for " + what);
            }
        }
    }
}
