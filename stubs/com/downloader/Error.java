// Stand-in for PRDownloader's Error (not the real library): the HTTP response code (0 when no response was received) and a message.
package com.downloader;

public class Error {

    private final int responseCode;
    private final String serverErrorMessage;

    public Error(int responseCode, String serverErrorMessage) {
        this.responseCode = responseCode;
        this.serverErrorMessage = serverErrorMessage;
    }

    /** The HTTP status of a non-2xx answer, or 0 for connection, I/O or setup failures. */
    public int getResponseCode() {
        return responseCode;
    }

    /** The server's error body or status line, or the local failure's description. */
    public String getServerErrorMessage() {
        return serverErrorMessage;
    }

    @Override
    public String toString() {
        return "Error{responseCode=" + responseCode + ", message=" + serverErrorMessage + "}";
    }
}
