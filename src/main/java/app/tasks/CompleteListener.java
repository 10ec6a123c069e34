/*
 * Receives a task from CompleteDispatcher, whether it succeeded or failed.
 */
package app.tasks;

public interface CompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
