package ads.core;

public enum Gender {
  /** Represents male. */
  MALE("M"),
  /** Represents female. */
  FEMALE("F"),
  /** Represents anything besides male and female. */
  UNKNOWN("O");

  /**
   * Single-letter code. Anything besides male and female maps to "O".
   */
  public final String code;

  Gender(String genderCode) {
    this.code = genderCode;
  }

  public String getCode() {
    return code;
  }
}
