package com.welmedor.medininapp.docmod.patientHistory.model;

/**
 * The symptom suggestion list (assets/data.json): the same shape as the medicine list, so
 * AllSysData.MedicineList is AllMedicineData.MedicineList.
 */
public class AllSysData extends AllMedicineData {
}
