package com.cyvelix.evine.who.com;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import java.util.regex.Pattern;

/**
 * Input filters of the v2 edit dialogs: allowAlphanumericHangul keeps letters, digits, Hangul and
 * spaces and drops every other typed character.
 */
public class CommStringFilter {
	private static final Pattern ALPHANUMERIC_HANGUL = Pattern.compile("^[a-zA-Z0-9\\u3131-\\u318E\\uAC00-\\uD7A3 ]+$");

	public InputFilter allowAlphanumericHangul = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			if (source == null || source.length() == 0 || ALPHANUMERIC_HANGUL.matcher(source).matches()) {
				return null;
			}
			StringBuilder kept = new StringBuilder();
			for (int i = start; i < end; i++) {
				String one = String.valueOf(source.charAt(i));
				if (ALPHANUMERIC_HANGUL.matcher(one).matches()) {
					kept.append(one);
				}
			}
			return kept.toString();
		}
	};

	public CommStringFilter(Context context) {
	}
}
