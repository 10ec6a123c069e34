/*
 * Called with a task when its listener queue is notified.
 */
package app.tasks;

public interface TaskListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
