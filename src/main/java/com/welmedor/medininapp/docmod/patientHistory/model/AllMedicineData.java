package com.welmedor.medininapp.docmod.patientHistory.model;

import java.util.List;

/**
 * A bundled suggestion list, as in assets/medicine_json.json:
 * {"data": {"medicineList": [{"name": "..."}, ...]}}.
 */
public class AllMedicineData {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<MedicineList> medicineList;

        public List<MedicineList> getMedicineList() {
            return medicineList;
        }
    }

    public static class MedicineList {
        private String name;

        public String getName() {
            return name;
        }

        /** What a suggestion row shows. */
        @Override
        public String toString() {
            return name;
        }
    }
}
