/*
 * Checks Information.entropy on labels split two to one, expecting the base-2 entropy.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class InformationTest {
	@Test
	public void entropyOfTwoToOneSplit() {
		// -(2/3)log2(2/3) - (1/3)log2(1/3)
		assertEquals(0.918296, Information.entropy(new String[] {"a", "a", "b"}), 1e-6);
	}
}
