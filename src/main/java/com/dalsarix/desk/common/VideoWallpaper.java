/*
 * Plays a looping video as the live wallpaper. A caller stores the file path with
 * setVideoWallpaper and opens the system live-wallpaper chooser for this service. Each engine the
 * system creates then reads that path, builds a MediaPlayer on its surface when the surface
 * appears, pauses and resumes it as visibility changes, and releases it when the surface is
 * destroyed. Playback starts silent, and the static mute and unmute helpers send a broadcast that
 * each registered engine turns into a volume change. The path is kept both in a static field and
 * in SharedPreferenceUtil, so an engine created after a process restart can still find it.
 */
package com.dalsarix.desk.common;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.blankj.utilcode.util.ScreenUtils;

import java.io.IOException;

/**
 * Description: 视频动态壁纸
 */
public class VideoWallpaper extends WallpaperService {
    private static final String TAG = VideoWallpaper.class.getName();

    /**
     * These codes travel in the broadcast's "action" extra. ActionReceiver acts only on these two
     * values and ignores anything else, including the -1 it reads when the extra is missing.
     */
    public static final int MUTE_ACTION = 0x101;
    public static final int UNMUTE_ACTION = 0x102;
    /**
     * Shared by every engine in the process. It is null until setVideoWallpaper runs or an engine
     * reloads it from preferences.
     */
    private static String videoPath=null;

    public static String getVideoPath(){
        return videoPath;
    }

    /**
     * Only engines whose receiver is registered, between onCreate and onDestroy, react to this
     * broadcast, and only if they currently hold a player.
     */
    public static void sendUnmuteBroadcast(Context context){
        Intent intent = new Intent("com.dingmouren.videowallpager");
        intent.putExtra("action",UNMUTE_ACTION);
        context.sendBroadcast(intent);
    }

    public static void sendMuteBroadcast(Context context){
        Intent intent = new Intent("com.dingmouren.videowallpager");
        intent.putExtra("action",MUTE_ACTION);
        context.sendBroadcast(intent);
    }


    /**
     * The path is stored in memory and in preferences before the chooser opens, because the engine
     * that the chooser starts looks the path up in onSurfaceCreated.
     */
    public void setVideoWallpaper(Context context, String videoPath) {
        try {
            // A failure to clear the current wallpaper is only logged; the path is still saved and
            // the chooser still opened.
            context.clearWallpaper();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.videoPath = videoPath;
        SharedPreferenceUtil.INSTANCE.setVideoWallpaper(videoPath);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(
                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(context, VideoWallpaper.class));
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }


    public class VideoEngine extends Engine {

        private MediaPlayer mediaPlayer;
        private BroadcastReceiver receiver;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Each engine registers its own receiver on the service; onDestroy unregisters that
            // same object, so the two methods must stay paired.
            IntentFilter filter = new IntentFilter("com.dingmouren.videowallpager");
            receiver = new ActionReceiver();
            VideoWallpaper.this.registerReceiver(receiver,filter);

        }

        @Override
        public void onDestroy() {
            VideoWallpaper.this.unregisterReceiver(receiver);
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // After a restart the system recreates the wallpaper with the path saved when it was set.
            if (TextUtils.isEmpty(videoPath)){
                videoPath = SharedPreferenceUtil.INSTANCE.getVideoWallpaper();
            }
            // With no path in memory or in preferences there is nothing to play, so the engine
            // fails here before creating a player.
            if (TextUtils.isEmpty(videoPath)){
                throw new NullPointerException("videoPath must not be null ");
            }
            mediaPlayer = new MediaPlayer();
            // The player draws through the wrapper instead of the engine's holder, so its
            // keep-screen-on request is dropped (see setKeepScreenOn below).
            mediaPlayer.setDisplay(new SurfaceHolderWrapper(holder));
            // The listener is attached before prepareAsync so it is in place when preparation
            // finishes. Playback starts only then, and the video is cropped to fill the surface
            // without stretching.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    mp.start();
                }
            });
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setLooping(true);
                // Every new player starts muted, whatever earlier broadcasts said; only an unmute
                // received after this point raises the volume to full.
                mediaPlayer.setVolume(0f, 0f);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                // When the source cannot be opened, the player is released and nulled, so
                // onVisibilityChanged and ActionReceiver treat the engine as having no video.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }


        /**
         * Keeps the video's aspect ratio and fits it to the screen by dividing both sides by the
         * larger size ratio. In portrait, a 2160x1080 video on a 1080x1920 screen gives ratios 2.0
         * and 0.5625, so it divides by 2.0 and the surface becomes 1080x540. In landscape, the
         * video width is measured against the screen height and the video height against the
         * screen width. The player must already be prepared so that the video size is known.
         */
        public void adjustSurfaceSize(SurfaceHolder holder) {
            int videoWidth = mediaPlayer.getVideoWidth();
            int videoHeight = mediaPlayer.getVideoHeight();
            int screenWidth = ScreenUtils.getScreenWidth();
            int screenHeight = ScreenUtils.getScreenHeight();
            float widthRatio = (float) videoWidth / screenWidth;
            float heightRatio = (float) videoHeight / screenHeight;
            float ratio = 0;
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
                ratio = Math.max(widthRatio, heightRatio);
            } else {//横屏
                ratio = Math.max((float) videoWidth / screenHeight, (float) videoHeight / screenWidth);
            }
            videoWidth = (int) Math.ceil((float) videoWidth / ratio);
            videoHeight = (int) Math.ceil((float) videoHeight / ratio);
            holder.setFixedSize(videoWidth, videoHeight);
        }


        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // The null check covers the case where onSurfaceCreated already released the player
            // after a bad source.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // No player while there is no surface, or when the video could not be opened.
            if (mediaPlayer == null) return;
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }

        public class ActionReceiver extends BroadcastReceiver{
            @Override
            public void onReceive(Context context, Intent intent) {
                int action = intent.getIntExtra("action",-1);
                // The extra is read first, but nothing changes when this engine has no player.
                if (mediaPlayer == null) return;
                switch (action){
                    case MUTE_ACTION:{
                        mediaPlayer.setVolume(0f,0f);
                        break;
                    }
                    case UNMUTE_ACTION:{
                        mediaPlayer.setVolume(1f,1f);
                        break;
                    }
                    default:{
                        break;
                    }
                }
            }
        }
    }

    /**
     * Forwards every SurfaceHolder call to the wrapped holder except setKeepScreenOn, which it
     * ignores.
     */
    public class SurfaceHolderWrapper implements SurfaceHolder {
        private SurfaceHolder holder;

        public SurfaceHolderWrapper(SurfaceHolder holder) {
            this.holder = holder;
        }

        @Override
        public void addCallback(Callback callback) {
            holder.addCallback(callback);
        }

        @Override
        public Surface getSurface() {
            return holder.getSurface();
        }

        @Override
        public Rect getSurfaceFrame() {
            return holder.getSurfaceFrame();
        }

        @Override
        public boolean isCreating() {
            return holder.isCreating();
        }

        @Override
        public Canvas lockCanvas() {
            return holder.lockCanvas();
        }

        @Override
        public void removeCallback(Callback callback) {
            holder.removeCallback(callback);
        }

        @Override
        public void setFixedSize(int width, int height) {
            holder.setFixedSize(width, height);
        }

        @Override
        public void setFormat(int format) {
            holder.setFormat(format);
        }

        /**
         * Ignoring this call keeps MediaPlayer's keep-screen-on request, made from setDisplay,
         * away from the wallpaper engine's holder, which does not support keeping the screen on.
         */
        @Override
        public void setKeepScreenOn(boolean b) {

        }

        @Override
        public void setSizeFromLayout() {
            holder.setSizeFromLayout();
        }

        @Override
        public void setType(int type) {
            holder.setType(type);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            holder.unlockCanvasAndPost(canvas);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return holder.lockCanvas(dirty);
        }
    }
}
