/*
 * Checks requestParams against a local HttpServer. The answer's keys must land in the matching
 * Params fields and nowhere else, and the version must arrive as the query. A server that never
 * answers must leave the fields as they were.
 */
package com.tallalia.bhqq;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class ParamsTest {

    /**
     * Captured at construction so restore can put the static URL back for later tests.
     */
    private final String defaultUrl = Params.ServerUrl;
    private HttpServer server;

    @After
    public void restore() {
        Params.ServerUrl = defaultUrl;
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void answerIsAppliedKeyByKey() throws Exception {
        // A one-element array, since the handler lambda cannot assign a captured local but can
        // fill an element.
        String[] query = new String[1];
        // Port 0 lets the system pick a free port, read back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/params.json", exchange -> {
            query[0] = exchange.getRequestURI().getQuery();
            // One key each of the boolean, int, int[] and String kinds; IsCsjActive is absent, so
            // it must stay true.
            byte[] body = "{\"IsYlhActive\":false,\"PlaqueType\":2,\"RvideoPTProbability\":[0,0,100,100,100],\"RvideoOrder\":\"unity;csj\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Params.ServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/params.json";
        Params.IsYlhActive = true;
        Params.IsCsjActive = true;

        Params.requestParams("1.0.0");

        assertEquals("version=1.0.0", query[0]);
        assertEquals(false, Params.IsYlhActive);
        assertEquals(2, Params.PlaqueType);
        assertArrayEquals(new int[]{0, 0, 100, 100, 100}, Params.RvideoPTProbability);
        assertEquals("unity;csj", Params.RvideoOrder);
        assertTrue(Params.IsCsjActive);
    }

    @Test
    public void unreachableServerLeavesTheFields() throws Exception {
        // The server is created, so its port is bound, but never started, so nothing answers and
        // the request ends in its timeouts.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        Params.ServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/params.json";
        Params.IsYlhActive = true;
        Params.RvideoOrder = "csj;ylh";

        Params.requestParams("1.0.0");

        assertTrue(Params.IsYlhActive);
        assertEquals("csj;ylh", Params.RvideoOrder);
    }
}
