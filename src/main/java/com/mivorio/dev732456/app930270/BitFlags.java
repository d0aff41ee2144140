package com.mivorio.dev732456.app930270;

/**
 * Helper class for bitwise operations
 */

public final class BitFlags {

	/**
	 * True when bit 3 is set, e.g. 12 gives true, 7 false.
	 */
	public static boolean hasFlag8(int value) {
		return ((value & 8) != 0);
	}
}
