package elrazo.graph;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import elrazo.evolution.EvolutionManager;
import elrazo.generators.GraphModifier;
import elrazo.generators.motives.MotifGenerator;

import org.jgap.Configuration;
import org.jgap.Gene;
import org.jgap.IChromosome;

/**
 * Converts a chromosome to a graph by using the information in the chromosome
 * to invoke the defined template motif generators.
 * 
 */
public class ChromosomeToGraphConverter {

	/**
	 * Converts the given chromosome to a graph.
	 * 
	 * @param chromosome Data source for generating the graph.
	 * @return The graph.
	 */
	public static EGraph convertChromosome(IChromosome chromosome, ArrayList<MotifGenerator> motifGenerators) {
		// The chromosome is stored first so setFitness and getFitness on the returned graph have
		// one to read and write.
		EGraph graph = new EGraph();
		graph.setChromosome(chromosome);

		//Invoke all defined motif generators
		for (MotifGenerator mgen : motifGenerators) {
			int index = mgen.getIndex();
			
			//Check for enabled motif generator
			if(!EvolutionManager.getInstance().isModifierEnabled(mgen.getId())){
				continue;
			}
			
			//Check whether or not the current motif generator is activated in
			//the current chromosome
			boolean active = (Boolean) chromosome.getGene(index).getAllele();
			// The gene at a generator's index must hold a Boolean activation flag; any other
			// allele type makes this cast throw.
			if (!active) {
				continue;
			}
			Configuration conf = chromosome.getConfiguration();
			// The number of parameters comes from the generator's own gene template, so the
			// chromosome must hold at least that many parameter genes for this index.
			Gene[] parameterGenes = new Gene[mgen.getGene(conf).length];
			for (int i = 0; i < parameterGenes.length; i++) {
				parameterGenes[i] = EvolutionManager.getGene(chromosome, index, i);
			}

			//Invoke the motif generator
			mgen.createMotif(graph, parameterGenes);
		}

		// If no generator is both enabled and active, the graph comes back empty but still holds
		// the chromosome.
		return graph;
	}

	/**
	 * Adds noise to a graph. The amount is controlled by the parameters of the
	 * graph modifiers.
	 * 
	 * @param graph The graph to change.
	 * @param chromosome Used to get the parameters of the noise.
	 */
	public static void addNoise(EGraph graph, IChromosome chromosome, ArrayList<GraphModifier> graphModifiers) {
		//Get all active graph modifiers and order them by their ranking.
		TreeMap<Double, GraphModifier> generatorsByRanking = new TreeMap<Double, GraphModifier>();
		HashMap<Double, Gene[]> rankingGeneratorGenes = new HashMap<Double, Gene[]>();

		for (GraphModifier generator : graphModifiers) {
			int index = generator.getChromosomeIndex();
			
			//Check for enabled modifier
			if(!EvolutionManager.getInstance().isModifierEnabled(generator.getID())){
				continue;
			}
			
			//Check whether or not the current graph modifier is activated in
			//the current chromosome
			boolean active = (Boolean) chromosome.getGene(index).getAllele();
			if (!active) {
				continue;
			}

			//Found active Modifiers
			double ranking = (Double) chromosome.getGene(index + 1).getAllele();
			// Rankings are map keys: if two active modifiers share a ranking, the later one
			// replaces the earlier in both maps, so only one of them runs.
			generatorsByRanking.put(ranking, generator);
			Configuration conf = chromosome.getConfiguration();
			Gene[] parameterGenes = new Gene[generator.getGene(conf).length];
			for (int i = 0; i < parameterGenes.length; i++) {
				parameterGenes[i] = EvolutionManager.getGene(chromosome, index, i);
			}
			rankingGeneratorGenes.put(ranking, parameterGenes);
		}

		//Apply the different graph modifiers in order of their rankings
		for (Double ranking : generatorsByRanking.keySet()) {
			GraphModifier g = generatorsByRanking.get(ranking);
			Gene[] parameterGenes = rankingGeneratorGenes.get(ranking);
			g.evolveGraph(graph, parameterGenes);
		}
	}
}
