package com.belbevo.common;

import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandomSpi;

/**
 * Gives a SHA1PRNG whose bytes depend on the seed alone, so getRawKey makes one key per seed on
 * every SDK level.
 */
public class CryptoProvider extends Provider {
	public CryptoProvider() {
		super("Crypto", 1.0, "SHA1PRNG seeded from the caller's seed alone");
		put("SecureRandom.SHA1PRNG", SHA1PRNG.class.getName());
	}

	public static class SHA1PRNG extends SecureRandomSpi {
		private byte[] mState = new byte[0];
		private long mCounter = 0;

		private static byte[] sha1(byte[] a, byte[] b) {
			try {
				MessageDigest md = MessageDigest.getInstance("SHA-1");
				md.update(a);
				md.update(b);
				return md.digest();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		protected void engineSetSeed(byte[] seed) {
			mState = sha1(mState, seed);
		}

		@Override
		protected void engineNextBytes(byte[] bytes) {
			for (int i = 0; i < bytes.length; i += 20) {
				byte[] block = sha1(mState, Long.toString(mCounter++).getBytes());
				System.arraycopy(block, 0, bytes, i, Math.min(20, bytes.length - i));
			}
		}

		@Override
		protected byte[] engineGenerateSeed(int numBytes) {
			byte[] seed = new byte[numBytes];
			engineNextBytes(seed);
			return seed;
		}
	}
}
