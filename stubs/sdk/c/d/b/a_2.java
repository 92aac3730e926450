// Stand-in for an obfuscated socket.io client build: the Ack callback (c.d.b.a_2).
package c.d.b;

import io.socket.client.Ack;

public interface a_2 extends Ack {
}
