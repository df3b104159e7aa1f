/*
 * Keeps a fixed set of graph presets and copies a chosen one into the shared measurement,
 * parameter and evolution managers. The private constructor fills each preset once, as per-index
 * maps. setTemplate then walks every measurement, parameter and modifier index: it takes the
 * preset's entry where there is one, and otherwise keeps or randomizes the current setting. After
 * those three passes it prints the measurements, asks EvolutionManager to recompute graph fitness
 * and updates the window title. A preset can be chosen by index or by name through
 * getTemplateIndex.
 */
package elrazo.managers;

import java.util.HashMap;

import elrazo.evolution.EvolutionManager;
import elrazo.gui.ElrazoUI;

/**
 * Configuration of templates (measurements, weights, parameters and modifiers)
 *
 */
public class TemplateManager 
{
	// These are the template indices
    public static final int UNIFORM         = 0;
    /**
     * Each template index selects one slot in every per-template array below, so TEMPLATE_NUM must
     * be one more than the largest index.
     */
    public static final int SMALL_WORLD     = 1;
    public static final int SPARSE          = 2;
    public static final int DENSE           = 3;
    public static final int RANDOM          = 4;
    public static final int DEBUG           = 5;
    public static final int EXP           	= 6;
    
    /**
     * The arrays are sized from this value when the instance is built, while setTemplate and
     * getTemplateIndex read it on each call, so the two agree only while it stays 7.
     */
    public static int TEMPLATE_NUM 			= 7; 
	
	
    private static TemplateManager instance;
    
    /**
     * Keys in measures, weights and activeMeasurements are measurement indices. Keys in parameters
     * are ParameterManager indices, and keys in enabledModifiers are EvolutionManager modifier
     * indices. setTemplate randomizes or keeps anything a template leaves out.
     */
    private HashMap<Integer, Float>[] measures = new HashMap[TEMPLATE_NUM];
    private HashMap<Integer, Float>[] weights = new HashMap[TEMPLATE_NUM];
    private HashMap<Integer, Boolean>[] activeMeasurements = new HashMap[TEMPLATE_NUM];
    private HashMap<Integer, Boolean>[] enabledModifiers = new HashMap[TEMPLATE_NUM];
    private HashMap<Integer, Float>[] parameters = new HashMap[TEMPLATE_NUM];
    /**
     * DEBUG and EXP are never given a name, so their slots stay null.
     */
    private String[] templateNames = new String[TEMPLATE_NUM];
    /**
     * The constructor copies this value into the maps, so changing it later does not alter stored
     * presets.
     */
    public static float WEIGHT_MIN = 0.05f;
    
    
    // Managers the templates are applied to
    private MeasurementManager gmm = MeasurementManager.getInstance();
    private ParameterManager gpm = ParameterManager.getInstance();
    private EvolutionManager em = EvolutionManager.getInstance();
	
	private TemplateManager()
	{
		
		// Init our data-structures
		for( int i = 0; i < TEMPLATE_NUM; i++ )
		{
			// All maps must exist before any put below, because each preset block writes into
			// several of them.
			measures[i] = new HashMap<Integer,Float>();
			parameters[i] = new HashMap<Integer,Float>();
			enabledModifiers[i] = new HashMap<Integer,Boolean>();
			weights[i] = new HashMap<Integer,Float>();
			activeMeasurements[i] = new HashMap<Integer,Boolean>();
		}
		
	    
		for( int i = 0; i < TEMPLATE_NUM; i++ )
		{
			// All eight listed measurements are marked active in every template, so setTemplate
			// reads their activation from the map and draws at random only for measurement indices
			// not listed here.
			activeMeasurements[i].put(MeasurementManager.NUM_NODES, true);
			activeMeasurements[i].put(MeasurementManager.DENSITY, true);
			activeMeasurements[i].put(MeasurementManager.DEGREE, true);
			activeMeasurements[i].put(MeasurementManager.DIAMETER, true);
			activeMeasurements[i].put(MeasurementManager.CLUSTER_NUM, true);
			activeMeasurements[i].put(MeasurementManager.CLUSTERING_COEFFICIENT, true);
			activeMeasurements[i].put(MeasurementManager.NUM_EDGES, true);
			activeMeasurements[i].put(MeasurementManager.CONNECTED_COMPONENTS_NUM, true);
		}
		
		
		// Default weights and modifiers
		for( int i = 0; i < TEMPLATE_NUM; i++ )
		{
			// The sparse puts sit inside the per-template loop and write the same values on each
			// pass. After the loop, weights[SPARSE] holds 0.3 for all eight measurements until the
			// Sparse block below overrides some of them.
			float stWeight = 0.3f;

			// Default weights of the sparse template
			weights[SPARSE].put(MeasurementManager.NUM_NODES,stWeight);
			weights[SPARSE].put(MeasurementManager.NUM_EDGES,stWeight);
			weights[SPARSE].put(MeasurementManager.DEGREE,stWeight);
			weights[SPARSE].put(MeasurementManager.DIAMETER,stWeight);
			weights[SPARSE].put(MeasurementManager.CONNECTED_COMPONENTS_NUM,stWeight);
			weights[SPARSE].put(MeasurementManager.CLUSTER_NUM,stWeight);
			weights[SPARSE].put(MeasurementManager.CLUSTERING_COEFFICIENT,stWeight);
			weights[SPARSE].put(MeasurementManager.DENSITY,stWeight);
			weights[SPARSE].put(MeasurementManager.NUM_EDGES,stWeight);
			
			// All modifiers are disabled by default
			enabledModifiers[i].put(EvolutionManager.MOTIV_STAR, false);
			enabledModifiers[i].put(EvolutionManager.MOTIV_CLIQUE, false);
			enabledModifiers[i].put(EvolutionManager.NOISE_EPPSTEIN, false);
			enabledModifiers[i].put(EvolutionManager.CLEAN_ORPHAN, false);
			enabledModifiers[i].put(EvolutionManager.CLEAN_EDGE_RANDOM, false);
			enabledModifiers[i].put(EvolutionManager.CLEAN_NODE_RANDOM, false);
			enabledModifiers[i].put(EvolutionManager.NOISE_EDGE_RANDOM, false);
			enabledModifiers[i].put(EvolutionManager.MOTIV_PATH, false);
			enabledModifiers[i].put(EvolutionManager.MOTIV_CYCLE, false);
			enabledModifiers[i].put(EvolutionManager.MOTIV_RING, false);
			enabledModifiers[i].put(EvolutionManager.MOTIV_TREE, false);
			enabledModifiers[i].put(EvolutionManager.NOISE_EDGE_ALBERT_BARABASI, false);
			enabledModifiers[i].put(EvolutionManager.NOISE_NODE_RANDOM, false);
		}

		// DEBUG enables only this modifier and has no measures, weights or parameters entries, so
		// loading it draws every weight and parameter at random.
		enabledModifiers[DEBUG].put(EvolutionManager.NOISE_EDGE_ALBERT_BARABASI, true);

		enabledModifiers[EXP].put(EvolutionManager.MOTIV_STAR, true);
		enabledModifiers[EXP].put(EvolutionManager.NOISE_EPPSTEIN, true);
		enabledModifiers[EXP].put(EvolutionManager.NOISE_NODE_RANDOM, true);
		enabledModifiers[EXP].put(EvolutionManager.NOISE_EDGE_RANDOM, true);
		enabledModifiers[EXP].put(EvolutionManager.CLEAN_ORPHAN, true);
		enabledModifiers[EXP].put(EvolutionManager.CLEAN_NODE_RANDOM, true);
		enabledModifiers[EXP].put(EvolutionManager.MOTIV_CLIQUE, true);
		enabledModifiers[EXP].put(EvolutionManager.CLEAN_EDGE_RANDOM, true);			
		
		// EXP gives an explicit weight to all eight measurements. Its zeros are real entries, so
		// setTemplate writes 0 instead of drawing a random weight.
		weights[EXP].put(MeasurementManager.NUM_NODES,1.0f);
		weights[EXP].put(MeasurementManager.NUM_EDGES,0.0f);
		weights[EXP].put(MeasurementManager.DENSITY,0.5f);
		weights[EXP].put(MeasurementManager.DIAMETER,0.0f);
		weights[EXP].put(MeasurementManager.CLUSTER_NUM, 0.5f);
		weights[EXP].put(MeasurementManager.CONNECTED_COMPONENTS_NUM,0.5f);
		weights[EXP].put(MeasurementManager.DEGREE,0.0f);
		weights[EXP].put(MeasurementManager.CLUSTERING_COEFFICIENT,0.2f);

		
		// Measurements
		measures[RANDOM].put(MeasurementManager.CLUSTER_NUM, 1.0f);
		// Only these two parameters are fixed for Random; the other 26 are drawn inside their
		// ranges each time it loads.
		parameters[RANDOM].put(ParameterManager.NODE_NOISE_NODE_NUM, 100.0f); // Node number
		parameters[RANDOM].put(ParameterManager.EDGE_NOISE, 100.0f); // Additional edges
        templateNames[RANDOM] = "Random";
        enabledModifiers[RANDOM].put(EvolutionManager.NOISE_EDGE_RANDOM, true);
        enabledModifiers[RANDOM].put(EvolutionManager.NOISE_NODE_RANDOM, true);
        enabledModifiers[RANDOM].put(EvolutionManager.CLEAN_NODE_RANDOM, true);
        enabledModifiers[RANDOM].put(EvolutionManager.MOTIV_STAR, true);        
        enabledModifiers[RANDOM].put(EvolutionManager.CLEAN_ORPHAN, true);
        enabledModifiers[RANDOM].put(EvolutionManager.MOTIV_CLIQUE, true);
        enabledModifiers[RANDOM].put(EvolutionManager.NOISE_EPPSTEIN, true);
        enabledModifiers[RANDOM].put(EvolutionManager.CLEAN_EDGE_RANDOM, true);

		
        // Uniform, no scale free
        templateNames[UNIFORM] = "Uniform";
		
        // Set uniform distribution for uniform graphs ;)
        measures[UNIFORM].put(MeasurementManager.CLUSTER_NUM, 1.0f);
        // The later WEIGHT_MIN put overwrites this, so Uniform ends with a CLUSTER_NUM weight of
        // 0.05, not 1.0.
        weights[UNIFORM].put(MeasurementManager.CLUSTER_NUM, 1.0f);
        measures[UNIFORM].put(MeasurementManager.DENSITY,  0.1f);
        weights[UNIFORM].put(MeasurementManager.DENSITY,  1.0f);
        
        // Reduce weight of several measures
        weights[UNIFORM].put(MeasurementManager.CLUSTER_NUM,  WEIGHT_MIN); 
        weights[UNIFORM].put(MeasurementManager.DEGREE,  WEIGHT_MIN); 
        weights[UNIFORM].put(MeasurementManager.DIAMETER,  WEIGHT_MIN); 
        weights[UNIFORM].put(MeasurementManager.CLUSTERING_COEFFICIENT,  WEIGHT_MIN); 
        measures[UNIFORM].put(MeasurementManager.CONNECTED_COMPONENTS_NUM,  1.0f); 
        weights[UNIFORM].put(MeasurementManager.CONNECTED_COMPONENTS_NUM,  1.0f); 
        
		parameters[UNIFORM].put(ParameterManager.NODE_NOISE_NODE_NUM, 100.0f); // Node number
		parameters[UNIFORM].put(ParameterManager.EDGE_NOISE, 100.0f); // Additional edges

        // Init template
        enabledModifiers[UNIFORM].put(EvolutionManager.NOISE_EDGE_RANDOM, true);
        enabledModifiers[UNIFORM].put(EvolutionManager.NOISE_NODE_RANDOM, true);
        enabledModifiers[UNIFORM].put(EvolutionManager.CLEAN_ORPHAN, true);
        
        // Small world
        templateNames[SMALL_WORLD] = "Small World";
        measures[SMALL_WORLD].put(MeasurementManager.CLUSTER_NUM, 5.0f);
        weights[SMALL_WORLD].put(MeasurementManager.CLUSTER_NUM, 0.8f);
        measures[SMALL_WORLD].put(MeasurementManager.CLUSTERING_COEFFICIENT, 0.3f);
        weights[SMALL_WORLD].put(MeasurementManager.CLUSTERING_COEFFICIENT, 0.8f);
        measures[SMALL_WORLD].put(MeasurementManager.NUM_NODES, 50.0f);
        weights[SMALL_WORLD].put(MeasurementManager.NUM_NODES, 0.5f);
        measures[SMALL_WORLD].put(MeasurementManager.DENSITY, 0.2f);
        weights[SMALL_WORLD].put(MeasurementManager.DENSITY, 0.5f);
        weights[SMALL_WORLD].put(MeasurementManager.DEGREE,  WEIGHT_MIN); 
        weights[SMALL_WORLD].put(MeasurementManager.DIAMETER, WEIGHT_MIN);

        // Init template
        enabledModifiers[SMALL_WORLD].put(EvolutionManager.MOTIV_CLIQUE, true);
        enabledModifiers[SMALL_WORLD].put(EvolutionManager.MOTIV_STAR, true);
        enabledModifiers[SMALL_WORLD].put(EvolutionManager.CLEAN_ORPHAN, true);
        enabledModifiers[SMALL_WORLD].put(EvolutionManager.NOISE_EPPSTEIN, true);
        enabledModifiers[SMALL_WORLD].put(EvolutionManager.NOISE_NODE_RANDOM, true);

		// Clique count and size are fixed here, while CLIQUE_DENSITY, CLIQUE_SIZE_VARIABILITY and
		// the star parameters are left to random draws.
		parameters[SMALL_WORLD].put(ParameterManager.CLIQUE_NUM, 3.0f); 
		parameters[SMALL_WORLD].put(ParameterManager.CLIQUE_SIZE, 5.0f);
		parameters[SMALL_WORLD].put(ParameterManager.EDGE_NOISE, 10.0f); // Additional edges
        
        
        // Sparse
        templateNames[SPARSE] = "Sparse";
        measures[SPARSE].put(MeasurementManager.NUM_NODES, 30.0f);
        weights[SPARSE].put(MeasurementManager.NUM_NODES, 1.0f);
        measures[SPARSE].put(MeasurementManager.DENSITY,  0.01f);
        weights[SPARSE].put(MeasurementManager.DENSITY,  0.1f);
        // The later DIAMETER put replaces this with WEIGHT_MIN. Sparse then ends with DIAMETER
        // 0.05, NUM_EDGES 0.1, DENSITY 0.1, NUM_NODES 1.0, and CONNECTED_COMPONENTS_NUM still 0.3
        // from the loop.
        weights[SPARSE].put(MeasurementManager.DIAMETER,  0.1f);
        weights[SPARSE].put(MeasurementManager.NUM_EDGES,  0.1f);
        
        // Init template
        enabledModifiers[SPARSE].put(EvolutionManager.NOISE_EDGE_RANDOM, true);
        enabledModifiers[SPARSE].put(EvolutionManager.NOISE_NODE_RANDOM, true);
        enabledModifiers[SPARSE].put(EvolutionManager.NOISE_EPPSTEIN, true);
        enabledModifiers[SPARSE].put(EvolutionManager.CLEAN_ORPHAN, true);
        // Reduce weight of several measures
        weights[SPARSE].put(MeasurementManager.CLUSTER_NUM,  WEIGHT_MIN); 
        weights[SPARSE].put(MeasurementManager.DEGREE,  WEIGHT_MIN); 
        weights[SPARSE].put(MeasurementManager.DIAMETER,  WEIGHT_MIN);
        weights[SPARSE].put(MeasurementManager.CLUSTERING_COEFFICIENT,  WEIGHT_MIN);
        
        
     // Dense
        measures[DENSE].put(MeasurementManager.NUM_NODES, 50.0f);
        measures[DENSE].put(MeasurementManager.DENSITY,  0.3f);
        weights[DENSE].put(MeasurementManager.DENSITY,  1f);
        templateNames[DENSE] = "Dense";
        
        // Init template
        enabledModifiers[DENSE].put(EvolutionManager.NOISE_EDGE_RANDOM, true);
        enabledModifiers[DENSE].put(EvolutionManager.NOISE_NODE_RANDOM, true);
        enabledModifiers[DENSE].put(EvolutionManager.NOISE_EPPSTEIN, true);
        enabledModifiers[DENSE].put(EvolutionManager.CLEAN_ORPHAN, true);

        // Reduce weight of several measures
        weights[DENSE].put(MeasurementManager.CLUSTER_NUM,  WEIGHT_MIN); 
        weights[DENSE].put(MeasurementManager.DEGREE,  WEIGHT_MIN); 
        weights[DENSE].put(MeasurementManager.DIAMETER,  WEIGHT_MIN); 
        weights[DENSE].put(MeasurementManager.CLUSTERING_COEFFICIENT,  WEIGHT_MIN); 

	}
	
	/**
	 * Builds all presets on the first call and returns the same object afterwards.
	 */
	public static TemplateManager getInstance()
	{
		if( instance == null )
		{
			instance = new TemplateManager();
		}
		return instance;
	}

	/**
	 * Sets a template to menu settings
	 * @param template index of the template
	 */
	public void setTemplate( int template )
	{
		// An out-of-range index, including the -1 returned for an unknown name, makes the method
		// return without touching any manager.
		if( template < 0 || template > TEMPLATE_NUM - 1 )
		{
			return;	
		} 
		
		EvolutionManager em = EvolutionManager.getInstance();
		
		System.out.println("[GTM] >> Load template " + templateNames[template] );
		float value = 0.0f;
		float min = 0f;
		
		// Measurements
	    for( int msm = 0; msm < gmm.getCount(); msm++ )
		{
	    	// A measurement the preset does not target keeps its current value, because gmm.get is
	    	// written straight back with gmm.set.
	    	if( this.measures[template].containsKey(msm))
	    	{
	    		value = this.measures[template].get(msm);			
	    	}
	    	else
	    	{
	    		value = gmm.get(msm);
	    	}
		    gmm.set(msm, value);
		    
			// Weights		    
		    if( this.weights[template].containsKey(msm))
		    {
		    	value = this.weights[template].get(msm);			
		    }
		    else
		    {
		    	// A missing weight gets a random float in [0, 1), so loading the same preset twice
		    	// can give different weights.
		    	value = EvolutionManager.getRandomGenerator().nextFloat();
		    }
			gmm.setWeight(msm, value); 
			
			// Activation 
			if( this.activeMeasurements[template].containsKey(msm))
			{
				// An explicit false overrides the weight chosen just above by forcing it to 0.
				gmm.setActive(msm, activeMeasurements[template].get(msm));			
				
				if( !activeMeasurements[template].get(msm))
				{
					gmm.setWeight(msm, 0f); // Also set weight to zero
				} 
			}
			else
			{
				// Without an entry, a measurement is active with probability 0.3. For example, a
				// draw of 0.25 activates it, while 0.3 or higher deactivates it.
				if(EvolutionManager.getRandomGenerator().nextDouble() < 0.3)
				{
					gmm.setActive(msm, true);	
				}
				else
				{
					gmm.setActive(msm, false);
				}
			}
		}
	    
	    // Setting the modifiers
	    for( int param = 0; param < gpm.getCount(); param++ )
		{
	    	// Preset parameter values are stored as floats and widened back to double by gpm.set.
	    	if( this.parameters[template].containsKey(param))
	    	{
	    		value = this.parameters[template].get(param);			
	    	}
	    	else
	    	{
	    		System.out.println("[TM] param: " + param);
	    		
	    		min = (float)gpm.getMin(param);
	    		float max = (float)gpm.getMax(param);
	    		// This is a uniform draw in [min, max). For CLIQUE_SIZE, with min 2 and max 20, a
	    		// draw of 0.5 gives 2 + 0.5 × 18 = 11.0.
	    		value = min + EvolutionManager.getRandomGenerator().nextFloat() * (max - min);
	    		
	    	}
	    	gpm.set(param, value);
		}
	    
	    boolean enabled; 
	    
	    // Enabling and disabling modifiers
	    for( int mod = 0; mod < em.getModifierCount(); mod++ )
		{
	    	// A modifier key present in the preset map always wins. Because the constructor adds
	    	// explicit false entries, only indices outside the listed ones fall back to the 0.3
	    	// random chance.
	    	if( this.enabledModifiers[template].containsKey(mod))
	    	{
	    		enabled = this.enabledModifiers[template].get(mod);			
	    	}
	    	else
	    	{
				if(EvolutionManager.getRandomGenerator().nextDouble() < 0.3)
				{
					enabled = true;	
				}
				else
				{
					enabled = false;
				}
	    	}

	    	em.setModifierEnabled(mod, enabled);
		}
	
	    // Fitness is recomputed only after measurements, parameters and modifiers have all been
	    // written, so it reflects the complete new preset.
	    gmm.print();
	    // Cause recalculation
	    EvolutionManager.getInstance().updateGraphFitness();
		// For DEBUG and EXP the name slot is null, so string concatenation puts "null" in the
		// title.
		ElrazoUI.getInstance().setTitle("Elrazo - Template: " + templateNames[template]);


	}

	public void setTemplate( String templateName )
	{		
		// An unknown name makes getTemplateIndex return -1, which setTemplate rejects, so nothing
		// changes.
		setTemplate( getTemplateIndex( templateName) );
	}

	
	/**
	 * Returns a template names array
	 * @return the template names, indexed by template
	 */
	public String[] getTemplates()
	{
		// Returns the internal array, including the null slots for DEBUG and EXP, so writing into
		// it also renames presets for getTemplateIndex.
		return templateNames;
	}

	/**
	 * Returns index of one templates
	 * @param templateName name of the template
	 * @return index of the template, or -1 if no template has that name
	 */
	public int getTemplateIndex( String templateName)
	{
		// A linear scan that skips unnamed presets and returns the first matching index; equals
		// compares names case-sensitively.
		for( int i = 0; i < TEMPLATE_NUM; i ++ )
		{
			if( this.templateNames[i] != null && this.templateNames[i].equals(templateName) )
			{
				return i;
			}
		}
		return -1;
	}	
}
