/*
 * Checks the task type by itself under Robolectric. A Task completes once, with either a result or
 * an exception, and its listeners are dispatchers added to listenerQueue, each bound to an
 * executor. Callbacks on mainThreadExecutor are posted to the main looper and run only when idle()
 * drains it. Callbacks on directExecutor run inline during setResult or setException. After a
 * listener is added, dispatchIfComplete delivers to it if the task has already finished.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task library Home's review request runs on. */
@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    /**
     * Runs everything queued on Robolectric's main looper, which is where mainThreadExecutor
     * callbacks wait, so they stay unrun until this is called.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * fail() throws an AssertionError inside the try, so a call that returns normally fails the
     * isInstance check; the message shows what was thrown.
     */
    private static void expectThrows(Class<? extends Throwable> type, Runnable r) {
        try {
            r.run();
            fail("expected " + type.getSimpleName());
        } catch (Throwable t) {
            assertTrue(t.toString(), type.isInstance(t));
        }
    }

    @Test
    public void completeListenerOnMainThreadGetsTheFinishedTask() {
        // As Home adds its review listener.
        Task<String> task = new Task<>();
        List<Task<String>> seen = new ArrayList<>();
        task.listenerQueue.addListener(new CompleteDispatcher<>(TaskExecutors.mainThreadExecutor, seen::add));
        // The task has not finished yet, so this delivers nothing; the single delivery comes from
        // setResult and runs on idle().
        task.dispatchIfComplete();
        task.setResult("info");
        idle();
        assertEquals(1, seen.size());
        assertSame(task, seen.get(0));
        assertEquals("info", seen.get(0).getResult());
    }

    @Test
    public void completesOnceWithResultOrException() {
        Task<String> ok = new Task<>();
        // Before completion getResult throws instead of returning null.
        expectThrows(IllegalStateException.class, ok::getResult);
        assertFalse(ok.isSuccessful());
        ok.setResult("r");
        // A second completion of either kind throws, and the first result stays, as the asserts
        // after it show.
        expectThrows(IllegalStateException.class, () -> ok.setResult("again"));
        expectThrows(IllegalStateException.class, () -> ok.setException(new Exception()));
        assertTrue(ok.isSuccessful());
        assertEquals("r", ok.getResult());

        Task<String> bad = new Task<>();
        Exception cause = new Exception("no service");
        bad.setException(cause);
        expectThrows(IllegalStateException.class, () -> bad.setResult("late"));
        assertFalse(bad.isSuccessful());
        // A failed task's getResult throws TaskRuntimeException carrying the very exception given
        // to setException.
        try {
            bad.getResult();
            fail();
        } catch (TaskRuntimeException e) {
            assertSame(cause, e.getCause());
        }
    }

    @Test
    public void listenersBeforeAndAfterCompletionRunOnceOnTheirExecutor() {
        Task<Integer> task = new Task<>();
        int[] early = {0}, late = {0};
        task.listenerQueue.addListener(new CompleteDispatcher<>(TaskExecutors.mainThreadExecutor, t -> early[0]++));
        task.dispatchIfComplete();
        idle();
        assertEquals(0, early[0]);

        task.setResult(1);
        // setResult only posts the callback, so the count is still 0 until the looper is drained.
        assertEquals(0, early[0]); // posted, not run inline
        idle();
        assertEquals(1, early[0]);

        task.listenerQueue.addListener(new CompleteDispatcher<>(TaskExecutors.mainThreadExecutor, t -> late[0]++));
        task.dispatchIfComplete();
        idle();
        // Repeating dispatchIfComplete on a finished task does not deliver again; each listener
        // ends with exactly one call.
        task.dispatchIfComplete();
        idle();
        assertEquals(1, early[0]);
        assertEquals(1, late[0]);
    }

    @Test
    public void eachDispatcherGetsOnlyItsCase() {
        Exception cause = new Exception("x");
        // One round per outcome: the success dispatcher and the failure dispatcher each fire only
        // for their case, and the complete dispatcher fires for both, in the order they were
        // added.
        for (boolean succeed : new boolean[] {true, false}) {
            Task<String> task = new Task<>();
            List<Object> got = new ArrayList<>();
            task.listenerQueue.addListener(new SuccessDispatcher<>(TaskExecutors.directExecutor, r -> got.add("ok:" + r)));
            task.listenerQueue.addListener(new FailureDispatcher<>(TaskExecutors.directExecutor, got::add));
            task.listenerQueue.addListener(new CompleteDispatcher<>(TaskExecutors.directExecutor, t -> got.add(t)));
            if (succeed) {
                task.setResult("v");
                // With directExecutor, got is filled by the time setResult returns, so no idle()
                // is needed.
                assertEquals(List.of("ok:v", task), got);
            } else {
                task.setException(cause);
                assertEquals(List.of(cause, task), got);
            }
        }
    }

    @Test
    public void blockingWaiterReleasesOnEitherOutcome() throws Exception {
        for (boolean succeed : new boolean[] {true, false}) {
            Task<Object> task = new Task<>();
            BlockingWaiter waiter = new BlockingWaiter(null);
            task.listenerQueue.addListener(new SuccessDispatcher<>(TaskExecutors.directExecutor, waiter));
            task.listenerQueue.addListener(new FailureDispatcher<>(TaskExecutors.directExecutor, waiter));
            // The task completes on another thread while this one blocks on the waiter's latch for
            // up to 5 seconds, so either outcome must release it; a timeout fails the test instead
            // of hanging it.
            Thread t = new Thread(() -> {
                if (succeed) task.setResult("done"); else task.setException(new Exception());
            });
            t.start();
            assertTrue(waiter.latch.await(5, TimeUnit.SECONDS));
            t.join();
        }
    }
}
