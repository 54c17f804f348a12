/*
 * Plain package-private holder for a country's id, dialing code, names and flag image URL.
 */
package com.welmedor.medininapp.login.datamodel;

public class CountryCodeDetails {

    String id;
    String code;
    String name;
    String full_name;
    String flag_url;
}
