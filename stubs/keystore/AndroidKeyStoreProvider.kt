package keystore

import android.security.keystore.KeyGenParameterSpec
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.x509.X509V3CertificateGenerator
import java.io.InputStream
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.ECGenParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.security.auth.x500.X500Principal

/**
 * Stand-in for the device's Android Keystore (the "AndroidKeyStore" JCA provider), which the JVM
 * under Robolectric lacks: a KeyStore of keys kept in memory for the run, an AES KeyGenerator and
 * an EC KeyPairGenerator that take the app's KeyGenParameterSpec and store the new key under its
 * alias. A key pair gets a self-signed certificate that carries the spec's attestation challenge in
 * the key attestation extension; it attests nothing. [install] registers it; androidx.security's
 * MasterKey and EncryptedSharedPreferences and the attestation client's KeyHandler then work.
 */
class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory Android Keystore stand-in") {
    init {
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesGenerator::class.java.name)
        put("KeyPairGenerator.EC", EcGenerator::class.java.name)
    }

    class Store : KeyStoreSpi() {
        /**
         * Returns the stored key object itself, so a secret key's getEncoded gives its bytes; the
         * Android Keystore returns key handles whose material cannot be read.
         */
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = chains[alias]
        override fun engineGetCertificate(alias: String): Certificate? = chains[alias]?.first()
        /**
         * Gives the time of the call, not the time the entry was created as the Android Keystore
         * does.
         */
        override fun engineGetCreationDate(alias: String): Date? = if (alias in keys) Date() else null
        /**
         * The chain is ignored, unlike in the Android Keystore, which stores it with a private
         * key.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            keys[alias] = key
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) { keys.remove(alias); chains.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        private val aes = KeyGenerator.getInstance("AES", "SunJCE")

        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
            // The spec's purposes, block modes, paddings and user-authentication rules are not
            // enforced on the key, unlike in the Android Keystore.
            aes.init(spec!!.keySize.takeIf { it > 0 } ?: 256)
        }

        override fun engineGenerateKey(): SecretKey = aes.generateKey().also { keys[spec!!.keystoreAlias] = it }
    }

    class EcGenerator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")
        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as KeyGenParameterSpec
        }

        @Suppress("DEPRECATION")
        override fun generateKeyPair(): KeyPair {
            val alias = spec!!.keystoreAlias
            // Always P-256 and a one-certificate chain, whatever the spec's key size, certificate
            // subject, serial or validity say; the Android Keystore honours these.
            val pair = KeyPairGenerator.getInstance("EC", BouncyCastleProvider()).run {
                initialize(ECGenParameterSpec("secp256r1"))
                generateKeyPair()
            }
            val certificate = X509V3CertificateGenerator().apply {
                setSerialNumber(BigInteger.ONE)
                setIssuerDN(X500Principal("CN=$alias"))
                setSubjectDN(X500Principal("CN=$alias"))
                setNotBefore(Date())
                setNotAfter(Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000))
                setPublicKey(pair.public)
                setSignatureAlgorithm("SHA256withECDSA")
                spec!!.attestationChallenge?.let { addExtension("1.3.6.1.4.1.11129.2.1.17", false, it) }
            }.generate(pair.private)
            keys[alias] = pair.private
            chains[alias] = arrayOf(certificate)
            return pair
        }
    }

    companion object {
        private val keys = HashMap<String, Key>()
        private val chains = HashMap<String, Array<Certificate>>()

        /** Registers the provider once for this JVM. */
        @JvmStatic
        @Synchronized
        fun install() {
            if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        }
    }
}
