package elrazo.graph;

public class NodeFactory {

	//Next node id to hand out
	static int nodeCount = 0;

	public static int createNode(){
		// Hands out 0, 1, 2, … from one static counter shared by all callers.
		return nodeCount++;
	}

}
