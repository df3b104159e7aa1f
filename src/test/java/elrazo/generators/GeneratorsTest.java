/*
 * Checks the graph generators on small hand-built EGraphs: motifs get their shapes and stay within
 * their size genes, noise adds what its genes ask for, cleanups remove their share, and a disabled
 * motif no longer adds to the graph converted from a chromosome. Each generator's genes come from
 * getGene with the shared JGAP configuration, and genes() then sets their alleles in gene order,
 * so each allele list must follow that generator's gene order.
 */
package elrazo.generators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import edu.uci.ics.jung.algorithms.cluster.WeakComponentClusterer;

import java.util.Set;

import org.jgap.Configuration;
import org.jgap.Gene;
import org.jgap.IChromosome;
import org.junit.Test;

import elrazo.TestSupport;
import elrazo.evolution.EvolutionManager;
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
import elrazo.managers.ParameterManager;

public class GeneratorsTest {

	private static Configuration conf() {
		return EvolutionManager.getInstance().getConf();
	}

	/** The generator's genes with the given alleles. */
	private static Gene[] genes(Gene[] genes, Object... alleles) {
		// Sets only the first alleles.length genes, and the rest keep the values getGene gave
		// them; more alleles than genes throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < alleles.length; i++) {
			genes[i].setAllele(alleles[i]);
		}
		return genes;
	}

	private static EGraph motif(MotifGenerator m, Object... alleles) {
		EGraph g = new EGraph();
		m.createMotif(g, genes(m.getGene(conf()), alleles));
		return g;
	}

	/** Vertices 1000, 1001, ... with no edges. */
	private static EGraph isolated(int n) {
		EGraph g = new EGraph();
		for (int i = 0; i < n; i++) {
			// The cycle check below treats ids under 1003 as these starting vertices.
			g.addVertex(1000 + i);
		}
		return g;
	}

	private static int components(EGraph g) {
		// Returns one vertex set per weakly connected component, so its size is the component
		// count.
		return new WeakComponentClusterer<Integer, String>().transform(g).size();
	}

	/** Every component of g has from min to max vertices. */
	private static void assertComponentSizes(int min, int max, EGraph g) {
		for (Set<Integer> c : new WeakComponentClusterer<Integer, String>().transform(g)) {
			assertTrue(c.size() + " vertices", c.size() >= min && c.size() <= max);
		}
	}

	@Test
	public void motifsHaveTheirShapes() {
		// The check expects exactly one centre joined to every other vertex, and every other
		// vertex to be a leaf.
		EGraph star = motif(new StarMotifGenerator(), 1, 5, 0.0);
		int centres = 0;
		for (int v : star.getVertices()) {
			if (star.degree(v) == star.getVertexCount() - 1) {
				centres++;
			} else {
				assertEquals(1, star.degree(v));
			}
		}
		assertEquals(1, centres);

		// With the fourth allele at 1.0, the 6 vertices are fully joined: 6·5/2 = 15 edges.
		EGraph clique = motif(new ClusterMotifGenerator(), 1, 6, 0.0, 1.0);
		assertEquals(6, clique.getVertexCount());
		assertEquals(15, clique.getEdgeCount());

		// A first allele of 2 gives two rings: every vertex has degree 2 and there are 2
		// components.
		EGraph ring = motif(new RingMotifGenerator(), 2, 5, 0.0);
		for (int v : ring.getVertices()) {
			assertEquals(2, ring.degree(v));
		}
		assertEquals(2, components(ring));

		// Connected with one edge fewer than its vertices, which is a tree.
		EGraph tree = motif(new TreeMotifGenerator(), 1, 3, 2);
		assertEquals(tree.getVertexCount() - 1, tree.getEdgeCount());
		assertEquals(1, components(tree));

		// a cycle leaves an existing vertex and comes back to it through new vertices
		EGraph cycle = isolated(3);
		new CycleMotifGenerator().createMotif(cycle, genes(new CycleMotifGenerator().getGene(conf()), 1, 4, 0.0));
		// k new vertices close a cycle through one existing vertex with k + 1 edges; for example,
		// 4 new vertices give 5 edges. Untouched starting vertices keep degree 0.
		assertEquals(cycle.getVertexCount() - 3 + 1, cycle.getEdgeCount());
		for (int v : cycle.getVertices()) {
			assertTrue(cycle.degree(v) == 2 || (v < 1003 && cycle.degree(v) == 0));
		}

		// a path joins vertices already in the graph
		EGraph path = isolated(10);
		new PathMotifGenerator().createMotif(path, genes(new PathMotifGenerator().getGene(conf()), 3, 2, 0.0));
		assertEquals(10, path.getVertexCount());
		assertTrue(path.getEdgeCount() > 0);

		// a path of length 2 passes through other vertices on its way
		path = isolated(10);
		new PathMotifGenerator().createMotif(path, genes(new PathMotifGenerator().getGene(conf()), 1, 2, 0.0));
		assertTrue(path.getEdgeCount() >= 2);
	}

	@Test
	public void motifSizesStayWithinTheirGenes() {
		// size 10 with variability 0.2: from 8 to 12 around the first vertex
		assertComponentSizes(9, 13, motif(new StarMotifGenerator(), 20, 10, 0.2));
		// Ten rings face the same 9..13 bounds as the twenty stars, so each bound is checked on
		// many components.
		assertComponentSizes(9, 13, motif(new RingMotifGenerator(), 10, 10, 0.2));
		// Repeated because the size is drawn anew on each run; only the new vertices count here,
		// so 3 is subtracted and the bounds are 8..12.
		for (int i = 0; i < 20; i++) {
			EGraph cycle = isolated(3);
			new CycleMotifGenerator().createMotif(cycle, genes(new CycleMotifGenerator().getGene(conf()), 1, 10, 0.2));
			assertTrue(cycle.getVertexCount() - 3 >= 8 && cycle.getVertexCount() - 3 <= 12);
		}

		// at least 2 branches and height 2 from the parameters, at most that from the genes:
		// full binary trees of 1 + 2 + 4 + 8 vertices
		ParameterManager pm = ParameterManager.getInstance();
		// The parameter minimums are raised to 2 for this check and restored in finally, because
		// ParameterManager is shared with the other tests.
		double minHeight = pm.getMin(ParameterManager.TREE_HEIGHT);
		double minBranches = pm.getMin(ParameterManager.TREE_BRANCH_NUM);
		pm.setMin(ParameterManager.TREE_HEIGHT, 2);
		pm.setMin(ParameterManager.TREE_BRANCH_NUM, 2);
		try {
			assertComponentSizes(15, 15, motif(new TreeMotifGenerator(), 1, 2, 2));
		} finally {
			pm.setMin(ParameterManager.TREE_HEIGHT, minHeight);
			pm.setMin(ParameterManager.TREE_BRANCH_NUM, minBranches);
		}
	}

	@Test
	public void noiseAddsWhatItsGenesAsk() {
		EGraph g = isolated(5);
		// An allele of 40 brings the graph to 40 vertices in all, counting the 5 already there,
		// rather than adding 40.
		new NodeNoise().evolveGraph(g, genes(new NodeNoise().getGene(conf()), 40));
		assertEquals(40, g.getVertexCount());

		// Thirty attempts must yield more than 20 edges and never more than 30.
		new EdgeNoise().evolveGraph(g, genes(new EdgeNoise().getGene(conf()), 30));
		assertTrue(g.getEdgeCount() > 20 && g.getEdgeCount() <= 30);

		// both vertices of a pair can be drawn
		int added = 0;
		// On a two-vertex graph the only edge needs both vertices drawn; at least one of 50 runs
		// must add it.
		for (int i = 0; i < 50; i++) {
			EGraph pair = isolated(2);
			new EdgeNoise().evolveGraph(pair, genes(new EdgeNoise().getGene(conf()), 1));
			added += pair.getEdgeCount();
		}
		assertTrue(added > 0);

		int edges = g.getEdgeCount();
		new EppsteinWangPowerLawNoise().evolveGraph(g, genes(new EppsteinWangPowerLawNoise().getGene(conf()), 200));
		assertEquals(edges, g.getEdgeCount());

		// The graph goes from 40 to 65 vertices, so the third allele, 25, is the number of
		// vertices added.
		new BarabasiAlbert().evolveGraph(g, genes(new BarabasiAlbert().getGene(conf()), 2.0, 3, 25));
		assertEquals(65, g.getVertexCount());
	}

	@Test
	public void cleanupsRemoveTheirShare() {
		EGraph g = isolated(40);
		// A ratio of 0.5 on 40 vertices removes exactly 20.
		new RandomNodeCleanup().evolveGraph(g, genes(new RandomNodeCleanup().getGene(conf()), 0.5));
		assertEquals(20, g.getVertexCount());

		EGraph e = isolated(41);
		// A star of 40 edges around vertex 1000; half of the edges go and every vertex stays.
		for (int i = 1; i < 41; i++) {
			e.addEdge(1000, 1000 + i);
		}
		new RandomEdgeCleanup().evolveGraph(e, genes(new RandomEdgeCleanup().getGene(conf()), 0.5));
		assertEquals(20, e.getEdgeCount());
		assertEquals(41, e.getVertexCount());

		EGraph o = isolated(12);
		o.addEdge(1000, 1001);
		// The ten isolated vertices go, and the two endpoints of the single edge stay.
		new OrphanCleanup().evolveGraph(o, genes(new OrphanCleanup().getGene(conf()), 1.0));
		assertEquals(2, o.getVertexCount());
		assertTrue(o.containsVertex(1000) && o.containsVertex(1001));
	}

	@Test
	public void disabledModifierNoLongerShapesNewGraphs() throws Exception {
		EvolutionManager em = TestSupport.newPopulation(4);
		IChromosome c = em.getCurrentPopulation().getChromosome(0);
		// Enables only the star block's enable gene, then sets the star's own genes to two stars
		// of size 5 with no variability.
		for (MotifGenerator m : em.getMotifGenerators()) {
			c.getGene(m.getIndex()).setAllele(m instanceof StarMotifGenerator);
			if (m instanceof StarMotifGenerator) {
				genes(new Gene[] { EvolutionManager.getGene(c, m.getIndex(), 0),
						EvolutionManager.getGene(c, m.getIndex(), 1),
						EvolutionManager.getGene(c, m.getIndex(), 2) }, 2, 5, 0.0);
			}
		}
		// By the sizes above, size 5 gives 6 vertices and 5 edges per star, so two stars give at
		// least 10 edges.
		em.setModifierEnabled(EvolutionManager.MOTIV_STAR, true);
		assertTrue(ChromosomeToGraphConverter.convertChromosome(c, em.getMotifGenerators()).getEdgeCount() >= 10);

		// The click turns the modifier off while the chromosome still enables the star, yet the
		// converted graph is empty, so the modifier switch wins over the gene.
		TestSupport.click("Star Motiv");
		assertEquals(0, ChromosomeToGraphConverter.convertChromosome(c, em.getMotifGenerators()).getVertexCount());
	}
}
