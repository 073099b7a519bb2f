/*
 * Ad status values with integer codes; toString yields the code, not the name.
 */
package ads.core;

public enum AdStatus {
  NORMAL(1),
  NO_FILL(2),
  TIMEOUT(3),
  ERROR(0);

  public final int code;

  AdStatus(int code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return String.valueOf(this.code);
  }
}
