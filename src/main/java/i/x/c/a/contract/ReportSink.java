package i.x.c.a.contract;

/**
 * AI course download events and the bottom bar click.
 */
public interface ReportSink {
    void logAiCourseLoad(String courseName, String courseId, int isLoad);
    void logAiCourseLoadResult(String courseName, String courseId, int isLoad, boolean isSuccess, String errorMsg);
    void logGlobalBottomBar(String index, String name);
}
