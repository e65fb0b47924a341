// Stand-in for the ad SDK's config builder (obfuscated g.p.a.a, not served): keeps the app id and flag it is given.
package g.p.a;

public class a {
    private String appId;
    private boolean flag;

    public static a a() {
        return new a();
    }

    public a a(String appId) {
        this.appId = appId;
        return this;
    }

    public a c(boolean flag) {
        this.flag = flag;
        return this;
    }

    /** The built config is the builder itself. */
    public a b() {
        return this;
    }
}
