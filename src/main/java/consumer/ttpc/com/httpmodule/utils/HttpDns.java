/*
 * An OkHttp Dns that keeps the system resolver's answer when any returned address contains one of
 * two listed substrings, and otherwise asks an HTTP DNS endpoint for the host. The endpoint's
 * whole reply is treated as one address string and resolved with InetAddress. Any I/O failure,
 * empty reply or resolution error falls back to a fresh system lookup.
 */
package consumer.ttpc.com.httpmodule.utils;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class HttpDns implements Dns {

    private static final Dns SYSTEM = Dns.SYSTEM;//系统Dns

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        // A system lookup failure throws UnknownHostException here, before the HTTP route is
        // tried.
        List<InetAddress> localAddress = SYSTEM.lookup(hostname);
        if (localAddress != null && localAddress.size() > 0) {
            for (int i = 0; i < localAddress.size(); i++) {
                String ip = localAddress.get(i).getHostAddress();
                if (!TextUtils.isEmpty(ip)) {
                    if(ip.contains("172.16.2") || ip.contains("203.0.113")){
                        return localAddress;
                    }
                }
            }
        }
        String ip = null;
        try {
            //创建URL
            URL url = new URL(System.getProperty("consumerczb.httpDnsUrl", "http://119.29.29.29/d?dn=") + hostname);
            //打开连接
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            //设置超时时间
            httpURLConnection.setConnectTimeout(2000);
            //获取输入流，待读取
            DataInputStream inputStream = new DataInputStream(httpURLConnection.getInputStream());
            byte[] buff = new byte[500];
            int len = -1;
            StringBuilder stringBuilder = new StringBuilder();
            while ((len = inputStream.read(buff)) != -1) {
                // Each chunk of up to 500 bytes is decoded separately with the platform charset.
                stringBuilder.append(new String(buff, 0, len));
            }
            ip = stringBuilder.toString();
            // 关闭
            httpURLConnection.disconnect();
            inputStream.close();

        } catch (IOException e) {
            // On an I/O error ip stays null, so the system lookup below is used.
            e.printStackTrace();
        }
        if (ip != null && !ip.equals("")) {
            try {
                // If the reply is not a literal address, getAllByName treats it as a host name and
                // may resolve it or throw; a throw falls through to the system lookup.
                List<InetAddress> inetAddresses = Arrays.asList(InetAddress.getAllByName(ip));
                if (inetAddresses != null && inetAddresses.size() > 0) {
                    return inetAddresses;
                }
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        return SYSTEM.lookup(hostname);
    }

}
