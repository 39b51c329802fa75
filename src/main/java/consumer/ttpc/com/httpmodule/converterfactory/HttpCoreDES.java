/*
 * Symmetric text transform: the Base64 ciphertext that encrypt returns is what decrypt takes back.
 * Each call builds its own Cipher from the same key.
 */
package consumer.ttpc.com.httpmodule.converterfactory;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 请求/返回 json 的加解密：DES/CBC/PKCS5Padding（密钥和向量都是 {@link HttpCoreDESUtils#getKey()} 的 8 个字节），
 * 文本按 UTF-8，密文再做 Base64（NO_WRAP）。
 */
public class HttpCoreDES {

    public static String encryptDESwithBase64(String src) throws Exception {
        // PKCS5 padding rounds up to whole 8-byte blocks, so 5 bytes of text give 8 bytes of
        // ciphertext, which is 12 Base64 characters.
        byte[] bytes = cipher(Cipher.ENCRYPT_MODE).doFinal(src.getBytes("UTF-8"));
        return new String(Base64.encode(bytes, Base64.NO_WRAP), "UTF-8");
    }

    public static String decryptDESwithBase64(String src) throws Exception {
        byte[] bytes = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(src, Base64.NO_WRAP));
        return new String(bytes, "UTF-8");
    }

    /**
     * A new Cipher is made per call, so calls share no cipher state. The key bytes double as the
     * IV, which CBC requires to be exactly 8 bytes long.
     */
    private static Cipher cipher(int mode) throws Exception {
        byte[] key = HttpCoreDESUtils.getKey().getBytes("UTF-8");
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)), new IvParameterSpec(key));
        return cipher;
    }
}
