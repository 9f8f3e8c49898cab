package go;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for gomobile's Java runtime class go.Seq (golang.org/x/mobile/bind/java/Seq.java), which
 * `gomobile bind` packages with its generated bindings and which is on no Maven registry. It holds
 * only the members that the generated package utils calls: it loads the Go library and counts the
 * references that Java proxies hold on Go objects.
 */
public class Seq {
    /** Go objects that Java holds: reference number to the number of references held. */
    private static final Map<Integer, Integer> goRefs = new HashMap<>();

    static {
        System.loadLibrary("gojni");
    }

    private Seq() {
    }

    /** A Java proxy of a Go object. */
    public interface GoObject {
        int incRefnum();
    }

    /** A proxy generated for a Go struct or interface. */
    public interface Proxy extends GoObject {
    }

    /** Calling it initialises the class, so the Go library is loaded once, on first use. */
    public static void touch() {
    }

    /** Records that proxy holds the Go object refnum (Go reference numbers are negative). */
    public static synchronized void trackGoRef(int refnum, GoObject proxy) {
        if (refnum > 0) {
            throw new RuntimeException("trackGoRef called with Java refnum " + refnum);
        }
        Integer count = goRefs.get(refnum);
        goRefs.put(refnum, count == null ? 1 : count + 1);
    }

    /** Raises the reference count of the Go object refnum before it is handed to Go. */
    public static synchronized void incGoRef(int refnum, GoObject proxy) {
        Integer count = goRefs.get(refnum);
        goRefs.put(refnum, count == null ? 1 : count + 1);
    }
}
