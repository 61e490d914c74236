/*
 * Decrypts a Base64 string with AES in GCM mode, using a key built from a fixed UTF-8 string and a
 * 128-bit authentication tag.
 */
package app.ui;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

public class AesDecrypter {

    /**
     * 解密 Base64 文本：前 12 字节为 GCM 的 IV，其余为密文。
     */
    @SneakyThrows
    public static String decrypt(String str) {
        byte[] bArrDecode = Base64.getDecoder().decode(str);
        byte[] bArrCopyOfRange = new byte[12];
        byte[] bArrCopyOfRange2 = new byte[bArrDecode.length - bArrCopyOfRange.length];
        System.arraycopy(bArrDecode, 0, bArrCopyOfRange, 0, bArrCopyOfRange.length);
        System.arraycopy(bArrDecode, bArrCopyOfRange.length, bArrCopyOfRange2, 0, bArrCopyOfRange2.length);
        SecretKeySpec secretKeySpec = new SecretKeySpec("AES_KEY_16_BYTES".getBytes(StandardCharsets.UTF_8), "AES");
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(128, bArrCopyOfRange);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, gcmParameterSpec);
        // The ciphertext part still carries the GCM tag at its end; doFinal checks it before
        // returning the UTF-8 plaintext.
        return new String(cipher.doFinal(bArrCopyOfRange2), StandardCharsets.UTF_8);
    }

}
