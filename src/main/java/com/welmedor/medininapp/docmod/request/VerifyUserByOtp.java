/*
 * Serializable pair of pat_id and doc_id strings; it carries no otp field.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class VerifyUserByOtp  implements Serializable {

    public String pat_id;
    public String doc_id;
}
