// Unidentified SDK stand-in (obfuscated g.u.a.a.k, called by MainApplication; no served library matches): keeps the value given.
package g.u.a.a;

public class k {
    private static final k INSTANCE = new k();
    private boolean value;

    public static k l() {
        return INSTANCE;
    }

    public void h(boolean value) {
        this.value = value;
    }
}
