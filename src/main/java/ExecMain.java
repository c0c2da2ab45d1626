import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import weka.core.Instances;

//compile in terminal as follow:
//javac -classpath .:weka.jar ExecMain.java

public class ExecMain {
	/**
	 * Any exception from setup or clustering prints its trace and ends the process with status 1.
	 */
	public static void main(String[] args) {
		try {
			checkParameters(args.length);
			/******************** INITIALIZE System and parameter ********************/
			//get clusters constructor, clustering
			GetClusters gc = new GetClusters();
			//instance of file
			Instances I = gc.input(args[0]);
			//output file names
			String treePath = args[0]+"-WholeTree.txt";
			String filename = args[0]+"-finalTable.csv";
			String summaryFile = args[0]+"-summary.csv"; 
			//whether the z-score is calculated from random samples
			boolean ZSAccurate = Boolean.parseBoolean(args[4]);
			// The root name comes out as "0-0-0" from f=1 and init=0, the same pattern that
			// clustering uses for child names.
			int f = 1;//id of node
			int init = 0;
			String strName = ((f-1)+"").concat("-").concat(init+"").concat("-").concat("0");
			gc.printRootName(treePath,strName);
			
			Vector filetext = new Vector();
			Vector counterText = new Vector();
			
			filetext.addElement(gc.printTableHead(I));
			//create a root node named "cluster",which is not shown in tree
			TreeNode node = new TreeNode(strName, 0, I,null);
			
			/********************* Create a tree *******************************************/
			// create a file named tree.xml, save the structure of the clustering tree
			OutputStreamWriter foutTree = new OutputStreamWriter(new FileOutputStream(new File("tree.xml"), false));
			foutTree.write(" <tree>\n <declarations> \n <attributeDecl name=\"name\" type=\"String\"/>\n </declarations>\n");
			foutTree.write(" <branch>\n  <attribute name=\"name\" value=\"root\"/>\n");
			foutTree.flush();
			
			/**********************start clustering********************************************/
			
			gc.clustering(node, f, init+"",filetext,counterText, treePath, foutTree,args[1],args[2],args[3],ZSAccurate);
			
			// These tags close the root branch and the tree opened above, so they must be written
			// only after clustering has returned.
			foutTree.write(" </branch>\n");
			foutTree.write("</tree>\n");
			foutTree.close();
			gc.printVector(filetext,filename);
			gc.printVector(counterText,summaryFile);
			
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		}
		
		
	}
	
	/**
	 * check number of parameters
	 * @param n
	 */
	private static void checkParameters(int n){
		// Exactly five arguments are required. The fifth chooses the random-sample z-score.
		if(n!= 5){
			System.out
					.println("Usage: java  ExecMain clusterFileName GoMatrixFilename backGroundFilename repeatTime true|false");
			System.exit(1);
			}
	}
		
}
