// Stand-in for the ad SDK's SdkInfo (not served): its version label.
package d2.info;

public class SdkInfo {
    public static String getVersion() {
        return "0";
    }
}
