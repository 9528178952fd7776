package com.talvefen.facecook.util;

/**
 * Lenient parsing of the fields of a device status line.
 */
public class ParseUtils {

	/**
	 * The decimal value of a field, surrounding blanks ignored; 0 when it is null or not a number.
	 */
	public static int parseInt(String value) {
		if (value == null) {
			return 0;
		}
		try {
			// Trimmed, so " 80" reads 80; "080" also reads 80; a value beyond int range or an
			// empty field reads 0.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static boolean isHexString(String value) {
		// One or more digits, so "" is false; no sign or "0x" prefix is accepted.
		return value != null && value.matches("[0-9a-fA-F]+");
	}
}
