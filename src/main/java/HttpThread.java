import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.HttpConnection;

/**
 * Thread that closes the http connection and its streams outside of the gui
 * thread.
 */
final class HttpThread extends Thread {
    /**
     * Connection.
     */
    HttpConnection connection;

    /**
     * Output stream.
     */
    OutputStream output;

    /**
     * Input stream.
     */
    InputStream input;

    /**
     * Closes the connection first, then the output and input streams, all on this thread instead
     * of the GUI thread.
     */
    public final void run() {
        LicenseClient.closeConnection(connection);
        LicenseClient.closeOutput(output);
        LicenseClient.closeInput(input);
    }
}
