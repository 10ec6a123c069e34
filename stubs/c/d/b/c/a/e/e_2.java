// Stand-in for the Play in-app review's request for review info. The review service is missing
// here, so running it completes the task with an exception and no ReviewInfo.
package c.d.b.c.a.e;

import com.google.android.play.core.review.ReviewInfo;

import app.tasks.Task;

public final class e_2 implements Runnable {
    public final g service;
    public final Task<ReviewInfo> task;

    public e_2(g service, Task<ReviewInfo> task) {
        this.service = service;
        this.task = task;
    }

    @Override
    public void run() {
        task.setException(new IllegalStateException("In-app review service is not available for " + service.c_4));
    }
}
