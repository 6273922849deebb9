/*
 * Returns a new AESFacadeImpl on each call, exposed only through the AESFacade interface.
 */
package com.dralerio.immediatecrypt.cipher;

public class AESFacadeFactory {

    public static AESFacade getFacade() {
        return new AESFacadeImpl();
    }
}
