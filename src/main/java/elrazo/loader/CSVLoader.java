package elrazo.loader;

import au.com.bytecode.opencsv.CSVReader;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import elrazo.graph.EGraph;
import elrazo.graph.EdgeFactory;

/**
 * Imports the CSV graph files written by CSGExporter: a "nodes" row, one row per vertex whose
 * first field is its id (x and y may follow), an "edges" row, then one source,target row per
 * edge.
 */
public class CSVLoader extends GraphLoader {

	public CSVLoader() {
		fileExts.add("csv");
		fileExts.add("csg");
	}

	/**
	 * IO errors are printed, and the graph read so far is still returned.
	 */
	@Override
	public EGraph loadGraph(File f) {
		EGraph graph = new EGraph();
		boolean edges = false;
		try {
			CSVReader reader = new CSVReader(new FileReader(f), ',');
			String[] row;
			while ((row = reader.readNext()) != null) {
				if (row[0].equals("nodes")) {
					edges = false;
				} else if (row[0].equals("edges")) {
					edges = true;
				} else if (edges) {
					int source = Integer.parseInt(row[0]);
					int target = Integer.parseInt(row[1]);
					graph.addEdge(EdgeFactory.getEdgeName(source, target), source, target);
				} else if (!row[0].isEmpty()) {
					graph.addVertex(Integer.parseInt(row[0]));
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return graph;
	}
}
