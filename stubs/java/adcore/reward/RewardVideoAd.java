// Stand-in for the ad SDK's RewardVideoAd (not served): only its listener type.
package adcore.reward;

public class RewardVideoAd {
    public interface RewardVideoListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onReward(Object extra);

        void onError(int code, String message);
    }
}
