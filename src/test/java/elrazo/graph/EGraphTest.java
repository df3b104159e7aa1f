/*
 * Checks EGraph's measurements on a hand-built graph, and the fitness that GraphFitnessFunctionID
 * derives from them against the MeasurementManager targets. Fitness is 0 when every target equals
 * the graph's value, and otherwise adds weight times the gap normalized by the target range for
 * each measurement that counts.
 */
package elrazo.graph;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import elrazo.TestSupport;
import elrazo.evolution.EvolutionManager;
import elrazo.evolution.GraphFitnessFunctionID;
import elrazo.managers.MeasurementManager;

public class EGraphTest {

	/** The path 0-1-2-3 beside the triangle 4-5-6. */
	private static EGraph pathAndTriangle() {
		EGraph g = new EGraph();
		for (int i = 0; i < 7; i++) {
			g.addVertex(i);
		}
		g.addEdge(0, 1);
		g.addEdge(1, 2);
		g.addEdge(2, 3);
		g.addEdge(4, 5);
		g.addEdge(5, 6);
		g.addEdge(6, 4);
		return g;
	}

	@Test
	public void measurementsOfASmallGraph() {
		EGraph g = pathAndTriangle();
		g.calculateMeasurements();
		assertEquals(7, g.getMeasurement(MeasurementManager.NUM_NODES), 0);
		assertEquals(6, g.getMeasurement(MeasurementManager.NUM_EDGES), 0);
		// Density is 2E / (V(V − 1)), which with 6 edges and 7 vertices is 12/42.
		assertEquals(12f / 42f, g.getMeasurement(MeasurementManager.DENSITY), 1e-6);
		// The longest shortest path is 0 to 3 along the path, taken within a component.
		assertEquals(3, g.getMeasurement(MeasurementManager.DIAMETER), 0);
		assertEquals(2, g.getMeasurement(MeasurementManager.CONNECTED_COMPONENTS_NUM), 0);
		assertEquals(2, g.getMeasurement(MeasurementManager.CLUSTER_NUM), 0);
		// Average degree 2E/V = 12/7.
		assertEquals(12f / 7f, g.getMeasurement(MeasurementManager.DEGREE), 1e-6);
		// Each triangle vertex has coefficient 1 and each path vertex 0, giving 3/7.
		assertEquals(3f / 7f, g.getMeasurement(MeasurementManager.CLUSTERING_COEFFICIENT), 1e-6);
	}

	@Test
	public void fitnessIsTheWeightedNormalizedDifference() throws Exception {
		EvolutionManager em = TestSupport.newPopulation(4);
		MeasurementManager mm = MeasurementManager.getInstance();
		GraphFitnessFunctionID ff = GraphFitnessFunctionID.getInstance();

		EGraph g = pathAndTriangle();
		g.setChromosome(em.getCurrentPopulation().getChromosome(0));
		g.calculateMeasurements();
		for (int msm = 0; msm < mm.getCount(); msm++) {
			mm.setActive(msm, true);
			mm.setWeight(msm, 1f);
			mm.setMin(msm, 0f);
			mm.setMax(msm, 100f);
			mm.set(msm, g.getMeasurement(msm));
		}
		// Every measurement is active, weighted 1 and aimed at the graph's own value.
		ff.calculateGraphFitness(g);
		assertEquals(0, g.getFitness(), 1e-9);

		// density 12/42 against 0.5 in the range 0..1, weight 0.5
		mm.setMax(MeasurementManager.DENSITY, 1f);
		mm.set(MeasurementManager.DENSITY, 0.5f);
		mm.setWeight(MeasurementManager.DENSITY, 0.5f);
		// weights below 0.11 do not count, nor do inactive measurements
		mm.set(MeasurementManager.DIAMETER, 50f);
		mm.setWeight(MeasurementManager.DIAMETER, 0.1f);
		mm.set(MeasurementManager.NUM_NODES, 50f);
		mm.setActive(MeasurementManager.NUM_NODES, false);
		ff.calculateGraphFitness(g);
		// Only density counts: weight 0.5 × (0.5 − 12/42) over a range of 1.
		assertEquals(0.5 * (0.5 - 12.0 / 42.0), g.getFitness(), 1e-6);

		EGraph empty = new EGraph();
		empty.setChromosome(em.getCurrentPopulation().getChromosome(1));
		ff.calculateGraphFitness(empty);
		// A graph with no vertices gets the fixed fitness 10.
		assertEquals(10, empty.getFitness(), 0);
	}
}
