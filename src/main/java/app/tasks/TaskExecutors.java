/*
 * Shared executors: one posts work to the main thread, the other runs it inline.
 */
package app.tasks;

import java.util.concurrent.Executor;

public final class TaskExecutors {
    public static final Executor mainThreadExecutor = new MainThreadExecutor();
    public static final Executor directExecutor = new DirectExecutor();
}
