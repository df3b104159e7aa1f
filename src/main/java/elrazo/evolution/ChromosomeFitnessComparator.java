/*
 * Orders chromosomes by fitness value, lower first when ascending and higher first otherwise.
 */
package elrazo.evolution;

import java.util.Comparator;

import org.jgap.IChromosome;

/**
 *
 * Compares the fitness of chromosomes
 */
public class ChromosomeFitnessComparator implements Comparator<IChromosome>
{
  boolean ascending = true;

	public ChromosomeFitnessComparator(boolean ascending)
  {
    this.ascending = ascending;
	}

	public int compare(IChromosome c1, IChromosome c2)
  {
    // Only the sign of the difference matters: fitness 2.0 against 5.0 gives -1 when ascending and
    // 1 when descending.
    double diff = (c1.getFitnessValue() - c2.getFitnessValue());

    if( diff == 0 ){
      return 0;
    }
    else if( !ascending ){
      if( diff < 0 ){
        return 1;
      }
      else{
        return -1;
      }
    }
    else{ // ascending
      if( diff < 0 ){
        return -1;
      }
      else{
        return 1;
      }
    }
	}
}
