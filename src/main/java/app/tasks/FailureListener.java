/*
 * Receives the exception that FailureRunnable reads from a task.
 */
package app.tasks;

public interface FailureListener {
    void onFailure(Exception exception);
}
