/*
 * Holds one constant SDK type code string for amber.
 */
package com.zendarel.unionsdk.consts;

public class AmberType {
	public static final String SDK_TYPE = "A104";
}
