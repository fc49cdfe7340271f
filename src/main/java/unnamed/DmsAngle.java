package unnamed;

/**
 * Splits a decimal angle into whole degrees, minutes and seconds by truncation.
 */
public class DmsAngle {
	int degrees,minutes,seconds;
public DmsAngle(double angle){
	// The cast truncates toward zero, so a negative angle gives negative minutes and seconds too.
	degrees=(int)angle;//getting only the integral part as this will be our degree
	
	System.out.println();
	
	
	double fraction= angle-(int)angle ;//mininus the integral part to obtain the dcimal
	
	// Example: 12.5125 gives 12 degrees, 30 minutes and about 45 seconds; truncation can lose a
	// second when a product falls just under a whole number.
	double mins=fraction*60;//fromdegrees we get minute*60
	minutes=(int)(mins);//getting only the integral part as this will be our minute
	fraction= mins-(int)mins ;//mininus the integral part to obtain the decimal
	
	
	double sec=fraction*60;//from minutes we get seconds*60
	seconds=(int)sec;//getting only the integral part
	
}public DmsAngle(){
	
}
}
