package consumer.ttpc.com.httpmodule.config;

/**
 * Integer result codes: 200 for success, 201 and 202 for failures.
 */
public class HttpCoreCode {
    public static final int SUCCESS = 200;
    public static final int LOGIN_FAILED = 202;
    public static final int CHECK_FAILED = 201;
}
