/*
 * Fixed constants: both counts are zero, and Invalid is -1.
 */
package com.solsatra.bubblebashfull;

class atantable {
		public static final int Count = 0;
		public static final int TotalCount = 0;
	
	public static final int Invalid = -1;
}
