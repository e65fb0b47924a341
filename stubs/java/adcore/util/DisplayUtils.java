// Stand-in for the ad SDK's DisplayUtils (not served): dp to pixels.
package adcore.util;

import android.content.Context;

public class DisplayUtils {
    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
