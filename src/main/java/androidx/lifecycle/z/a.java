/*
 * Declares a final class holding one public static final int constant.
 */
package androidx.lifecycle.z;

public final class a {
    public static final int a = 2131231210;
}
