package com.norvobex.hawkwrl;

/**
 * IMEI check: 15 digits whose last one is the Luhn check digit.
 */
public class IMEI {

	public static boolean checkIMEI(String imei) {
		if (imei == null || !imei.matches("[0-9]{15}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 15; i++) {
			int digit = imei.charAt(i) - '0';
			// Doubles the digits at odd positions; for example 8 gives 16, then 16 − 9 = 7.
			if (i % 2 == 1) {
				digit *= 2;
				if (digit > 9) {
					digit -= 9;
				}
			}
			sum += digit;
		}
		return sum % 10 == 0;
	}
}
