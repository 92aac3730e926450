// Stand-in for an obfuscated socket.io client build: IO (c.d.b.b_2) and its Options (b_2.a_2), opening
// a socket through the real io.socket IO.
package c.d.b;

import io.socket.client.IO;

import java.net.URISyntaxException;

import okhttp3.Call;
import okhttp3.WebSocket;

public class b_2 {

    public static e a(String uri, a_2 options) throws URISyntaxException {
        IO.Options opts = new IO.Options();
        opts.timeout = options.y;
        opts.reconnection = options.r;
        opts.reconnectionDelay = options.t;
        opts.reconnectionDelayMax = options.u;
        opts.webSocketFactory = options.j;
        opts.callFactory = options.k;
        opts.transports = options.l;
        return new e(IO.socket(uri, opts));
    }

    /** y timeout, r reconnection, t / u reconnection delay and its cap (ms), j / k the OkHttp
     *  web-socket and call factories, l the transports. */
    public static class a_2 {
        public long y = 20000;
        public boolean r = true;
        public long t = 1000;
        public long u = 5000;
        public WebSocket.Factory j;
        public Call.Factory k;
        public String[] l;
    }
}
