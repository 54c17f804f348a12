/*
 * Declares no fields, so Gson keeps nothing from the bmi object, and toString returns Bmi{}.
 */
package com.welmedor.medininapp.docmod.responce.GetVitalsPatient;

public class Bmi{


	@Override
 	public String toString(){
		return 
			"Bmi{" + 
			"}";
		}
}
