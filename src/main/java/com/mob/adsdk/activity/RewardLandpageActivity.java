/*
 * Reward landing page: shows a WebFragment under a black top bar that holds a hidden close button,
 * a countdown text and a label. start stores the listener in a static field and passes the
 * RewardPageInfo as an extra. The countdown starts only after the page first finishes loading to
 * 100 percent, then ticks once a second on a main-looper Handler; onPause stops it and onResume
 * restarts it. At zero the close button appears and the listener gets onVideoComplete and then
 * onReward, while a load error cancels the countdown, reports code -80003 and shows the close
 * button. The back key is ignored, so only the close button leaves the page.
 */
package com.mob.adsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mob.adsdk.R;
import com.mob.adsdk.WebFragment;

import d2.model.RewardPageInfo;

import adcore.reward.RewardVideoAd;
import adcore.util.DisplayUtils;
import adcore.util.StringCodec;

/**
 * 激励落地页容器：展示 WebView、倒计时并等待落地页加载完成后再开始计时。
 */
public class RewardLandpageActivity extends AppCompatActivity {

    /**
     * Static so that the started activity can reach the listener passed to start; every instance
     * shares it until a finishing instance clears it in onDestroy.
     */
    public static RewardVideoAd.RewardVideoListener listener;

    /**
     * 启动激励落地页容器，并保存回调监听。
     *
     * @param context:页面上下文
     * @param content:落地页信息
     * @param listener:回调监听
     */
    public static void start(Context context, RewardPageInfo content, RewardVideoAd.RewardVideoListener listener) {
        Intent intent = new Intent(context, RewardLandpageActivity.class);
        // NEW_TASK is added only when the caller is not an activity, which would otherwise be
        // unable to start one.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(StringCodec.decode(""), content);
        RewardLandpageActivity.listener = listener;
        context.startActivity(intent);
    }

    /**
     * Seconds left; the handler shows this value and then decrements it once per tick.
     */
    public int remainingSeconds;
    public String url;
    /**
     * Set once the page first loads fully; it gates startCountdown and keeps onAdShow from firing
     * twice.
     */
    public boolean adShown;
    /**
     * Once set, later onPageFinished calls can no longer start the countdown.
     */
    public boolean loadError;
    public RewardPageInfo rewardInfo;

    /**
     * 读取入参并构建布局，校验目标URL是否可用。
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取参数
        Intent intent = getIntent();
        if (intent != null) {
            rewardInfo = intent.getParcelableExtra(StringCodec.decode(""));
        }
        // Missing page info or an empty URL closes the page at once without any listener call.
        if (rewardInfo == null || TextUtils.isEmpty(rewardInfo.getUrl())) {
            finish();
            return;
        }
        url = rewardInfo.getUrl();
        remainingSeconds = rewardInfo.getCountdown();
        buildLayout();
        setStatusBarBlack();
        loadWebPage();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts a countdown stopped by onPause; before the page has loaded, adShown is false
        // and this does nothing.
        startCountdown();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the pending tick is dropped; remainingSeconds keeps its value, so resuming
        // continues from where it stopped.
        countdownHandler.removeMessages(MSG_COUNTDOWN);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing every pending message stops ticks from touching the views after the activity is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        // A recreated page (e.g. rotated) still reports to the same listener.
        if (isFinishing()) listener = null;
    }

    @Override
    public void onBackPressed() { //禁止用户通过返回键退出
    }

    /**
     * 基于固定 id 构建包含关闭按钮、倒计时与WebView容器的视图结构。
     */
    public final void buildLayout() {
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        int padding = DisplayUtils.dp2px(this, 10), closeSize = DisplayUtils.dp2px(this, 25);
        int titleBarHeight = DisplayUtils.dp2px(this, 44);
        LinearLayout parentLy = new LinearLayout(this);
        parentLy.setOrientation(LinearLayout.VERTICAL);
        parentLy.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout topBar = new LinearLayout(this);
        topBar.setPadding(padding, 0, padding, 0);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setBackgroundColor(Color.BLACK);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        parentLy.addView(topBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight));
        closeButton = new ImageView(this);
        closeButton.setImageResource(R.mipmap.d2_ic_video_close);
        // Hidden until the countdown reaches zero or the page fails to load.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onAdClose is reported before finish, whether or not the reward was reached.
                if (listener != null) listener.onAdClose();
                finish();
            }
        });
        LinearLayout.LayoutParams ibLP = new LinearLayout.LayoutParams(closeSize, closeSize);
        ibLP.rightMargin = padding;
        topBar.addView(closeButton, ibLP);
        countdownView = new TextView(this);
        countdownView.setTextSize(15);
        countdownView.setTextColor(Color.WHITE);
        countdownView.getPaint().setFakeBoldText(true);
        countdownView.setLines(1);
        countdownView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 gives the countdown all width left over by the button and
        // label, and long text is ellipsized.
        titleLP.weight = 1;
        topBar.addView(countdownView, titleLP);
        TextView adLabel = new TextView(this);
        adLabel.setText(StringCodec.decode(""));
        adLabel.setTextColor(0xFFE8E8E8);
        adLabel.setTextSize(12);
        topBar.addView(adLabel);
        FrameLayout fragmentContainer = new FrameLayout(this);
        // loadWebPage finds and adds the fragment by this id, so both must use the same value.
        fragmentContainer.setId(100000);
        parentLy.addView(fragmentContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(parentLy);
    }

    /**
     * 创建嵌入式Web页面Fragment，展示广告落地页。
     * <p>
     * 页面加载完成后才开始计时；加载出错时停止计时并显示关闭按钮。
     */
    public final void loadWebPage() {
        // A recreated activity listens to the page its fragment manager restored.
        WebFragment fragment = (WebFragment) getSupportFragmentManager().findFragmentById(100000);
        // Arguments are passed through unchanged to WebFragment.newInstance.
        if (fragment == null) fragment = WebFragment.newInstance(url, false, true, false);
        // The listener is attached to restored fragments as well as new ones, before the isAdded
        // check returns early.
        fragment.setOnWebListener(new WebFragment.OnWebListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // onPageFinished can fire more than once per page; the progress check and adShown
                // flag make the countdown and onAdShow start only on the first complete load.
                if (!adShown && !loadError && view.getProgress() >= 100) {
                    adShown = true;
                    startCountdown();
                    if (listener != null) listener.onAdShow();
                }
            }

            @Override
            public boolean onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                loadError = true;
                if (listener != null) listener.onError(-80003, StringCodec.decode(""));
                // Zeroing the time makes every later startCountdown call a no-op, because it
                // requires more than zero seconds.
                remainingSeconds = 0;
                countdownHandler.removeMessages(MSG_COUNTDOWN);
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.INVISIBLE);
                return true;
            }
        });
        // A fragment restored by the fragment manager is already attached, so no second
        // transaction is made.
        if (fragment.isAdded()) return;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(100000, fragment);
        ft.commitNowAllowingStateLoss();
    }

    /**
     * 设置状态栏颜色为黑色。
     * <p>
     * 该方法用于设置当前窗口的状态栏颜色为黑色。
     */
    public final void setStatusBarBlack() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.BLACK);
        }
    }

    public final void startCountdown() {
        // The hasMessages check stops a second tick chain from starting, as in onResume while a
        // tick is pending, which would otherwise count down twice per second.
        if (adShown && !countdownHandler.hasMessages(MSG_COUNTDOWN) && remainingSeconds > 0) {
            countdownHandler.sendEmptyMessage(MSG_COUNTDOWN);
        }
    }

    private static final int MSG_COUNTDOWN = 1;
    /**
     * Bound to the main looper so that every tick may update the views.
     */
    public final Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The value is shown before it is decremented. With a countdown of 3, ticks at 0, 1
            // and 2 seconds show 3, 2 and 1; at 3 seconds the value is 0, so the close button
            // appears and both callbacks fire.
            countdownView.setText(StringCodec.decode("") + remainingSeconds + StringCodec.decode(""));
            if (remainingSeconds > 0) {
                countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
                remainingSeconds--;
            } else {
                closeButton.setVisibility(View.VISIBLE);
                countdownView.setText(StringCodec.decode(""));
                // onVideoComplete comes before onReward, and each call checks for a null listener
                // on its own.
                if (listener != null) listener.onVideoComplete();
                if (listener != null) listener.onReward(null);
            }
        }
    };

    /**
     * Created in buildLayout; the error callback and the handler use both views, so buildLayout
     * has to run before loadWebPage and startCountdown, as onCreate does.
     */
    public ImageView closeButton;
    public TextView countdownView;
}
