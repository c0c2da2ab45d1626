/*
 * Runs the clustering entry point end to end on copies of the example inputs and checks the files
 * it writes. Each test copies data.csv, go-matrix.csv and background.txt into a fresh temporary
 * folder with copyExample. It then builds the five-argument array with args: input path, GO
 * matrix, background list, a fixed "10" and a true/false flag. The outputs are named after the
 * input path and read back as lines. checkOutputs ties the tree text, the final table and the
 * summary together by comparing their counts of clusters, leaves and genes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

import weka.core.Instances;

public class ExecMainTest {
	/**
	 * Resolved from the "basedir" system property, or from ".." relative to the working directory
	 * when it is unset.
	 */
	static final File EXAMPLES = new File(System.getProperty("basedir", ".."), "examples");

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void csvInputIsClusteredAndEveryGeneLandsInOneLeaf() throws Exception {
		File dir = copyExample();
		ExecMain.main(args(dir, "data.csv", "false"));
		checkOutputs(dir, "data.csv");
	}

	@Test
	public void arffInputIsReadDirectly() throws Exception {
		File dir = copyExample();
		List<String> csv = lines(new File(dir, "data.csv"));
		// The ARFF header declares the same six columns the CSV header has, and the data section
		// reuses the CSV rows after the header unchanged.
		String arff = "@relation d\n@attribute gene string\n@attribute description string\n"
				+ "@attribute t0 numeric\n@attribute t1 numeric\n@attribute t2 numeric\n@attribute t3 numeric\n@data\n"
				+ String.join("\n", csv.subList(1, csv.size())) + "\n";
		Files.write(new File(dir, "data.arff").toPath(), arff.getBytes());
		ExecMain.main(args(dir, "data.arff", "false"));
		checkOutputs(dir, "data.arff");
	}

	@Test
	public void fifthArgumentTrueTakesZScoreFromRandomDraws() throws Exception {
		File fitted = copyExample();
		File drawn = copyExample();
		ExecMain.main(args(fitted, "data.csv", "false"));
		ExecMain.main(args(drawn, "data.csv", "true"));
		List<String> fittedTree = lines(new File(fitted, "data.csv-WholeTree.txt"));
		List<String> drawnTree = lines(new File(drawn, "data.csv-WholeTree.txt"));
		// The test expects both runs to pick the same GO IDs, while the flag changes the first
		// zScore value.
		assertEquals(startingWith(fittedTree, "GoID is:"), startingWith(drawnTree, "GoID is:"));
		assertNotEquals(startingWith(fittedTree, "zScore is:").get(0), startingWith(drawnTree, "zScore is:").get(0));
	}

	@Test
	public void aSecondRunRewritesTreeXml() throws Exception {
		File dir = copyExample();
		ExecMain.main(args(dir, "data.csv", "false"));
		ExecMain.main(args(dir, "data.csv", "false"));
		// tree.xml is read from the working directory, not the temporary folder. 45 leaves, one
		// per gene rather than 90, means the second run replaced the file instead of appending to
		// it.
		Document tree = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("tree.xml"));
		assertEquals(45, tree.getElementsByTagName("leaf").getLength());
	}

	@Test(expected = RuntimeException.class)
	public void aChildThatCannotBeScoredFailsTheWholeClustering() throws Exception {
		File dir = copyExample();
		// Without the stress genes in the background, the stress cluster has no gene to score.
		String csv = String.join("\n", lines(new File(dir, "data.csv")));
		List<String> background = new ArrayList<String>();
		// A gene is dropped when the CSV text contains its name followed directly by ",stress".
		for (String gene : lines(new File(dir, "background.txt")))
			if (!csv.contains(gene + ",stress"))
				background.add(gene);
		Files.write(new File(dir, "background.txt").toPath(), background);
		String[] a = args(dir, "data.csv", "false");
		// GetClusters is called directly rather than through main, so the expected
		// RuntimeException must come from the clustering call itself.
		GetClusters gc = new GetClusters();
		Instances data = gc.input(a[0]);
		OutputStreamWriter tree = new OutputStreamWriter(new FileOutputStream(new File(dir, "tree.xml")));
		gc.clustering(new TreeNode("0-0-0", 0, data, null), 1, "0", new Vector(), new Vector(), a[0] + "-WholeTree.txt",
				tree, a[1], a[2], a[3], false);
	}

	private File copyExample() throws Exception {
		File dir = tmp.newFolder();
		for (String f : new String[] {"data.csv", "go-matrix.csv", "background.txt"})
			Files.copy(new File(EXAMPLES, f).toPath(), new File(dir, f).toPath());
		return dir;
	}

	static String[] args(File dir, String input, String zsAccurate) {
		return new String[] {new File(dir, input).getPath(), new File(dir, "go-matrix.csv").getPath(),
				new File(dir, "background.txt").getPath(), "10", zsAccurate};
	}

	static List<String> lines(File f) throws Exception {
		return Files.readAllLines(f.toPath());
	}

	/**
	 * Keeps matching lines in their original order, duplicates included; no match gives an empty
	 * list.
	 */
	static List<String> startingWith(List<String> lines, String prefix) {
		List<String> found = new ArrayList<String>();
		for (String l : lines)
			if (l.startsWith(prefix))
				found.add(l);
		return found;
	}

	private void checkOutputs(File dir, String input) throws Exception {
		List<String> tree = lines(new File(dir, input + "-WholeTree.txt"));
		int children = startingWith(tree, "cluster name:").size();
		int leaves = startingWith(tree, "leaf node").size();
		assertTrue("the root is split", children > 1 && leaves > 1);
		// The test expects one GoID line and one zScore line per child cluster, plus one more.
		assertEquals(children + 1, startingWith(tree, "GoID is:").size());
		assertEquals(children + 1, startingWith(tree, "zScore is:").size());

		List<String> table = lines(new File(dir, input + "-finalTable.csv"));
		// The table prepends a likelihood column and appends cluster origin and cluster ID to the
		// input's own columns.
		assertEquals("likelihood,gene,description,t0,t1,t2,t3,cluster origin,cluster ID", table.get(0));
		List<String> genes = new ArrayList<String>();
		for (String row : table.subList(1, table.size()))
			genes.add(row.split(",")[1]);
		HashSet<String> expected = new HashSet<String>();
		// subList(1, 46) takes the 45 data rows after the header. A table size of 45 together with
		// set equality means each gene appears exactly once.
		for (String row : lines(new File(dir, "data.csv")).subList(1, 46))
			expected.add(row.split(",")[0]);
		assertEquals(45, genes.size());
		assertEquals(expected, new HashSet<String>(genes));

		List<String> summary = lines(new File(dir, input + "-summary.csv"));
		// The summary has one line per leaf, and its second field counts 1, 2, 3 and so on in file
		// order.
		assertEquals(leaves, summary.size());
		for (int i = 0; i < leaves; i++)
			assertEquals(i + 1, Integer.parseInt(summary.get(i).split(",")[1]));
	}
}
