/*
 * Builds random simple graphs of a given size and density and writes them as CSV files. main asks
 * for a save path and a count, creates that many 80-vertex graphs of density 0.1, and exports each
 * to its own numbered file.
 */
package elrazo.generators.noise;

import au.com.bytecode.opencsv.CSVWriter;

import edu.uci.ics.jung.graph.Graph;
import edu.uci.ics.jung.graph.SparseGraph;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JOptionPane;


@SuppressWarnings("rawtypes")
public class UniformGraphs {
	private static Frame frame;

	public static Graph<Integer,String> createGraph(int size, float density) {
		Graph<Integer,String> g = new SparseGraph<Integer,String>();
		int allEdges = 0;
		for (int i = 0; i < size; i++) {
			g.addVertex(i);
			// After the loop, allEdges is size(size-1)/2, the edge count of a complete graph; 80
			// vertices give 3160, so density 0.1 asks for 316 edges.
			allEdges += i;
		}
		int addEdges = (int) (density*allEdges);
		for (int e = 0; e < addEdges; e++) {
			int v1, v2;
			// Pairs are redrawn until they are distinct and not yet joined in either direction, so
			// the loop ends only while free pairs remain, which holds for density up to 1.
			do {
				v1 = (int) (Math.random()*size);
				v2 = (int) (Math.random() * size);
			} while (g.findEdge(v1,v2)!=null || g.findEdge(v2,v1)!=null || v1==v2);
			g.addEdge(v1 + "-" + v2,v1,v2);
		}
		return g;
	}

	public static void main(String[] args) {
		FileDialog fileDialog = new FileDialog(frame, "Chose file to save", FileDialog.SAVE);
		fileDialog.setFile("Untitled.csg");
		fileDialog.setVisible(true);


		String resp = (String) (JOptionPane.showInputDialog(
				frame,
				"Complete the sentence:\n" +
						"\"Green eggs and...\"",
				"Customized Dialog",
				JOptionPane.PLAIN_MESSAGE,
				null,
				null,
				"10"));
		if (resp == null) System.exit(0);
		int number = Integer.parseInt(resp);

		ArrayList<Graph> graphs = new ArrayList<Graph>();

		for (int i = 0; i < number; i++) {
			graphs.add (createGraph(80, 0.1f));
		}
		int i = 0;
		int exported = 0;
		for (Graph g : graphs) {
			String filename = fileDialog.getDirectory() + fileDialog.getFile();
			// Drops the last four characters of the chosen name, such as ".csg", and appends the
			// graph number, giving names like Untitled_0.csg.
			if (export(new File(filename.substring(0,filename.length()-4) + "_" + (i++) + ".csg"), g)) exported++;
		}

		JOptionPane.showMessageDialog(
				frame,
				"Exported " + exported
						+ " graphs");
		System.exit(0);
	}

	public static boolean export(File file, Graph<Integer,String> g) {
		CSVWriter writer;
		try {
			writer = new CSVWriter(new FileWriter(file),',');
			// Layout: a "nodes" row, one id per row, an "edges" row, then one row per edge with
			// its two endpoints.
			writer.writeNext(new String[]{"nodes"});
			for (int n : g.getVertices()) {
				writer.writeNext(new String[]{n + ""});
			}
			writer.writeNext(new String[]{"edges"});
			for (String e : g.getEdges()) {
				String[] line = {g.getEndpoints(e).getFirst()+"", g.getEndpoints(e).getSecond()+""};
				writer.writeNext(line);
			}
			System.out.println("[GraphLoaderManager] Graph exported ("+g.getVertexCount()+" nodes )");
			writer.close();
			return true;
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
	}

}
