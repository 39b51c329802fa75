/*
 * Serializable bean holding an IP string and two screen dimensions. The full constructor sets all
 * three at once, while the no-argument one leaves ip null and both sizes 0.
 */
package consumer.ttpc.com.httpmodule.bean;

import java.io.Serializable;

public class Ext  implements Serializable {
    private String ip;
    private int scnWidth;
    private int scnHeight;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getScnWidth() {
        return scnWidth;
    }

    public void setScnWidth(int scnWidth) {
        this.scnWidth = scnWidth;
    }

    public int getScnHeight() {
        return scnHeight;
    }

    public void setScnHeight(int scnHeight) {
        this.scnHeight = scnHeight;
    }

    public Ext(String ip, int scnWidth, int scnHeight) {
        this.ip = ip;
        this.scnWidth = scnWidth;
        this.scnHeight = scnHeight;
    }

    public Ext() {
    }
}
