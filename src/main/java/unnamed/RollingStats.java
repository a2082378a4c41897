/*
 * Keeps the last windowSize values in a ring buffer and computes their sum, mean and sample
 * standard deviation.
 */
package unnamed;

public class RollingStats
{
    private int index;
    private double[] values;
    private boolean filled;
    
    public RollingStats(int windowSize)
    {
        values = new double[windowSize];
    }
    
    public void add(double value)
    {
        values[index++] = value;
        // Wrapping marks the window full: with size 3, adding 1, 2, 3, 4 leaves 4, 2, 3 and a mean
        // of 3.
        if (index == values.length)
        {
            index = 0;
            filled = true;
        }
    }
    
    public double mean()
    {
        // With no values this is 0 / 0, giving NaN.
        return sum() / size();
    }
    
    public double sum()
    {
        double sum = 0;
        int valueCount = size();
        for (int i = 0; i < valueCount; i++)
            sum += values[i];
        return sum;
    }
    
    /**
     * @return the sample standard deviation (divided by N - 1)
     */
    public double stdDev()
    {
        int valueCount = size();
        // For values 2 and 4: the mean is 3, the squared differences sum to 2, and dividing by 1
        // gives a result of about 1.414.
        if (valueCount <= 1)
            return 0;
        
        double mean = mean();
        double sumOfSquares = 0;
        for (int i = 0; i < valueCount; i++)
        {
            double diff = mean - values[i];
            sumOfSquares += diff * diff;
        }
        
        return Math.sqrt(sumOfSquares / (valueCount - 1));
    }
    
    public int size()
    {
        return filled ? values.length : index;
    }

    public void reset()
    {
        // Old values stay in the array but are ignored, since size drops back to 0.
        index = 0;
        filled = false;
    }

    public double[] getValues()
    {
        // The live array, including slots not yet filled or left over from before reset.
        return values;
    }

}
