// Stand-in for the Play in-app review flow's result receiver: the dialog wrapper activity answers
// through it, which completes the flow's task.
package c.d.b.c.a.e;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import app.tasks.Task;

public final class b_2 extends ResultReceiver {
    public final Task<Void> task;

    public b_2(Handler handler, Task<Void> task) {
        super(handler);
        this.task = task;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        task.setResult(null);
    }
}
