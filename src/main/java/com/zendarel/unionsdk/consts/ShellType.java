package com.zendarel.unionsdk.consts;

public class ShellType {
	/**
	 * Shell build of this flavor; S206 and S900 (kindle builds) would skip the Amber preload.
	 */
	public static final String SDK_TYPE = "S104";
}
