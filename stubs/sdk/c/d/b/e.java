// Stand-in for an obfuscated socket.io client build: the Socket (c.d.b.e), run by the real
// io.socket Socket it wraps: z = connected, y = connect, B = close, E = id, F = its manager's
// emitter, a = emit (a trailing c.d.b.a_2 is the ack).
package c.d.b;

import c.d.c.a_2;

import io.socket.client.Socket;

public class e extends a_2 {
    private final Socket socket;

    e(Socket socket) {
        super(socket);
        this.socket = socket;
    }

    public boolean z() {
        return socket.connected();
    }

    public e y() {
        socket.connect();
        return this;
    }

    public e B() {
        socket.close();
        return this;
    }

    public String E() {
        return socket.id();
    }

    public a_2 F() {
        return new a_2(socket.io());
    }

    public e a(String event, Object... args) {
        socket.emit(event, args);
        return this;
    }
}
