/*
 * Picks the server base URL by using an environment's ordinal as an index into hosts, so hosts
 * must follow the enum's order.
 */
package app.audio;

public class ServerConfig {
    public enum Environment2 {
        DEV,
        TEST,
        PROD,
    }

    public static int envIndex = Environment2.PROD.ordinal();

    public static String[] hosts = {
            "http://10.0.30.60:10078",
            "http://api-test.example",
            "https://api.example"
    };

    /**
     * Set once when the class initializes, so changing envIndex afterwards leaves baseUrl
     * unchanged.
     */
    public static String baseUrl = hosts[envIndex];

    public static String audioDir = "/record/audio";
}
