/*
 * Holds insurance_plans_id, insurance_plans and status as public strings, each with a getter and
 * setter that read or write the field with no checks; all start null.
 */
package com.welmedor.medininapp.docmod.fragment.model;

public class InsurancePlanData {

    public String insurance_plans_id;

    public String getInsurance_plans_id() {
        return insurance_plans_id;
    }

    public void setInsurance_plans_id(String insurance_plans_id) {
        this.insurance_plans_id = insurance_plans_id;
    }

    public String getInsurance_plans() {
        return insurance_plans;
    }

    public void setInsurance_plans(String insurance_plans) {
        this.insurance_plans = insurance_plans;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String insurance_plans;
    public String status;
}
