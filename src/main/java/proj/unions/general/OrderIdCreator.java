/*
 * Builds order ids by encoding each numeric field in base 61 and joining the pieces with 'Z', then
 * appending the current time in milliseconds. _10to61 and _61to10 convert between decimal and that
 * base using the digit set 0-9, a-z, A-Y, so 'Z' never appears inside a field.
 */
package proj.unions.general;

public class OrderIdCreator {
	public static String createOrderId(String ids) {
		// Each '#'-separated piece must parse as a decimal long; "5#100" gives "5Z1DZ" followed by
		// the encoded time.
		String[] parts = ids.split("#");
		StringBuilder builder = new StringBuilder();
		for (String part : parts) {
			builder.append(_10to61(Long.parseLong(part)));
			builder.append("Z");
		}
		builder.append(_10to61(System.currentTimeMillis()));
		return builder.toString();
	}

	public static String createOrderId(Integer serverId, Integer loginId, long uuid, int unionId, int goodsId,
			int goodsNum) {
		StringBuilder orderId = new StringBuilder();
		orderId.append(_10to61(serverId));
		return orderId.append("Z").append(_10to61(loginId)).append("Z").append(_10to61(uuid)).append("Z")
				.append(_10to61(unionId)).append("Z").append(_10to61(goodsId)).append("Z").append(_10to61(goodsNum))
				.append("Z").append(_10to61(System.currentTimeMillis())).toString();
	}

	/**
	 * 10进制转61进制.
	 * 
	 * @param d
	 * @return
	 */
	public static String _10to61(long d) {
		if (d == 0) {
			return "0";
		}
		StringBuilder builder = new StringBuilder();
		// Negative values skip the loop and yield an empty string; 100 = 1*61 + 39 gives "1D".
		while (d > 0) {
			long l = d % 61;
			builder.insert(0, _10to61_(l));
			d /= 61;
		}
		return builder.toString();
	}

	/**
	 * 61进制转10进制.
	 * 
	 * @param s
	 * @return
	 */
	public static long _61to10(String s) {
		char[] cs = s.toCharArray();
		long l = 0;
		for (char c : cs) {
			if (l > 0) {
				l *= 61;
			}
			l += _61to10_(c);
		}
		return l;
	}

	private static char _10to61_(long d) {
		if (d >= 0 && d <= 9) {
			return (char) (d + 48);
		}
		if (d >= 10 && d <= 35) {
			return (char) (d + 87);
		}
		if (d >= 36 && d <= 60) {
			return (char) (d + 29);
		}
		return (char) d;
	}

	private static int _61to10_(char ch) {
		if (ch >= '0' && ch <= '9') {
			return ch - 48;
		}
		if (ch >= 'a' && ch <= 'z') {
			return ch - 87;
		}
		if (ch >= 'A' && ch <= 'Y') {
			return ch - 29;
		}
		// Any other character, including the 'Z' separator, counts as 0.
		return 0;
	}
}
