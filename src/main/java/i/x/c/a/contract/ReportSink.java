package i.x.c.a.contract;

/**
 * Reporting calls keyed by section and type, with integer values.
 */
public interface ReportSink {
    void recordCount(String section, String type, int value);
    void recordResult(String section, String type, int code, boolean success, String target);
    void recordPair(String moduleKey, String category);
}
