package unnamed;

/**
 * A class for performing least-squares linear regression on a set of double precision data.
 */
public class LinearRegression {

    /**
     * This function performs a least-squares linear regression on the data points and stores the slope, the
     * intercept and their variances in the given object.
     */
    public static void fitLinear(final BoundingBox stats, final double[] xData, final double[] yData,
            final int length) {
        // accumulate the sums of the x and y values, their squares and their products
        double sumX = 0.0, sumY = 0.0, sumSqrX = 0.0, sumSqrY = 0.0, sumProdXY = 0.0;
        for (int i = 0; i < length; i++) {
            double x = xData[i];
            double y = yData[i];
            sumX += x;
            sumY += y;
            sumSqrX += x * x;
            sumProdXY += x * y;
            sumSqrY += y * y;
        }

        // compute the linear coefficients
        double denominator = length * sumSqrX - sumX * sumX;
        double a = (length * sumProdXY - sumY * sumX) / denominator;

        double b = (sumY * sumSqrX - sumX * sumProdXY) / denominator;

        // compute sum of squared errors
        double sse = 0.0;
        for (int i = 0; i < length; i++) {
            double error = yData[i] - a * xData[i] - b;
            sse += error * error;
        }
        // Two degrees of freedom are used by the fit, so length must be above 2.
        double variance = sse / (length - 2);

        // calculate the variance for coefficient a
        double varA = variance * length / denominator;

        // calculate the variance for coefficient b
        double varB = variance * sumSqrX / denominator;

        // store the statistics of the linear fit
        stats.left = a;
        stats.top = b;
        stats.right = varA;
        stats.bottom = varB;
    }
}
