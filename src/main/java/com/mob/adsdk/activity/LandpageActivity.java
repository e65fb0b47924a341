/*
 * Full-screen activity that shows a single URL in a WebFragment. start puts the URL into an intent
 * extra; onCreate sets up a container with id 100000, reads the extra back, hides the action bar,
 * colors the status bar and adds the fragment. Back presses step through the page's web history
 * first and close the activity only when no earlier page is left.
 */
package com.mob.adsdk.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.mob.adsdk.WebFragment;

import adcore.util.StringCodec;

/**
 * 落地页Activity，用于展示H5广告详情页面
 */
public class LandpageActivity extends AppCompatActivity {

    public String url;

    /**
     * 启动落地页Activity
     * <p>
     * 该方法用于启动LandpageActivity并展示指定URL的页面。
     * 如果传入的URL为空，则不进行启动操作。
     *
     * @param context 上下文
     * @param url     需要加载的URL
     */
    public static void start(Context context, String url) {
        // A null or empty URL launches nothing.
        if (TextUtils.isEmpty(url)) return;
        Intent intent = new Intent(context, LandpageActivity.class);
        // NEW_TASK allows launching from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extra key must match the one onCreate reads back.
        intent.putExtra(StringCodec.decode("),2"), url);
        context.startActivity(intent);
    }

    public final void configureStatusBar() {
        int apiLevel = Build.VERSION.SDK_INT;
        // Status bar colors cannot be set below Lollipop, so it is left unchanged there.
        if (apiLevel < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The light status bar flag needs Marshmallow. On 5.x a grey bar keeps the white status
        // icons readable, and on newer versions dark icons are drawn on a white bar.
        if (apiLevel < Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(0xFF858585);
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // The id 100000 is shared with findFragmentById and ft.add in addWebFragment, which locate
        // the container by it.
        container.setId(100000);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        url = getIntent().getStringExtra(StringCodec.decode("),2"));
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        configureStatusBar();
        addWebFragment();
    }

    public final void addWebFragment() {
        // A recreated activity keeps the page its fragment manager restored.
        fragment = (WebFragment) getSupportFragmentManager().findFragmentById(100000);
        if (fragment != null) return;
        // Created only when no fragment was restored, so one page is never stacked on top of
        // another.
        fragment = WebFragment.newInstance(url, true, true, true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(100000, fragment);
        // commitNow attaches the fragment before this method returns, and allowing state loss
        // avoids an exception if the state has already been saved.
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Set in addWebFragment and read by onBackPressed to route the back key into the page's
     * history.
     */
    public WebFragment fragment;

    @Override
    public void onBackPressed() {
        if (fragment != null) {
            if (fragment.canGoBack()) {
                fragment.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
