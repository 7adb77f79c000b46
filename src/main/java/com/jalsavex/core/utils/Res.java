/*
 * Static helpers that resolve colours, drawables, asset images and asset fonts against one shared
 * context. That context must be set before any of them except color(String) is called.
 */
package com.jalsavex.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;

/**
 * Application-wide resource access; GApp.initialize sets the context.
 */
public final class Res {
  /**
   * color(int), drawable, assetDrawable and font each read this, so it must be set first.
   */
  public static Context context;
  public static Resources resources;

  private Res() {}

  public static Context getContext() {
    return context;
  }

  public static int color(int resId) {
    return ContextCompat.getColor(context, resId);
  }

  /** A hex colour such as "#29abe2". */
  public static int color(String hex) {
    // Accepts #RRGGBB or #AARRGGBB and named colours, and throws IllegalArgumentException for
    // anything else.
    return Color.parseColor(hex);
  }

  @Nullable
  public static Drawable drawable(int resId) {
    return ContextCompat.getDrawable(context, resId);
  }

  /** Null when the asset is missing or unreadable. */
  @Nullable
  public static Drawable assetDrawable(String path) {
    try (InputStream in = context.getAssets().open(path)) {
      // This may still return null when the bytes do not decode; the path is used only as the
      // source name.
      return Drawable.createFromStream(in, path);
    } catch (IOException e) {
      // Only IOException is caught here.
      return null;
    }
  }

  public static Typeface font(String assetPath) {
    return Typeface.createFromAsset(context.getAssets(), assetPath);
  }
}
