/*
 * Orders objects in one of four ways picked by f, and the shared instances o, p, q and r are fixed
 * to modes 0 to 3. Mode 1 sorts by c, then by b.
 */
package androidx.compose.ui.node;

import i1.b;

import java.util.Comparator;
import java.util.List;

import y1.g_2;

public final class a_2 implements Comparator {

    public static final a_2 o = new a_2(0);

    public static final a_2 p = new a_2(1);

    public static final a_2 q = new a_2(2);

    public static final a_2 r = new a_2(3);

    public final int f;

    public a_2(int i) {
        this.f = i;
    }

    @Override
    public final int compare(Object left, Object right) {
        switch (this.f) {
            case 0:
                return LayoutNode.a((LayoutNode) left, (LayoutNode) right);
            case 1:
                b first = (b) left;
                b second = (b) right;
                // Example: c values of 1 and 3 give a negative result whatever b holds, and only
                // equal c values reach the b comparison.
                int compare = Integer.compare(first.c, second.c);
                return compare != 0 ? compare : first.b.compareTo(second.b);
            case 2:
                // Lists are compared by their first elements only, so an empty list throws
                // IndexOutOfBoundsException.
                return ((g_2.g_3) ((List) left).get(0)).compareTo((g_2.g_3) ((List) right).get(0));
            default:
                return g_2.i_2.d((g_2.i_2) left, (g_2.i_2) right);
        }
    }
}
