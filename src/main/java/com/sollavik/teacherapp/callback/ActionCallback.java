/*
 * Single no-argument callback that reports an action has happened.
 */
package com.sollavik.teacherapp.callback;

public interface ActionCallback {
  void onAction();
}
