/*
 * Holds the backend's base address and turns a full request URL into a UTF-8 reader of the reply
 * body, which the screens hand to Gson to parse.
 */
package main.serverstatus;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;

public class API {

    /**
     * The backend's base address; the system property serverstatus.url points it at another host.
     */
    public static final String URL = System.getProperty("serverstatus.url", "http://203.0.113.10/status/");

    /**
     * Opens the reply body of url for Gson to read; a failed request throws unchecked, so callers
     * that need no error path need no try.
     */
    public static Reader getData(String url) {
        try {
            // The charset is fixed to UTF-8, whatever the reply's headers say.
            return new InputStreamReader(new URL(url).openStream(), "UTF-8");
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
