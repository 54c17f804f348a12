/*
 * Holds one vitals reading as Gson reads it from JSON, with each value kept as the raw string the
 * server sends. Callers must parse numbers such as weight, pulse or temperature themselves. The
 * getters and setters only read and write the private fields. toString lists every field under its
 * JSON key name.
 */
package com.welmedor.medininapp.docmod.responce.GetVitalsPatient;

import com.google.gson.annotations.SerializedName;

public class BodyVitalsListItem{

	/**
	 * Date and time are kept as two separate strings, and nothing here parses them.
	 */
	@SerializedName("date")
	private String date;

	/**
	 * The units are stored apart from their values, so temperature must be read together with
	 * temperature_unit and weight together with weight_unit.
	 */
	@SerializedName("temperature_unit")
	private String temperatureUnit;

	@SerializedName("weight")
	private String weight;

	@SerializedName("body_vitals_id")
	private String bodyVitalsId;

	@SerializedName("doc_id")
	private String docId;

	/**
	 * bp is stored next to bp_low and bp_high, and nothing in this class keeps the three
	 * consistent.
	 */
	@SerializedName("bp")
	private String bp;

	@SerializedName("bp_low")
	private String bpLow;

	@SerializedName("weight_unit")
	private String weightUnit;

	@SerializedName("temperature")
	private String temperature;

	@SerializedName("pulse")
	private String pulse;

	@SerializedName("time")
	private String time;

	@SerializedName("bp_high")
	private String bpHigh;

	@SerializedName("height")
	private String height;

	/**
	 * Bmi declares no fields, so this object holds no BMI value, and it stays null when the bmi
	 * key is absent.
	 */
	@SerializedName("bmi")
	private Bmi bmi;

	public void setDate(String date){
		this.date = date;
	}

	public String getDate(){
		return date;
	}

	public void setTemperatureUnit(String temperatureUnit){
		this.temperatureUnit = temperatureUnit;
	}

	public String getTemperatureUnit(){
		return temperatureUnit;
	}

	public void setWeight(String weight){
		this.weight = weight;
	}

	public String getWeight(){
		return weight;
	}

	public void setBodyVitalsId(String bodyVitalsId){
		this.bodyVitalsId = bodyVitalsId;
	}

	public String getBodyVitalsId(){
		return bodyVitalsId;
	}

	public void setDocId(String docId){
		this.docId = docId;
	}

	public String getDocId(){
		return docId;
	}

	public void setBp(String bp){
		this.bp = bp;
	}

	public String getBp(){
		return bp;
	}

	public void setBpLow(String bpLow){
		this.bpLow = bpLow;
	}

	public String getBpLow(){
		return bpLow;
	}

	public void setWeightUnit(String weightUnit){
		this.weightUnit = weightUnit;
	}

	public String getWeightUnit(){
		return weightUnit;
	}

	public void setTemperature(String temperature){
		this.temperature = temperature;
	}

	public String getTemperature(){
		return temperature;
	}

	public void setPulse(String pulse){
		this.pulse = pulse;
	}

	public String getPulse(){
		return pulse;
	}

	public void setTime(String time){
		this.time = time;
	}

	public String getTime(){
		return time;
	}

	public void setBpHigh(String bpHigh){
		this.bpHigh = bpHigh;
	}

	public String getBpHigh(){
		return bpHigh;
	}

	public void setHeight(String height){
		this.height = height;
	}

	public String getHeight(){
		return height;
	}

	public void setBmi(Bmi bmi){
		this.bmi = bmi;
	}

	public Bmi getBmi(){
		return bmi;
	}

	@Override
 	public String toString(){
		// Fields are joined by plain string concatenation, so a null field prints as the word null
		// inside quotes, for example date = 'null'. A null bmi prints the same way, and a present
		// bmi prints as Bmi{}.
		return 
			"BodyVitalsListItem{" + 
			"date = '" + date + '\'' + 
			",temperature_unit = '" + temperatureUnit + '\'' + 
			",weight = '" + weight + '\'' + 
			",body_vitals_id = '" + bodyVitalsId + '\'' + 
			",doc_id = '" + docId + '\'' + 
			",bp = '" + bp + '\'' + 
			",bp_low = '" + bpLow + '\'' + 
			",weight_unit = '" + weightUnit + '\'' + 
			",temperature = '" + temperature + '\'' + 
			",pulse = '" + pulse + '\'' + 
			",time = '" + time + '\'' + 
			",bp_high = '" + bpHigh + '\'' + 
			",height = '" + height + '\'' + 
			",bmi = '" + bmi + '\'' + 
			"}";
		}
}
