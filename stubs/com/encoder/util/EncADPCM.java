// Stand-in for TUTK's sample ADPCM encoder (a native library, not served): nothing is encoded to ADPCM
// here, so there is no encoder state to reset.
package com.encoder.util;

public class EncADPCM {
    public static void ResetEncoder() {
    }
}
