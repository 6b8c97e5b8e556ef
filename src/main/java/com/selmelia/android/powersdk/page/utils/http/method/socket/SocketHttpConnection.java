/*
 * Sends one HTTP request over a plain Socket and reads the reply. The constructor splits the URL
 * into host and port and creates the request and response objects. connect opens the socket, gives
 * its output stream to SocketHttpRequest to write the request, then gives its input stream to
 * SocketHttpResponse to read the reply. Callers set method, headers and parameters through
 * getRequest before connect and read the result through getResponse or getBodyInputStream after
 * it; close then shuts both streams and the socket.
 */
package com.selmelia.android.powersdk.page.utils.http.method.socket;

import com.selmelia.android.powersdk.page.utils.http.method.socket.request.SocketHttpRequest;
import com.selmelia.android.powersdk.page.utils.http.method.socket.response.SocketHttpResponse;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;

public class SocketHttpConnection {
    private Socket socket;
    private final URL url;
    /**
     * Replaced by the URL's host in the constructor; setIp can override it afterwards.
     */
    private String ip = "127.0.0.1";
    private int port = 80;
    private final SocketHttpRequest request;
    private final SocketHttpResponse response;

    private InputStream inputSocketStream;
    private OutputStream outputSocketStream;

    private boolean autoRedirect;

    public SocketHttpConnection(String url) throws MalformedURLException {
        this.url = new URL(url);
        this.ip = this.url.getHost();
        // URL.getPort returns -1 when no port is written, so only an explicit port replaces the
        // default.
        if( this.url.getPort()>0 ) {
            this.port = this.url.getPort();
        }
        this.request = new SocketHttpRequest(this.url);
        this.response = new SocketHttpResponse();
    }

    public void connect() throws UnknownHostException, IOException {
        // setIp and setPort only affect the connection when called before this line, since the
        // socket is opened here.
        this.socket = new Socket(ip, port);
        outputSocketStream = socket.getOutputStream();
        request.setOutputSocketStream(outputSocketStream);
        // The whole request is written and flushed before the input stream is taken, so the reply
        // is read only after sending completes.
        request.connect();
        inputSocketStream = socket.getInputStream();
        response.setInputSocketStream(inputSocketStream);
        // The request's method is handed to the response reader along with the stream.
        response.loadData(request.getMethod());
        response.getResponseCode();
    }

    public InputStream getBodyInputStream() throws FileNotFoundException {
        return response.getBodyInputStream();
    }

    /**
     * Each close sits in its own try, so a failure on one stream still lets the others and the
     * socket be closed.
     */
    public void close() {
        if( inputSocketStream != null ) {
            try {
                inputSocketStream.close();
            } catch( Exception e ) {
                //do nothing
            }
        }
        if( outputSocketStream !=null ) {
            try {
                outputSocketStream.close();
            } catch( Exception e ) {
                //do nothing
            }
        }
        if( socket != null ) {
            try {
                socket.close();
            } catch( Exception e ) {
                //do nothing
            }
        }
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public SocketHttpRequest getRequest() {
        return request;
    }

    public SocketHttpResponse getResponse() {
        return response;
    }

    public void setAutoRedirect(boolean autoRedirect) {
        this.autoRedirect = autoRedirect;
    }

}
