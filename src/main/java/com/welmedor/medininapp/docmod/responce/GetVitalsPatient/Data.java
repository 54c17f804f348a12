/*
 * Wraps the list of vitals readings found under the body_vitals_list key. The list is null when
 * the key is absent, and toString prints the list using each item's own toString.
 */
package com.welmedor.medininapp.docmod.responce.GetVitalsPatient;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data{

	@SerializedName("body_vitals_list")
	private List<BodyVitalsListItem> bodyVitalsList;

	public void setBodyVitalsList(List<BodyVitalsListItem> bodyVitalsList){
		this.bodyVitalsList = bodyVitalsList;
	}

	public List<BodyVitalsListItem> getBodyVitalsList(){
		return bodyVitalsList;
	}

	@Override
 	public String toString(){
		return 
			"Data{" + 
			"body_vitals_list = '" + bodyVitalsList + '\'' + 
			"}";
		}
}
