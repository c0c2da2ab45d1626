/*
 * Shannon entropy and a binary relative entropy over arrays of string labels. Both methods tally
 * how often each distinct string occurs, keeping counts as strings in HashMaps, turn the counts
 * into probabilities by dividing by the array length, and sum log-base-2 terms over the distinct
 * values. The two private writers append text to a file and print only a stack trace when writing
 * fails.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Iterator;

public class Information {
	/***
	 * Shannon entropy (base 2) of the values in group
	 * @param group
	 * @return entropy
	 */
	public static double entropy(String[] group){
		
		double e=0.0d;
		// Maps each distinct label to its occurrence count, stored as a decimal string.
		HashMap collection = new HashMap();		
		//count instances number
		for(int i=0; i<group.length; i++){
			String temp = group[i];	
			if(collection.containsKey(temp)==true){
				int j=Integer.parseInt(collection.get(temp).toString());
				collection.remove(temp);
				j=j+1;
				collection.put(temp, j+"");
			} else{
				collection.put(temp, 1+"");
			}
		}
		
		//get probability
		HashMap probLib = new HashMap();
		String tempKey = "";
		for (Iterator it = collection.keySet().iterator(); it.hasNext();) {
			tempKey = (String)it.next();
			double prob=0.0d;
			// Probability of a label is its count over the whole group, e.g. {"a","a","b"} gives
			// 2/3 for "a" and 1/3 for "b".
			prob=Double.parseDouble((String)collection.get(tempKey))/group.length;
			probLib.put(tempKey, prob+"");
		}
		double temp1 =0.0d;
		for (Iterator it = probLib.keySet().iterator(); it.hasNext();) {
			tempKey = (String)it.next();
			temp1=Double.parseDouble((String)probLib.get(tempKey));
			// Adds -p·log2(p) per label; for {"a","a","b"} this is about 0.918 bits, and an empty
			// group leaves e at 0.
			e=e-temp1*(Math.log(temp1)/Math.log(2));
		}
		return e;
	}

	
	/**
	 * Sums, over every distinct label of group1, a two-outcome divergence between its frequency m1
	 * in group1 and m2 in group2. Each label of group1 must also occur in group2, because its
	 * probability there is looked up and parsed.
	 */
	public static double relativeEntropy(String[] group1, String[] group2){
		
		double e=0.0d;
		HashMap collection1 = new HashMap();	
		//count group 1 instances number
		for(int i=0; i<group1.length; i++){
			String temp = group1[i];	
			if(collection1.containsKey(temp)==true){
				int j=Integer.parseInt(collection1.get(temp).toString());
				j=j+1;
				collection1.put(temp, j+"");
			} else{
				collection1.put(temp, 1+"");
			}
		}
		
		HashMap collection2 = new HashMap();		
		//count group 2 instances number
		for(int i=0; i<group2.length; i++){
			String temp = group2[i];	
			if(collection2.containsKey(temp)==true){
				int j=Integer.parseInt(collection2.get(temp).toString());
				j=j+1;
				collection2.put(temp, j+"");
			} else{
				collection2.put(temp, 1+"");
			}
		}
		
		//get probability of group 1
		HashMap probLib1 = new HashMap();
		for (Iterator it = collection1.keySet().iterator(); it.hasNext();) {
			String key = (String)it.next();
			double prob=0.0d;
			prob=Double.parseDouble((String)collection1.get(key))/group1.length;
			probLib1.put(key, prob+"");
		}
		
		//get probability of group 2
		HashMap probLib2 = new HashMap();
		for (Iterator it = collection2.keySet().iterator(); it.hasNext();) {
			String key = (String)it.next();
			double prob=0.0d;
			prob=Double.parseDouble((String)collection2.get(key))/group2.length;
			probLib2.put(key, prob+"");
		}
		
		// start calculate e
		double m1 =0.0d;
		double m2 =0.0d;
		for (Iterator it = probLib1.keySet().iterator(); it.hasNext();) {
			String key = (String)it.next();
			Object prob1 = probLib1.get(key);
			m1=Double.parseDouble(probLib1.get(key).toString());
			m2=Double.parseDouble(probLib2.get(key).toString());
			
			// for binary data, should simplified
			if(prob1.toString().trim().compareToIgnoreCase("1.0")==0){
				e=e+m1*(Math.log(m1/m2)/Math.log(2));
			}else if(prob1.toString().trim().compareToIgnoreCase("0")==0){
				e=e+(1-m1)*(Math.log((1-m1)/(1-m2))/Math.log(2));
			}
			else{
				// Example with m1=0.5 and m2=0.25: 0.5·log2(2) + 0.5·log2(0.5/0.75) ≈ 0.5 − 0.292
				// = 0.208.
				e=e+m1*(Math.log(m1/m2)/Math.log(2))+(1-m1)*(Math.log((1-m1)/(1-m2))/Math.log(2));
			}
			// sum the relative entropy for each entry.
		}
		
		return e;
	}

	private static void toFile(String s, String path){
		// append
		try {
			// Opening the FileWriter with true appends to the file.
			BufferedWriter Bwriter = new BufferedWriter(new FileWriter(path, true));
			Bwriter.write(s+"\n");
			Bwriter.close();
		}
		catch ( Exception e) {
			//output error message to command line
			System.err.println(e.getStackTrace());
		}
	}
	
	private static void toFileHM(HashMap h, String path){
		try {
			BufferedWriter Bwriter = new BufferedWriter(
					new FileWriter(path, true));
			for (Iterator it = h.keySet().iterator(); it.hasNext();) {
				Object key = it.next();
				// Writes one "key:value" line per entry, in the map's iteration order.
				Bwriter.write(key.toString() + ":" + h.get(key) + "\n");
			}
			Bwriter.close();
		} catch (Exception e) {
			// output error message to command line
			System.err.println(e.getStackTrace());
		}
	}

}
