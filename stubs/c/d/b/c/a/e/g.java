// Stand-in for the Play in-app review service client. The Play Store's review service is not on
// this machine: every request that b runs fails its task (see e_2).
package c.d.b.c.a.e;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

public final class g {
    public static final Logger a = new Logger("ReviewService");

    public final Requests b = new Requests();
    /**
     * The package asking for a review.
     */
    public final String c_4;

    public g(Context context) {
        this.c_4 = context.getPackageName();
    }

    public static final class Logger {
        public final String tag;

        public Logger(String tag) {
            this.tag = tag;
        }

        public void b(int priority, String format, Object... args) {
            if (Log.isLoggable(tag, priority)) {
                Log.println(priority, tag, String.format(Locale.US, format, args));
            }
        }
    }

    /**
     * Runs a request on the calling thread, so its task is complete when a() returns.
     */
    public static final class Requests {
        public void a(Runnable request) {
            request.run();
        }
    }
}
