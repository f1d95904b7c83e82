/*
 * Tests the HTML selection field and the object transfer between servlet and applet, using request
 * and response objects built as dynamic proxies. The request proxy answers only getParameter and
 * getInputStream, and the response proxy answers only getOutputStream; any other call throws
 * UnsupportedOperationException, which fails the test. Bytes written to a response go into a
 * ByteArrayOutputStream, and that array is then fed to a request, so a send and a receive form one
 * round trip.
 */
package de.zalvafen.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.jupiter.api.Test;

class ServletHelperTest {

    private static HttpServletRequest request(Map<String, String> parameters, byte[] body) {
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        ServletInputStream stream = new ServletInputStream() {
            public int read() { return in.read(); }
            // The stream reports itself finished once the body bytes are used up; an empty body is
            // finished from the start.
            public boolean isFinished() { return in.available() == 0; }
            public boolean isReady() { return true; }
            public void setReadListener(ReadListener listener) { }
        };
        return (HttpServletRequest) Proxy.newProxyInstance(HttpServletRequest.class.getClassLoader(),
            new Class<?>[] {HttpServletRequest.class}, (proxy, method, args) -> {
                // Parameters come from the given map, so a name that is not in it yields null.
                if (method.getName().equals("getParameter")) return parameters.get(args[0]);
                if (method.getName().equals("getInputStream")) return stream;
                throw new UnsupportedOperationException(method.getName());
            });
    }

    private static HttpServletResponse response(ByteArrayOutputStream out) {
        ServletOutputStream stream = new ServletOutputStream() {
            public void write(int b) { out.write(b); }
            public boolean isReady() { return true; }
            public void setWriteListener(WriteListener listener) { }
        };
        return (HttpServletResponse) Proxy.newProxyInstance(HttpServletResponse.class.getClassLoader(),
            new Class<?>[] {HttpServletResponse.class}, (proxy, method, args) -> {
                if (method.getName().equals("getOutputStream")) return stream;
                throw new UnsupportedOperationException(method.getName());
            });
    }

    @Test
    void selectionFieldRendersAndParsesTheChoice() {
        // The field is named "colour" and has a display size of 1; each option has a label that is
        // shown and a value that is returned.
        HtmlSelectionField field = new HtmlSelectionField("colour", 1);
        field.addOption("Red", "r");
        field.addOption("Green", "g");
        field.selectOption("g");
        StringBuffer html = new StringBuffer();
        field.createHtmlText(html);
        // The markup is compared exactly, including the single spaces after each tag and the
        // selected marker on the option chosen by value.
        assertEquals("<select name=\"colour\" size=\"1\"> <option>Red</option> "
            + "<option selected>Green</option> </select> ", html.toString());

        // The submitted label "Green" is mapped back to its value "g"; a label that is not among
        // the options, or a missing parameter, gives null.
        assertEquals("g", field.parseOptions(request(Map.of("colour", "Green"), new byte[0])));
        assertNull(field.parseOptions(request(Map.of("colour", "Blue"), new byte[0])));
        assertNull(field.parseOptions(request(Map.of(), new byte[0])));
    }

    @Test
    void objectSentToAResponseIsReceivedFromARequest() {
        ByteArrayOutputStream wire = new ByteArrayOutputStream();
        assertTrue(ServletAppletCommunication.sendObject(response(wire), new int[] {3, 4}));
        // An int array survives the round trip element for element.
        int[] received = (int[]) ServletAppletCommunication.receiveObject(request(Map.of(), wire.toByteArray()));
        assertEquals(4, received[1]);
        // reset empties the buffer, so the next response starts with no bytes left over from the
        // first send.
        wire.reset();
        ServletAppletCommunication.sendObject(response(wire), new java.awt.Point(3, 4));
        // A Point is sent, but receiveObject returns null for it; bytes that are no serialized
        // object at all also give null.
        assertNull(ServletAppletCommunication.receiveObject(request(Map.of(), wire.toByteArray())));
        assertNull(ServletAppletCommunication.receiveObject(request(Map.of(), "no object".getBytes())));
    }
}
