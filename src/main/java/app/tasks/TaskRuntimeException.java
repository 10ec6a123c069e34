/*
 * Unchecked wrapper that getResult() throws around a failed task's exception.
 */
package app.tasks;

public class TaskRuntimeException extends TaskException {
    public TaskRuntimeException(Throwable cause) {
        super(cause);
    }
}
