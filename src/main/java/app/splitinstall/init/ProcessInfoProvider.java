/*
 * Creates a new ProcessInfoLogger each time a() is called, from the Context that the wrapped
 * contextProvider's a() returns at that moment.
 */
package app.splitinstall.init;

import android.content.Context;

import c.d.b.c.a.c.f0;

public final class ProcessInfoProvider implements f0 {
    public final f0<Context> contextProvider;

    public ProcessInfoProvider(f0<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object a() {
        Context context = this.contextProvider.a();
        return new ProcessInfoLogger(context);
    }
}
