/*
 * Releases its one-count latch on either success or failure, so a thread blocked in latch.await()
 * wakes whichever outcome arrives first.
 */
package app.tasks;

import java.util.concurrent.CountDownLatch;

public final class BlockingWaiter implements SuccessListener<Object>, FailureListener {
    public final CountDownLatch latch = new CountDownLatch(1);

    public BlockingWaiter(byte[] unused) {
    }

    @Override
    public final void onSuccess(Object result) {
        this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception e) {
        this.latch.countDown();
    }
}
