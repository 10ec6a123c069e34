/*
 * Ends the ringing call when the bound view is clicked, after a 300 ms delay. The main path builds
 * the service's EndCallRunnable and runs it on a new thread. If building or starting that thread
 * throws, the code instead simulates headset-button presses through ordered broadcasts and a shell
 * input command. Both paths end by hiding the service's incomingLayout, so the incoming-call
 * screen goes away whichever route ran.
 */
package app.call.controls;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Service.CallerService;

import java.io.IOException;

public class EndCallClickListener implements View.OnClickListener {
    public final CallerService service;

    public EndCallClickListener(CallerService callerService) {
        this.service = callerService;
    }

    @Override
    public void onClick(View view) {
        // The no-argument Handler binds to the looper of the thread running onClick, so the
        // delayed run also happens on that thread and can touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // EndCallRunnable is an inner class of CallerService, so it is created through
                    // the service instance. Only failures in creating or starting the thread reach
                    // the catch below; anything thrown inside the runnable stays on its own
                    // thread.
                    CallerService.EndCallRunnable endCallTask = service.new EndCallRunnable(service.context);
                    Thread t = new Thread(endCallTask);
                    t.start();
                    service.incomingLayout.setVisibility(View.GONE);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    // fall back to a headset hook button release (key code 79)
                    KeyEvent keyUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK);
                    Context context = service.context;
                    Intent intent = new Intent("android.intent.action.MEDIA_BUTTON");
                    intent.putExtra("android.intent.extra.KEY_EVENT", keyUp);
                    // Ordered broadcast limited to receivers holding CALL_PRIVILEGED, carrying the
                    // key-up event as the MEDIA_BUTTON extra.
                    context.sendOrderedBroadcast(intent, "android.permission.CALL_PRIVILEGED");
                    try {
                        // Runs after the broadcast: the shell input tool is given the headset hook
                        // code. An IOException from starting the process leads to the
                        // plug-and-press sequence.
                        Runtime.getRuntime().exec("input keyevent " + Integer.toString(KeyEvent.KEYCODE_HEADSETHOOK));
                    } catch (IOException e1) {
                        // simulate plugging a headset, pressing its button and unplugging it
                        try {
                            // Order matters: the plug broadcast (state 1) comes first so the press
                            // and release arrive while a headset is reported present, and the
                            // unplug (state 0) comes last.
                            Intent plugIntent = new Intent("android.intent.action.HEADSET_PLUG");
                            // Only receivers registered at runtime get these plug broadcasts.
                            plugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                            plugIntent.putExtra("state", 1);
                            plugIntent.putExtra("microphone", 1);
                            plugIntent.putExtra("name", "Headset");
                            service.context.sendOrderedBroadcast(plugIntent, "android.permission.CALL_PRIVILEGED");
                            Intent downIntent = new Intent("android.intent.action.MEDIA_BUTTON");
                            downIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                            service.context.sendOrderedBroadcast(downIntent, "android.permission.CALL_PRIVILEGED");
                            Intent upIntent = new Intent("android.intent.action.MEDIA_BUTTON");
                            upIntent.putExtra("android.intent.extra.KEY_EVENT", new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                            service.context.sendOrderedBroadcast(upIntent, "android.permission.CALL_PRIVILEGED");
                            Intent unplugIntent = new Intent("android.intent.action.HEADSET_PLUG");
                            unplugIntent.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
                            unplugIntent.putExtra("state", 0);
                            unplugIntent.putExtra("microphone", 1);
                            unplugIntent.putExtra("name", "Headset");
                            service.context.sendOrderedBroadcast(unplugIntent, "android.permission.CALL_PRIVILEGED");
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    service.incomingLayout.setVisibility(View.GONE);
                }
            }
        }, 300);
    }
}
