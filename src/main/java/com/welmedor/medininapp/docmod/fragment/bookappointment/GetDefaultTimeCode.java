package com.welmedor.medininapp.docmod.fragment.bookappointment;

import java.util.List;

/** The day's slots of assets/timeslot.json: {"data":[{"time":"HH:mm","type":..,"status":..}]}. */
public class GetDefaultTimeCode {
    private List<Datum> data;

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        private String time;
        /** Morning, Afternoon or Evening: the grid the slot goes in */
        private String type;
        /** active or inactive */
        private String status;

        public String getTime() {
            return time;
        }

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }
    }
}
