/*
 * Declares no fields, so it keeps no data from the response, and toString returns Data{}.
 */
package com.welmedor.medininapp.docmod.responce.addPatientVitalResponce;

public class Data{


	@Override
 	public String toString(){
		return 
			"Data{" + 
			"}";
		}
}
