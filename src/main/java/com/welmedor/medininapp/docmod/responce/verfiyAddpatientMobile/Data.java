/*
 * Has no fields, so any data object read into it is dropped, and toString returns Data{}.
 */
package com.welmedor.medininapp.docmod.responce.verfiyAddpatientMobile;

public class Data{


	@Override
 	public String toString(){
		return 
			"Data{" + 
			"}";
		}
}
