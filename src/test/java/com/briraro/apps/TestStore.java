/*
 * Gives each test its own server. before() copies the data tree into a new temp directory, starts
 * StoreServer on a free port over that copy, and puts the address in the apps.server system
 * property. after() stops the server. Tests may therefore edit files under data, or stop and
 * restart the server, without affecting other tests.
 */
package com.briraro.apps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.rules.ExternalResource;

import store.StoreServer;

/**
 * A test rule that runs the store server's stand-in on a copy of its data and points the app at it;
 * await waits for answers while running the main looper.
 */
public final class TestStore extends ExternalResource {
    /**
     * The token StoreServer issues for the login and password the tests sign in with; tests
     * compare the app's stored token against it.
     */
    public static final String ALICE = StoreServer.token("alice", "secret");

    public File data;
    public HttpServer server;

    @Override
    protected void before() throws IOException {
        // This is a relative path, resolved against the working directory, so the tests must run
        // from the directory that holds stubs/server/data.
        Path source = new File("stubs/server/data").toPath();
        Path copy = Files.createTempDirectory("store");
        try (Stream<Path> files = Files.walk(source)) {
            // Files.walk yields a directory before its contents, so every parent directory exists
            // before a file is copied into it.
            for (Path from : (Iterable<Path>) files::iterator) {
                // Relativizing and re-resolving rebuilds the same layout under the temp directory;
                // the source root itself maps to the copy directory.
                Path to = copy.resolve(source.relativize(from).toString());
                if (Files.isDirectory(from)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(from, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        data = copy.toFile();
        // Port 0 lets the system pick a free port; the real port is read back from the server's
        // address.
        server = StoreServer.start(0, data);
        System.setProperty("apps.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Each pass first runs the tasks queued on the main looper, so callbacks posted to the
            // main thread get run. The condition is checked next, and the assertion ends the wait
            // once the deadline passes.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
