/*
 * Checks whether an entire string is an eleven-digit mobile number.
 */
package com.solrinor.model;

import java.util.regex.Pattern;

/**
 * 判断输入的是否是手机号码
 */
public class IsPhoneOrEmailNumber {

	// 11位手机号：1开头，第二位3-9
	public static boolean isPhoneNum(String number) {
		return Pattern.matches("1[3-9]\\d{9}", number);
	}
}
