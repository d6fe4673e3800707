package com.elnoria.hschefu.staff;

import java.io.IOException;
import java.net.BindException;

/**
 * For tests: starts the backend stand-in (stubs/src/stubs/backend) once per JVM on the port of the
 * system property backend.port (default 18080), where the app's settings point. Robolectric loads
 * classes anew per sandbox, so the JVM-wide mark is a system property; a server already listening on
 * the port (e.g. one started by stubs/start.sh) is used as it is.
 */
public final class Backend {

    private Backend() {}

    public static synchronized void start() {
        if (System.getProperty("backend.started") != null) return;
        try {
            stubs.backend.Backend.start(stubs.backend.Backend.port());
        } catch (BindException e) {
            // the port is taken: the stand-in started by the start command answers there
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in did not start", e);
        }
        System.setProperty("backend.started", String.valueOf(stubs.backend.Backend.port()));
    }
}
