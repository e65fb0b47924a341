// Stand-in for the ad SDK's entry point (obfuscated g.p.a.b, not served): keeps the config; no ad is ever loaded.
package g.p.a;

import android.content.Context;
import android.view.ViewGroup;

public class b {
    private static final b INSTANCE = new b();
    private a config;

    public static b b0() {
        return INSTANCE;
    }

    public void e0(Context context, a config, Object listener) {
        this.config = config;
    }

    /** A feed ad (obfuscated n_2); renders nothing. */
    public static class n_2 {
        public void render(ViewGroup container) {
        }
    }
}
