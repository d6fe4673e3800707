package com.elnoria.hschefu.staff.utils;

import com.elnoria.hschefu.oa.framework.context.ContextHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The staff app's settings from assets/app.properties (read once, through the application that
 * AppManager hands to ContextHandler). Keys of this class:
 * oss.path (address in front of stored image paths), mode (DEV_MODE or another run mode),
 * server.path (the first path segment of the staff API routes); the push/analytics keys
 * (um.key, um.secret, xm.id, xm.key, mz.id, mz.key) are read through getProperties().
 */
public final class PropertyUtils {

    private static final String FILE = "app.properties";
    private static Properties properties;

    private PropertyUtils() {
    }

    public static synchronized Properties getProperties() {
        if (properties == null) {
            Properties p = new Properties();
            try (InputStream in = ContextHandler.getApplication().getAssets().open(FILE)) {
                p.load(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            properties = p;
        }
        return properties;
    }

    public static String getPropertiesOss() {
        return getProperties().getProperty("oss.path", "");
    }

    public static String getPropertiesMode() {
        return getProperties().getProperty("mode", "");
    }

    public static String getServerPath() {
        return getProperties().getProperty("server.path", "");
    }
}
