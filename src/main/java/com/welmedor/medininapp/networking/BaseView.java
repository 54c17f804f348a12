/*
 * Screen callbacks for progress messages, connectivity errors and titled error dialogs.
 */
package com.welmedor.medininapp.networking;

public interface BaseView {
    void showProgress(String s);
    void showInternetError();
    void dismissProgress();
    void showErrorDialog(final String title, final String message, String action);
}
