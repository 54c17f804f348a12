/*
 * Serializable pair of a mobile number and an apikey, both plain strings.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class UpdateMobileCommonRequest implements Serializable {

    public String mobile;
    public String apikey;
}
