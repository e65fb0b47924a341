// Unidentified SDK stand-in (obfuscated f.a.a.o, called by MainApplication; no served library matches): keeps the value given.
package f.a.a;

public class o {
    private static final o INSTANCE = new o();
    private Object value;

    public static o e() {
        return INSTANCE;
    }

    public void i(Object value) {
        this.value = value;
    }
}
