/*
 * Feeds a small tab-separated annotation file to SGD2AttrTable and expects the same one-line table
 * from both output methods.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SGD2AttrTableTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void annotationLinesBecomeOneRowPerGene() throws Exception {
		File in = tmp.newFile("sgd.tab");
		// The header line and the "!" line are skipped. The gene comes from the eleventh column
		// before "|", upper-cased. The GO column loses its prefix and leading zeros, and both rows
		// merge into one line in input order.
		Files.write(in.toPath(), Arrays.asList(
				"header\tline",
				"!comment\tx\tx\tx\tGO:0000001\tx\tx\tx\tx\tx\tYCOMMENT",
				"SGD\tS000000001\tTFC3\t\tGO:0005634\tx\tx\tx\tx\tx\tyal001c|TFC3",
				"SGD\tS000000001\tTFC3\t\tGO:0003677\tx\tx\tx\tx\tx\tYAL001C|TFC3"));
		File attr = new File(tmp.getRoot(), "attr.txt");
		File intermediate = new File(tmp.getRoot(), "intermediate.txt");
		new SGD2AttrTable().createAttrTable(in.getPath(), attr.getPath());
		new SGD2AttrTable().createIntermediateTable(in.getPath(), intermediate.getPath());
		assertEquals(Arrays.asList("YAL001C\t5634\t3677"), Files.readAllLines(attr.toPath()));
		assertEquals(Arrays.asList("YAL001C\t5634\t3677"), Files.readAllLines(intermediate.toPath()));
	}
}
