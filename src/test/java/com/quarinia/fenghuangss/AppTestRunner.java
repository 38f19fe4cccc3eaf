package com.quarinia.fenghuangss;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import server.AppServer;

/**
 * Robolectric with the server replacement: the server starts before any sandbox loads the app, so
 * net/HttpPath reads its address, and its classes stay outside the sandbox so that tests and the
 * app share one server.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            // Starts before any sandbox loads the app, so net/HttpPath reads the address when it
            // loads.
            AppServer.shared();
        } catch (java.io.IOException e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Classes of "server" load outside the sandbox, so all sandboxes share one
        // AppServer.shared().
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("server")
                .build();
    }
}
