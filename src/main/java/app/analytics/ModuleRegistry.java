/*
 * Caches one instance per AnalyticsModule class, created on first request through the class's
 * no-argument constructor.
 */
package app.analytics;

import app.analytics.spi.AnalyticsModule;

import java.util.LinkedHashMap;

public class ModuleRegistry {

    public static LinkedHashMap<Class <? extends AnalyticsModule>, AnalyticsModule> instances =
            new LinkedHashMap<>();

    /**
     * Returns the cached instance of the passed {@link AnalyticsModule}, creating it on first use
     */
    public static synchronized <T extends AnalyticsModule> T getInstance(Class <T> moduleClass) {
        AnalyticsModule instance = instances.get(moduleClass);
        if (instance == null) {
            try {
                // If construction throws, null is stored and returned; because a stored null reads
                // as missing, the next call tries to construct again.
                instance = moduleClass.newInstance();
            } catch (Exception e) {

            }
            instances.put(moduleClass, instance);
        }
        return (T) instance;
    }

}
