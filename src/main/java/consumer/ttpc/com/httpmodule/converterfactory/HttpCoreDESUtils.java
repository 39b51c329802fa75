/*
 * Declares native methods from the JniModule library, which is loaded once when this class
 * initializes.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

public class HttpCoreDESUtils {
    static {
        System.loadLibrary("JniModule");
    }

    public static native String encrypt(String[] values, String szTime);

    public static native String getKey();
}
