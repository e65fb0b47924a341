/*
 * Registers Glide components that turn SVG input streams into PictureDrawables. An SvgDecoder
 * parses InputStream data into SVG objects, and SvgDrawableTranscoder converts those into
 * PictureDrawable results.
 */
package com.dalsarix.desk.widget;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import app.config.imageloader.SvgDecoder;
import app.config.imageloader.SvgDrawableTranscoder;

import java.io.InputStream;

@GlideModule
public class SvgModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from also scanning AndroidManifest meta-data for modules.
        return false;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append puts the SVG decoder after any InputStream decoders already registered rather
        // than in front of them.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }
}
