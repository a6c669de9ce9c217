// Stands in for the two servers the app talks to: starts the base download server (BaseServer) on
// localhost:18765 and the guard server (GuardServer) on localhost:18766, the addresses of
// R.string.base_server_url and R.string.guard_server_url.
package com.evrivo.stubs;

public final class StubServers {
    public static void main(String[] args) throws Exception {
        BaseServer.start(18765, 1);
        GuardServer.start(18766);
        System.out.println("base server http://localhost:18765/, guard server http://localhost:18766/");
    }
}
