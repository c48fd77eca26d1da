/*
 * Converts a coordinate to and from a form scaled by 100000, for example 1.5 to "150000.0" and
 * "150000" back to 1.5.
 */
package net.obdato.app.extranet.cmls.tools;

public class LocationManager {

	
	public final static String convertIntegerLAL(double LatOrLng){
		return String.valueOf(Double.valueOf(100000*LatOrLng));
	}
	
	
	public final static double convertStandardLAL(String LatOrLng){
		return Double.valueOf(LatOrLng)/100000d;
	}
	
}
