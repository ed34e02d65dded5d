/*
 * Keeps one process-wide HTTP client whose cookie store carries the server session across calls.
 * The client is built lazily on first request and kept until it is cleared. Clearing shuts down
 * its connections and drops it, so the next request builds a fresh client with no cookies. Both
 * methods are synchronized on the class, so building and clearing never interleave.
 */
package aspn.youshou.youshouclient.util;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

/**
 * One HttpClient for the whole app, so its cookies carry the server session.
 */
public class SessionControl {
    /**
     * Null until the first getHttpclient call and again after setHttpClientClear; whatever client
     * is stored here is handed out as is.
     */
    private static DefaultHttpClient httpclient = null;

    /**
     * Builds the client only when none is stored, so every caller shares the same cookies and
     * connection pool until a clear.
     */
    public static synchronized HttpClient getHttpclient() {
        if (httpclient == null) {
            HttpParams params = new BasicHttpParams();
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // A thread-safe connection manager lets the single shared client serve requests from
            // several threads at once.
            httpclient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        }
        return httpclient;
    }

    /**
     * Drops the client with its cookies; the next call makes a new one.
     */
    public static synchronized void setHttpClientClear() {
        if (httpclient != null) {
            // Shutting down first closes the pooled connections of the client about to be dropped.
            httpclient.getConnectionManager().shutdown();
            httpclient = null;
        }
    }
}
