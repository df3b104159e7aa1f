package elrazo.managers;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import elrazo.TestSupport;

public class MeasurementManagerTest {

	@Test
	public void lockKeepsWeightsAndUnlockFreesThem() throws Exception {
		TestSupport.start();
		final MeasurementManager mm = MeasurementManager.getInstance();
		mm.setWeight(MeasurementManager.DENSITY, 0.4f);
		TestSupport.onEdt(new Runnable() {
			public void run() {
				TestSupport.button("Lock measurement weight").doClick();
			}
		});
		mm.setWeight(MeasurementManager.DENSITY, 0.9f);
		assertEquals(0.4f, mm.getWeight(MeasurementManager.DENSITY), 0f);

		TestSupport.onEdt(new Runnable() {
			public void run() {
				TestSupport.button("Unlock Measure weight").doClick();
			}
		});
		mm.setWeight(MeasurementManager.DENSITY, 0.9f);
		assertEquals(0.9f, mm.getWeight(MeasurementManager.DENSITY), 0f);
	}
}
