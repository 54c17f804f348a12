package com.welmedor.medininapp.datamodels;

import com.welmedor.medininapp.login.datamodel.GetOtpResponse;

/**
 * Reply of add-doctor: statuscode and statusMessage.
 */
public class AddDoctorResponse extends GetOtpResponse {
}
