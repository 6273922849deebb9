package com.dralerio.immediatecrypt.cipher;

import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;

import org.apache.commons.lang3.RandomStringUtils;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.generators.PKCS5S1ParametersGenerator;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * This is an object that is able to perform password-based encryption using a
 * very secure algorithm (password-based AES). It is a Facade with respect to
 * some AES classes (the BouncyCastle lightweight crypto API).
 */
class AESFacadeImpl implements AESFacade {

    /**
     * Length of the salt, in characters.
     */
    private static final int SALT_LENGTH = 16;
    /**
     * Size of the key, in bits.
     */
    private static final int KEY_SIZE = 256;
    /**
     * Size of the Initialization Vector (IV), in bits.
     */
    private static final int IV_SIZE = 128;
    /**
     * Number of iterations during the key derivation.
     */
    private static final int PBE_ITERATION_COUNT = 1000;
    /**
     * Random source used for salt generation.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public AESEncryptedMessage encrypt(byte[] plaintext, String password) throws EncryptionException {

        // Every failure, a null plaintext or password included, is wrapped in EncryptionException,
        // so callers handle one exception type.
        try {

            // generate random salt
            String salt = RandomStringUtils.random(SALT_LENGTH, 0, 0, true, true, null, RANDOM);

            // create encryption parameters
            ParametersWithIV params = createEncryptionParameters(password, salt);

            // extract initialization vector
            byte[] iv = params.getIV();

            // initialize the cipher
            BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                    new CBCBlockCipher(new AESEngine()));
            // The IV comes from the same derivation as the key, so a new random salt gives a new
            // IV as well. decrypt cannot derive it and needs it stored.
            cipher.init(true, params);

            // encrypt data
            byte[] ciphertext = new byte[cipher.getOutputSize(plaintext.length)];
            int outputLen = cipher.processBytes(plaintext, 0, plaintext.length, ciphertext, 0);
            // doFinal writes the padding into the space getOutputSize reserved. With CBC and the
            // default PKCS7 padding the output is a multiple of 16 bytes, e.g. 20 bytes give 32
            // and 16 give 32.
            cipher.doFinal(ciphertext, outputLen);

            // return encrypted message
            return new AESEncryptedMessage(salt, iv, ciphertext);

        } catch (Exception ex) {
            throw new EncryptionException(ex);
        }
    }

    @Override
    public byte[] decrypt(AESEncryptedMessage encryptedMessage, String password) throws EncryptionException {
        try {
            // get ciphertext
            byte[] ciphertext = encryptedMessage.getCyphertext();

            // get salt
            String salt = encryptedMessage.getSalt();

            // get initialization vector
            byte[] iv = encryptedMessage.getIv();

            // create decryption parameters
            ParametersWithIV params = createDecryptionParameters(password, salt, iv);

            // initialize decryption cipher
            BufferedBlockCipher cipher = new PaddedBufferedBlockCipher(
                    new CBCBlockCipher(new AESEngine()));
            // A wrong password usually surfaces as a padding failure in doFinal, which the catch
            // below turns into EncryptionException.
            cipher.init(false, params);

            // decrypt data
            byte[] plaintext = new byte[cipher.getOutputSize(ciphertext.length)];
            int outputLen = cipher.processBytes(ciphertext, 0, ciphertext.length, plaintext, 0);
            // getOutputSize is only an upper bound. After doFinal strips the padding, outputLen
            // holds the real byte count, which is why the array is trimmed.
            outputLen += cipher.doFinal(plaintext, outputLen);

            // return original data, without the space left by the removed padding
            return Arrays.copyOf(plaintext, outputLen);

        } catch (Exception ex) {
            throw new EncryptionException(ex);
        }
    }

    /**
     * Derives the key from the password and salt, and combines it with the
     * given initialization vector.
     */
    protected ParametersWithIV createDecryptionParameters(String password, String salt, byte[] iv) {

        byte[] passwordBytes;
        byte[] saltBytes;
        try {
            passwordBytes = password.getBytes("UTF-8");
            saltBytes = salt.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }

        // This must match createEncryptionParameters exactly: same digest, salt bytes and
        // iteration count, or the key differs.
        PKCS5S1ParametersGenerator keyGenerator = new PKCS5S1ParametersGenerator(new SHA512Digest());
        keyGenerator.init(passwordBytes, saltBytes, PBE_ITERATION_COUNT);

        // With only a key size the generator gives a bare key, so the stored IV is attached here
        // instead of being derived.
        return new ParametersWithIV(keyGenerator.generateDerivedParameters(KEY_SIZE), iv);
    }

    /**
     * Derives both the key and the initialization vector from the password
     * and salt.
     */
    protected ParametersWithIV createEncryptionParameters(String password, String salt) {

        byte[] passwordBytes;
        byte[] saltBytes;
        try {
            passwordBytes = password.getBytes("UTF-8");
            saltBytes = salt.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex);
        }

        // generate key
        PKCS5S1ParametersGenerator keyGenerator = new PKCS5S1ParametersGenerator(new SHA512Digest());
        keyGenerator.init(passwordBytes, saltBytes, PBE_ITERATION_COUNT);
        // Asking for both sizes yields the key with an IV attached, which the cast relies on.
        // Together they take 384 bits, within the 512 bits one SHA-512 output supplies.
        return (ParametersWithIV) keyGenerator.generateDerivedParameters(KEY_SIZE, IV_SIZE);
    }
}
