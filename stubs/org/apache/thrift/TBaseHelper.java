// Stand-in for Apache Thrift in the shape of its old Java ME library (org.apache.thrift: no served libthrift fits the
// beans of com.zenroro.club.sv.protocols, which implement a raw TBase and read field names through TField.name()):
// only what those beans call.
package org.apache.thrift;

import java.util.Vector;

/** The orderings the generated compareTo methods use, field by field. */
public final class TBaseHelper {
    private TBaseHelper() {
    }

    public static int compareTo(boolean a, boolean b) {
        return a == b ? 0 : (a ? 1 : -1);
    }

    public static int compareTo(int a, int b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    public static int compareTo(String a, String b) {
        return a.compareTo(b);
    }

    /** Shorter lists first; lists of one length by their first unequal element (structs by their own order). */
    public static int compareTo(Vector a, Vector b) {
        int last = compareTo(a.size(), b.size());
        for (int i = 0; last == 0 && i < a.size(); i++) {
            Object x = a.elementAt(i);
            Object y = b.elementAt(i);
            if (x instanceof TBase) {
                last = ((TBase) x).compareTo(y);
            } else {
                last = ((Comparable) x).compareTo(y);
            }
        }
        return last;
    }
}
