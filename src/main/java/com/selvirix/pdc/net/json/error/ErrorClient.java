package com.selvirix.pdc.net.json.error;

/**
 * Gson source for the code 621 request: an error or warning the app reports to the server. Field
 * names are the JSON keys.
 */
public class ErrorClient {
    private String type;
    private String tag;
    private String msg;

    /**
     * type is the id of an ErrorClientTypeEnum ("Error", "Warning"), tag the reporting class.
     */
    public static ErrorClient getErrorClient(String type, String tag, String message) {
        ErrorClient errorClient = new ErrorClient();
        errorClient.type = type;
        errorClient.tag = tag;
        errorClient.msg = message;
        return errorClient;
    }
}
