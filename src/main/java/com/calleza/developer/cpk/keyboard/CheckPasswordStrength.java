/*
 * Classifies a password by which kinds of character it contains, not by its length, and returns a
 * code from 0 to 15 that names that combination.
 */
package com.calleza.developer.cpk.keyboard;

public class CheckPasswordStrength {

	public static int getPasswordStrength(String passStr) {
		char[] charArray = passStr.toCharArray();

		boolean hasNum = false;
		boolean hasLowChar = false;
		boolean hasUpperChar = false;
		boolean hasOtherChar = false;
		// Each character sets at most one flag. Once a flag is set, later characters of that kind
		// fall through every branch with no effect. A null string throws NullPointerException at
		// toCharArray.
		for (char charVal : charArray) {
			if (!hasNum && charVal >= '0' && charVal <= '9') {
				hasNum = true;
			}
			else if (!hasLowChar && charVal >= 'a' && charVal <= 'z') {
				hasLowChar = true;
			}
			else if (!hasUpperChar && charVal >= 'A' && charVal <= 'Z') {
				hasUpperChar = true;
			}
			else if (!hasOtherChar && (charVal < '0' || (charVal > '9' && charVal < 'A') || (charVal > 'Z' && charVal < 'a') || charVal > 'z')) {
				hasOtherChar = true;
			}
		}
		
		//根据字符得出密码强度（注意：不是字符长度）
		int strength = 0;
		// Codes are grouped by how many kinds are present: 1 to 4 for one kind, 5 to 10 for two,
		// 11 to 14 for three, 15 for all four, and 0 for an empty string. For example, "aB3" sets
		// lower, upper and digit and yields 11.
		if (hasLowChar) {
			if (hasUpperChar) {
				if (hasNum) {
					if (hasOtherChar) {
						// 密码字符中有小写字母、大写字母、数字和特殊字符
						strength = 15;
					}
					else {
						// 密码字符中有小写字母和大写字母和数字
						strength = 11;
					}
				}
				else {
					if (hasOtherChar) {
						// 密码字符中有小写字母和大写字母和特殊字符
						strength = 12;
					}
					else {
						// 密码字符中有小写字母和大写字母
						strength = 5;
					}
				}
			}
			else {
				if (hasNum) {
					if (hasOtherChar) {
						// 密码字符中有小写字母和数字和特殊字符
						strength = 13;
					}
					else {
						// 密码字符中有小写字母和数字
						strength = 6;
					}
				}
				else {
					if (hasOtherChar) {
						// 密码字符中有小写字母和特殊字符
						strength = 7;
					}
					else {
						// 密码字符中有小写字母
						strength = 1;
					}
				}
			}
		}
		else if (hasUpperChar) {
			if (hasNum) {
				if (hasOtherChar) {
					// 密码字符中有大写字母和数字和特殊字符
					strength = 14;
				}
				else {
					// 密码字符中有大写字母和数字
					strength = 8;
				}
			}
			else {
				if (hasOtherChar) {
					// 密码字符中有大写字母和特殊字符
					strength = 9;
				}
				else {
					// 密码字符中有大写字母
					strength = 2;
				}
			}
		}
		else if (hasNum) {
			if (hasOtherChar) {
				// 密码字符中有数字和特殊字符
				strength = 10;
			}
			else {
				// 密码字符中有数字
				strength = 3;
			}
		}
		else if (hasOtherChar) {
			// 密码字符中有特殊字符
			strength = 4;
		}

		return strength;
	}
}
