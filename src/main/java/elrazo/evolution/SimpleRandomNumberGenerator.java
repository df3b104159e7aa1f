package elrazo.evolution;

import java.util.Random;

import org.jgap.RandomGenerator;

/**
 * Seeded random number generator shared by the generators, modifiers and templates; the same
 * seed gives the same sequence.
 */
public class SimpleRandomNumberGenerator extends Random implements RandomGenerator {

	private static final long serialVersionUID = 1L;

	public SimpleRandomNumberGenerator(long seed) {
		super(seed);
	}
}
