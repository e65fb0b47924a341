// Stand-in for the ad SDK's PlatformInfo (not served): the platform name.
package app.platform;

public class PlatformInfo {
    public static String getName() {
        return "android";
    }
}
