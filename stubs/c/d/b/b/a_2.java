// Stand-in for the Play library helper that switches one of the app's own components on or off
// (Home enables PlayCoreDialogWrapperActivity with it).
package c.d.b.b;

import android.content.ComponentName;
import android.content.pm.PackageManager;

public final class a_2 {

    public static void l(PackageManager packageManager, ComponentName component, int state) {
        packageManager.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
    }
}
