import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

import weka.clusterers.ClusterEvaluation;
import weka.clusterers.EM;
import weka.core.Instances;

/**
* Input a .csv or .arff data file,
* get clusters of it
* and calculate GoIDs of each cluster
*
*/

public class GetClusters {
	/**
	 * cluster data using EM
	 * each cluster will go through the clustering
	 * until no more nodes can be clustered, if true, keep all data in this node, and return. Else, repeat
	 * @return number of leaf nodes below this node
	 */
	public int clustering(TreeNode N, int k, String indexPath, Vector filetext, Vector catalog,
			String treePath, OutputStreamWriter foutTree,String GoMatrixFile,String backGroundFile,String repTime, boolean ZSAccurate){
		int leaf =0;
		try
		{	
			FileOutputStream fos = new FileOutputStream(new File(treePath), true);
			OutputStreamWriter fout = new OutputStreamWriter(fos);

			Instances ins = N.getData();
			// EM is built on a copy without string attributes, while ins keeps the gene names.
			// Both share row order, so assignment i belongs to ins.instance(i).
			Instances ins_noString = new Instances(ins);
			ins_noString.deleteStringAttributes();
			EM eframe = new EM();
			eframe.buildClusterer(ins_noString);
			
			//evaluate cluster assignments
			ClusterEvaluation evalframe = new ClusterEvaluation();
			evalframe.setClusterer(eframe);
			evalframe.evaluateClusterer(ins_noString);					
			int numOfNodes = evalframe.getNumClusters();
			double sumLL = evalframe.getLogLikelihood();
			
			//get cluster ID for each line and names for each gene
			String[] geneName = getClusterNames(ins);
			
			double[] goIDScore = null;
			if(ZSAccurate)
				goIDScore = getGoID(geneName,GoMatrixFile,backGroundFile,repTime);	
			else 
				goIDScore = getGoIDFromFunc(geneName,GoMatrixFile,backGroundFile,repTime);
				
			// print out information of this node
			fout.write("logLikelihood is: "+sumLL+"\n");
			fout.write("GoID is: "+goIDScore[0]+"\n");
			fout.write("zScore is: "+goIDScore[1]+"\n\n");
			fout.flush();
			
			// Recursion stops when EM finds a single cluster, and that node becomes a leaf.
			if(numOfNodes>1)
			{
				Instances[] clusterIns = new Instances[numOfNodes];
				TreeNode[] clusterNode = new TreeNode[numOfNodes];
				
				for(int i=0;i<numOfNodes;i++)
				{
					// Copying and then deleting gives an empty set with the same header, which is
					// ready to hold one cluster's rows.
					clusterIns[i] = new Instances(ins);
					clusterIns[i].delete();
				}
				double[] arr = evalframe.getClusterAssignments();
				for(int i=0; i<arr.length;i++)
				{
					int classID = (int)arr[i];
					for(int j=0;j<clusterIns.length;j++)
					{
						if(j==classID)
						{
							clusterIns[j].add(ins.instance(i));
						}
					}
				}//finish tagging data into each cluster
				
				String childPrefix = "";
				childPrefix = childPrefix.concat(k+"");
				childPrefix = childPrefix.concat("-").concat(indexPath);
				// create each child cluster, named childPrefix-i
				k++;
				for(int i=0;i<numOfNodes;i++)
				{	
					String t = childPrefix + "-"+i;
					fout.write("\n******************************\n");
					fout.write("cluster name: "+t+"\n");
					// Flushing before the recursive call keeps this node's text ahead of the
					// child's, because the child appends to the same file through its own stream.
					fout.flush();					
					// The branch is opened before recursing and closed after it, so XML nesting
					// follows the cluster tree.
					foutTree.write(" <branch>\n  <attribute name=\"name\" value=\""+t+"\"/>\n");
					foutTree.flush();
					
					// create new node
					clusterNode[i] = new TreeNode(t,evalframe.getLogLikelihood(),clusterIns[i],N);
					
					leaf += clustering(clusterNode[i], k, indexPath+"."+i, filetext, catalog, treePath,foutTree,GoMatrixFile,backGroundFile,repTime,ZSAccurate);
					foutTree.write(" </branch>\n");
					foutTree.flush();
				}
			}
			else //the cluster can not be clusted, keep it in this node
			{
				leaf = 1;
				
				int clusterID = 1;
				// assign cluster ID for each leaf
				if(!catalog.isEmpty())
				{
					// Catalog entries are "ancestors,clusterID,size,logLikelihood". Ancestor paths
					// contain no commas, so field 1 is the last leaf's ID. The first leaf gets 1.
					String[] tmpStr = catalog.lastElement().toString().split(",");
					clusterID = Integer.parseInt(tmpStr[1].trim()) +1;
				}
				
				// write leaf to tree file, tree.xml and array
				fout.write("leaf node"+"\n");
				fout.flush();

				for(int i=0;i<N.getData().numInstances();i++)
				{
					// Each row has the same columns as printTableHead: likelihood, instance
					// values, cluster origin and cluster ID.
					String tmp = evalframe.getLogLikelihood()+","+N.getData().instance(i)+","+getAncestor(N, false)+","+clusterID;
					fout.write(tmp+"\n");
					fout.flush();
					
					foutTree.write("<leaf>\n <attribute name=\"name\" value=\""+N.getData().instance(i).stringValue(0)+"\"/>"+"\n</leaf>\n");
					foutTree.flush();
					filetext.addElement(tmp);
				}
				
				catalog.addElement(getAncestor(N, false).toString()+","+clusterID+","+N.getData().numInstances()+","+sumLL);
				
				
				fout.write("******************************\n");
				fout.flush();
				k--;
			}
			
			fout.close();
			fos.close();
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
		
		return leaf;
	}
	
	/**
	 * print root cluster name in the tree file
	 * @param treePath
	 * @param init
	 */
	public void printRootName(String treePath,String init){
		
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(new File(treePath), true);
			OutputStreamWriter fout = new OutputStreamWriter(fos);
			fout.write("root cluster is:"+init+"\n");
			fout.flush();
			fout.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * print table header, add two additional column to original data
	 * @param I
	 * @return header line
	 */
	public String printTableHead(Instances I){
		String filetitle = "likelihood";
		
		int indexNumber = I.numAttributes();
		for(int i=0; i<indexNumber; i++)
		{
			//retrieve attribute name
			String attName = "";
			// An attribute prints as "@attribute name type". The middle tokens are joined, which
			// drops the keyword, the type and any spaces inside the name.
			String[] temp = I.attribute(i).toString().split("\\ ");
			for(int j=1;j<temp.length-1;j++){
				attName =attName.concat(temp[j]);
			}
			filetitle = filetitle.concat(",").concat(attName);
		}
		filetitle = filetitle.concat(",").concat("cluster origin");
		filetitle = filetitle.concat(",").concat("cluster ID");
		return filetitle;
		
	}
	
	/**
	 * print vector to file
	 * @param array
	 * @param fileName
	 */
	public void printVector(Vector array, String fileName){
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(new File(fileName),false);
			OutputStreamWriter fout = new OutputStreamWriter(fos);		
			for(int i=0;i<array.size();i++){
				fout.write(array.elementAt(i).toString()+"\n");
			}
			fout.close();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * retrieve Ancestor of current node
	 * @param N
	 * @param needToRev
	 * @return
	 */
	public String getAncestor(TreeNode N,boolean needToRev){
		TreeNode begin = N;
		String an = begin.getStrName();
		// The path is built leaf first with names joined by "; ".
		while(begin.getParent()!=null)
		{
			begin = begin.getParent();
			an = an.concat("; ").concat(begin.getStrName());
		}
		// When needToRev is true, the leaf-first string is returned unchanged. When false, it is
		// reversed to root first with a trailing "; ". For example, "c; b; a" becomes " a;  b; c;
		// ", and split parts keep their leading space.
		if(needToRev)
			return an;
		else {
			String anc = "";
			String[] aArray = an.split("\\;");
			for(int i=aArray.length; i>0;i--)
				anc = anc.concat(aArray[i-1]).concat("; ");
			return anc;
		}			
	}
	
	/**
	 * check number of parameter
	 * @param n
	 */
	public void checkParameters(int n){
		if(n!= 1){
			System.out
					.println("Usage: java GetCluster inputFileName");
			System.exit(1);
			}
	}
	
	/**
	 * get dataInstance of input data
	 * @param n
	 */
	public Instances input(String n){
		String[] fileName = n.split("\\.");
		String arffFileName = "";
		int size =fileName.length;
		Instances ins =null;
		try {
			// The format is decided by the text after the last dot, ignoring case. A CSV file is
			// first converted to "<name>.arff" and that file is then read. On I/O errors this
			// returns null.
			if(fileName[size-1].compareToIgnoreCase("csv")==0){
				readCSV(n);
				arffFileName=n.concat(".arff");
				FileReader fr = new FileReader(arffFileName);
				BufferedReader rd = new BufferedReader(fr);
				ins = new Instances (rd) ;
				rd.close();
			}else if(fileName[size-1].compareToIgnoreCase("arff")==0){
				FileReader fr = new FileReader(n);
				BufferedReader rd = new BufferedReader(fr);
				ins = new Instances (rd) ;
				rd.close();
			}else{
				System.out.println("only .arff or .csv format allowed!");
				System.exit(1);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ins;
		
	}
	
	public void readCSV(String fileName) {
		try {
			FileReader fr;
			fr = new FileReader(fileName);
			BufferedReader br = new BufferedReader(fr);
			String outPutFile = fileName.concat(".arff");
			// Any existing .arff file of the same name is overwritten.
			FileOutputStream fos = new FileOutputStream(new File(outPutFile), false);
			OutputStreamWriter fout = new OutputStreamWriter(fos);
			String line = null;
			String[] str;

			line = br.readLine();
			str = line.split("\\,");
			// write header to new file
			fout.write("@RELATION dataset\n\n");
			for (int i = 0; i < str.length; i++) {
				// The first two CSV columns are declared string attributes and all the others
				// numeric. Data lines are copied unchanged.
				if(i<2)
					fout.write("@ATTRIBUTE " + "\"" + str[i] + "\"" + " " + "string" + "\n");
				else 
					fout.write("@ATTRIBUTE " + "\"" + str[i] + "\"" + " " + "numeric" + "\n");
			}
			fout.write("\n@DATA\n");
			while ((line = br.readLine()) != null)
				fout.write(line+"\n");
			
			fout.close();
			fos.close();
			fr.close();
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private String[] getClusterNames(Instances I){
		String[] gName = new String[I.numInstances()];
		for(int i=0; i<gName.length;i++){
			String tempStr = I.instance(i).toString();
			// The gene name is taken as the first comma field of each instance.
			String[] temp = tempStr.split("\\,");
			gName[i] =temp[0];
		}
		return gName;
	}
	
	/***
	 * call GO class, get original GOID and the z-score against
	 * mean and sd of repTime random GOIDs
	 * @param gName
	 * @return raw GoID and z-score
	 */
	private double[] getGoID(String[] gName, String GoMatrixFile, String backGroundFile, String repTime){
		double[] result = new double[2];
		RawGoID goID= new RawGoID(gName, GoMatrixFile, backGroundFile);
		double rawGoID = goID.getRawGoID();
		double mean = 0.0d; double sd = 0.0d;
		// repTime must parse as an int. Otherwise NumberFormatException is thrown.
		double[] temp = new double[Integer.parseInt(repTime)];
		
		for(int i=0; i< Integer.parseInt(repTime);i++){
			temp[i]=goID.getRandomRawGoID();
		}
		mean = Stats.getMean(temp);
		sd=Stats.getStdDev(temp);
		// The z-score is measured against the sample mean and standard deviation of repTime random
		// values.
		double zScore = Stats.getZscore(mean,sd, rawGoID);
		
		result[0] =rawGoID;
		result[1] = zScore;
		return result;
	}
	
	private double[] getGoIDFromFunc(String[] gName, String GoMatrixFile, String backGroundFile, String repTime){
		double[] result = new double[2];
		RawGoID goID= new RawGoID(gName, GoMatrixFile, backGroundFile);
		double rawGoID = goID.getRawGoID();
		double  mean = 0.0d; double sd = 0.0d;
		double[] temp = new double[Integer.parseInt(repTime)];
		for(int i=0; i< Integer.parseInt(repTime);i++){
			temp[i]=goID.getRandomRawGoID();
		}
		
		// mean and sd are derived from the original cluster size
		double zScore = Stats.getZscore(Stats.getMeanFromFunc(goID.getOriClusterSize()),
				Stats.getStdDevFromFunc(goID.getOriClusterSize()), rawGoID);
	    result[0] =rawGoID;
		result[1] = zScore;
		return result;
	}
	
}
