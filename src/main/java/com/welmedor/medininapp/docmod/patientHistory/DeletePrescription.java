/*
 * A plain holder of one public id string, with no behaviour.
 */
package com.welmedor.medininapp.docmod.patientHistory;

public class DeletePrescription {
	public String id;
}
