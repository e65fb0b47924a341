// Unidentified SDK stand-in (obfuscated f.a.a.p, called by MainApplication; no served library matches): s() has no value to give (null).
package f.a.a;

public class p {
    private static final p INSTANCE = new p();

    public static p b() {
        return INSTANCE;
    }

    public Object s() {
        return null;
    }
}
