/*
 * Mutable value object pairing a city name with an integer index, readable back through getters
 * and rendered by toString.
 */
package com.ixtelin.outsource.maytown.data;

public class AddressInfo {
	private String CityName;
	private int index;
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// A city name never set is null, which StringBuilder appends as the text null, so toString
		// still works on a fresh object.
		sb.append("CityMode[ ")
		  .append("CityName = ").append(CityName).append(", ")
		  .append("index = ").append(index)
		  .append("]");
		  return sb.toString();
	}
	public void setCityName(String cityName){
		this.CityName = cityName;
	}

	public String getCityName(){
		return CityName;
	}
	public void setIndex(int index) {
		this.index = index;
	}
	public int getIndex() {
		return index;
	}
}
