// Stand-in for BuzzAdBenefit's user profile (Buzzvil's benefit ad SDK, not served by Maven Central).
package com.zenvitec.buzzad.benefit.core.models;

public final class UserProfile {
    public enum Gender { MALE, FEMALE }

    private final String userId;
    private final int birthYear;
    private final Gender gender;

    private UserProfile(String userId, int birthYear, Gender gender) {
        this.userId = userId;
        this.birthYear = birthYear;
        this.gender = gender;
    }

    public String getUserId() { return userId; }
    public int getBirthYear() { return birthYear; }
    public Gender getGender() { return gender; }

    public static final class Builder {
        private String userId;
        private int birthYear;
        private Gender gender;

        public Builder(UserProfile previous) {
            if (previous != null) {
                userId = previous.userId;
                birthYear = previous.birthYear;
                gender = previous.gender;
            }
        }

        public Builder userId(String value) { userId = value; return this; }
        public Builder birthYear(int value) { birthYear = value; return this; }
        public Builder gender(Gender value) { gender = value; return this; }

        public UserProfile build() {
            return new UserProfile(userId, birthYear, gender);
        }
    }
}
