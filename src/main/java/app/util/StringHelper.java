/*
 * Static helpers that build strings by concatenation or StringBuilder appends, plus small wrappers
 * that fill ContentValues, read a binder interface from a Parcel, and produce a RemoteException.
 * The class has no fields. The builder variants mutate the caller's StringBuilder and return its
 * whole contents, and the capacity arguments only size the initial buffer.
 */
package app.util;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {
    
    /**
     * Shifts by inMin and then scales: for example, value 5, inMin 2, scale 3, offset 1 gives
     * (5-2)*3+1 = 10.
     */
    public static float mapScaled(float value, float inMin, float scale, float offset) {
        return (value - inMin) * scale + offset;
    }
    
    /**
     * A null value becomes the text "null", so lengthPlus(null, 2) returns 6.
     */
    public static int lengthPlus(String value, int extra) {
        return String.valueOf(value).length() + extra;
    }
    
    public static String concatUri(String prefix, Uri uri) {
        return prefix + uri;
    }
    
    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return prefix + fragment + suffix;
    }
    
    public static String concatTwo(String first, String second) {
        return first + second;
    }
    
    public static String concatThree(String first, String second, String third) {
        return first + second + third;
    }
    
    /**
     * The result includes anything already in the builder, not just lhs and rhs.
     */
    public static String appendTwo(StringBuilder builder, String lhs, String rhs) {
        builder.append(lhs);
        builder.append(rhs);
        return builder.toString();
    }
    
    public static String appendPosition(XmlPullParser parser, StringBuilder builder, String detail) {
        builder.append(parser.getPositionDescription());
        builder.append(detail);
        return builder.toString();
    }
    
    /**
     * Only four values are appended, and the ints appear as decimal text.
     */
    public static StringBuilder buildMixedFive(int capacity, String first, int second, String third, int fourth) {
        return new StringBuilder(capacity)
            .append(first)
            .append(second)
            .append(third)
            .append(fourth);
    }
    
    public static StringBuilder buildStringsFour(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity)
            .append(first)
            .append(second)
            .append(third)
            .append(fourth);
    }
    
    public static StringBuilder newBuilder(String initial) {
        return new StringBuilder().append(initial);
    }
    
    /**
     * A repeated key keeps only value2.
     */
    public static ContentValues contentValuesOf(String key1, String value1, String key2, String value2) {
        ContentValues values = new ContentValues();
        values.put(key1, value1);
        values.put(key2, value2);
        return values;
    }
    
    /**
     * The message and cause go only to the K1 call; the returned RemoteException carries neither.
     */
    public static RemoteException remoteException(String message, Throwable cause) {
        c.d.b.a.a.w.a_2.K1(message, cause);
        return new RemoteException();
    }
    
    public static IObjectWrapper readInterface(Parcel parcel) {
        // The parcel is recycled after reading, so the caller must not use it again.
        IObjectWrapper result = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return result;
    }
    
    /**
     * For example, capacity 16, "id=" and 7 give "id=7".
     */
    public static String joinIntStrInt(int capacity, String text1, int number) {
        return new StringBuilder(capacity)
            .append(text1)
            .append(number)
            .toString();
    }
    
    public static String joinMixedFive(int capacity, String first, int second, String third, int fourth) {
        return new StringBuilder(capacity)
            .append(first)
            .append(second)
            .append(third)
            .append(fourth)
            .toString();
    }
    
    public static String joinTwoStrings(int capacity, String first, String second) {
        return new StringBuilder(capacity)
            .append(first)
            .append(second)
            .toString();
    }
    
    public static String joinThreeStrings(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity)
            .append(first)
            .append(second)
            .append(third)
            .toString();
    }
    
    /**
     * The builder keeps the appended view text after this returns.
     */
    public static String appendViewInfo(RecyclerView view, StringBuilder builder) {
        builder.append(view.toString());
        return builder.toString();
    }
}
