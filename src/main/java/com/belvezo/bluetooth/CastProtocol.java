/*
 * Supplies an advertisement payload for a sequence byte, plus its company identifier.
 */
package com.belvezo.bluetooth;

public interface CastProtocol {
    public byte[] getBytes(byte count);

    public int getCompanyId();
}
