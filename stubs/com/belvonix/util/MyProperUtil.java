// Stand-in for the NOLO client SDK's properties reader (vendor jar, not available): the asset
// nolo.properties, empty when absent.
package com.belvonix.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public final class MyProperUtil {
    public static Properties getProperties(Context context) {
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("nolo.properties")) {
            properties.load(in);
        } catch (Exception e) {
            // no properties shipped
        }
        return properties;
    }
}
