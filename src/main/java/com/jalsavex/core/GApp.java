package com.jalsavex.core;

import android.app.Application;

import com.jalsavex.core.utils.Res;

/**
 * Framework entry point: the Application hands itself over once, in onCreate.
 */
public final class GApp {
  public static final GApp INSTANCE = new GApp();

  private GApp() {}

  /**
   * Must run before anything reads Res, such as DbMap or the Settings defaults.
   */
  public void initialize(Application app) {
    Res.context = app;
    Res.resources = app.getResources();
  }
}
