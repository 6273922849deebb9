package com.dralerio.immediatecrypt.cipher;

/**
 * This is the interface for an object that is able to perform password-based
 * encryption using a very secure algorithm (password-based AES).
 */
public interface AESFacade {

    /**
     * Encrypts the provided bytes, using the provided password.
     */
    public AESEncryptedMessage encrypt(byte[] plaintext, String password) throws EncryptionException;

    /**
     * Decrypts the provided encrypted message, using the provided password.
     */
    public byte[] decrypt(AESEncryptedMessage encryptedMessage, String password) throws EncryptionException;
}
