/*
 * Holds one shared table of numeric generation parameters, each addressed by one of the integer
 * constants below. An index picks the matching entries in the value, minimum, maximum and weight
 * arrays, so all four arrays are read and written with the same index. The constructor gives every
 * one of the 28 indices a default value and a range. Callers such as the template loader read the
 * range through getMin and getMax and write values back through set. The instance is created on
 * the first getInstance call and reused afterwards.
 */
package elrazo.managers;

import java.util.ArrayList;
import java.util.Collection;

import elrazo.graph.EGraph;

public class ParameterManager {
    /**
     * Indices 0 to 27 are slot positions in the arrays below, and PARAMETER_NUM is one past the
     * last and sizes them. A new parameter therefore needs a fresh index below PARAMETER_NUM, with
     * PARAMETER_NUM raised by one.
     */
    public static final int STAR_NUM = 0;
    public static final int STAR_CENTRAL_DEGREE = 1;
    public static final int STAR_CENTRAL_DEGREE_VARIABILITY = 2;
    public static final int CLIQUE_NUM = 3;
    public static final int CLIQUE_SIZE = 4;
    public static final int CLIQUE_SIZE_VARIABILITY = 5;
    public static final int EPPSTEIN_WANG_POWER_LAW_ITERATIONS_NUM = 6;
    public static final int BA_POW = 7;
    public static final int BA_MAX_EDGES = 8;
    public static final int BA_NODES = 9;
    public static final int RING_NUM = 10;
    public static final int RING_SIZE = 11;
    public static final int RING_SIZE_VARIABILITY = 12;
    public static final int CYCLE_NUM = 13;
    public static final int CYCLE_SIZE = 14;
    public static final int CYCLE_SIZE_VARIABILITY = 15;
    public static final int TREE_NUM = 16;
    public static final int TREE_HEIGHT = 17;
    public static final int TREE_BRANCH_NUM = 18;
    public static final int PATH_NUM = 19;
    public static final int PATH_LENGTH = 20;
    public static final int PATH_LENGTH_VARIABILITY = 21;
    public static final int NODE_NOISE_NODE_NUM = 22;
    public static final int EDGE_NOISE = 23;
    public static final int ORPHAN_CLEANUP_PERCENTAGE = 24;
    public static final int NODE_CLEANUP_PERCENTAGE = 25;
    public static final int EDGE_CLEANUP_PERCENTAGE = 26;
    public static final int CLIQUE_DENSITY = 27;
    public static final int PARAMETER_NUM = 28;

    /**
     * Holds boxed Doubles, so an index the constructor never wrote would throw a
     * NullPointerException when get unboxes it; for that reason each index gets a default below.
     */
    protected Double[] parameters = new Double[PARAMETER_NUM];
    /**
     * These bounds set the range for random draws in the template loader; set does not check
     * values against them.
     */
    protected Double[] parameterMax = new Double[PARAMETER_NUM];
    protected Double[] parameterMin = new Double[PARAMETER_NUM];
    /**
     * The constructor sets every slot to 1.0.
     */
    protected Double[] parameterWeight = new Double[PARAMETER_NUM];

    protected String[] parameterNames = new String[PARAMETER_NUM];


    private Collection<EGraph> lastGraphs = new ArrayList<>();

    private static ParameterManager instance = null;

    /**
     * Private, so getInstance is the only way to obtain the object. Each block writes the value,
     * minimum and maximum for its own indices, so the blocks can be in any order.
     */
    private ParameterManager() {

        // BRANCHING
        parameters[STAR_NUM] = 3.0;
        parameterMin[STAR_NUM] = 0.0;
        // Counts are stored as doubles as well, so a count drawn inside this range can be
        // fractional, e.g. 0 + 0.37 × (30 - 0) = 11.1.
        parameterMax[STAR_NUM] = 30.0;

        parameters[STAR_CENTRAL_DEGREE] = 5.0;
        parameterMin[STAR_CENTRAL_DEGREE] = 3.0;
        parameterMax[STAR_CENTRAL_DEGREE] = 20.0;

        parameters[STAR_CENTRAL_DEGREE_VARIABILITY] = 0.4;
        parameterMin[STAR_CENTRAL_DEGREE_VARIABILITY] = 0.0;
        parameterMax[STAR_CENTRAL_DEGREE_VARIABILITY] = 1.0;

        // CLIQUE
        parameters[CLIQUE_NUM] = 4.0;
        parameterMin[CLIQUE_NUM] = 0.0;
        parameterMax[CLIQUE_NUM] = 10.0;

        parameters[CLIQUE_SIZE] = 10.0;
        parameterMin[CLIQUE_SIZE] = 2.0;
        parameterMax[CLIQUE_SIZE] = 20.0;

        parameters[CLIQUE_DENSITY] = 0.1;
        parameterMin[CLIQUE_DENSITY] = 0.05;
        parameterMax[CLIQUE_DENSITY] = 1.0;

        parameters[CLIQUE_SIZE_VARIABILITY] = 0.7;
        parameterMin[CLIQUE_SIZE_VARIABILITY] = 0.0;
        parameterMax[CLIQUE_SIZE_VARIABILITY] = 1.0;

        // EWPOWERLAW
        parameters[EPPSTEIN_WANG_POWER_LAW_ITERATIONS_NUM] = 20.0;
        parameterMin[EPPSTEIN_WANG_POWER_LAW_ITERATIONS_NUM] = 0.0;
        parameterMax[EPPSTEIN_WANG_POWER_LAW_ITERATIONS_NUM] = 500.0;

        // POWERLAW
        parameters[BA_POW] = 1.0;
        parameterMin[BA_POW] = 1.0;
        parameterMax[BA_POW] = 10.0;

        parameters[BA_MAX_EDGES] = 1.0;
        parameterMin[BA_MAX_EDGES] = 1.0;
        parameterMax[BA_MAX_EDGES] = 20.0;

        parameters[BA_NODES] = 50.0;
        parameterMin[BA_NODES] = 1.0;
        parameterMax[BA_NODES] = 500.0;

        // RING
        parameters[RING_NUM] = 4.0;
        parameterMin[RING_NUM] = 0.0;
        parameterMax[RING_NUM] = 10.0;

        parameters[RING_SIZE] = 5.0;
        parameterMin[RING_SIZE] = 3.0;
        parameterMax[RING_SIZE] = 20.0;

        parameters[RING_SIZE_VARIABILITY] = 0.2;
        parameterMin[RING_SIZE_VARIABILITY] = 0.0;
        parameterMax[RING_SIZE_VARIABILITY] = 1.0;

        // CYCLE
        parameters[CYCLE_NUM] = 4.0;
        parameterMin[CYCLE_NUM] = 0.0;
        parameterMax[CYCLE_NUM] = 10.0;

        parameters[CYCLE_SIZE] = 5.0;
        parameterMin[CYCLE_SIZE] = 3.0;
        parameterMax[CYCLE_SIZE] = 10.0;

        parameters[CYCLE_SIZE_VARIABILITY] = 0.2;
        parameterMin[CYCLE_SIZE_VARIABILITY] = 0.0;
        parameterMax[CYCLE_SIZE_VARIABILITY] = 1.0;

        // TREE
        parameters[TREE_NUM] = 1.0;
        parameterMin[TREE_NUM] = 0.0;
        parameterMax[TREE_NUM] = 1.0;

        parameters[TREE_BRANCH_NUM] = 2.0;
        parameterMin[TREE_BRANCH_NUM] = 0.0;
        parameterMax[TREE_BRANCH_NUM] = 5.0;

        parameters[TREE_HEIGHT] = 3.0;
        parameterMin[TREE_HEIGHT] = 1.0;
        parameterMax[TREE_HEIGHT] = 5.0;

        // PATH
        parameters[PATH_NUM] = 4.0;
        parameterMin[PATH_NUM] = 0.0;
        parameterMax[PATH_NUM] = 10.0;

        parameters[PATH_LENGTH] = 1.0;
        parameterMin[PATH_LENGTH] = 1.0;
        parameterMax[PATH_LENGTH] = 5.0;

        parameters[PATH_LENGTH_VARIABILITY] = 0.4;
        parameterMin[PATH_LENGTH_VARIABILITY] = 0.0;
        parameterMax[PATH_LENGTH_VARIABILITY] = 1.0;

        // NOISE
        parameters[NODE_NOISE_NODE_NUM] = 80.0;
        parameterMin[NODE_NOISE_NODE_NUM] = 0.0;
        parameterMax[NODE_NOISE_NODE_NUM] = 100.0;

        parameters[EDGE_NOISE] = 5.0;
        parameterMin[EDGE_NOISE] = 0.0;
        parameterMax[EDGE_NOISE] = 500.0;

        parameters[ORPHAN_CLEANUP_PERCENTAGE] = 0.9;
        parameterMin[ORPHAN_CLEANUP_PERCENTAGE] = 0.0;
        parameterMax[ORPHAN_CLEANUP_PERCENTAGE] = 1.0;

        parameters[NODE_CLEANUP_PERCENTAGE] = 0.5;
        parameterMin[NODE_CLEANUP_PERCENTAGE] = 0.0;
        parameterMax[NODE_CLEANUP_PERCENTAGE] = 1.0;

        parameters[EDGE_CLEANUP_PERCENTAGE] = 0.5;
        parameterMin[EDGE_CLEANUP_PERCENTAGE] = 0.0;
        parameterMax[EDGE_CLEANUP_PERCENTAGE] = 1.0;


        // Init all weights
        for (int i = 0; i < parameters.length; i++) {
            // The loop runs to parameters.length, which equals PARAMETER_NUM, so every weight slot
            // is set to 1.0.
            parameterWeight[i] = 1.0;
        }
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls, so every
     * caller shares one set of values and ranges.
     */
    public static ParameterManager getInstance() {
        if (instance == null) {
            instance = new ParameterManager();
        }
        return instance;
    }

    /**
     * Appends item to the list in lists[index]. If that slot is null, it first creates an empty
     * ArrayList and stores it there. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public void add(ArrayList<Double>[] lists, int index, double item) {
        ArrayList<Double> list = lists[index];
        if (list == null) {
            list = new ArrayList<>();
            lists[index] = list;
        }
        list.add(item);
    }

    /**
     * Returns the internal array itself, not a copy, so writing into it changes the stored values
     * directly.
     */
    public Double[] getParameters() {
        return parameters;
    }

    /**
     * Stores the value exactly as given, with no clamping to getMin or getMax, so callers must
     * keep values in range themselves.
     */
    public void set(int param, double value) {
        parameters[param] = value;
    }

    public double get(int param) {
        return parameters[param];
    }

    /**
     * A new bound only affects later random draws that read it; the current value stays unchanged.
     */
    public void setMin(int parameter, double min) {
        parameterMin[parameter] = min;
    }

    public double getMin(int parameter) {
        return parameterMin[parameter];
    }

    public void setMax(int parameter, double max) {
        parameterMax[parameter] = max;
    }

    public double getMax(int parameter) {
        return parameterMax[parameter];
    }

    /**
     * Returns the array length, which is 28 as constructed; the template loader loops from 0 to
     * getCount() - 1 to visit every parameter index.
     */
    public int getCount() {
        return parameters.length;
    }

}
