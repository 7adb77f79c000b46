package com.jalsavex.core.screen;

import android.app.Activity;
import android.content.Intent;

import com.jalsavex.core.utils.Res;

import java.io.Serializable;

/**
 * Builds an Intent for an activity of this app. Java, so Kotlin reads both `intent` and
 * `getIntent()`.
 */
public class IntentBuilder {
  private final Intent intent;

  public IntentBuilder(Class<? extends Activity> cls) {
    // Res.context must be set first; the target component is built from it.
    intent = new Intent(Res.context, cls);
  }

  public IntentBuilder withFlags(int flags) {
    // Flags are ORed in, so repeated calls add up.
    intent.addFlags(flags);
    return this;
  }

  /** Ints, longs and booleans box to Serializable and read back with Args' getters. */
  public IntentBuilder withArg(String key, Serializable value) {
    // A repeated key replaces the earlier value.
    intent.putExtra(key, value);
    return this;
  }

  public Intent getIntent() {
    return intent;
  }
}
