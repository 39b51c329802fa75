package consumer.ttpc.com.httpmodule;

public final class R {
    public static final class string {
        public static final int app_name = 0x7f08002f;
    }
    public static final class drawable {
        public static final int login_verify_bg = 0x7f020069;
    }
}
