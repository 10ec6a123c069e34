/*
 * Collects task listeners and drains them in insertion order when notified. completed marks a
 * drain in progress, so a concurrent or reentrant notifyListeners call returns at once, and
 * listeners added meanwhile are picked up by the running drain.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

public final class ListenerQueue<ResultT> {
    public boolean completed;
    public Queue<TaskListener<ResultT>> listeners;
    public final Object lock = new Object();

    public final void addListener(TaskListener<ResultT> taskListener) {
        synchronized (this.lock) {
            if (this.listeners == null) {
                // Created lazily, so a queue that never got a listener returns from
                // notifyListeners without marking anything.
                this.listeners = new ArrayDeque();
            }
            this.listeners.add(taskListener);
        }
    }

    public final void notifyListeners(Task<ResultT> task) {
        TaskListener<ResultT> poll;
        synchronized (this.lock) {
            if (this.listeners == null || this.completed) {
                return;
            }
            this.completed = true;
        }
        // Listeners are called outside the lock, one at a time.
        while (true) {
            synchronized (this.lock) {
                poll = this.listeners.poll();
                if (poll == null) {
                    // Cleared once the queue is empty, so a listener added after this drain needs
                    // another notifyListeners call.
                    this.completed = false;
                    return;
                }
            }
            poll.onComplete(task);
        }
    }
}
