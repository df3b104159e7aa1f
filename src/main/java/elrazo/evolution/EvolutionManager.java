/*
 * Runs a JGAP genetic algorithm whose chromosomes encode settings for graph generators, as a
 * lazily created singleton that is also JGAP's evolution monitor. createSampleChromosome lays out
 * one seed gene, then for each motif, noise and cleanup modifier an enable gene, a ranking gene
 * and that generator's own genes, and tells each generator where its block starts.
 * createNewPopulation turns every random chromosome into an EGraph by applying the motif
 * generators and then the noise generators, and scores it. run starts a background thread that
 * evolves one generation at a time, so the volatile stop flag can cancel between generations;
 * afterwards it picks the graphs to show and stores the history. While evolution runs, JGAP calls
 * event, which records fitness statistics per generation in static maps and pushes progress to the
 * Swing UI.
 */
package elrazo.evolution;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.SwingUtilities;

import elrazo.generators.GraphModifier;
import elrazo.generators.cleanup.OrphanCleanup;
import elrazo.generators.cleanup.RandomEdgeCleanup;
import elrazo.generators.cleanup.RandomNodeCleanup;
import elrazo.generators.motives.ClusterMotifGenerator;
import elrazo.generators.motives.CycleMotifGenerator;
import elrazo.generators.motives.MotifGenerator;
import elrazo.generators.motives.PathMotifGenerator;
import elrazo.generators.motives.RingMotifGenerator;
import elrazo.generators.motives.StarMotifGenerator;
import elrazo.generators.motives.TreeMotifGenerator;
import elrazo.generators.noise.BarabasiAlbert;
import elrazo.generators.noise.EdgeNoise;
import elrazo.generators.noise.EppsteinWangPowerLawNoise;
import elrazo.generators.noise.NodeNoise;
import elrazo.graph.ChromosomeToGraphConverter;
import elrazo.graph.EGraph;
import elrazo.gui.ElrazoUI;
import elrazo.history.History;
import elrazo.managers.MeasurementManager;
import elrazo.managers.ParameterManager;
import elrazo.visualization.VisualizationManager;

import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.jgap.Chromosome;
import org.jgap.Configuration;
import org.jgap.DeltaFitnessEvaluator;
import org.jgap.Gene;
import org.jgap.Genotype;
import org.jgap.IChromosome;
import org.jgap.InvalidConfigurationException;
import org.jgap.Population;
import org.jgap.audit.IEvolutionMonitor;
import org.jgap.eval.PopulationHistoryIndexed;
import org.jgap.event.EventManager;
import org.jgap.impl.BooleanGene;
import org.jgap.impl.ChromosomePool;
import org.jgap.impl.CrossoverOperator;
import org.jgap.impl.DoubleGene;
import org.jgap.impl.GABreeder;
import org.jgap.impl.MutationOperator;
import org.jgap.impl.StockRandomGenerator;
import org.jgap.impl.TournamentSelector;

public class EvolutionManager implements IEvolutionMonitor {

	/**
	 * Seeds the SimpleRandomNumberGenerator that sets the ranking genes; JGAP's own breeding uses
	 * the separate StockRandomGenerator set in initConfiguration.
	 */
	private static long RANDOM_SEED = 10;

	/**
	 * Passed to JGAP's MutationOperator as a denominator, so on average one gene in this many
	 * mutates; EvolutionThread also restores it after every run.
	 */
	private static int MUTATION_RATE = 10; // lower mutation rate is faster
											// mutation
	public static int MUTATION_RATE_INCREASED = 3;
	/**
	 * JGAP's CrossoverOperator divides the population size by this value to get the number of
	 * crossovers per generation, so 30 chromosomes at rate 2 give 15 crossovers.
	 */
	private static int CROSSOVER_RATE = 2; // lower crossover rate is faster
											// crossover
	public static int POPULATION_SIZE = 30;
	/**
	 * Sets both how many times EvolutionThread calls evolve(1) and the denominator of the progress
	 * percentage in event.
	 */
	public static int GENERATIONS = 5;
	private static double KEEP_FROM_PREVIOUS_POPULATION_RATE = 0.2; // Nr of
																		// chromosomes
																		// to
																		// keep
																		// from
																		// previous
																		// population
	private static int TOURNAMENT_SIZE = 20;
	private static double TOURNAMENT_PROBABILITY = 1.0;
	public static double MIN_FITNESS_OF_SHOWN_GRAPHS = 0.0;

	private ArrayList<GraphModifier> noiseGenerators = new ArrayList<GraphModifier>();
	private ArrayList<MotifGenerator> motifGenerators = new ArrayList<MotifGenerator>();
	private Collection<EGraph> representativeGraphs = new HashSet<EGraph>();

	/**
	 * Replaced by every initConfiguration, together with genotype and the static operator fields,
	 * so references to these taken earlier go stale.
	 */
	private Configuration conf;
	private Genotype genotype;
	private IChromosome sampleChromosome;

	private float evolutionProgress = 0;
	private int progress;

	/**
	 * Volatile because stop() is called from the UI side while EvolutionThread reads it before
	 * each generation.
	 */
	private volatile boolean stop = false;

	private static GraphFitnessFunctionID ff;
	private static MutationOperator mutationOperator;
	private static CrossoverOperator crossoverOperator;

	private static SimpleRandomNumberGenerator randomGenerator;
	private static EvolutionManager instance = null;

	// modifiers
	public static final int MOTIV_STAR = 0;
	public static final int MOTIV_CLIQUE = 1;
	public static final int MOTIV_RING = 2;
	public static final int MOTIV_CYCLE = 3;
	public static final int MOTIV_TREE = 4;
	public static final int MOTIV_PATH = 5;
	public static final int NOISE_EPPSTEIN = 6;
	public static final int NOISE_NODE_RANDOM = 7;
	public static final int NOISE_EDGE_RANDOM = 8;
	public static final int NOISE_EDGE_ALBERT_BARABASI = 9;

	public static final int CLEAN_EDGE_RANDOM = 10;
	public static final int CLEAN_ORPHAN = 11;
	public static final int CLEAN_NODE_RANDOM = 12;

	/**
	 * The constants 0 to 12 index the enabled and modifierName arrays, and MODIFIER_NUM sizes
	 * them; their numbering is not the order in which createSampleChromosome lays out gene blocks.
	 */
	public static final int MODIFIER_NUM = 13;

	/**
	 * Static and shared by all callers; its values only take effect the next time
	 * createSampleChromosome builds enable genes from them.
	 */
	public static boolean[] enabled = new boolean[MODIFIER_NUM];
	public static String[] modifierName = new String[MODIFIER_NUM];

	/**
	 * Keyed by generation number; the constructor puts an entry for generation 0 so the getters,
	 * which unbox the Float, have a value before the first generation is recorded.
	 */
	public static HashMap<Integer, Float> populationFitnessMedian = new HashMap<Integer, Float>();
	public static HashMap<Integer, Float> populationFitnessWorst = new HashMap<Integer, Float>();
	public static HashMap<Integer, Float> populationFitnessBest = new HashMap<Integer, Float>();

	/**
	 * The random generator and ff must be set before initConfiguration, because that method hands
	 * ff to the configuration as its fitness function.
	 */
	private EvolutionManager() {
		randomGenerator = new SimpleRandomNumberGenerator(RANDOM_SEED);
		ff = GraphFitnessFunctionID.getInstance();
		initConfiguration();
		// init modifiers-enabled array
		for (int i = 0; i < MODIFIER_NUM; i++) {
			enabled[i] = true;
		}

		modifierName[MOTIV_STAR] = "Star Motiv";
		modifierName[MOTIV_CLIQUE] = "Clique Motiv";
		modifierName[MOTIV_RING] = "Ring Motiv";
		modifierName[MOTIV_CYCLE] = "Cycle Motiv";
		modifierName[MOTIV_TREE] = "Tree Motiv";
		modifierName[MOTIV_PATH] = "Path Motiv";
		modifierName[NOISE_EPPSTEIN] = "Eppstein Power Law";
		modifierName[NOISE_NODE_RANDOM] = "Random Nodes";
		modifierName[NOISE_EDGE_RANDOM] = "Random Edges";
		modifierName[NOISE_EDGE_ALBERT_BARABASI] = "Barabasi Albert Edges";
		modifierName[CLEAN_NODE_RANDOM] = "Random Node Removal";
		modifierName[CLEAN_EDGE_RANDOM] = "Random Edge Removal";
		modifierName[CLEAN_ORPHAN] = "Orphan Cleanup";

		populationFitnessMedian.put(0, 0f);
		populationFitnessWorst.put(0, 0f);
		populationFitnessBest.put(0, 0f);
	}

	/**
	 * Configuration.reset() clears JGAP's static configuration state so a new Configuration can be
	 * built on the same thread. Any InvalidConfigurationException is only printed, leaving conf
	 * partly set up. Each call also builds new crossover and mutation operators at the static
	 * default rates, so rates changed through the setters are lost.
	 */
	private void initConfiguration() {
		if (conf != null) {
			Configuration.reset();
		}
		conf = new Configuration();
		try {
			conf.setBreeder(new GABreeder());
			conf.setRandomGenerator(new StockRandomGenerator());
			conf.setEventManager(new EventManager());
			// With probability 1.0 the fittest entrant of each tournament of 20 always wins; the
			// true flag makes JGAP run this selector before the genetic operators.
			TournamentSelector tournamentSelector = new TournamentSelector(conf, TOURNAMENT_SIZE, TOURNAMENT_PROBABILITY);
			conf.addNaturalSelector(tournamentSelector, true);
			conf.setPreservFittestIndividual(true);
			conf.setKeepPopulationSizeConstant(true);
			// With the delta evaluator a lower fitness value is better, which is why event records
			// the minimum as best and the maximum as worst.
			conf.setFitnessEvaluator(new DeltaFitnessEvaluator());
			conf.setChromosomePool(new ChromosomePool());
			crossoverOperator = new CrossoverOperator(conf, CROSSOVER_RATE);
			conf.addGeneticOperator(crossoverOperator);
			mutationOperator = new MutationOperator(conf, MUTATION_RATE);
			conf.addGeneticOperator(mutationOperator);
			conf.setPopulationSize(POPULATION_SIZE);
			conf.setFitnessFunction(ff);
			conf.setMonitor(this);
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}
		try {
			genotype = new Genotype(conf);
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so that concurrent first calls cannot build two instances, each of which would
	 * reset the shared static arrays and configuration.
	 */
	public static synchronized EvolutionManager getInstance() {
		if (instance == null) {
			instance = new EvolutionManager();
		}
		return instance;
	}

	/**
	 * Clears the population and rebuilds the configuration.
	 */
	public void reset() {
		// Clearing the old population first also empties it for any caller still holding it
		// through getCurrentPopulation.
		if (genotype != null && genotype.getPopulation() != null) {
			genotype.getPopulation().clear();
		}

		initConfiguration();

	}

	/**
	 * Creates a completely new population
	 * 
	 * @throws Exception
	 */
	public void createNewPopulation() throws Exception {
		// The order matters: the configuration is rebuilt, the sample chromosome is built against
		// it, and the sample must be set before randomInitialGenotype can create chromosomes
		// shaped like it.
		Configuration.reset();
		initConfiguration();
		sampleChromosome = createSampleChromosome();
		conf.setSampleChromosome(sampleChromosome);
		genotype = Genotype.randomInitialGenotype(conf);
		genotype.setMonitor(this);
		genotype.setUseMonitor(true);

		// Each chromosome gets its own graph, linked both ways through setChromosome and
		// setApplicationData; measurements are calculated before fitness because the fitness
		// calculation scores the graph after they are set.
		for (IChromosome c : genotype.getPopulation().getChromosomes()) {
			EGraph graph = ChromosomeToGraphConverter.convertChromosome(c, getMotifGenerators());
			ChromosomeToGraphConverter.addNoise(graph, c, getNoiseGenerators());
			graph.setChromosome(c);
			c.setApplicationData(graph);
			graph.calculateMeasurements();
			((GraphFitnessFunctionID) conf.getFitnessFunction()).calculateGraphFitness(graph);
		}

		// Run after every chromosome has a graph, because selection reads each chromosome's
		// application data as an EGraph.
		representativeGraphs = selectRepresentativeGraphs();
	}

	/**
	 * Returns as soon as the thread is started; evolutionProgress is zeroed here because event
	 * counts generations from it to drive the progress bar.
	 */
	public void run() {
		evolutionProgress = 0;
		if (genotype.getPopulation() == null || genotype.getPopulation().size() == 0) {
			try {
				createNewPopulation();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		EvolutionThread et = new EvolutionThread();
		et.start();
	}

	public void stop() {
		stop = true;
	}

	/**
	 * Expects at least three chromosomes: the first three in the comparator's order are always
	 * taken, even if their graphs are empty. The rest are drawn at random with Math.random, so the
	 * choice does not follow RANDOM_SEED. Each draw removes the chromosome from the pool, and both
	 * empty graphs and graphs already chosen count into emptyGraphs, which lowers the cap. The
	 * loop stops when the list reaches SHOWN_GRAPHS or equals the chromosome count minus that skip
	 * count; with 30 chromosomes and 2 skips the cap is 28.
	 */
	private Collection<EGraph> selectRepresentativeGraphs() {
		ArrayList<IChromosome> chromosomes = new ArrayList<IChromosome>();
		chromosomes.addAll(genotype.getPopulation().getChromosomes());
		Collections.sort(chromosomes, new ChromosomeFitnessComparator(true));

		ArrayList<EGraph> graphs = new ArrayList<EGraph>();
		graphs.add((EGraph) chromosomes.get(0).getApplicationData());
		graphs.add((EGraph) chromosomes.get(1).getApplicationData());
		graphs.add((EGraph) chromosomes.get(2).getApplicationData());

		// fill up with randomly picked non-empty graphs
		ArrayList<IChromosome> chromosomes2 = new ArrayList<IChromosome>();
		chromosomes2.addAll(chromosomes);
		int emptyGraphs = 0;
		while (graphs.size() < VisualizationManager.SHOWN_GRAPHS && graphs.size() != (chromosomes.size() - emptyGraphs)) {
			IChromosome c = chromosomes2.get((int) (Math.random() * chromosomes2.size()));
			EGraph g = (EGraph) c.getApplicationData();
			if (g.getVertexCount() == 0) {
				chromosomes2.remove(c);
				emptyGraphs++;
			} else if (!graphs.contains(g)) {
				graphs.add(g);
				chromosomes2.remove(c);
			} else {
				chromosomes2.remove(c);
				emptyGraphs++;
			}
		}

		return graphs;
	}

	/**
	 * Reads the gene at offset index + 2 + geneIndex and returns null when that offset exceeds the
	 * gene count; for example index 1 and geneIndex 0 read genes[3].
	 */
	public static Gene getGene(IChromosome chromosome, int index, int geneIndex) {
		Gene[] genes = chromosome.getGenes();
		if (index + 2 + geneIndex > genes.length)
			return null;
		return genes[index + 2 + geneIndex];
	}

	/**
	 * Rescores every graph in the current population with the shared fitness function; with no
	 * population getGraphs is empty and nothing happens.
	 */
	public void updateGraphFitness() {
		for (EGraph g : getGraphs()) {
			ff.calculateGraphFitness(g);
		}
	}

	/* creates a sample chromosome according to the parameter list */
	private IChromosome createSampleChromosome() throws Exception {
		ArrayList<Gene> geneList = new ArrayList<Gene>();
		// Both calls are made only to create those singletons; the returned instances are
		// discarded.
		ParameterManager.getInstance();
		MeasurementManager.getInstance();
		Gene[] genes;

		// A new sample chromosome brings its own generators.
		motifGenerators.clear();
		noiseGenerators.clear();

		// The seed gene is always gene 0, so the first generator block starts at index 1.
		SeedValueGene randomSeedGene = new SeedValueGene(conf, 0, 10);
		geneList.add(randomSeedGene);

		StarMotifGenerator starG = new StarMotifGenerator();
		motifGenerators.add(starG);
		// The recorded index is that of the enable gene: the star's enable gene is gene 1, its
		// ranking gene is gene 2 and its own genes start at 3, so the next block starts at 3 plus
		// the star's gene count.
		starG.setIndex(geneList.size());
		// The sample's enable gene carries the current enabled flag as its value.
		geneList.add(new BooleanGene(conf, enabled[MOTIV_STAR])); // 1 for enable
		// double ranking
		DoubleGene rankingGene = new DoubleGene(conf, 0.0, 100.0);
		// Drawn from the seeded generator, which therefore has to exist before this method runs.
		rankingGene.setToRandomValue(getRandomGenerator());
		geneList.add(rankingGene);

		genes = starG.getGene(conf);
		for (Gene g : genes)
			geneList.add(g);

		// The blocks follow in the fixed order star, clique, ring, cycle, path, tree, then node
		// noise, Eppstein, Barabasi-Albert, edge noise and the three cleanups; changing this order
		// shifts every later block's index.
		ClusterMotifGenerator cliqueG = new ClusterMotifGenerator();
		motifGenerators.add(cliqueG);
		cliqueG.setIndex(geneList.size());
		geneList.add(new BooleanGene(conf, enabled[MOTIV_CLIQUE])); // 1 for
		// enable
		// double ranking
		rankingGene = new DoubleGene(conf, 0.0, 100.0);
		rankingGene.setToRandomValue(getRandomGenerator());
		geneList.add(rankingGene);

		genes = cliqueG.getGene(conf);
		for (Gene g : genes)
			geneList.add(g);

		RingMotifGenerator ringG = new RingMotifGenerator();
		motifGenerators.add(ringG);
		ringG.setIndex(geneList.size());
		geneList.add(new BooleanGene(conf, enabled[MOTIV_RING])); // 1 for enable
		// double ranking
		rankingGene = new DoubleGene(conf, 0.0, 100.0);
		rankingGene.setToRandomValue(getRandomGenerator());
		geneList.add(rankingGene);

		genes = ringG.getGene(conf);
		for (Gene g : genes)
			geneList.add(g);

		CycleMotifGenerator cycleG = new CycleMotifGenerator();
		motifGenerators.add(cycleG);
		cycleG.setIndex(geneList.size());
		geneList.add(new BooleanGene(conf, enabled[MOTIV_CYCLE])); // 1 for enable
		// double ranking
		rankingGene = new DoubleGene(conf, 0.0, 100.0);
		rankingGene.setToRandomValue(getRandomGenerator());
		geneList.add(rankingGene);

		genes = cycleG.getGene(conf);
		for (Gene g : genes)
			geneList.add(g);

		PathMotifGenerator pathG = new PathMotifGenerator();
		motifGenerators.add(pathG);
		pathG.setIndex(geneList.size());
		geneList.add(new BooleanGene(conf, enabled[MOTIV_PATH])); // 1 for enable
		// double ranking
		rankingGene = new DoubleGene(conf, 0.0, 100.0);
		rankingGene.setToRandomValue(getRandomGenerator());
		geneList.add(rankingGene);

		genes = pathG.getGene(conf);
		for (Gene g : genes)
			geneList.add(g);

		TreeMotifGenerator treeG = new TreeMotifGenerator();
		motifGenerators.add(treeG);
		treeG.setIndex(geneList.size());
		geneList.add(new BooleanGene(conf, enabled[MOTIV_TREE])); // 1 for enable
		// double ranking
		rankingGene = new DoubleGene(conf, 0.0, 100.0);
		rankingGene.setToRandomValue(getRandomGenerator());
		geneList.add(rankingGene);

		genes = treeG.getGene(conf);
		for (Gene g : genes)
			geneList.add(g);

		NodeNoise nodeNoise = new NodeNoise();
		// Noise and cleanup modifiers share noiseGenerators, and their order in that list is the
		// order in which they are added here.
		noiseGenerators.add(nodeNoise);
		nodeNoise.setChromosomeIndex(geneList.size());
		geneList.add(new BooleanGene(conf, enabled[NOISE_NODE_RANDOM])); // 1 for
		// enable
		// double ranking
		rankingGene = new DoubleGene(conf, 0.0, 100.0);
		rankingGene.setToRandomValue(getRandomGenerator());
		geneList.add(rankingGene);

		genes = nodeNoise.getGene(conf);
		for (Gene g : genes)
			geneList.add(g);

		EppsteinWangPowerLawNoise eppsteinNoise = new EppsteinWangPowerLawNoise();
		noiseGenerators.add(eppsteinNoise);
		eppsteinNoise.setChromosomeIndex(geneList.size());
		geneList.add(new BooleanGene(conf, enabled[NOISE_EPPSTEIN])); // 1 for
		// enable
		// double ranking
		geneList.add(new DoubleGene(conf, 0.0, 100.0));

		genes = eppsteinNoise.getGene(conf);
		for (Gene g : genes)
			geneList.add(g);

		BarabasiAlbert barabasialbert = new BarabasiAlbert();
		noiseGenerators.add(barabasialbert);
		barabasialbert.setChromosomeIndex(geneList.size());
		geneList.add(new BooleanGene(conf, enabled[NOISE_EDGE_ALBERT_BARABASI])); // 1
		// for
		// enable
		// double ranking
		geneList.add(new DoubleGene(conf, 0.0, 100.0));

		genes = barabasialbert.getGene(conf);
		for (Gene g : genes)
			geneList.add(g);

		EdgeNoise edgeNoise = new EdgeNoise();
		noiseGenerators.add(edgeNoise);
		edgeNoise.setChromosomeIndex(geneList.size());
		geneList.add(new BooleanGene(conf, enabled[NOISE_EDGE_RANDOM])); // 1 for
		// enable
		// double ranking
		rankingGene = new DoubleGene(conf, 0.0, 100.0);
		rankingGene.setToRandomValue(getRandomGenerator());
		geneList.add(rankingGene);

		genes = edgeNoise.getGene(conf);
		for (Gene g : genes)
			geneList.add(g);

		RandomNodeCleanup randomNodeCleanup = new RandomNodeCleanup();
		noiseGenerators.add(randomNodeCleanup);
		randomNodeCleanup.setChromosomeIndex(geneList.size());
		geneList.add(new BooleanGene(conf, enabled[CLEAN_NODE_RANDOM])); // 1 for
		// enable
		// double ranking
		rankingGene = new DoubleGene(conf, 0.0, 100.0);
		rankingGene.setToRandomValue(getRandomGenerator());
		geneList.add(rankingGene);

		genes = randomNodeCleanup.getGene(conf);
		for (Gene g : genes)
			geneList.add(g);

		RandomEdgeCleanup randomEdgeCleanup = new RandomEdgeCleanup();
		noiseGenerators.add(randomEdgeCleanup);
		randomEdgeCleanup.setChromosomeIndex(geneList.size());
		geneList.add(new BooleanGene(conf, enabled[CLEAN_EDGE_RANDOM])); // 1 for
		// enable
		// double ranking
		rankingGene = new DoubleGene(conf, 0.0, 100.0);
		rankingGene.setToRandomValue(getRandomGenerator());
		geneList.add(rankingGene);

		genes = randomEdgeCleanup.getGene(conf);
		for (Gene g : genes)
			geneList.add(g);

		OrphanCleanup orphanCleanup = new OrphanCleanup();
		noiseGenerators.add(orphanCleanup);
		orphanCleanup.setChromosomeIndex(geneList.size());
		geneList.add(new BooleanGene(conf, enabled[CLEAN_ORPHAN])); // 1 for enable
		// double ranking
		rankingGene = new DoubleGene(conf, 0.0, 100.0);
		rankingGene.setToRandomValue(getRandomGenerator());
		geneList.add(rankingGene);

		genes = orphanCleanup.getGene(conf);
		for (Gene g : genes)
			geneList.add(g);

		Gene[] chromosomeGenes = new Gene[geneList.size()];
		for (int i = 0; i < geneList.size(); i++) {
			chromosomeGenes[i] = geneList.get(i);
		}

		// Binds the sample to the current conf, so it stays valid only until the next
		// initConfiguration.
		return new Chromosome(conf, chromosomeGenes);
	}

	public static void printChromosomeInfo(IChromosome chromosome) {
		getGene(chromosome, MOTIV_STAR, 0);
		getGene(chromosome, MOTIV_STAR, 1);
		getGene(chromosome, MOTIV_STAR, 2);
		getGene(chromosome, MOTIV_CLIQUE, 0);
		getGene(chromosome, MOTIV_CLIQUE, 1);
		getGene(chromosome, MOTIV_CLIQUE, 2);
		getGene(chromosome, MOTIV_RING, 0);
		getGene(chromosome, MOTIV_RING, 1);
		getGene(chromosome, MOTIV_RING, 2);
		getGene(chromosome, NOISE_NODE_RANDOM, 0);
		getGene(chromosome, NOISE_EDGE_RANDOM, 0);
		getGene(chromosome, NOISE_EPPSTEIN, 0);
		getGene(chromosome, CLEAN_ORPHAN, 0);
		getGene(chromosome, CLEAN_NODE_RANDOM, 0);
		getGene(chromosome, CLEAN_EDGE_RANDOM, 0);
	}

	public ArrayList<GraphModifier> getNoiseGenerators() {
		return noiseGenerators;
	}

	public ArrayList<MotifGenerator> getMotifGenerators() {
		return motifGenerators;
	}

	public Collection<EGraph> getRepresentativeGraphs() {
		return representativeGraphs;
	}

	/**
	 * Static value: it affects the next run's loop length and the progress percentage in event.
	 */
	public void setGenerations(int generations) {
		GENERATIONS = generations;
	}

	public int getGenerations() {
		return GENERATIONS;
	}

	/**
	 * Acts on the operator of the most recent configuration; the next initConfiguration replaces
	 * it with one at MUTATION_RATE.
	 */
	public static void setMutationRate(int mutationRate) {
		mutationOperator.setMutationRate(mutationRate);
	}

	public static double getMutationRate() {
		return mutationOperator.getMutationRate();
	}

	public void setModifierEnabled(int modifier, boolean enable) {
		enabled[modifier] = enable;
	}

	public boolean isModifierEnabled(int mod) {
		return enabled[mod];
	}

	/**
	 * Removes the old operator and appends the new one, so afterwards crossover runs after
	 * mutation in the operator list; the next initConfiguration goes back to CROSSOVER_RATE.
	 */
	public void setCrossoverRate(int crossoverRate) throws InvalidConfigurationException {
		conf.getGeneticOperators().remove(crossoverOperator);
		crossoverOperator = new CrossoverOperator(conf, crossoverRate);
		conf.addGeneticOperator(crossoverOperator);
	}

	public double getCrossoverRate() {
		return crossoverOperator.getCrossOverRate();
	}

	/**
	 * Rebuilds the configuration at once, which also replaces the genotype and resets both
	 * operator rates to their defaults.
	 */
	public void setPopulationSize(int populationSize) {
		POPULATION_SIZE = populationSize;
		initConfiguration();
	}

	public int getPopulationSize() {
		return POPULATION_SIZE;
	}

	public int getModifierCount() {
		return MODIFIER_NUM;
	}

	public static SimpleRandomNumberGenerator getRandomGenerator() {
		return randomGenerator;
	}

	/**
	 * Looks up the value event stored for the configuration's current generation number;
	 * generation 0 is filled in by the constructor.
	 */
	public float getPopulationFitnessMedian() {
		return populationFitnessMedian.get(conf.getGenerationNr());
	}

	public float getPopulationFitnessMin() {
		return populationFitnessWorst.get(conf.getGenerationNr());
	}

	public float getPopulationFitnessMax() {
		return populationFitnessBest.get(conf.getGenerationNr());
	}
	
	public Configuration getConf() {
		return conf;
	}

	@Override
	public void start(Configuration a_config) {
		//do nothing
	}
	

	/**
	 * Returning true tells JGAP to go on with the next cycle; this monitor never asks it to halt.
	 */
	@Override
	public boolean nextCycle(Population a_pop, List<String> a_messages) {
		return true;
	}

	@Override
	public synchronized void event(String a_monitorEvent, int a_evolutionNo, Object[] a_information) {
		// Only this JGAP monitor event is handled; other events pass through with no effect.
		// Sorting before adding the values does not change the mean, minimum or maximum. The map
		// named for the median receives the mean.
		if (a_monitorEvent.equals("after_update_chromosomes(2)")) {
			DescriptiveStatistics stats = new DescriptiveStatistics();
			ArrayList<IChromosome> chromosomes = new ArrayList<IChromosome>();
			chromosomes.addAll(genotype.getPopulation().getChromosomes());
			Collections.sort(chromosomes, new ChromosomeFitnessComparator(true));
			for (IChromosome c : chromosomes) {
				stats.addValue(c.getFitnessValue());
			}
			int currentGeneration = conf.getGenerationNr();
			populationFitnessMedian.put(currentGeneration, (float) stats.getMean());
			populationFitnessBest.put(currentGeneration, (float) stats.getMin());
			populationFitnessWorst.put(currentGeneration, (float) stats.getMax());

			//below part is for progress bar
			evolutionProgress++;
			// Progress counts events against GENERATIONS, so the second event of a 5-generation
			// run gives 2 * 100 / 5 = 40 percent.
			progress = (int) (evolutionProgress * 100 / (GENERATIONS * 1f));
			
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ElrazoUI.getInstance().setGenerationProcess(progress);
				}
			});

			
			// The loop rewrites the population's own list in place: each pass drops the head and
			// appends the next chromosome from the sorted copy, so after n passes the list is
			// exactly the sorted order, for example [B, A] becomes [A, A] and then [A, B].
			if(evolutionProgress == 1){ //this is a little "re-sort" for the initial population. After the first generation elitism works with 
										//this fixed order, and re-sort isn't necessary
				ArrayList<IChromosome> orderedChromosomes = new ArrayList<IChromosome>();
				orderedChromosomes.addAll(genotype.getPopulation().getChromosomes());
				Collections.sort(orderedChromosomes, new ChromosomeFitnessComparator(true));
				
				for (IChromosome c : orderedChromosomes) {
					genotype.getPopulation().getChromosomes().remove(0);
					genotype.getPopulation().getChromosomes().add(c);
				}
			}

			ElrazoUI.getInstance().updatePopulationFitnessPanel();
		}

	}

	/**
	 * Returns null because this monitor keeps no population history.
	 */
	@Override
	public PopulationHistoryIndexed getPopulations(){
		return null;
	}

	public String getModifierName(int i) {
		return modifierName[i];
	}

	public int getGenerationNr() {
		return conf.getGenerationNr();
	}

	/**
	 * One entry per chromosome in population order, read from each chromosome's application data;
	 * an empty list when there is no genotype or population yet.
	 */
	public ArrayList<EGraph> getGraphs() {
		if (genotype == null || genotype.getPopulation() == null) {
			return new ArrayList<EGraph>();
		}
		ArrayList<EGraph> graphs = new ArrayList<EGraph>();
		for (IChromosome c : genotype.getPopulation().getChromosomes()) {
			graphs.add((EGraph) c.getApplicationData());
		}
		return graphs;
	}

	/**
	 * One generation per evolve(1) call lets the stop flag be checked between generations. On stop
	 * the counter and progress bar are zeroed and the flag is cleared, so the next run is not
	 * cancelled at once. Whether stopped or finished, it then resets the evolve button, picks new
	 * representative graphs, restores the mutation rate, stores the history and updates the
	 * generation display.
	 */
	private class EvolutionThread extends Thread {
		@Override
		public void run() {
			if (genotype.getPopulation().size() == 0) {
				try {
					createNewPopulation();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			for (int i = 0; i < GENERATIONS; i++) {
				if (stop) {
					evolutionProgress = 0;
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							ElrazoUI.getInstance().setGenerationProcess(0);
						}
					});
					stop = false;
					break;
				}

				genotype.evolve(1);

			}
			ElrazoUI.resetEvolveButton();
			representativeGraphs = selectRepresentativeGraphs();
			// After every run the rate goes back to the initial MUTATION_RATE.
			EvolutionManager.setMutationRate(MUTATION_RATE); //initial mutation rate
			History.getInstance().store();
			ElrazoUI.getInstance().updateGeneration();
			ElrazoUI.getInstance().setGenerationProcess(0);
		}
	}

	public Population getCurrentPopulation() {
		return genotype.getPopulation();
	}

	public void setRepresentativeGraphs(Collection<EGraph> collection) {
		representativeGraphs = collection;
	}


	/**
	 * Wraps the given population in a new Genotype over the current configuration; on failure the
	 * exception is printed and the previous genotype stays in place.
	 */
	public void setPopulation(Population population) {
		try {
			genotype = new Genotype(conf, population);
		} catch (InvalidConfigurationException e) {
			e.printStackTrace();
		}
	}
}
