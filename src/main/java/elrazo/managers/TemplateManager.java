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
    public static final int SMALL_WORLD     = 1;
    public static final int SPARSE          = 2;
    public static final int DENSE           = 3;
    public static final int RANDOM          = 4;
    public static final int DEBUG           = 5;
    public static final int EXP           	= 6;
    
    /**
     * Sizes the per-template arrays and bounds the index check in setTemplate. Those arrays are
     * allocated when the singleton is built, so this must be one above the highest template index
     * before the first getInstance call.
     */
    public static int TEMPLATE_NUM 			= 7; 
	
	
    private static TemplateManager instance;
    
    /**
     * Keys in measures, weights and activeMeasurements are measurement indices. Keys in parameters
     * and enabledModifiers are ParameterManager indices. setTemplate randomizes or keeps anything
     * a template leaves out.
     */
    private HashMap<Integer, Float>[] measures = new HashMap[TEMPLATE_NUM];
    private HashMap<Integer, Float>[] weights = new HashMap[TEMPLATE_NUM];
    private HashMap<Integer, Boolean>[] activeMeasurements = new HashMap[TEMPLATE_NUM];
    private HashMap<Integer, Boolean>[] enabledModifiers = new HashMap[TEMPLATE_NUM];
    private HashMap<Integer, Float>[] parameters = new HashMap[TEMPLATE_NUM];
    private String[] templateNames = new String[TEMPLATE_NUM];
    /**
     * Lowers a weight without zeroing it, so the measure still counts a little.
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
			measures[i] = new HashMap<Integer,Float>();
			parameters[i] = new HashMap<Integer,Float>();
			enabledModifiers[i] = new HashMap<Integer,Boolean>();
			weights[i] = new HashMap<Integer,Float>();
			activeMeasurements[i] = new HashMap<Integer,Boolean>();
		}
		
	    
		// Every template marks measurements 0-7 active, so for those indices setTemplate never
		// takes its random activation branch.
		for( int i = 0; i < TEMPLATE_NUM; i++ )
		{
			activeMeasurements[i].put(0, true);
			activeMeasurements[i].put(2, true);
			activeMeasurements[i].put(6, true);
			activeMeasurements[i].put(3, true);
			activeMeasurements[i].put(4, true);
			activeMeasurements[i].put(7, true);
			activeMeasurements[i].put(1, true);
			activeMeasurements[i].put(5, true);
		}
		
		
		// Default weights and modifiers
		for( int i = 0; i < TEMPLATE_NUM; i++ )
		{
			// Lines further down overwrite SPARSE weights 0, 1, 2, 3, 4, 6 and 7, so after
			// construction only measure 5 keeps 0.3.
			float stWeight = 0.3f;

			// Default weights of the sparse template
			weights[SPARSE].put(0,stWeight);
			weights[SPARSE].put(1,stWeight);
			weights[SPARSE].put(6,stWeight);
			weights[SPARSE].put(3,stWeight);
			weights[SPARSE].put(5,stWeight);
			weights[SPARSE].put(4,stWeight);
			weights[SPARSE].put(7,stWeight);
			weights[SPARSE].put(2,stWeight);
			weights[SPARSE].put(1,stWeight);
			
			// All modifiers are disabled by default
			enabledModifiers[i].put(ParameterManager.STAR_NUM, false);
			enabledModifiers[i].put(ParameterManager.STAR_CENTRAL_DEGREE, false);
			enabledModifiers[i].put(ParameterManager.EPPSTEIN_WANG_POWER_LAW_ITERATIONS_NUM, false);
			enabledModifiers[i].put(ParameterManager.RING_SIZE, false);
			enabledModifiers[i].put(ParameterManager.RING_NUM, false);
			enabledModifiers[i].put(ParameterManager.RING_SIZE_VARIABILITY, false);
			enabledModifiers[i].put(ParameterManager.BA_MAX_EDGES, false);
			enabledModifiers[i].put(ParameterManager.CLIQUE_SIZE_VARIABILITY, false);
			enabledModifiers[i].put(ParameterManager.CLIQUE_NUM, false);
			enabledModifiers[i].put(ParameterManager.STAR_CENTRAL_DEGREE_VARIABILITY, false);
			enabledModifiers[i].put(ParameterManager.CLIQUE_SIZE, false);
			enabledModifiers[i].put(ParameterManager.BA_NODES, false);
			enabledModifiers[i].put(ParameterManager.BA_POW, false);
		}

		enabledModifiers[DEBUG].put(ParameterManager.BA_NODES, true);

		enabledModifiers[EXP].put(ParameterManager.STAR_NUM, true);
		enabledModifiers[EXP].put(ParameterManager.EPPSTEIN_WANG_POWER_LAW_ITERATIONS_NUM, true);
		enabledModifiers[EXP].put(ParameterManager.BA_POW, true);
		enabledModifiers[EXP].put(ParameterManager.BA_MAX_EDGES, true);
		enabledModifiers[EXP].put(ParameterManager.RING_SIZE, true);
		enabledModifiers[EXP].put(ParameterManager.RING_SIZE_VARIABILITY, true);
		enabledModifiers[EXP].put(ParameterManager.STAR_CENTRAL_DEGREE, true);
		enabledModifiers[EXP].put(ParameterManager.RING_NUM, true);			
		
		// A weight of 0.0 gives measures 1, 3 and 6 no influence in EXP while they stay active.
		weights[EXP].put(0,1.0f);
		weights[EXP].put(1,0.0f);
		weights[EXP].put(2,0.5f);
		weights[EXP].put(3,0.0f);
		weights[EXP].put(4, 0.5f);
		weights[EXP].put(5,0.5f);
		weights[EXP].put(6,0.0f);
		weights[EXP].put(7,0.2f);

		
		// Measurements
		measures[RANDOM].put(4, 1.0f);
		parameters[RANDOM].put(ParameterManager.NODE_NOISE_NODE_NUM, 100.0f); // Node number
		parameters[RANDOM].put(ParameterManager.EDGE_NOISE, 100.0f); // Additional edges
        templateNames[RANDOM] = "Random";
        enabledModifiers[RANDOM].put(ParameterManager.BA_MAX_EDGES, true);
        enabledModifiers[RANDOM].put(ParameterManager.BA_POW, true);
        enabledModifiers[RANDOM].put(ParameterManager.RING_SIZE_VARIABILITY, true);
        enabledModifiers[RANDOM].put(ParameterManager.STAR_NUM, true);        
        enabledModifiers[RANDOM].put(ParameterManager.RING_SIZE, true);
        enabledModifiers[RANDOM].put(ParameterManager.STAR_CENTRAL_DEGREE, true);
        enabledModifiers[RANDOM].put(ParameterManager.EPPSTEIN_WANG_POWER_LAW_ITERATIONS_NUM, true);
        enabledModifiers[RANDOM].put(ParameterManager.RING_NUM, true);

		
        // Uniform, no scale free
        templateNames[UNIFORM] = "Uniform";
		
        // Set uniform distribution for uniform graphs ;)
        measures[UNIFORM].put(4, 1.0f);
        weights[UNIFORM].put(4, 1.0f);
        measures[UNIFORM].put(2,  0.1f);
        weights[UNIFORM].put(2,  1.0f);
        
        // Reduce weight of several measures
        weights[UNIFORM].put(4,  WEIGHT_MIN); 
        weights[UNIFORM].put(6,  WEIGHT_MIN); 
        weights[UNIFORM].put(3,  WEIGHT_MIN); 
        weights[UNIFORM].put(7,  WEIGHT_MIN); 
        measures[UNIFORM].put(5,  1.0f); 
        weights[UNIFORM].put(5,  1.0f); 
        
		parameters[UNIFORM].put(ParameterManager.NODE_NOISE_NODE_NUM, 100.0f); // Node number
		parameters[UNIFORM].put(ParameterManager.EDGE_NOISE, 100.0f); // Additional edges

        // Init template
        enabledModifiers[UNIFORM].put(ParameterManager.BA_MAX_EDGES, true);
        enabledModifiers[UNIFORM].put(ParameterManager.BA_POW, true);
        enabledModifiers[UNIFORM].put(ParameterManager.RING_SIZE, true);
        
        // Small world
        templateNames[SMALL_WORLD] = "Small World";
        measures[SMALL_WORLD].put(4, 5.0f);
        weights[SMALL_WORLD].put(4, 0.8f);
        measures[SMALL_WORLD].put(7, 0.3f);
        weights[SMALL_WORLD].put(7, 0.8f);
        measures[SMALL_WORLD].put(0, 50.0f);
        weights[SMALL_WORLD].put(0, 0.5f);
        measures[SMALL_WORLD].put(2, 0.2f);
        weights[SMALL_WORLD].put(2, 0.5f);
        weights[SMALL_WORLD].put(6,  WEIGHT_MIN); 
        weights[SMALL_WORLD].put(3, WEIGHT_MIN);

        // Init template
        enabledModifiers[SMALL_WORLD].put(ParameterManager.STAR_CENTRAL_DEGREE, true);
        enabledModifiers[SMALL_WORLD].put(ParameterManager.STAR_NUM, true);
        enabledModifiers[SMALL_WORLD].put(ParameterManager.RING_SIZE, true);
        enabledModifiers[SMALL_WORLD].put(ParameterManager.EPPSTEIN_WANG_POWER_LAW_ITERATIONS_NUM, true);
        enabledModifiers[SMALL_WORLD].put(ParameterManager.BA_POW, true);

		parameters[SMALL_WORLD].put(ParameterManager.CLIQUE_NUM, 3.0f); 
		parameters[SMALL_WORLD].put(ParameterManager.CLIQUE_SIZE, 5.0f);
		parameters[SMALL_WORLD].put(ParameterManager.EDGE_NOISE, 10.0f); // Additional edges
        
        
        // Sparse
        templateNames[SPARSE] = "Sparse";
        measures[SPARSE].put(0, 30.0f);
        weights[SPARSE].put(0, 1.0f);
        measures[SPARSE].put(2,  0.01f);
        weights[SPARSE].put(2,  0.1f);
        weights[SPARSE].put(3,  0.1f);
        weights[SPARSE].put(1,  0.1f);
        
        // Init template
        enabledModifiers[SPARSE].put(ParameterManager.BA_MAX_EDGES, true);
        enabledModifiers[SPARSE].put(ParameterManager.BA_POW, true);
        enabledModifiers[SPARSE].put(ParameterManager.EPPSTEIN_WANG_POWER_LAW_ITERATIONS_NUM, true);
        enabledModifiers[SPARSE].put(ParameterManager.RING_SIZE, true);
        // Reduce weight of several measures
        weights[SPARSE].put(4,  WEIGHT_MIN); 
        weights[SPARSE].put(6,  WEIGHT_MIN); 
        weights[SPARSE].put(3,  WEIGHT_MIN);
        weights[SPARSE].put(7,  WEIGHT_MIN);
        
        
     // Dense
        measures[DENSE].put(0, 50.0f);
        measures[DENSE].put(2,  0.3f);
        weights[DENSE].put(2,  1f);
        templateNames[DENSE] = "Dense";
        
        // Init template
        enabledModifiers[DENSE].put(ParameterManager.BA_MAX_EDGES, true);
        enabledModifiers[DENSE].put(ParameterManager.BA_POW, true);
        enabledModifiers[DENSE].put(ParameterManager.EPPSTEIN_WANG_POWER_LAW_ITERATIONS_NUM, true);
        enabledModifiers[DENSE].put(ParameterManager.RING_SIZE, true);

        // Reduce weight of several measures
        weights[DENSE].put(4,  WEIGHT_MIN); 
        weights[DENSE].put(6,  WEIGHT_MIN); 
        weights[DENSE].put(3,  WEIGHT_MIN); 
        weights[DENSE].put(7,  WEIGHT_MIN); 

	}
	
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
		// Any index outside 0..TEMPLATE_NUM-1 returns with nothing changed. This includes the -1
		// that getTemplateIndex gives for an unknown name.
		if( template < 0 || template > TEMPLATE_NUM - 1 )
		{
			return;	
		} 
		
		// Hides the field of the same name, but both refer to the same singleton.
		EvolutionManager em = EvolutionManager.getInstance();
		
		System.out.println("[GTM] >> Load template " + templateNames[template] );
		float value = 0.0f;
		float min = 0f;
		
		// Measurements
	    for( int msm = 0; msm < gmm.getCount(); msm++ )
		{
	    	// value is reused in turn for the measurement target and then for its weight.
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
		    	// With no template weight, the weight is uniform random in [0, 1).
		    	value = EvolutionManager.getRandomGenerator().nextFloat();
		    }
			gmm.setWeight(msm, value); 
			
			// Activation 
			if( this.activeMeasurements[template].containsKey(msm))
			{
				gmm.setActive(msm, activeMeasurements[template].get(msm));			
				
				// An inactive measurement also gets weight 0, overwriting the weight set just
				// above.
				if( !activeMeasurements[template].get(msm))
				{
					gmm.setWeight(msm, 0f); // Also set weight to zero
				} 
			}
			else
			{
				// With no activation entry, the measurement is active with probability 0.3.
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
	    	// Template values are stored as given. Any other parameter is drawn uniformly from
	    	// [min, max) and never rounded. For example, STAR_NUM with min 0, max 30 and nextFloat
	    	// 0.42 becomes 12.6.
	    	if( this.parameters[template].containsKey(param))
	    	{
	    		value = this.parameters[template].get(param);			
	    	}
	    	else
	    	{
	    		System.out.println("[TM] param: " + param);
	    		
	    		min = (float)gpm.getMin(param);
	    		float max = (float)gpm.getMax(param);
	    		value = min + EvolutionManager.getRandomGenerator().nextFloat() * (max - min);
	    		
	    	}
	    	gpm.set(param, value);
		}
	    
	    boolean enabled; 
	    
	    // Enabling and disabling modifiers
	    for( int mod = 0; mod < em.getModifierCount(); mod++ )
		{
	    	if( this.enabledModifiers[template].containsKey(mod))
	    	{
	    		enabled = this.enabledModifiers[template].get(mod);			
	    	}
	    	else
	    	{
				// A modifier the template does not mention is enabled with probability 0.3.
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
	
	    gmm.print();
	    // Cause recalculation
	    EvolutionManager.getInstance().updateGraphFitness();
		ElrazoUI.getInstance().setTitle("Elrazo - Template: " + templateNames[template]);


	}

	/**
	 * An unknown name maps to -1, which setTemplate ignores.
	 */
	public void setTemplate( String templateName )
	{		
		setTemplate( getTemplateIndex( templateName) );
	}

	
	/**
	 * Returns a template names array
	 * @return the template names, indexed by template
	 */
	public String[] getTemplates()
	{
		// Returns the backing array. Slots for unnamed templates are null.
		return templateNames;
	}

	/**
	 * Returns index of one templates
	 * @param templateName name of the template
	 * @return index of the template, or -1 if no template has that name
	 */
	public int getTemplateIndex( String templateName)
	{
		for( int i = 0; i < TEMPLATE_NUM; i ++ )
		{
			// The null check is needed because some template slots never get a name.
			if( this.templateNames[i] != null && this.templateNames[i].equals(templateName) )
			{
				return i;
			}
		}
		return -1;
	}	
}
