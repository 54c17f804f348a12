package com.welmedor.medininapp.network;

/**
 * ResponseHandler class to handle responses for HTTP connections.
 */
public interface ResponseHandler {

    /**
     *
     * @param message :
     *                message to be shown to the user.
     */
    void showProgress(String message);

    /**
     * dismissProgress: to dismiss the progress
     */
    void dismissProgress();

    /**
     * onSuccess: method to handle success response from server
     *
     * @param response : response received from the server as Object type.
     * @param urlId    : indicates for which url the response is received.
     */
    void onSuccess(String reply, Object response , int urlId, int statusCode);

    /**
     * onFailure: Method to handle failure response from server
     *
     * @param e     : Exception object containing error information.
     * @param urlId : indicates for which url the failure is received.
     */
    void onFailure(Exception e, int urlId);

}
