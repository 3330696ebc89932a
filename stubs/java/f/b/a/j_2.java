// Stand-in for an unserved library's switch, under the name the app calls: g(flag) turns its
// debug mode on or off.
package f.b.a;

public class j_2 {

    private static boolean debug;

    public static void g(boolean debug) {
        j_2.debug = debug;
    }
}
