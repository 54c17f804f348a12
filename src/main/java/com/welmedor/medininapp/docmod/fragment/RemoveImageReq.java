/*
 * Carries one image id, as a public string, for a removal request.
 */
package com.welmedor.medininapp.docmod.fragment;

public class RemoveImageReq {
    public String img_id;
}
