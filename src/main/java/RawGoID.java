import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Holds a cluster of gene names, a lookup table and the pool table cut from it, and scores the
 * cluster against the pool as a sum of per-column relative entropies.
 */
public class RawGoID {

    private Matrix lookupTable;
    private Matrix poolTable;
    private ArrayList clusterGeneList;
    private ArrayList oriPoolOrfsName;
    private int oriClusterSize;
    
    public Matrix getLookupTable() {
        return lookupTable;
    }

    public void setLookupTable(Matrix lookupTable) {
        this.lookupTable = lookupTable;
    }

    public Matrix getPoolTable() {
        return poolTable;
    }

    public void setPoolTable(Matrix poolTable) {
        this.poolTable = poolTable;
    }

    public ArrayList getClusterGeneList() {
        return clusterGeneList;
    }

    public void setClusterGeneList(ArrayList clusterGeneList) {
        this.clusterGeneList = clusterGeneList;
    }

    public RawGoID() {
        clusterGeneList = new ArrayList();
        poolTable = new Matrix();
        lookupTable = new Matrix();
    }
    /**
     * Allow the caller to set the size of the original cluster. This is the
     * number of random genes to be generated if getRandomRawGoID() is called.
     * @param size size of the original cluster
     */
    public void setOriClusterSize(int size) {
        this.oriClusterSize = size;
    }

    /**
     * Return the size of the original cluster.
     * @return size of original cluster.
     */
    public int getOriClusterSize() {
        return this.oriClusterSize;
    }

    public void setOriPoolOrfsName(ArrayList a) {
        this.oriPoolOrfsName = a;
    }

    public ArrayList getOriPoolOrfsName() {
        return oriPoolOrfsName;
    }

    /**
     * Cluster and pool files are read one name per line. Each name is trimmed and lowercased, so
     * the same spelling in either file gives the same key.
     */
    public RawGoID(String clusterPath, String lookupPath, String poolPath) {

        FileReader clusterFr;
        BufferedReader clusterBr;
        FileReader poolFr;
        BufferedReader poolBr;
        String str;

        try {
            //
            // get gene list from cluster (file)
            // read from local
            //
            clusterGeneList = new ArrayList(200);
            clusterFr = new FileReader(clusterPath); // file
            clusterBr = new BufferedReader(clusterFr);
            str = "";
            while ((str = clusterBr.readLine()) != null) {
                clusterGeneList.add(str.trim().toLowerCase());
            }
            clusterBr.close();

            //
            // set the size of the original cluster
            //
            this.setOriClusterSize(clusterGeneList.size());

            //
            // get lookup table from file.
            //
            lookupTable = new Matrix(lookupPath);

            //
            // get pool table from lookup table.
            // based on pool file.
            //
            poolFr = new FileReader(poolPath); // file
            poolBr = new BufferedReader(poolFr);
            ArrayList poolFileOrfsNames = new ArrayList(5000);
            str = "";
            while ((str = poolBr.readLine()) != null) {
                poolFileOrfsNames.add(str.trim().toLowerCase());
            }
            // set the orfs name in the pool
            setOriPoolOrfsName(poolFileOrfsNames);
            // The pool table keeps only pool names that have a lookup row, in pool file order.
            // oriPoolOrfsName still holds every pool line, including names with no row.
            poolTable = new Matrix();
            for (int i = 0; i < poolFileOrfsNames.size(); i++) {
                Object poolKey = poolFileOrfsNames.get(i);
                if (lookupTable.getMatrix().containsKey(poolKey)) {
                    poolTable.addValue(poolKey, lookupTable.getMatrix().get(poolKey));
                }
            }
            // The row count is the filtered count, so it can be smaller than the number of lines
            // in the pool file.
            poolTable.setRowSize(poolTable.getMatrix().size());
            // Each pool row is a lookup row, so the column count is taken from the lookup table.
            poolTable.setColSize(lookupTable.getColSize());
            poolBr.close();

                //
                // validate the original cluster
                //
                // i.e. make all genes in cluster be included in pool
                //
                for(int i=clusterGeneList.size()-1; i>=0; i--) {
                    Object originalKey = clusterGeneList.get(i);
                    if(!poolTable.getMatrix().containsKey(originalKey)){
                        clusterGeneList.remove(i);
                    }
                }

            } catch(IOException ioe) {
                // Only the message is printed and the constructor returns normally, so fields set
                // before the failure keep their values.
                System.out.println("IOException error in  'class GetGoID, constructor'");
            }
    }

    /**
     * Same steps as the file constructor, but the cluster comes from the array. A null array or
     * element throws NullPointerException, which is not caught here.
     */
    public RawGoID(String[] geneArr, String lookupPath, String poolPath) {

        FileReader poolFr;
        BufferedReader poolBr;
        String str;

        try {
            //
            // get gene list from cluster (string array)
            //
            clusterGeneList = new ArrayList(geneArr.length);
            for(String s : geneArr) {
                clusterGeneList.add(s.trim().toLowerCase());
            }

            //
            // set the size of the original cluster
            //
            this.setOriClusterSize(clusterGeneList.size());

            //
            // get lookup table
            //
            lookupTable = new Matrix(lookupPath);

            //
            // get pool table based on lookup table
            //
            poolFr = new FileReader(poolPath); // file
            poolBr = new BufferedReader(poolFr);
            str = "";
            ArrayList poolFileOrfsNames = new ArrayList(5000);
            while ((str = poolBr.readLine()) != null) {
                poolFileOrfsNames.add(str.trim().toLowerCase());
            }
            // set the original orfs name in the pool
            setOriPoolOrfsName(poolFileOrfsNames);
            poolTable = new Matrix();
            for(int i=0; i<poolFileOrfsNames.size(); i++) {
                Object poolKey = poolFileOrfsNames.get(i);
                if (lookupTable.getMatrix().containsKey(poolKey)) {
                    poolTable.addValue(poolKey, lookupTable.getMatrix().get(poolKey));
                }
            }
                poolTable.setRowSize(poolTable.getMatrix().size());
                poolTable.setColSize(lookupTable.getColSize());
                poolBr.close();

                //
                // validate the original cluster
                //
                // i.e. make all genes in cluster be included in pool
                //
                for (int i = clusterGeneList.size() - 1; i >= 0; i--){
                    Object originalKey = clusterGeneList.get(i);
                    if (!poolTable.getMatrix().containsKey(originalKey)) {
                        clusterGeneList.remove(i);
                    }
                }

        } catch(IOException ioe) {
            System.out.println("IOException error in  'class GetGoID, constructor'");
        }
    }

    /**
     * The columns of the pool rows and the cluster rows are paired by index, and the relative
     * entropy of each pair is added. Cluster names with no lookup row are left out. If no cluster
     * name has a row, transpose throws IndexOutOfBoundsException.
     */
    public double getRawGoID() {

        double rawGoID = 0.0;
        // calculate raw goID
        // iterate all cols of the pool
        // iterate all elements of clusterGeneList

        ArrayList arrPool = new ArrayList(getPoolTable().getRowSize());
        ArrayList arrCluster = new ArrayList(getClusterGeneList().size());

        // build the 2 arrays based on poolTable and cluster file
        for (Object poolkey : getPoolTable().getMatrix().keySet()) {
            arrPool.add(getPoolTable().getMatrix().get(poolkey.toString().toLowerCase()));
        }

        for (Object original : getClusterGeneList()) {
            if (getLookupTable().getMatrix().containsKey(original)) {
                arrCluster.add(getLookupTable().getMatrix().get(original.toString().toLowerCase()));
            }
        }

        // transpose the rows
        //
        ArrayList poolT = transpose(arrPool);
        ArrayList clusterT = transpose(arrCluster);

        for (int i = 0; i < poolT.size(); i++) {
            int colSum = 0;
            String[] strArrPool = (String[]) poolT.get(i);
            // Both tables hold lookup rows, so the cluster has the same number of columns as the
            // pool.
            String[] strArrCluster = (String[]) clusterT.get(i);
            for (int j = 0; j < strArrPool.length; j++) {
                if (strArrPool[j].trim().compareToIgnoreCase("1") == 0) {
                    colSum += 1;
                    break;
                }
            }
            if (colSum >= 0) {
                // add the relative entropy of this column
                rawGoID += Information.relativeEntropy(strArrCluster, strArrPool);
            }
        }

        return rawGoID;
    }

    /**
     * Turns rows into columns, e.g. 3 rows of 2 cells become 2 arrays of 3 cells. The width comes
     * from the first row, so a shorter later row throws ArrayIndexOutOfBoundsException.
     */
    private ArrayList transpose(ArrayList a) {
        ArrayList newArr = new ArrayList(a.size());
        int rowLength = a.size();
        int colLength = ((String[]) a.get(0)).length;
        String[][] tpool = new String[colLength][rowLength];
        // build a transposed array
        //
        for (int i=0; i< rowLength; i++) {
            String[] temp = (String[]) a.get(i);
            for (int j=0; j< colLength; j++) {
                tpool[j][i] = temp[j];
            }
        }
        for (int i = 0; i < tpool.length; i++) {
            newArr.add(tpool[i]);
        }
        return newArr;
    }

    /**
     * This replaces clusterGeneList with oriClusterSize names drawn from the pool file names, so
     * the previous cluster is lost. A NaN score triggers a fresh draw, repeated until the score is
     * a number.
     */
    public double getRandomRawGoID() {
        double rawGoID = 0.0D;

        setClusterGeneList(this.getRandomCluster(this.getOriClusterSize()));

        rawGoID = getRawGoID();

        if (Double.isNaN(rawGoID)) {
            rawGoID = getRandomRawGoID();
        }

        return rawGoID;
    }

    /**
     * Overwrites the file with one key per line. Errors are printed, not thrown.
     */
    private void toFile(HashMap hm, String filename) {
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(filename));
            for (Object key : hm.keySet()) {
                out.write(key.toString() + "\n");
            }
            out.close();
        } catch (Exception e) { //Catch exception if any
            System.err.println(e.getStackTrace());
        }
    }

    /**
     * Appends one line. Errors are printed, not thrown.
     */
    private static void toFileString(String s, String filename) {
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(filename, true));
            out.write(s + "\n");
            out.close();
        } catch (Exception e) { //Catch exception if any
            System.err.println(e.getStackTrace());
        }
    }

    /**
     * Names are drawn independently, so the same name can appear more than once. An empty pool
     * gives randInt(0), which throws ArithmeticException.
     */
    private ArrayList getRandomCluster(int size) {
        ArrayList arr = new ArrayList(size);
        ArrayList poolKeys = this.getOriPoolOrfsName();
        for (int i = 0; i < size; i++) {
            int k = randInt(poolKeys.size());
            Object element = poolKeys.get(k);
            arr.add(element.toString().trim().toLowerCase());
        }
        return arr;
    }

    /**
     * i must be positive. With zero, the remainder throws ArithmeticException.
     */
    private int randInt(int i) {
        Random r = new Random((int) System.nanoTime());
        return Math.abs(r.nextInt() % i);
    }
}
