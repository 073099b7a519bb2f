/*
 * Normalizes a phone number by deleting separators and returns an empty string for null or empty
 * input. For example "(02) 555-1234" loses spaces and hyphens in the replace calls, then its
 * parentheses in the loop, giving "025551234".
 */
package com.cyvelix.evine.who.receiver;

public class ReceiverUtil {

	public static String stripTelNo(String telNo){

		if(telNo==null||"".equals(telNo))return "";
		String result = telNo;
		
		// Spaces, asterisks and hyphens go in bulk first; the loop then drops parentheses, dots,
		// slashes, commas and semicolons.
		result = result.replace(" ", "");
		result = result.replace("*", "");
		result = result.replace("-", "");
		StringBuffer buf = null;
		int length = result.length();
		buf = new StringBuffer(length);
		for (int i = 0; i < length; i++) {
			switch (result.charAt(i)) {
			case '(':
				buf.append("");
				continue;
			case ')':
				buf.append("");
				continue;
			case '-':
				buf.append("");
				continue;
			case '.':
				buf.append("");
				continue;
			case '/':
				buf.append("");
				continue;
			// A newline or '#' only breaks out of the switch, so it is still appended below.
			case '\n':
				buf.append("");
				buf.append("");
				buf.append("");
				break;
			case '*':
				buf.append("");
				buf.append("");
				break;
			case ',':
				buf.append("");
				continue;
			case ';':
				buf.append("");
				continue;
			case '#':
				buf.append("");
				break;
			}
			buf.append(result.charAt(i));
		}
		result = new String(buf);

		return result;
	}
}
