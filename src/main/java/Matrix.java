/*
 * Loads a delimited table into a HashMap from the lowercased first cell of each row to a String
 * array of the remaining cells. The constructor tracks the row count and the length of the last
 * row read, and callers look rows up through getSpecifiedValue.
 */
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

public class Matrix {
	
	private HashMap matrix;
	
	private int rowSize;
	private int colSize;
	/**
	 * Initial capacity of the row map.
	 */
	private final int lookupTableSize = 9000;
	
	
	public int getColSize() {
		return colSize;
	}

	public void setColSize(int colSize) {
		this.colSize = colSize;
	}

	public HashMap getMatrix() {
		return matrix;
	}

	public void setMatrix(HashMap matrix) {
		this.matrix = matrix;
	}

	public int getRowSize() {
		return rowSize;
	}

	public void setRowSize(int rowSize) {
		this.rowSize = rowSize;
	}

	public Matrix() {
		rowSize = 0;
		colSize = 0;
		matrix = new HashMap();		
	}
	/***
	 * read a matrix file; the first column of each row is the key
	 * @param path
	 */
	public Matrix(String path) {
		setRowSize(0);
		setColSize(0);
		matrix = new HashMap(lookupTableSize);
		String thisLine;
		try
		{
			FileReader fr = new FileReader(path);
			BufferedReader br = new BufferedReader(fr);
			
			// skip the header line
		    thisLine = br.readLine();
		      
		    // read more lines, fill data to matrix
		    while ((thisLine = br.readLine()) != null)
		    {
		    	String[] toArr;
		    	String spacer = "";
		    	
		    	// The separator is chosen line by line: a comma if the line has one, otherwise
		    	// single whitespace characters, so runs of spaces give empty cells.
		    	if(thisLine.indexOf(",")>=0)
		    		spacer = "\\,";
		    	else 
		    		spacer = "\\s";
		    	
		    	toArr= thisLine.trim().split(spacer);		    	
		    	String values[] = Arrays.copyOfRange(toArr, 1, toArr.length);
		    	        
		        // Keys are lowercased, so lookups must use lowercase keys; "YAL001C,1,0" is stored
		        // as "yal001c" → ["1","0"], and a repeated key replaces the earlier row but still
		        // counts in rowSize.
		        matrix.put(toArr[0].trim().toLowerCase(), values);
		        rowSize++;
		        colSize = values.length;
		    }
		    
		    br.close();
		    fr.close();
		}
		catch(IOException e)
		{
			// On a read error the rows read so far are kept.
			System.out.println("IOException error in  'class Matrix, constructor'");
		}
	}
	
	public String[] getSpecifiedValue(Object key){
		
		// Returns null when the key has no row.
		return (String[]) matrix.get(key);
	}
	
	public ArrayList getOrfNames(){
		ArrayList sample = new ArrayList(this.getRowSize());
		//collect all row keys
		Iterator it = matrix.keySet().iterator();
		while(it.hasNext()){
            sample.add(it.next());
		}
		return sample;
	}
	
	public void addValue(Object k,Object v){
		
		matrix.put(k, v);
	}
}
