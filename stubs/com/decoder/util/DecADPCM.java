// Stand-in for TUTK's sample ADPCM decoder (a native library, not served): no ADPCM audio arrives here,
// so there is no decoder state to reset.
package com.decoder.util;

public class DecADPCM {
    public static void ResetDecoder() {
    }
}
