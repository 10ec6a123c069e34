package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall;

import static com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.PreviewActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.database.*;
import android.graphics.drawable.BitmapDrawable;
import android.media.session.*;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.*;
import android.view.*;
import android.widget.ImageView;
import android.widget.TextView;
import app.settings.PrefsEditor;
import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Service.*;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The incoming-call overlay drawn by CallerService. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CallerServiceTest {
    Application app = RuntimeEnvironment.getApplication();

    /** The phone's contacts: Alice, with a photo, at 5551234. */
    public static class Contacts extends ContentProvider {
        static String photo;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_URI});
            if (uri.getLastPathSegment().replaceAll("\\D", "").equals("5551234")) c.addRow(new Object[]{"Alice", photo});
            return c;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        File f = new File(app.getCacheDir(), "alice.png");
        Files.copy(app.getAssets().open("call/c2/0.png"), f.toPath());
        Contacts.photo = Uri.fromFile(f).toString();
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    List<View> overlays() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(WindowManager.class))).getViews();
    }

    /** Starts the service as CallReceiver does on RINGING: the number kept, then startService. */
    ServiceController<CallerService> ring(String number) {
        CallReceiver.incomingNumber = number;
        ServiceController<CallerService> sc = Robolectric.buildService(CallerService.class,
                new Intent(app, CallerService.class)).create().startCommand(0, 1);
        idle(0);
        return sc;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void showsKnownCallerOverOtherAppsUntilDestroyed() throws Exception {
        new PrefsEditor(app).prefs.edit().putString("bgThemePath", A + "theme/bg3.jpg")
                .putString("CallGreen", A + "call/c1/0.png").putString("CallRed", A + "call/c1/1.png").commit();
        ServiceController<CallerService> sc = ring("5551234");
        assertEquals(android.app.Service.START_NOT_STICKY, sc.get().onStartCommand(null, 0, 2));
        assertEquals(1, overlays().size());
        View root = overlays().get(0);
        assertEquals("Alice", text(root, R.id.nameTV));
        assertEquals("5551234", text(root, R.id.numberTV));
        ImageView photo = root.findViewById(R.id.photoIV);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertTrue(MediaStore.Images.Media.getBitmap(app.getContentResolver(), Uri.parse(Contacts.photo))
                .sameAs(((BitmapDrawable) photo.getDrawable()).getBitmap()));
        assertEquals(asset("theme/bg3.jpg"), shown(root.findViewById(R.id.themeBG)));
        assertEquals(asset("call/c1/0.png"), shown(root.findViewById(R.id.accept)));
        assertEquals(asset("call/c1/1.png"), shown(root.findViewById(R.id.decline)));

        Vibrator v = app.getSystemService(Vibrator.class);
        v.vibrate(60000);
        sc.destroy();
        assertTrue(overlays().isEmpty());
        assertFalse(shadowOf(v).isVibrating());
    }

    @Test
    public void unknownNumberShowsDefaultsAndDeclineHides() throws Exception {
        View root = ring("5550000").get().rootView;
        assertEquals("Unknown number", text(root, R.id.nameTV));
        assertEquals("5550000", text(root, R.id.numberTV));
        assertEquals(View.GONE, root.findViewById(R.id.photoIV).getVisibility());
        assertEquals(asset("theme/bg2.jpg"), shown(root.findViewById(R.id.themeBG)));
        assertEquals(asset("call/c0/0.png"), shown(root.findViewById(R.id.accept)));
        assertEquals(asset("call/c0/1.png"), shown(root.findViewById(R.id.decline)));
        root.findViewById(R.id.decline).performClick();
        assertEquals(View.VISIBLE, root.getVisibility());
        idle(300);
        assertEquals(View.GONE, root.getVisibility());
    }

    @Test
    public void acceptPressesHookInTelecomSession() throws Exception {
        List<KeyEvent> keys = Collections.synchronizedList(new ArrayList<>());
        // The telecom service's session, as the phone's media session service hands it out.
        ISessionController telecom = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class},
                (p, m, a) -> m.getName().equals("sendMediaButton") ? keys.add((KeyEvent) a[1]) : m.getName().equals("hashCode") ? 0 : null);
        MediaController controller = new MediaController(app, new MediaSession.Token(0, telecom));
        shadowOf(controller).setPackageName("com.android.server.telecom");
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(controller);
        View root = ring("5551234").get().rootView;
        root.findViewById(R.id.accept).performClick();
        idle(300);
        for (int i = 0; i < 100 && keys.size() < 2; i++) Thread.sleep(20);
        assertEquals(2, keys.size());
        for (int i = 0; i < 2; i++) {
            assertEquals(i, keys.get(i).getAction());
            assertEquals(KeyEvent.KEYCODE_HEADSETHOOK, keys.get(i).getKeyCode());
        }
        assertEquals(View.GONE, root.getVisibility());
    }
}
