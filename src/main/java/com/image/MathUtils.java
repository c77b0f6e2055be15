/*
 * Ceiling division by counting: ceilDivide(45, 20) returns 3; the minimum result is 1.
 */
package com.image;

public final class MathUtils {
	// Divisible round up 
	public static int ceilDivide(int divide, int divisible) {
		int temp = 1;
		while (divide > (divisible * temp)) {
			temp++;
		}
		return temp;
	}

}
