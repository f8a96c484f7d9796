package com.jalratec.agent.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * Runs the web app in Jetty, so that the project's web.xml puts the filter in the request path,
 * and checks that a request to an arbitrary path gets the challenge page.
 */
public class ChallengeFilterTest {
    @Test
    public void anyRequestGetsTheChallengePage() throws Exception {
        Server server = new Server(0);
        server.setHandler(new WebAppContext("src/main/webapp", "/"));
        server.start();
        try {
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            HttpURLConnection connection =
                    (HttpURLConnection) new URL("http://localhost:" + port + "/some/path").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write("name=value".getBytes("UTF-8"));
            }

            assertEquals(200, connection.getResponseCode());
            assertEquals("true", connection.getHeaderField("sn_finished"));
            assertTrue(connection.getContentType().startsWith("text/html"));
            try (InputStream in = connection.getInputStream();
                 Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                assertTrue(body.next().contains("<title>JalraTec has blocked your request</title>"));
            }
        } finally {
            server.stop();
        }
    }
}
