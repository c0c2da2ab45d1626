/*
 * Tests RawGoID scores for gene clusters against a GO lookup table and a gene pool, all written to
 * temporary files. Names differ in case across the files, so the expected scores hold only if
 * matching ignores case.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RawGoIDTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Writes one line per argument and returns the file's path for RawGoID.
	 */
	private String write(String name, String... lines) throws Exception {
		File f = tmp.newFile(name);
		Files.write(f.toPath(), Arrays.asList(lines));
		return f.getPath();
	}

	@Test
	public void enrichedClusterScoresHigherThanPoolMix() throws Exception {
		String lookup = write("go.csv", "gene,GO1", "G1,1", "G2,1", "G3,1", "G4,1", "G5,0", "G6,0", "G7,0", "G8,0");
		String pool = write("pool.txt", "g1", "g2", "g3", "g4", "g5", "g6", "g7", "G8");
		String mixed = write("mixed.txt", "g1", "G5");
		String enriched = write("enriched.txt", "G1", "g2", "g3");
		double mixedScore = new RawGoID(mixed, lookup, pool).getRawGoID();
		double enrichedScore = new RawGoID(enriched, lookup, pool).getRawGoID();
		// One GO1 gene plus one without GO1 is expected to score 0, while three GO1 genes score 1.
		assertEquals(0.0, mixedScore, 1e-9);
		assertEquals(1.0, enrichedScore, 1e-9);
	}

	@Test
	public void genesMissingFromThePoolAreDropped() throws Exception {
		// GX and GY are in the lookup table, with GO2 terms that no pool gene has, but not in the pool
		String lookup = write("go.csv", "gene,GO1,GO2", "G1,1,0", "G2,1,0", "G3,0,0", "G4,0,0", "GX,1,1", "GY,0,1");
		String pool = write("pool.txt", "g1", "g2", "g3", "g4");
		double without = new RawGoID(write("without.txt", "g1", "g3"), lookup, pool).getRawGoID();
		// The result should be the same whether the cluster comes as a file or as an array.
		double withFile = new RawGoID(write("with.txt", "g1", "gx", "gy", "g3"), lookup, pool).getRawGoID();
		double withArray = new RawGoID(new String[] {"g1", "g3", "GX", "GY"}, lookup, pool).getRawGoID();
		assertEquals(without, withFile, 1e-12);
		assertEquals(without, withArray, 1e-12);
	}
}
