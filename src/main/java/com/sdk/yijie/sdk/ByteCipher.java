/*
 * Scrambles byte arrays with a key carried inside the output. encrypt writes a seed byte, a random
 * filler block and a random key block, then rotates and XOR-masks the payload with that key.
 * decrypt recomputes both block sizes from the seed byte and the same keySize, and reverses the
 * masking with the key block read back from the header.
 */
package com.sdk.yijie.sdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class ByteCipher {
	public static final byte[] EMPTY_BYTES = new byte[0];
	private static final byte[] KEY_TABLE = new byte[] { (byte) 0, (byte) 0,
			(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
			(byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0,
			(byte) 0, (byte) 0, (byte) 0, (byte) 0 };

	/**
	 * Each step first updates the key byte in place from KEY_TABLE, then takes a left rotation of
	 * 0 to 7 bits from seed, position and that updated key byte, rotates the payload byte and XORs
	 * it with the key byte, so the key array ends in a changed state.
	 */
	private static void applyKeyRotation(byte[] buffer, int offset, int length,
			byte[] key, int seed) {

		int keyLen = key.length;
		for (int i = 0; i < length; i++) {
			key[i % keyLen] = (byte) (key[i % keyLen] ^ KEY_TABLE[i & 0xf]);

			int rotateBy = (seed + i + KEY_TABLE[i & 0xf] + key[i % keyLen]) & 0x7;

			byte byteVal = buffer[(i + offset)];

			buffer[(i + offset)] = (byte) (key[i % keyLen] ^ ((byte) (((byteVal & 0xff) << rotateBy) | ((byteVal & 0xff) >> (8 - rotateBy)))));
		}

	}

	/**
	 * Mirrors applyKeyRotation: the key byte and rotation evolve the same way, then the byte is
	 * XOR-unmasked and rotated right; the key window is rewritten inside keyBytes, so decrypt
	 * alters the array it is given.
	 */
	private static byte[] removeKeyRotation(byte[] buff, int offset, int len,
			byte[] keyBytes, int rotateWindowOffset, int rotateWindowLen,
			int seed) {

		byte[] clearBytes = new byte[len];
		for (int i = 0; i < len; i++) {
			keyBytes[(i % rotateWindowLen + rotateWindowOffset)] = (byte) (keyBytes[(i
					% rotateWindowLen + rotateWindowOffset)] ^ KEY_TABLE[(i & 0xF)]);

			int rotater = (seed + i + KEY_TABLE[(i & 0xF)] + keyBytes[(i
					% rotateWindowLen + rotateWindowOffset)]) & 0x7;

			byte masked = (byte) (keyBytes[(i % rotateWindowLen + rotateWindowOffset)] ^ buff[(i + offset)]);

			clearBytes[i] = ((byte) ((masked << 8 - rotater) | ((masked & 0xff) >> rotater)));
		}
		return clearBytes;
	}

	public static byte[] encrypt(byte[] clearBytes, int keySize, Random seedRandom) {


		byte seed = (byte) seedRandom.nextInt();

		// Example: seed 0x5B gives 5 % 3 = 2 filler bytes and 11 % 3 + keySize key bytes; with
		// keySize 8 and a 5-byte payload the output is 1 + 2 + 10 + 5 = 18 bytes, with the payload
		// at offset 13.
		int borderLen1 = ((seed >> 4 & 0xF) % 3);

		int borderLen2 = ((seed & 0xF) % 3) + keySize;

		byte[] encryptedBytes = new byte[(borderLen1 + 1)
				+ borderLen2 + clearBytes.length];

		byte[] borderBytes1 = new byte[borderLen1];
		byte[] borderBytes2 = new byte[borderLen2];

		seedRandom.nextBytes(borderBytes1);
		seedRandom.nextBytes(borderBytes2);

		encryptedBytes[0] = seed;

		System.arraycopy(borderBytes1, 0, encryptedBytes, 1, borderBytes1.length);
		System.arraycopy(borderBytes2, 0, encryptedBytes, 1 + borderBytes1.length, borderBytes2.length);

		System.arraycopy(clearBytes, 0, encryptedBytes, 1 + borderBytes1.length + borderBytes2.length, clearBytes.length);

		// The key block was copied into the output first, so it keeps the starting key state that
		// decrypt needs; a zero key length with payload would divide by zero here.
		applyKeyRotation(encryptedBytes, 1 + borderBytes1.length + borderBytes2.length, clearBytes.length, borderBytes2, seed);

		return encryptedBytes;
	}

	/**
	 * An input shorter than its own header gives a negative payload length, and removeKeyRotation
	 * then fails to allocate its array.
	 */
	public static byte[] decrypt(byte[] encryptedBytes, int keySize) {

		byte seed = encryptedBytes[0];

		int borderLen1 = ((seed >> 4 & 0xF) % 3);

		int borderLen2 = keySize + ((seed & 0xF) % 3);

		int clearLen = encryptedBytes.length - (borderLen1 + 1 + borderLen2);

		return removeKeyRotation(encryptedBytes, borderLen1 + 1 + borderLen2, clearLen, encryptedBytes, borderLen1 + 1, borderLen2, seed);
	}

	public static byte[] readFile(File file) throws IOException {

		FileInputStream inStream = new FileInputStream(file);
		try {
			return StreamUtils.readFully(inStream, -1, 4096, null);
		} finally {
			if (inStream != null)
				inStream.close();
		}

	}

	public static void writeFile(byte[] data, int offset,
                                 int length, File file) throws IOException {
		FileOutputStream outStream = new FileOutputStream(file);
		try {
			outStream.write(data, offset, length);
		} finally {
			outStream.close();
		}
	}

	public static void writeFile(byte[] data, File file)
			throws IOException {
		writeFile(data, 0, data.length, file);
	}
}
