/*
 * Integer gene whose value is drawn at random at construction and then held fixed. Setting and
 * mutation do nothing, every instance compares equal, and newGene draws from 0 to 9.
 */
package elrazo.evolution;

import org.jgap.Configuration;
import org.jgap.InvalidConfigurationException;
import org.jgap.impl.IntegerGene;

public class SeedValueGene extends IntegerGene
{
  private static final long serialVersionUID = -5518314776388253202L;

  public SeedValueGene( final Configuration aConfiguration ) throws InvalidConfigurationException
  {
    super(aConfiguration);
    // Calls the superclass setter directly because the overridden setAllele ignores its input.
    super.setAllele((int)(Math.random()*10));
  }
    
  public SeedValueGene( final Configuration aConfiguration, int min, int max ) throws InvalidConfigurationException
  {
    super(aConfiguration, min, max);
    // Draws from min up to max-1, since Math.random stays below 1; 0 and 10 give 0 to 9.
    super.setAllele(min + (int)(Math.random()*(max-min)));
  }

  @Override
  public void setAllele(Object a_newValue) {    
  }
  
  @Override
  public void applyMutation(int a_index, double a_percentage) {    
  }
  
  @Override
  public boolean equals(Object o) {
    // Every instance is equal, and compareTo returns 0, so seed values never set genes apart.
    return true; 
  }
  
  @Override
  public int compareTo(Object o) {
      return 0;
  }
  
  @Override
  public SeedValueGene newGene(){
    try {
      return new SeedValueGene(getConfiguration(),0,10);
    }
    catch(InvalidConfigurationException e) {
      e.printStackTrace();
      return null;
    }
  }
}
