/*
 * Writes a byte stream to a file that starts out empty. open deletes any existing file before
 * opening it in append mode, write passes bytes through a buffered stream, and close closes both
 * streams. Calls are expected in the order open, write, close; every I/O error is printed and
 * swallowed, so callers get no failure signal.
 */
package com.lib.icare.mp4;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BufferedFileWriter {
    private File file = null;
    private FileOutputStream fileStream = null;
    private BufferedOutputStream bufferedStream = null;

    public BufferedFileWriter() {
    }

    public void open(String fileFullPath) {
        try {
            file = new File(fileFullPath);
            if(file.exists()) {
                file.delete();
            }

            // Append mode still begins with an empty file because of the delete above.
            fileStream = new FileOutputStream(file, true);
            bufferedStream = new BufferedOutputStream(fileStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void write(byte[] data) {
        try {
            // Before a successful open this is a no-op.
            if(bufferedStream != null) {
                bufferedStream.write(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void close() {
        if(bufferedStream != null) {
            try {
                // Closed before fileStream so its buffered bytes are flushed into the still-open
                // file stream.
                bufferedStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if(fileStream != null) {
            try {
                fileStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        file = null;
    }
}
