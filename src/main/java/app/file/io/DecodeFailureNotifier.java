/*
 * A UI-thread runnable that opens the encoding dialog for the activity of a read task whose bytes
 * failed strict decoding.
 */
package app.file.io;

import app.reader.menu.EncodingDialog;

public class DecodeFailureNotifier implements Runnable {
    public final FileReadTask readTask;
    public DecodeFailureNotifier(FileReadTask readTask) {
        this.readTask = readTask;
    }

    @Override
    public void run() {
        (new EncodingDialog(readTask.activity)).show();
    }
}
