/*
 * Wraps the status code, message and the Data that holds the blood group and auth status.
 */
package com.welmedor.medininapp.docmod.responce.getBloodGroup;

public class Bloodgroup
{

    public Integer statuscode;
    public String statusMessage;
    public Data data;

}
