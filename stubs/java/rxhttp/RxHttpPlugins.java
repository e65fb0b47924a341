// Stand-in for RxHttp's RxHttpPlugins (not served): the OkHttpClient, debug logging and the per-request param hook.
package rxhttp;

import okhttp3.OkHttpClient;
import rxhttp.wrapper.param.Param;

public class RxHttpPlugins {
    private static final RxHttpPlugins INSTANCE = new RxHttpPlugins();
    private OkHttpClient client;
    private boolean debug;
    private OnParamAssembly onParamAssembly;

    public interface OnParamAssembly {
        Param apply(Param param);
    }

    public static RxHttpPlugins init(OkHttpClient client) {
        INSTANCE.client = client;
        return INSTANCE;
    }

    public RxHttpPlugins setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public RxHttpPlugins setOnParamAssembly(OnParamAssembly onParamAssembly) {
        this.onParamAssembly = onParamAssembly;
        return this;
    }

    static synchronized OkHttpClient getClient() {
        if (INSTANCE.client == null) INSTANCE.client = new OkHttpClient();
        return INSTANCE.client;
    }

    static boolean isDebug() {
        return INSTANCE.debug;
    }

    static Param assemble(Param param) {
        return INSTANCE.onParamAssembly == null ? param : INSTANCE.onParamAssembly.apply(param);
    }
}
