/*
 * Entry point that passes its arguments on to GraphCuisine's start-up routine.
 */
package elrazo;

public class ExperimentScript {

  
  public static void main(String[] args){

    new GraphCuisine();
    GraphCuisine.main(args);
}
}
