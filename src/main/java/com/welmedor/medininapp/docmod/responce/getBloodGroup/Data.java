/*
 * Holds a blood group and an auth status, both as plain strings.
 */
package com.welmedor.medininapp.docmod.responce.getBloodGroup;

public class Data
{

    public String bloodGroup;
    public String authStatus;
}
