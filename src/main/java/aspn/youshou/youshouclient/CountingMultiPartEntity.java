/*
 * Wraps a multipart request body so that writing it also reports progress. writeTo puts a counting
 * filter in front of the real stream, and after each write the listener gets the body's total
 * length and the running count of bytes passed through.
 */
package aspn.youshou.youshouclient;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * A multipart body that reports (total length, bytes written) while it is written.
 */
public class CountingMultiPartEntity extends MultipartEntity {

    public interface OnUploadProgressListener {
        void transferred(long length, long transferred);
    }

    /**
     * Called on the writing thread after every write, with no null check, so it must not be null.
     */
    private final OnUploadProgressListener listener;

    public CountingMultiPartEntity(OnUploadProgressListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // Read once before writing starts and passed unchanged to every callback.
        final long length = getContentLength();
        super.writeTo(new FilterOutputStream(outstream) {
            // The counter lives in a new wrapper made on each writeTo call, so each write of the
            // body counts again from 0.
            private long transferred = 0;

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                // FilterOutputStream's own array write sends bytes one at a time through
                // write(int). Forwarding the whole slice keeps one write and one callback per
                // chunk: a 4096-byte chunk adds 4096 to the count at once.
                out.write(b, off, len);
                transferred += len;
                listener.transferred(length, transferred);
            }

            @Override
            public void write(int b) throws IOException {
                out.write(b);
                transferred++;
                listener.transferred(length, transferred);
            }
        });
    }
}
