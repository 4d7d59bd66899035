package com.selvirix.pdc.net;

import android.content.Context;

import com.selvirix.pdc.AppSelviRix;
import com.selvirix.pdc.R;
import com.selvirix.pdc.util.Logging;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This manager is responsible for establishing communication with the server. It offers some
 * operations that must be performed only by one manager. So the class has a unique instance.
 */
public class ClientManager {

    /**
     * Holds one Client and matches each request id to the WaitingObject that its response wakes.
     */
    private static final String TAG = "ClientManager";
    private static final float LOAD_FACTOR = 0.8f;
    private static final int MAX_NUMBER_OF_MESSAGE_CODES = 300;
    private static final int NSHARDS = 1;
    private static final int WAIT_TIME_FOR_RESPONSE_IN_MILLIS = 20000;
    private static ClientManager instance = null;
    private Client client;
    private ConcurrentHashMap<Short, WaitingObject> requestsMap;
    private AtomicInteger atomicInteger;
    private volatile ServerData serverData;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized ClientManager getInstance() {
        if (instance == null) {
            instance = new ClientManager();
        }

        return instance;
    }

    /**
     * Replaces the unique instance with a new one
     */
    public static synchronized ClientManager initialize() {
        instance = new ClientManager();

        return instance;
    }

    /**
     * Private constructor with initializations
     */
    private ClientManager() {
        client = new Client();
        // Initial capacity 300, load factor 0.8, concurrency level 1, because only a few threads
        // write to the map at once.
        requestsMap = new ConcurrentHashMap<Short, WaitingObject>(MAX_NUMBER_OF_MESSAGE_CODES, LOAD_FACTOR, NSHARDS);
        atomicInteger = new AtomicInteger(0);
        serverData = ServerData.createServerData1(AppSelviRix.getAppContext());
    }

    /**
     * Method to perform the request operation. It waits until it receives the response or it
     * is timed out
     *
     * @param requestMessage request to server
     * @return response
     */
    public Response syncRequest(Message requestMessage) {
        return requestAndWaitForResponse(requestMessage);
    }

    /**
     * Method to perform the request operation. It waits until it receives the response or it
     * is timed out
     *
     * @param requestMessage request to server
     * @return response
     */
    public Response syncRequest1300(Message requestMessage) {
        // Unlike syncRequest, success depends only on the CRC check; the server error byte is not
        // examined.
        return requestAndWaitForResponse1300(requestMessage);
    }

    /**
     * Invoked when a response to a request is received
     *
     * @param message the response message
     */
    public void notifyResponse(Message message) {
        WaitingObject waitingObject = requestsMap.get(message.id);
        if (waitingObject != null) {
            waitingObject.notifyMessage(message);
        } else {
            Logging.warnNet(TAG, "No waitingObject for requestid: " + message.id);
        }

    }

    /**
     * Method for switching to server 2
     */
    public void setServer2() {
        Context context = AppSelviRix.getAppContext();
        String url = context.getResources().getString(R.string.server2_url);
        serverData = ServerData.createServerData2(context, url, 1);

    }

    /**
     * This is the private method for making a request and waiting for the response. It deal with
     * the connections status as well.
     *
     * @param requestMessage request to server
     * @return response
     */
    private Response requestAndWaitForResponse(Message requestMessage) {
        Response response = new Response();
        if (checkConnection()) {
            // Ids come from a shared counter truncated to 16 bits, so they wrap: 32768 becomes
            // -32768 and 65536 becomes 0.
            short requestId = (short) atomicInteger.incrementAndGet();
            requestMessage.id = requestId;
            WaitingObject waitingObject = new WaitingObject();
            // Registered before the write so that a response arriving quickly still finds its
            // WaitingObject.
            requestsMap.put(requestId, waitingObject);
            boolean writeMessageResult = client.writeMessage(requestMessage);
            if (writeMessageResult) {
                response = waitForResponse(requestId, waitingObject);
            } else {
                requestsMap.remove(requestId);
                response.responseError = ResponseErrorEnum.ERROR_REQUEST_WRITE_ERROR;
            }
        } else {
            response.responseError = ResponseErrorEnum.ERROR_REQUEST_NOT_TRIED_NOT_CONNECTION;
        }

        return response;
    }

    /**
     * This is the private method for making a request and waiting for the response. It deal with
     * the connections status as well.
     *
     * @param requestMessage request to server
     * @return response
     */
    private Response requestAndWaitForResponse1300(Message requestMessage) {
        Response response = new Response();
        if (checkConnection()) {
            short requestId = (short) atomicInteger.incrementAndGet();
            requestMessage.id = requestId;
            WaitingObject waitingObject = new WaitingObject();
            requestsMap.put(requestId, waitingObject);
            boolean writeMessageResult = client.writeMessage(requestMessage);
            if (writeMessageResult) {
                response = waitForResponse1300(requestId, waitingObject);
            } else {
                requestsMap.remove(requestId);
                response.responseError = ResponseErrorEnum.ERROR_REQUEST_WRITE_ERROR;
            }
        } else {
            response.responseError = ResponseErrorEnum.ERROR_REQUEST_NOT_TRIED_NOT_CONNECTION;
        }

        return response;
    }

    /**
     * Method to wait for a response to a request. It manages all the possible situations (timeout,
     * interrupted, ok, error...)
     *
     * @param requestId
     * @param waitingObject
     * @return the response
     */
    private Response waitForResponse(short requestId, WaitingObject waitingObject) {
        Response response = new Response();
        try {
            // A null result means WAIT_TIME_FOR_RESPONSE_IN_MILLIS (20 s) passed with no response.
            response.message = waitingObject.waitFor(WAIT_TIME_FOR_RESPONSE_IN_MILLIS);
            // Removed after a response, a timeout or an interrupt, so a response arriving later
            // only triggers the warning in notifyResponse.
            requestsMap.remove(requestId);
            if (response.message != null) { // a response was received
                // The CRC check is tested first, because the error byte of a corrupted frame
                // cannot be relied on.
                if (response.message.crcReceivedFailed) {
                    response.responseError = ResponseErrorEnum.ERROR_RESPONSE_CRC;
                } else if (response.message.error == ServerErrorEnum.OK.getId()) {
                    response.responseError = ResponseErrorEnum.OK;
                } else {
                    response.responseError = ResponseErrorEnum.ERROR_RESPONSE_FROM_SERVER;
                    response.serverError = ServerErrorEnum.parse(response.message.error);
                }
            } else {
                response.responseError = ResponseErrorEnum.ERROR_RESPONSE_NOT_RECEIVED_TIMEOUT;
            }
        } catch (InterruptedException e) {
            requestsMap.remove(requestId);
            Thread.currentThread().interrupt();
            response.responseError = ResponseErrorEnum.ERROR_RESPONSE_NOT_RECEIVED_INTERRUPTED;
        }

        return response;
    }

    /**
     * Method to wait for a response to a request. It manages all the possible situations (timeout,
     * interrupted, ok, error...)
     *
     * @param requestId
     * @param waitingObject
     * @return the response
     */
    private Response waitForResponse1300(short requestId, WaitingObject waitingObject) {
        Response response = new Response();
        try {
            response.message = waitingObject.waitFor(WAIT_TIME_FOR_RESPONSE_IN_MILLIS);
            requestsMap.remove(requestId);
            // Any frame that passes the CRC check counts as OK, whatever its error byte holds.
            if (response.message != null) { // a response was received
                if (response.message.crcReceivedFailed) {
                    response.responseError = ResponseErrorEnum.ERROR_RESPONSE_CRC;
                } else {
                    response.responseError = ResponseErrorEnum.OK;
                }
            } else {
                response.responseError = ResponseErrorEnum.ERROR_RESPONSE_NOT_RECEIVED_TIMEOUT;
            }
        } catch (InterruptedException e) {
            requestsMap.remove(requestId);
            Thread.currentThread().interrupt();
            response.responseError = ResponseErrorEnum.ERROR_RESPONSE_NOT_RECEIVED_INTERRUPTED;
        }

        return response;
    }

    /**
     * Method for checking connection to server
     *
     * @return true if connected, false otherwise
     */
    private synchronized boolean checkConnection() {
        boolean result = true;
        if (!client.isConnected()) {
            try {
                if (serverData == null) {
                    serverData = ServerData.createServerData1(AppSelviRix.getAppContext());
                }
                result = client.connect(serverData);
            } catch (InterruptedException e) {
                result = false;
                Logging.errorNet(TAG, "Interrupted exception catched");
            }
        }

        return result;
    }

}
