/*
 * Builds one DES cipher in the constructor and reuses it for each encrypt call, returning
 * lowercase hex with two digits per byte.
 */
package com.pritatix.sdk.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES 加密，结果为十六进制字符串。密钥取 key 的前 8 个字节，不足补 0
 */
public class DESPlus {
	private Cipher encryptCipher;

	public DESPlus(String key) throws Exception {
		// copyOf truncates or zero-pads to 8 bytes: the key abc gives its 3 bytes plus 5 zero
		// bytes.
		byte[] keyBytes = Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8);
		encryptCipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		encryptCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "DES"));
	}

	public String encrypt(String str) throws Exception {
		// PKCS5 padding rounds up to whole 8-byte blocks: 5 input bytes become 8 bytes (16 hex
		// characters), and 8 input bytes become 16 bytes (32 hex characters).
		byte[] bytes = encryptCipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking turns a byte such as -1 into 255, so it prints as ff rather than ffffffff.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
