/*
 * Holds a symptom id and name; StartSymptom's popup shows the name.
 */
package com.welmedor.medininapp.symptom;

import java.io.Serializable;

public class InnerData implements Serializable {
    public String id;
    public String symptom_name;
}
