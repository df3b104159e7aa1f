/*
 * Starts the application. It creates the evolution, parameter, history, interface and measurement
 * singletons, then loads template 6 and refreshes the modifier panel.
 */
package elrazo;

import elrazo.evolution.EvolutionManager;
import elrazo.gui.ElrazoUI;
import elrazo.history.History;
import elrazo.managers.MeasurementManager;
import elrazo.managers.ParameterManager;
import elrazo.managers.TemplateManager;

public class GraphCuisine{

  /** The (singleton) instances of networkgen related classes */
  static private ElrazoUI      gui;
  static private ParameterManager  gpm;
  private static History           history;
      
  public static void main(String[] args){
    System.out.println("[ElraZo] >>> START");

    // initialize singletons
    
    EvolutionManager.getInstance();
    gpm = ParameterManager.getInstance();
    history = History.getInstance(); 
    gui = ElrazoUI.getInstance();

    MeasurementManager.getInstance();
    
    // initialize interface

    TemplateManager.getInstance().setTemplate(6);
    // Runs after setTemplate, so the panel is refreshed once the template is in place.
    gui.updateModifierPanel();
    System.out.println("[ElraZo] <<< END");
  }

}
