package com.dralerio.immediatecrypt.messagecipher;

import com.dralerio.immediatecrypt.cipher.AESEncryptedMessage;
import com.dralerio.immediatecrypt.cipher.AESFacade;
import com.dralerio.immediatecrypt.cipher.AESFacadeFactory;
import com.dralerio.immediatecrypt.cipher.EncryptionException;
import com.dralerio.utils.Hash;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;

/**
 * <pre>
 * 
 * Utility class used for high level message encryption/decryption.
 * 
 * Some information follows about the message format:
 * 
 *  The message is actually encrypted using the AES facade (See {@link AESEncryptedMessage}),
 *  the difference is that information such as the IV (Initialization Vector), the ciphertext  
 *  and other parameters needed to decrypt the message are all "serialized" inside the body
 *  of the text message, so that the user only needs to store a single plain text data chunk
 *  
 *  The format is simple, this is an example:
 *  
 *  IMCR;82ce7e9201a0d80e8ff4395bc03919f1;cAAtmFzMkA/NkTwpOZ6saQ==;
 *  MA4J4E3kXSxlgADcvpHdvu92hToEnPLIDLrJhl+dq/Ka/kgecm1TRkAtAfdJ1KEBrMwSDiljQZ6s UCL7zN6p3g==
 *  
 *  Where: 
 *  IMCR    the signature (4 letters)
 *  82ce..  the salt
 *  cAAt..  the initialization vector (IV) Base64 data
 *  MA4J..  the ciphertext Base64 data
 *  
 * </pre>
 */
public class MessageCipher {

    private static final String MESSAGE_HEADER = "IMCR";
    private static final String HASH_ALGORITHM = "SHA-1";
    private final AESFacade aes = AESFacadeFactory.getFacade();

    /**
     * Attempts to encrypt the given input with the given password. Returns the
     * text message on success, null if an error occurs
     *
     * @param source the text message to be encrypted
     * @param password the secret used to encrypt the message
     * @return null if an error occurs, the encrypted text chunk otherwise
     */
    public String encrypt(String source, String password) {
        // prepare data
        source = source.trim();
        // The source is trimmed first, so leading and trailing whitespace do not survive a round
        // trip.
        byte[] plaintext;
        try {
            // Decrypt decodes with the same charset, so the two must change together.
            plaintext = source.getBytes("UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex); // should NEVER happen
        }

        // the hash of the source message is computed but not used
        Hash.hash(HASH_ALGORITHM, plaintext);

        // compress the source data
        plaintext = Compression.compress(plaintext);

        // now we go on with the encryption of the compressed data
        AESEncryptedMessage encryptedMessage;
        try {
            encryptedMessage = aes.encrypt(plaintext, password);
        } catch (EncryptionException ex) {
            return null;
        }

        String salt = encryptedMessage.getSalt();
        byte[] iv = encryptedMessage.getIv();
        byte[] ciphertext = encryptedMessage.getCyphertext();

        StringBuilder message = new StringBuilder();

        String iv_base64 = Base64.encodeBase64String(iv);
        // Chunked output wraps the ciphertext in lines. Decoding skips the line breaks, and Base64
        // never contains ';', so the ciphertext stays one field.
        String ciphertext_base64 = new String(Base64.encodeBase64(ciphertext, true));
        // compose the string
        message
                .append(MESSAGE_HEADER).append(';')
                .append(salt).append(';')
                .append(iv_base64).append(';').append('\n')
                .append(ciphertext_base64);

        // The layout is header;salt;iv;\nciphertext. The salt is written as given, so a ';' inside
        // it would break the four-field split in decrypt.
        return message.toString();
    }

    /**
     * Attempts to decrypt the given input with the given password, returning
     * the clear text message on success. Returns null if an error occurs
     *
     * @param source the text message to be decrypted
     * @param password the password used to decrypt the message
     * @return the cleartext message or null if an error occurs
     */
    public String decrypt(String source, String password) {
        // parse the input
        source = source.trim();
        // A null source throws NullPointerException from trim. split drops trailing empty strings,
        // so "IMCR;a;b;" yields 3 tokens and is rejected.
        String tokens[] = source.split(";");
        if (tokens.length != 4) {
            return null;
        }

        String header = tokens[0];
        String salt = tokens[1];
        String iv_base64 = tokens[2];
        String ciphertext_base64 = tokens[3];

        if (!header.equals(MESSAGE_HEADER)) {
            return null;
        }

        // decodeBase64 skips characters outside the Base64 alphabet, including the newline at the
        // start of tokens[3] and the chunk line breaks.
        byte[] iv = Base64.decodeBase64(iv_base64);
        byte[] ciphertext = Base64.decodeBase64(ciphertext_base64);

        byte[] plaintext;
        try {
            plaintext = aes.decrypt(new AESEncryptedMessage(salt, iv, ciphertext), password);
        } catch (EncryptionException ex) {
            return null;
        }

        // This reverses encrypt's order of compress then encrypt. Decrypted bytes that are not
        // gzip data come back as null.
        plaintext = Compression.decompress(plaintext);
        if (plaintext == null) {
            return null; // decrypted data could not be decompressed
        }

        try {
            return new String(plaintext, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new RuntimeException(ex); // SHOULD NEVER OCCUR
        }
    }

}
