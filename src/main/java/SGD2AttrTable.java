/*
 * Turns a tab-separated SGD file into a table with one line per key, where the key comes from the
 * eleventh column and each value gathered for it from the fifth column follows on the same line,
 * tab-separated. Both public methods run the same pass: they read and filter lines, collect values
 * per key in a HashMap, then append the map to the output file. toKey and toValue clean the two
 * columns. Output lines come in HashMap order rather than input order, and each run adds more
 * lines to the same output file.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class SGD2AttrTable {

    /**
     * This function creates an attribute-entry table from a tab-separated
     * SGD file.
     * @param nsinFile input file
     * @param nsoutFile output file, appended to
     */
    public void createIntermediateTable(String nsinFile, String nsoutFile) {

        // Maps each key to its values joined by tabs, and a key seen again gets the new value
        // appended, so duplicates are kept: two rows with key ABC and values 12 and 7 give the
        // entry ABC with value 12\t7.
        HashMap<String, String> hmAttr = new HashMap<String, String>();
        try {
            FileReader fr = new FileReader(nsinFile);
            BufferedReader br = new BufferedReader(fr);
            String str;
            // skip the first line
            str = br.readLine();
            // The header was read above. Blank lines are skipped.
            while ((str = br.readLine()) != null) {
                if (str.trim().length() == 0) {
                    continue;
                }
                char s = str.trim().charAt(0);
                // Only lines whose first non-blank character is an upper-case S are used; the
                // check is case-sensitive, so a line starting with a lower-case s is skipped.
                if (s != 'S') {
                    continue;
                }
                // Trim runs before the split, so leading and trailing tabs are gone; a used line
                // must still have at least eleven fields, or reading words[10] throws.
                String[] words = str.trim().split("\\t");
                String key = toKey(words[10].toUpperCase());
                // An eleventh column that is empty or starts with '|' gives an empty key, and the
                // row is dropped.
                if (key.compareToIgnoreCase("") == 0) {
                    continue;
                }
                String value = toValue(words[4]);
                if (!hmAttr.containsKey(key)) {
                    hmAttr.put(key, value);
                } else {
                    hmAttr.put(key, hmAttr.get(key) + "\t" + value);
                }
            }
            br.close();
            fr.close();
            //
            // write to local file
            //
            FileOutputStream fos = new FileOutputStream(new File(nsoutFile), true);
            // No charset is given, so the platform default encoding is used for the output.
            OutputStreamWriter w = new OutputStreamWriter(fos);
            for (Object key : hmAttr.keySet()) {
                String k = key.toString();
                String v = hmAttr.get(k).toString();
                w.write(k + "\t" + v + "\n");
            }
            w.flush();
            w.close();
            fos.close();

        } catch (IOException ie) {
            System.out.println("IOException error in  'class SGD2AttrTable, method createIntermediateTable'");
        }

    }

        /**
     * This function creates an attribute-entry table from a tab-separated
     * SGD file.
     * @param nsinFile input file
     * @param nsoutFile output file, appended to
     */
    public void createAttrTable(String nsinFile, String nsoutFile) {

        // Same steps as createIntermediateTable, line for line, including the message printed on
        // IOException.
        HashMap<String, String> hmAttr = new HashMap<String, String>();
        try {
            FileReader fr = new FileReader(nsinFile);
            BufferedReader br = new BufferedReader(fr);
            String str;
            // skip the first line
            str = br.readLine();
            while ((str = br.readLine()) != null) {
                if (str.trim().length() == 0) {
                    continue;
                }
                char s = str.trim().charAt(0);
                if (s != 'S') {
                    continue;
                }
                String[] words = str.trim().split("\\t");
                String key = toKey(words[10].toUpperCase());
                if (key.compareToIgnoreCase("") == 0) {
                    continue;
                }
                String value = toValue(words[4]);
                if (!hmAttr.containsKey(key)) {
                    hmAttr.put(key, value);
                } else {
                    hmAttr.put(key, hmAttr.get(key) + "\t" + value);
                }
            }
            br.close();
            fr.close();
            //
            // write to local file
            //
            FileOutputStream fos = new FileOutputStream(new File(nsoutFile), true);
            OutputStreamWriter w = new OutputStreamWriter(fos);
            for (Object key : hmAttr.keySet()) {
                String k = key.toString();
                String v = hmAttr.get(k).toString();
                w.write(k + "\t" + v + "\n");
            }
            w.flush();
            w.close();
            fos.close();

        } catch (IOException ie) {
            System.out.println("IOException error in  'class SGD2AttrTable, method createIntermediateTable'");
        }

    }

        // drops the three-character prefix and any leading zeros
        private String toValue(String string) {
        String upper = string.toUpperCase();
        // Example: S000012345 becomes 0012345 here and 12345 after the loop; the input needs more
        // than three characters and at least one non-zero character after the first three, or
        // substring or charAt throws.
        String sub = upper.substring(3);
        while (sub.charAt(0) == '0') {
            sub = sub.substring(1);
        }
        return sub;
    }

        // keeps the part before the first '|'
        private String toKey(String string){

            String upper = string.toUpperCase();
            // Example: abc|def gives ABC; with no '|' the whole upper-cased string is the key.
            int index = upper.indexOf('|');
            if (index < 0) {
                return upper;
            } else {
                return upper.substring(0, index);
            }
        }

}
