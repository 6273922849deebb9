package com.dralerio.immediatecrypt.cipher;

/**
 * Wrapper exception for encryption exceptions.
 */
public class EncryptionException extends Exception {

    /**
     * The message becomes cause.toString(), or null when the cause is null.
     */
    public EncryptionException(Exception ex) {
        super(ex);
    }
}
