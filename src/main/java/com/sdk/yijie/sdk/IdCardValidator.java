/*
 * Validates an 18-digit identity number, first widening a 15-digit form. isValid checks length,
 * digits, the weighted check character and the birth date at positions 6 to 13, then caches the
 * answer in validated; getBirthDate parses and caches that date on its own and throws
 * RuntimeException when parsing fails.
 */
package com.sdk.yijie.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;

public class IdCardValidator {
	private static final Date EARLIEST_BIRTH_DATE = new Date(-2209017600000L);
	private static final char[] CHECK_CODES = { '1', '0', 'X', '9', '8', '7',
			'6', '5', '4', '3', '2' };
	private static final int[] CHECK_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3,
			7, 9, 10, 5, 8, 4, 2 };
	private Boolean validated = null;
	private Date birthDate = null;
	private String idNumber;

	/**
	 * 初始化验证器。
	 * 
	 * @param idCardNumber
	 *            身份证号码。
	 */
	public IdCardValidator(String idCardNumber) {
		if (idCardNumber != null) {
			idCardNumber = idCardNumber.trim();

			// Only a trimmed 15-character input is widened; other lengths are kept as they are, so
			// isValid rejects them.
			if (15 == idCardNumber.length())
				idCardNumber = expandTo18Digits(idCardNumber);
		}

		idNumber = idCardNumber;
	}

	/**
	 * 获取验证结果。
	 * 
	 * @return 身份证号码是否有效。
	 */
	public boolean isValid() {
		// 如果验证过了，就直接返回验证结果，否则，先验证，再返回结果。
		if (validated == null) {
			// 如果号码不是18位，就是无效的
			boolean valid = (idNumber != null) && (18 == idNumber.length());

			// 前17位都必须是数字
			for (int i = 0; valid && i < 17; i++) {
				char ch = idNumber.charAt(i);
				valid = valid && (ch >= '0') && (ch <= '9');
			}

			// 第18位必须是校验码
			valid = valid && computeCheckCode(idNumber) == Character.toUpperCase(idNumber.charAt(17));

			// 验证出生日期是否有效
			try {
				// Any exception here, such as getBirthDate's RuntimeException or a null number,
				// turns the result into false rather than escaping.
				Date birthDate = getBirthDate();
				valid = valid && (birthDate != null);
				valid = valid && birthDate.before(new Date());
				valid = valid && birthDate.after(EARLIEST_BIRTH_DATE);
				String birthDateText = getBirthDateText();
				String formattedDate = createDateFormat().format(birthDate);
				// The round trip rejects dates the lenient parser rolls over: text 19990230 parses
				// as 2 March and formats back as 19990302, so the comparison fails.
				valid = valid && birthDateText.equals(formattedDate);
			} catch (Exception e) {
				valid = false;
			}
			validated = valid;
		}

		// 返回验证结果
		return validated;
	}

	/**
	 * 获取身份证的出生日期。
	 * 
	 * @return 身份证的出生日期。
	 */
	public Date getBirthDate() {
		// 如果出生日期还没有转换过，则转换一次
		if (birthDate == null) {
			try {
				birthDate = createDateFormat().parse(getBirthDateText());
			} catch (Exception e) {
				throw new RuntimeException("身份证的出生日期无效");
			}
		}

		// 返回日期的克隆，这样可以确保调用代码无法修改
		// 验证器实例中的出生日期字段
		return new Date(birthDate.getTime());
	}

	/**
	 * 获取出生日期的字符串。
	 * 
	 * @return 出生日期字符串。
	 */
	public String getBirthDateText() {
		return idNumber.substring(6, 14);
	}
	public SimpleDateFormat createDateFormat() {
		return new SimpleDateFormat("yyyyMMdd");
	}

	private static char computeCheckCode(CharSequence digits) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			char digitChar = digits.charAt(i);
			int digitNum = digitChar - '0';
			sum += digitNum * CHECK_WEIGHTS[i];
		}
		// The weighted sum of the first 17 digits, modulo 11, indexes CHECK_CODES: seventeen 1s
		// sum to 100, 100 % 11 = 1, giving '0'.
		return CHECK_CODES[(sum % 11)];
	}

	private static String expandTo18Digits(String idCardNumber) {
		StringBuilder resultBuilder = new StringBuilder(18);
		resultBuilder.append(idCardNumber.substring(0, 6));
		// Inserts the century digits after the 6-digit prefix, giving 17 digits that then get
		// their computed check character.
		resultBuilder.append("19").append(idCardNumber.substring(6));
		resultBuilder.append(computeCheckCode(resultBuilder));
		return resultBuilder.toString();
	}

}
