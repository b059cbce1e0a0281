/*
 * Callback for a two-choice prompt, called with the positive or the negative answer.
 */
package com.sollavik.teacherapp.callback;

public interface TwoStepCallback {
  void onPositive();
  void onNegative();
}
