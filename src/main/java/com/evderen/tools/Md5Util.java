package com.evderen.tools;

import java.security.MessageDigest;

/**
 * MD5 工具：32 位小写十六进制摘要（UTF-8）
 */
public class Md5Util {

	/** MD5 一次 */
	public static String Md5_32(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest((text == null ? "" : text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : bytes) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** MD5 两次（对第一次的十六进制结果再做 MD5） */
	public static String Md5_32x2(String text) {
		return Md5_32(Md5_32(text));
	}
}
