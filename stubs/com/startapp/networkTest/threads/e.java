// Replaces the StartApp SDK's thread holder, which no registry serves: one background thread for
// the network test's tasks.
package com.startapp.networkTest.threads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class e {
    private static final e instance = new e();

    private final Executor executor = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "networkTest");
        thread.setDaemon(true);
        return thread;
    });

    public static e a() {
        return instance;
    }

    public Executor b() {
        return executor;
    }
}
