package com.welmedor.medininapp.network;

/**
 * URLData: This enumeration receives all the service urls for the application.
 */
public enum URLData {

    /**
     * Each urlId must stay distinct, because responses are told apart by it and not by ordinal.
     * The ids are neither sequential nor in declaration order.
     */
    URL_PATIENTS_NO_PAGE("https://prod.clinicportal.example/v1/get-doc-patient-list", false, true, "",1),
    URL_CHECK_APPOINTMENT_AVAILABILITY("https://prod.clinicportal.example/v1/check-appointment-availability",false,false, "Loading...",14),
    URL_EDIT_PATIENT("https://prod.clinicportal.example/v5/edit-patient",false,false, "Loading ..",16),
    URL_CANCEL_APPOINTMENT("https://prod.clinicportal.example/v4/cancel-appointment",false,false, "",17),
    URL_GET_DOC_DETAILS("https://prod.clinicportal.example/v1/doc-details",true,false, "Please wait...",19),
    URL_GET_DOC_EDUCATION("https://prod.clinicportal.example/v1/doc-edu",false,false, "",20),
    /**
     * This shares its URL with the next constant, so only the urlId (23 vs 24) tells their
     * responses apart.
     */
    URL_DATA_CHECK_MOBILE("https://prod.clinicportal.example/v1/check-mobile", false, false, "", 23),
    URL_DATA_CHECK_DOC_MOBILE("https://prod.clinicportal.example/v1/check-mobile", false, false, "",24),
    URL_DATA_ONLY_DOC_NUMBER("https://prod.clinicportal.example/v1/check-mobile-doctor", false, false, "",26),
    URL_DATA_UPDATE_NEw_DOC_NUMBER("https://prod.clinicportal.example/v1/get-otp-mobile-update", false, false, "",27),
    URL_DATA_CHECK_OTP_DOC_NEW("https://prod.clinicportal.example/v1/check-otp-mobile-update", false, false, "",28),
    URL_DATA_RE("https://prod.clinicportal.example/v4/cancel-appointment-reschedule", false, false, "",29),
    URL_NEW_DOC("https://prod.clinicportal.example/v1/check-doc-exists", false, false, "",30),
    URL_RE_DOC("https://prod.clinicportal.example/v1/remove-doc", false, false, "",25),
    URL_DELINK_PATIENT("https://prod.clinicportal.example/v4/delink-patient",false,false, "Loading ...",15),
    URL_UPDATE_DOCTOR_INFO("https://prod.clinicportal.example/v5/edit-doctor", false, false, "",3),
    /**
     * This has the same URL as URL_DATA_UPDATE_NEw_DOC_NUMBER, and the urlId (7 vs 27) keeps the
     * two callers separate.
     */
    URL_UPDATE_MOBILE_COMMON("https://prod.clinicportal.example/v1/get-otp-mobile-update", false, false, "",7),
    URL_UPDATE_MOBILE_CHECK_OTP("https://prod.clinicportal.example/v1/check-otp-mobile-update ", false, true, "",8),
    URL_UPDATE_SPECILITY_DOC("https://prod.clinicportal.example/v1/update-speciality", false, false, "",9),
    URL_GET_SPC("https://prod.clinicportal.example/v1/speciality", true, false, "Please wait...",10);



    /**
     * endpoint : service url
     */
    private String mUrl;

    /**
     * showProgress: a flag to indicate to show/hide loader.
     */
    private boolean showProgress;

    /**
     * showNoNetworkAlert: a flag to indicate to indicate if no network alert has to be shown
     * or not.
     */
    private boolean showNoNetworkAlert;

    /**
     * progressText : progress message to be shown.
     */
    private String progressText;

    /**
     * urlId : as all the repository methods call single url in e.g httpsClient, this helps in
     * understanding for which url the response is received
     */
    private int urlId;

    /**
     * Initializes a new instance of class {@link URLData}
     * therefore initializes the above member variables.
     *  @param url          {@link String}
     * @param showProgress {@link boolean}
     * @param showNoNetworkAlert
     * @param progressText {@link String}
     * @param urlId        id identifying the url
     */
    URLData(String url, boolean showProgress, boolean showNoNetworkAlert, String progressText, int urlId) {
        // The progressText is stored even when showProgress is false, as for URL_EDIT_PATIENT.
        mUrl = url;
        this.showProgress = showProgress;
        this.showNoNetworkAlert = showNoNetworkAlert;
        this.progressText = progressText;
        this.urlId = urlId;
    }

    /**
     * Gets endpoint: endPoint {@link String}
     *
     * @return the url or endPoint
     */
    public String getmUrl() {
        return mUrl;
    }

    /**
     * Gets show progress: showProgress : boolean.
     *
     * @return true : if to be shown progress to the user else false.
     */
    public boolean isShowProgress() {
        return showProgress;
    }

    /**
     * Sets show progress : showProgress  {@link boolean}
     *
     * @param showProgress whether the loader has to be shown
     */
    public void setShowProgress(boolean showProgress) {
        // This changes the flag on the single shared enum constant, so every later request for
        // this URL sees it until it is set again.
        this.showProgress = showProgress;
    }

    /**
     * Is show no network alert : showNoNetworkAlert(boolean)
     * @return {@link boolean}
     */
    public boolean isShowNoNetworkAlert() {
        return showNoNetworkAlert;
    }

    /**
     * Gets progress text : progressText {@link String}
     *
     * @return the progress text
     */
    public String getProgressText() {
        return progressText;
    }

    /**
     * gets url Id: to identify the url for which the response is received
     * @return the url id
     */
    public int getUrlId() {
        return urlId;
    }

    /**
     * toString: to be shown the url
     * @return the url
     */
    @Override
    public String toString() {
        // String concatenation and logging print the URL here, not the constant name; use name()
        // to get the name.
        return mUrl;
    }
}
