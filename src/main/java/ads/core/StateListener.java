/*
 * Single-method callback told on each state change whether the state is foreground.
 */
package ads.core;

public interface StateListener {
  void onStateChanged(boolean isForeground);
}
