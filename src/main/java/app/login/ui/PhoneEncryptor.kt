package app.login.ui

import android.util.Base64
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/** Encrypts the phone number for the gateway with its RSA public key; null when that fails. */
object PhoneEncryptor {
    private const val PUBLIC_KEY =
        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDCS5VIrD/Ds8xVOKCfWz+h1rkheSKV8Y+V/nxXpN7QCHVdQ0Zb4tCzOC14b3IehIcnUoftAX3W1ttFAFNvJNz1ekeh0UGaPExq/nm4I0bbqFZo2VIlPNfecfTE+p6E6UPH8d9JjQxTxyGjHuUdoWjL9fkJF8rmdhXLjBn7oITn/QIDAQAB"

    fun encrypt(phone: String): String? = try {
        val key = KeyFactory.getInstance("RSA")
            .generatePublic(X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)))
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        Base64.encodeToString(cipher.doFinal(phone.toByteArray()), Base64.NO_WRAP)
    } catch (e: Exception) {
        AuthLogger.error("PhoneLoginHelper", "encrypt failed: $e")
        null
    }
}
