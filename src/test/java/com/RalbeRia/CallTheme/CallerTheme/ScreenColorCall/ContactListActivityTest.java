package com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import app.contacts.adapter.ContactAdapter;

import com.RalbeRia.CallTheme.CallerTheme.ScreenColorCall.Activity.PhotoCallscreen_ContactListActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.util.*;

/** Contact list: phone contacts sorted, saved ones checked, row and Check-all toggles, Done, filter. */
@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {
    private static final String BG = "theme/bg2.jpg";
    private final Context app = RuntimeEnvironment.getApplication();

    /** The phone's contacts (id, name, number), without photos. */
    public static class PhoneContacts extends ContentProvider {
        static final String[][] PEOPLE = {{"1", "charlie", "333"}, {"2", "Alice", "111"}, {"3", "bob", "222"}};
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String sel, String[] args, String o) {
            boolean phones = u.getPath().equals("/data/phones");
            MatrixCursor c = new MatrixCursor(phones ? new String[]{"data1"} : new String[]{"_id", "display_name", "has_phone_number"});
            for (String[] x : PEOPLE) {
                if (phones && x[0].equals(args[0])) c.addRow(new Object[]{x[2]});
                if (u.getPath().equals("/contacts")) c.addRow(new Object[]{x[0], x[1], "1"});
            }
            return c;
        }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private PhotoCallscreen_ContactListActivity open() {
        PhotoCallscreen_ContactListActivity a = Robolectric.buildActivity(PhotoCallscreen_ContactListActivity.class,
                new Intent().putExtra("SetVideoURI", BG)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static View row(Activity a, int i) {
        RecyclerView rv = a.findViewById(R.id.rcvclist);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(i);
    }

    private static int drawn(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /** The rows as shown: name, and + when checked. */
    private static List<String> rows(Activity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; row(a, i) != null; i++) {
            out.add(((TextView) row(a, i).findViewById(R.id.tvname)).getText()
                    + (drawn(row(a, i).findViewById(R.id.checkContact)) == R.drawable.ic_checked_row_fill ? "+" : ""));
        }
        return out;
    }

    private static void tap(Activity a, int... rows) {
        for (int i : rows) row(a, i).findViewById(R.id.linearitem).performClick();
    }

    private static Intent done(Activity a) {
        a.findViewById(R.id.loutDone).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void listsSortedContactsChecksSavedAndDoneReturnsChosenNumbers() {
        app.getSharedPreferences("VideoSave", 0).edit().putString("222", BG).putString("999", "theme/bg1.jpg").commit();
        PhotoCallscreen_ContactListActivity a = open();
        assertEquals(Arrays.asList("Alice", "bob+", "charlie"), rows(a));
        tap(a, 0);
        assertEquals(Arrays.asList("Alice+", "bob+", "charlie"), rows(a));
        Intent result = done(a);
        assertFalse(result.getBooleanExtra("CheckAllSelect", true));
        assertEquals(Arrays.asList("222", "111"), result.getSerializableExtra("Data_V"));
    }

    @Test
    public void rowTapsToggleAndCheckAllFollowsFullSelection() {
        PhotoCallscreen_ContactListActivity a = open();
        a.findViewById(R.id.loutDone).performClick();
        assertEquals("Please Select Any Contact", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        tap(a, 0, 1);
        assertEquals(R.drawable.ic_check_unselected, drawn(a.findViewById(R.id.checkAll)));
        tap(a, 2);
        assertEquals(R.drawable.ic_check_selected, drawn(a.findViewById(R.id.checkAll)));
        tap(a, 1);
        assertEquals(R.drawable.ic_check_unselected, drawn(a.findViewById(R.id.checkAll)));
        assertEquals(Arrays.asList("Alice+", "bob", "charlie+"), rows(a));
    }

    @Test
    public void checkAllSelectsFromPartialClearsFromFullAndDoneReportsAll() {
        app.getSharedPreferences("VideoSave", 0).edit().putString("222", BG).commit();
        PhotoCallscreen_ContactListActivity a = open();
        View checkAll = a.findViewById(R.id.loutCheckClick);
        checkAll.performClick();
        assertEquals(Arrays.asList("Alice+", "bob+", "charlie+"), rows(a));
        assertEquals(R.drawable.ic_check_selected, drawn(a.findViewById(R.id.checkAll)));
        checkAll.performClick();
        assertEquals(Arrays.asList("Alice", "bob", "charlie"), rows(a));
        assertEquals(R.drawable.ic_check_unselected, drawn(a.findViewById(R.id.checkAll)));

        checkAll.performClick();
        Intent result = done(a);
        assertTrue(result.getBooleanExtra("CheckAllSelect", false));
        assertNull(result.getSerializableExtra("Data_V"));
    }

    @Test
    public void filterKeepsNamesHoldingTextAndEmptyTextRestoresAll() throws Exception {
        PhotoCallscreen_ContactListActivity a = open();
        ContactAdapter adapter = (ContactAdapter) ((RecyclerView) a.findViewById(R.id.rcvclist)).getAdapter();
        for (String text : new String[]{"LI", ""}) {
            boolean[] done = {false};
            adapter.getFilter().filter(text, count -> done[0] = true);
            for (int i = 0; i < 1000 && !done[0]; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(text.isEmpty() ? Arrays.asList("Alice", "bob", "charlie") : Arrays.asList("Alice", "charlie"), rows(a));
        }
    }
}
