package com.welmedor.medininapp.login.datamodel;

/**
 * Reply of the sign-up OTP request: 0 error, 1 OTP sent, 2 number already registered.
 */
public class UserSignupResponse extends GetOtpResponse {
}
