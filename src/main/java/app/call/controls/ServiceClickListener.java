/*
 * Waits 300 ms after a click, then asks the service to end the telephony call and hides the
 * incoming-call layout. The layout is hidden even when endTelephonyCall throws, because the catch
 * only prints the stack trace.
 */
package app.call.controls;

import android.os.Handler;
import android.view.View;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Service.CallerService;

public class ServiceClickListener implements View.OnClickListener {
    public final CallerService service;

    public ServiceClickListener(CallerService callerService) {
        this.service = callerService;
    }

    @Override
    public void onClick(View view) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    service.endTelephonyCall();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                service.incomingLayout.setVisibility(View.GONE);
            }
        }, 300);
    }
}
