/*
 * Sends a form-encoded request with five registration fields to a URL built from a base address
 * and a path, and returns the server's response stream. A single shared instance is handed out by
 * getInstance.
 */
package eteg.easyplay.net;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class HTTPRequests {

    private static HTTPRequests instance = null;
    //instancia do singleton

    public static HTTPRequests getInstance() {
        if (instance == null) {
            instance = new HTTPRequests();
        }
        return instance;
    }

    //Construtor
    protected HTTPRequests() {
    }

    /**
     * Returns null when baseUrl plus "/" plus reference is not a valid URL; connection and I/O
     * failures are thrown as IOException instead.
     */
    public InputStream httpRequest(String baseUrl, String reference, String email, String cId, String nome, String editor, String serial) throws IOException {

        URL url;

        try {
            url = new URL(baseUrl + "/" + reference);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        URLConnection conn = url.openConnection();

        conn.setDoInput(true);
        // Enabling output makes an HTTP connection send a POST carrying the body written below.
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        DataOutputStream printout = new DataOutputStream(conn.getOutputStream());

        StringBuilder str = new StringBuilder();
        // Each value is UTF-8 URL-encoded, so for example editor "a b" becomes editor=a+b;
        // writeBytes keeps only the low byte of each char, which is enough because encoded text is
        // ASCII.
        str.append("editor=").append(URLEncoder.encode(editor, "UTF-8"));
        str.append("&nome=").append(URLEncoder.encode(nome, "UTF-8"));
        str.append("&email=").append(URLEncoder.encode(email, "UTF-8"));
        str.append("&cId=").append(URLEncoder.encode(cId, "UTF-8"));
        str.append("&serial=").append(URLEncoder.encode(serial, "UTF-8"));
        printout.writeBytes(str.toString());
        
        printout.close();

        return conn.getInputStream();
    }
}
