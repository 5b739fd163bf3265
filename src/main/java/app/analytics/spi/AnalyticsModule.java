/*
 * Marker type with no members, used by ModuleRegistry to key and cache modules.
 */
package app.analytics.spi;

public interface AnalyticsModule {
}
