package elrazo.export;

import au.com.bytecode.opencsv.CSVWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import elrazo.graph.EGraph;

/**
 * Writes a graph as CSV in two sections, each opened by a single-field marker row.
 */
public class CSGExporter {

	/**
	 * exports the graph to a csv graph file. <br />
	 * The file format is: <br /> nodeId,int x,int y <br/> sourceId,targetId
	 * 
	 * @param file
	 * @param g
	 * @throws IOException
	 */
	public static void exportCSVGraph(File file, EGraph g) throws IOException {
		CSVWriter gWriter = new CSVWriter(new FileWriter(file), ',');
		// The "nodes" marker comes first, followed by one row per vertex: id, x, y.
		gWriter.writeNext(new String[] { "nodes" });

		for (int n : g.getVertices()) {
			gWriter.writeNext(new String[] { "" + n,
					"" + g.getLayout().getX(n), "" + g.getLayout().getY(n) });
		}

		// The "edges" marker is followed by one source,target row per edge; edge names are not
		// written.
		gWriter.writeNext(new String[] { "edges" });

		for (String e : g.getEdges()) {
			String[] line = new String[] { g.getEndpoints(e).getFirst() + "",
					g.getEndpoints(e).getSecond() + "" };
			gWriter.writeNext(line);
		}
		System.out.println("[GraphLoaderManager] Graph exported ("
				+ g.getVertexCount() + " nodes )");
		gWriter.close();
	}
}
