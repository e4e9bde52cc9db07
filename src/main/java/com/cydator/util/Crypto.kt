package com.cydator.util

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Opens the assistant server's replies: AES of the UTF-8 text, Base64, keyed by the first 16 bytes of SHA-256 of the key. */
object Crypto {
    fun decrypt(data: String, key: String): String {
        // The AES-128 key is SHA-256 of the key bytes (platform default charset) cut to 16. Throws
        // on bad Base64 or padding.
        val aesKey = MessageDigest.getInstance("SHA-256").digest(key.toByteArray()).copyOf(16)
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(aesKey, "AES"))
        return String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8)
    }
}

object StringUtil {
    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()
}
