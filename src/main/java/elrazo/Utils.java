/*
 * Rescales a value from one range into another, either linearly or after a logarithm.
 */
package elrazo;

/**
 * This class provides methods for auxiliary calculations
 */

public class Utils {

  /**
   * Linear interpolation: mapping 5 from [0,10] to [100,200] gives 100 + 0.5*100 = 150.
   */
  public static double map(double domainValue, double domainMin, double domainMax, double targetMin, double targetMax){
    return targetMin + (domainValue - domainMin) / (domainMax - domainMin) * (targetMax - targetMin);
  }
  
  public static float mapLog(double domainValue, double domainMin, double domainMax, double targetMin, double targetMax, double log){
    try{
      // Takes the logarithm of domainValue+1 in base log before mapping linearly, so 9 in base 10
      // becomes 1.
      return (float) (targetMin + (Math.log(domainValue + 1) / Math.log(log) - domainMin) / (domainMax - domainMin) * (targetMax - targetMin)); 
    }
    catch(Exception e){
      return 0f;
    }
  }
}
