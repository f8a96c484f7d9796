package com.jalratec.agent.filters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

/**
 * Runs the web app in Jetty, so that the project's web.xml puts the filter in the request path,
 * and checks that a request to an arbitrary path gets the challenge page and never reaches the
 * application behind the filter.
 */
public class ChallengeFilterTest {
    @Test
    public void anyRequestGetsTheChallengePage() throws Exception {
        Server server = new Server(0);
        WebAppContext context = new WebAppContext("src/main/webapp", "/");
        AtomicBoolean applicationReached = new AtomicBoolean();
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest request, HttpServletResponse response) {
                applicationReached.set(true);
            }
        }), "/*");
        server.setHandler(context);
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
        // Checked after stop, which waits for the request's thread to finish.
        assertFalse(applicationReached.get());
    }
}
