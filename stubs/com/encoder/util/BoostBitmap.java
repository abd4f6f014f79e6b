// Stand-in for the camera vendor's bitmap helper (encoder/util library): turns the rows that
// glReadPixels gives (RGBA bytes, bottom row first) into Android's ARGB pixels, top row first.
package com.encoder.util;

public class BoostBitmap {
    public static void Convert(int[] rgbaIn, int[] argbOut, int width, int height) {
        for (int row = 0; row < height; row++) {
            int from = row * width;
            int to = (height - 1 - row) * width;
            for (int column = 0; column < width; column++) {
                // little-endian ints read as 0xAABBGGRR; swap red and blue
                int pixel = rgbaIn[from + column];
                argbOut[to + column] = (pixel & 0xff00ff00) | ((pixel & 0xff) << 16) | ((pixel >> 16) & 0xff);
            }
        }
    }
}
