/*
 * Serializable wrapper holding a single public mobile string, with no logic.
 */
package com.welmedor.medininapp.docmod.request;

import java.io.Serializable;

public class GetAccount implements Serializable {

    public String mobile;
}
