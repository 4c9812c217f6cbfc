/*
 * Holds the version that SdkLoader compares with the first line of union.version.
 */
package com.zendarel.unionsdk.api.run;

/**
 * SDK版本信息
 *
 */

public final class SdkVersion {

	public static String version = "5.9.9";

}
