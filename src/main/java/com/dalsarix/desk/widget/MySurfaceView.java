/*
 * Plays a looping video from a path on a SurfaceView that this FrameLayout creates anew for each
 * play call, scaled to cover the screen while keeping the video's aspect ratio. play calls
 * setupSurfaceView, which removes the previous surface, adds a fresh one, registers this view for
 * surface callbacks and creates or resets the shared MediaPlayer. play then sets the source and
 * prepares asynchronously; once prepared, playback starts and the given ImageView is hidden 200 ms
 * later. When the surface exists, surfaceCreated attaches the player to it, and each video size
 * change re-runs the scaling. pause, resume, stop and release do nothing while the player is null,
 * and after release the next play builds a new player.
 */
package com.dalsarix.desk.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

public class MySurfaceView extends FrameLayout implements SurfaceHolder.Callback {

    private MediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;

    public MySurfaceView(@NonNull Context context) {
        super(context);
    }

    public MySurfaceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MySurfaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MySurfaceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /*
     *保持宽高比并适应屏幕
     */
    private void updateVideoSize() {
        // Width comes from the resource metrics but height from the real display metrics, which
        // include the system bar area, so the cover scale fills the full physical height.
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int displayHeight = getRealHeight();
        int videoWidth = mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer.getVideoHeight();
        double scaleWidth = (double) displayWidth / videoWidth;
        double scaleHeight = (double) displayHeight / videoHeight;
        // Taking the larger scale covers the screen rather than fitting inside it. For a 1080x2340
        // screen and a 1920x1080 video, scaleWidth is 0.5625 and scaleHeight is about 2.167, so
        // the surface becomes about 4160x2340, centered and wider than the screen.
        double aspectRatio = Math.max(scaleWidth, scaleHeight);
        FrameLayout.LayoutParams surfaceViewLp = (LayoutParams) surfaceView.getLayoutParams();
        surfaceViewLp.width = (int) (videoWidth * aspectRatio);
        surfaceViewLp.gravity = Gravity.CENTER;
        surfaceViewLp.height = (int) (videoHeight * aspectRatio);
        surfaceView.setLayoutParams(surfaceViewLp);
    }

    private void setupSurfaceView() {
        //移除上一次播放的SurfaceView
        if (surfaceView != null) {
            // Detaching the old holder's callback keeps a discarded surface from calling
            // surfaceCreated and rebinding the player to it.
            surfaceView.getHolder().removeCallback(this);
            removeView(surfaceView);
        }
        //创建SurfaceView
        surfaceView = new SurfaceView(getContext());
        addView(surfaceView);
        //获得SurfaceHolder接口并注册
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //初始化MediaPlayer
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        //设置监听
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> onVideoSizeChanged(mp, width, height));
        // reset returns a reused player to the idle state, which setDataSource in play requires.
        mediaPlayer.reset();
    }

    /*
     * video播放尺寸改变时回调
     */
    private void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        updateVideoSize();//调整尺寸
    }

    //获取全面屏高度
    private int getRealHeight() {
        // getRealMetrics reports the whole display, including areas the app metrics leave out.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getRealMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    /*
     * 暂停播放
     */
    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    /*
     * 释放资源
     */
    public void release() {
        // Nulling the player after release makes the other controls skip it and makes the next
        // setupSurfaceView create a new one.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The surfaceView field is kept, so the next setupSurfaceView still removes its callback;
        // removeView on a view that is no longer a child has no effect.
        if (surfaceView != null) {
            removeView(surfaceView);//从父View中移除SurfaceView
        }
    }

    /**
     * Needs a non-null imageView, because the prepared callback hides it. If setDataSource throws
     * an IOException, the trace is printed, nothing plays and the image stays visible.
     */
    public void play(String path, ImageView imageView) {
        setupSurfaceView();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.setLooping(true);//循环播放
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                    // The cover image stays over the surface for 200 ms after start before it is
                    // set to GONE.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            imageView.setVisibility(GONE);
                        }
                    }, 200);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * 继续播放
     */
    public void resume() {
        // A non-null player means setupSurfaceView has already run, so surfaceView is also set
        // here.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            // Registering again lets a surface recreated while paused reach surfaceCreated and get
            // the player reattached.
            surfaceView.getHolder().addCallback(this);
            mediaPlayer.start();
        }

    }

    /*
     * 停止播放
     */
    public void stop() {
        // Only a playing player is stopped; a paused one is left paused.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

    }

    @Override//Surface创建回调
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (mediaPlayer != null) {
            // Each new surface, including one rebuilt after the view returns to the screen,
            // becomes the player's output.
            mediaPlayer.setDisplay(holder);
            // Seeking to the current position makes the player redraw the frame at that point onto
            // the new surface.
            mediaPlayer.seekTo(mediaPlayer.getCurrentPosition());
        }
    }

    @Override//Surface大小发生改变回调
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override//Surface销毁回调
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {

    }

}
