/*
 * Uniform index from 0 to n-1; n must be positive.
 */
package com.fendetra.yudi.util;

import java.util.Random;

public class RandomUtils {
	private static final Random random = new Random();

	public static int randomIndex(int n) {
		return random.nextInt(n);
	}
}
