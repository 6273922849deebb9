package com.dralerio.immediatecrypt.cipher;

/**
 * Represents the results of an AES password-based encryption procedure. The
 * product of the encryption is the cyphertext, represented in this class as a
 * byte[]. Furthermore, this object also provides the initialization vector (IV)
 * and salt used during the encryption.
 */
public final class AESEncryptedMessage {

    private final String salt;
    private final byte[] iv;
    private final byte[] cyphertext;

    public byte[] getCyphertext() {
        return cyphertext;
    }

    public byte[] getIv() {
        return iv;
    }

    public String getSalt() {
        return salt;
    }

    /**
     * Creates a new AESEncryptedMessage object, from the specified salt,
     * initialization vector and cyphertext.
     */
    public AESEncryptedMessage(String salt, byte[] iv, byte[] cyphertext) {
        // Arrays are kept by reference, not copied, and the getters return the same instances, so
        // changing them changes this message. No argument is checked; nulls are stored as given.
        this.salt = salt;
        this.iv = iv;
        this.cyphertext = cyphertext;
    }
}
