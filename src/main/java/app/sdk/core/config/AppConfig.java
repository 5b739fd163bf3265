package app.sdk.core.config;

/**
 * Build-wide switches of the web SDK glue.
 */
public class AppConfig {
    /**
     * Extra debug logging; off in the shipped app.
     */
    public static boolean DEBUG = false;
}
