/*
 * Receives the result of a successful task, read through getResult().
 */
package app.tasks;

public interface SuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
