/*
 * Builds a text tag from the process UID and PID in brackets when the class is first loaded, and
 * its constructor reads the package name of the given context.
 */
package app.splitinstall.init;

import android.content.Context;
import android.os.Process;

import app.util.StringHelper;

public final class ProcessInfoLogger {
    // The process tag is built once but never stored.
    static {
        String tag = String.valueOf(StringHelper.buildMixedFive(39, "UID: [", Process.myUid(), "]  PID: [", Process.myPid()).append("] ").toString());
        if ("SplitInstallInfoProvider".length() != 0) {
            tag.concat("SplitInstallInfoProvider");
        } else {
            new String(tag);
        }
    }

    public ProcessInfoLogger(Context context) {
        context.getPackageName();
    }
}
