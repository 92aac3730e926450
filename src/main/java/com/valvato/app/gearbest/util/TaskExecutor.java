/*
 * Runs background tasks on one lazily created, process-wide fixed thread pool.
 */
package com.valvato.app.gearbest.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    private final ExecutorService executor;

    /**
     * The holder class is initialized on the first getInstance call, which is when the pool is
     * created.
     */
    private static final class SingletonHolder {
        private static final TaskExecutor INSTANCE = new TaskExecutor();
    }

    public static TaskExecutor getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void execute(Runnable task) {
        try {
            executor.execute(task);
        } catch (Exception e) {
            e.printStackTrace();
            new Thread(task).start();
        }
    }
    
    private TaskExecutor() {
        // Uses twice the processors plus one, with a minimum of five: two processors give 5 and
        // four give 9.
        int count = 2 * Runtime.getRuntime().availableProcessors() + 1;
        if (count < 5) {
            count = 5;
        }
        executor = Executors.newFixedThreadPool(count);
    }
}
