public class Stats {
    /**
     * Sample deviation with an n-1 divisor. Example: {2, 4} gives sqrt(2/1) = 1.414. A single
     * value gives 0, and an empty array gives NaN.
     */
    public static double getStdDev(double ddata[])
      {
        double mean = getMean(ddata);
        double sum  = 0;
        for(double e:ddata)
        {
            sum += Math.pow((e-mean),2);
        }
        if(ddata.length>1)
            return Math.sqrt(sum/(ddata.length - 1));
        else
            return Math.sqrt(sum);
    }

    public static double getMean(double ddata[])
    {
        double sum  = 0;
        for(double e:ddata)
        {
            sum = sum + e;
        }
        // An empty array gives 0.0/0 = NaN.
        return sum/ddata.length;
    }

    /**
     * Return the fitted mean value as a function of n -- number of nodes.
     * @return the fitted mean
     */
    public static double getMeanFromFunc(int n) {
        // Example: n = 1 gives 66.319. n = 0 gives infinity.
        return -4.8616 + 71.1806/( Math.pow(n, 0.33511) );
    }

    /**
     * Return the fitted standard deviation value as a function of n -- number of nodes.
     * @return the fitted standard deviation
     */
    public static double getStdDevFromFunc(int n) {
        // Example: n = 1 gives 56.585.
        return -0.04943 + 56.634/( Math.pow(n, 0.89384) );
    }

    /**
     * Calc the z score
     * @param mean -- value
     * @param sd -- value
     * @param x -- value
     * @return a z score
     */
    public static double getZscore(double mean, double sd, double x) {
        // An sd of zero gives infinity, or NaN when x equals mean.
        return (x-mean)/sd;
    }
}
