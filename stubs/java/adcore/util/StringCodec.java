// Stand-in for the ad SDK's StringCodec (not served): decodes nothing, returns its argument unchanged.
package adcore.util;

public class StringCodec {
    public static String decode(String s) {
        return s;
    }
}
