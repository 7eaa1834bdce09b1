/*
 * Requests a Play Integrity token and, when both base64 keys are given, decrypts and verifies it
 * on the device before passing the outcome to a caller-supplied listener. getIntegrityToken
 * reports results through a TaskCompletionSource whose task carries that listener. decryptToken
 * opens the token as an AES-keyed JWE whose payload is an EC-signed JWS. generateNonce builds
 * random strings and records the latest one in lastUsedNonce.
 */
package com.brisario.mobileprotect.protection

import android.content.Context
import android.util.Base64
import android.util.Log
import com.brisario.mobileprotect.retry
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.core.integrity.IntegrityManager
import com.google.android.play.core.integrity.IntegrityManagerFactory
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import org.jose4j.jwe.JsonWebEncryption
import org.jose4j.jws.JsonWebSignature
import org.jose4j.jwx.JsonWebStructure

public object MPPlayIntegrity {

    /**
     * Holds the value most recently returned by generateNonce; it is empty until the first call
     * and is overwritten on each later call.
     */
    var lastUsedNonce: String = ""

    fun getIntegrityToken(context: Context,
                          onCompleteListener: OnCompleteListener<IntegrityTokenResult>,
                          base64OfEncodedDecryptionKey: String,
                          base64OfEncodedVerificationKey: String) {
        var taskCompletionSource = TaskCompletionSource<IntegrityTokenResult>()
        // The listener is attached before any work starts, so every outcome below reaches it
        // through setResult or setException, including a synchronous failure caught at the end.
        taskCompletionSource.task.addOnCompleteListener(onCompleteListener)

        try {
            val integrityManager: IntegrityManager = IntegrityManagerFactory.create(context)

            // The request object is built by blocking the calling thread in runBlocking until the
            // block wrapped in retry returns; only then is the Play request issued.
            integrityManager.requestIntegrityToken(
                runBlocking {
                    retry { this.integrityTokenRequestBlock() }
                }
            )
                .addOnCompleteListener {
                    with(taskCompletionSource) {
                        if (it.isSuccessful) {
                            val integrityToken: String = it.result.token()
                            // Without both keys the raw token is returned undecrypted
                            if (base64OfEncodedDecryptionKey.isNullOrBlank() || base64OfEncodedVerificationKey.isNullOrBlank()) {
                                setResult(IntegrityTokenResult(integrityToken))
                            } else {
                                try {
                                    val decryptedToken = decryptToken(base64OfEncodedDecryptionKey, base64OfEncodedVerificationKey,integrityToken)
                                    setResult(IntegrityTokenResult(integrityToken,decryptedToken))
                                } catch (e: Exception) {
                                    setException(e)
                                }
                            }
                        } else {
                            // A failed Play task with no exception attached is still reported as a
                            // failure instead of leaving the task incomplete.
                            setException(it.exception ?: IllegalStateException("unknown exception occured"))
                        }
                    }
                }
        } catch (e: Exception){
            Log.e("MP_ANDROID", e.message.toString())
            e.printStackTrace()
            taskCompletionSource.setException(e)
        }
    }

    /**
     * Expects the token in JWE compact form, and a token of another compact type fails the cast
     * with ClassCastException. Every exception here propagates to getIntegrityToken, which sets it
     * on the task.
     */
    private fun decryptToken(base64EncodedDecryptionKey: String, base64EncodedVerificationKey: String, token: String): String {
        val decodedKey: ByteArray = Base64.decode(base64EncodedDecryptionKey, Base64.DEFAULT)
        val decryptionKey = SecretKeySpec(decodedKey,0,decodedKey.size,"AES")

        val decodedVerificationKey: ByteArray = Base64.decode(base64EncodedVerificationKey, Base64.DEFAULT)
        // The verification key must be an X.509 SubjectPublicKeyInfo encoding of an EC public key.
        val verificationKey: PublicKey = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(decodedVerificationKey))


        val joseEncryptionObject: JsonWebEncryption = JsonWebStructure.fromCompactSerialization(token) as JsonWebEncryption
        joseEncryptionObject.key = decryptionKey

        // Reading payload decrypts the JWE with the AES key, and the plaintext must itself be a
        // compact JWS.
        val joseSignedObject: JsonWebSignature = JsonWebStructure.fromCompactSerialization(joseEncryptionObject.payload) as JsonWebSignature
        joseSignedObject.key = verificationKey

        if (!joseSignedObject.verifySignature()) {
            throw SecurityException("Integrity token signature verification failed")
        }

        // This line is reached only after the signature checks out, so the returned string is the
        // verified signed payload.
        return joseSignedObject.payload
    }

    internal fun generateNonce(): String {
        val allElements = ('0'..'9') + ('A'..'Z') + ('a'..'z')
        // Draws 50 characters from a 62-symbol alphabet (10 digits, 26 upper-case and 26
        // lower-case letters). The result is stored in lastUsedNonce and also returned.
        lastUsedNonce = (1..50).map { allElements.random() }.joinToString("")
        return lastUsedNonce
    }
}
