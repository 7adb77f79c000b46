/*
 * Wraps a possibly null extras Bundle. get(key) returns an inner Value bound to that key, and it
 * reads the shared bundle again on each call.
 */
package com.jalsavex.core.screen;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Read access to a screen's arguments (its intent extras); absent keys give false, 0 or null.
 */
public class Args {
  private final Bundle bundle;

  public Args(Bundle bundle) {
    // A null bundle becomes an empty one, so every read gives its default instead of throwing.
    this.bundle = bundle == null ? new Bundle() : bundle;
  }

  public Value get(String key) {
    return new Value(key);
  }

  public Serializable getSerializable(String key) {
    return bundle.getSerializable(key);
  }

  public class Value {
    private final String key;

    Value(String key) {
      this.key = key;
    }

    public boolean getBoolValue() {
      return bundle.getBoolean(key);
    }

    public int getIntValue() {
      return bundle.getInt(key);
    }

    public long getLongValue() {
      return bundle.getLong(key);
    }

    public Serializable getSerializable() {
      return bundle.getSerializable(key);
    }
  }
}
