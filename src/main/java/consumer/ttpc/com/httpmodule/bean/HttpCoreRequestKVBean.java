/*
 * A plain name/value pair with getters and setters; both fields start null and nothing here checks
 * them.
 */
package consumer.ttpc.com.httpmodule.bean;

/**
 * 签名用的键值对（请求体顶层的一个字段）
 */
public class HttpCoreRequestKVBean {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
