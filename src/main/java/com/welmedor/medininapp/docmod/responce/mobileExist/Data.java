/*
 * Declares no fields, so it keeps nothing from the response, and toString returns Data{}.
 */
package com.welmedor.medininapp.docmod.responce.mobileExist;

public class Data{


	@Override
 	public String toString(){
		return 
			"Data{" + 
			"}";
		}
}
