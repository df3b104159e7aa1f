package elrazo.graph;

public class EdgeFactory {
	/**
	 * Creates the name of the edge between nodes n1 and n2.
	 * 
	 * @return The name of this edge.
	 */
	public static String getEdgeName(Object n1, Object n2) {
		// With nodes 3 and 7 this gives "3-7", and with the arguments swapped it gives "7-3".
		return n1 + "-" + n2;
	}
}
