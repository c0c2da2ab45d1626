/*
 * Holds one node of a tree: a name, a double score, a weka Instances data set, and a link to its
 * parent. The only link is upward, so code walks from a node toward its ancestors through
 * getParent. Every field can be replaced through its setter.
 */
import weka.core.Instances;

final class TreeNode {
    ///////////////////////////////////////////////////////////////////////
													// Instance Variables //
    ///////////////////////////////////////////////////////////////////////

    private String strName;
    /**
     * Score of the node, only read and replaced through getDLikelihood and setDLikelihood; nothing
     * here computes it.
     */
    private double dLikelihood;
    private Instances data;
    /**
     * No child list is kept, so children are known only by pointing at this node.
     */
    private TreeNode parent;

    ///////////////////////////////////////////////////////////////////////
													// Constructor //
    ///////////////////////////////////////////////////////////////////////

    public TreeNode(String strN, double dL, Instances D, TreeNode P) {
        // Stores the given references as they are; the Instances object is shared rather than
        // copied, so changes made through another reference show here.
        strName = strN;
        dLikelihood = dL;
        data = D;
        parent = P;
    }

    ///////////////////////////////////////////////////////////////////////
													// getData
													// This method returns the data associated with this TreeNode.
    ///////////////////////////////////////////////////////////////////////

    public Instances getData() {
        return data;
    }

    public void setData(Instances d) {
        data = d;
    }

    ///////////////////////////////////////////////////////////////////////
													// getDLikelihood
													// This method returns the score of this TreeNode.
    ///////////////////////////////////////////////////////////////////////

    public double getDLikelihood() {
        return dLikelihood;
    }

    public void setDLikelihood(double d) {
        dLikelihood = d;
    }

    ///////////////////////////////////////////////////////////////////////
													// getParent
													// This method returns the Parent of this TreeNode.
    ///////////////////////////////////////////////////////////////////////

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode p) {
        parent = p;
    }

    ///////////////////////////////////////////////////////////////////////
													// getStrName
													// This method returns the name of this TreeNode.
    ///////////////////////////////////////////////////////////////////////

    public String getStrName() {
        return strName;
    }

    public void setStrName(String n) {
        strName = n;
    }
}
