// Stand-in for the ad SDK's RewardPageInfo (not served): a reward landing page's URL and countdown seconds.
package d2.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardPageInfo implements Parcelable {
    private final String url;
    private final int countdown;

    public RewardPageInfo(String url, int countdown) {
        this.url = url;
        this.countdown = countdown;
    }

    public String getUrl() {
        return url;
    }

    public int getCountdown() {
        return countdown;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(countdown);
    }

    public static final Creator<RewardPageInfo> CREATOR = new Creator<RewardPageInfo>() {
        @Override
        public RewardPageInfo createFromParcel(Parcel in) {
            return new RewardPageInfo(in.readString(), in.readInt());
        }

        @Override
        public RewardPageInfo[] newArray(int size) {
            return new RewardPageInfo[size];
        }
    };
}
