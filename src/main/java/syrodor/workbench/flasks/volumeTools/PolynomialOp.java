package syrodor.workbench.flasks.volumeTools;

import java.awt.geom.Point2D;

public final class PolynomialOp
{

	/** Gets the line y = m x + b connecting two points, as {m, b}. If the two points share the same x, we instead return {Double.POSITIVE_INFINITY, Double.NaN} */
	public static double[] getLineFrom2Points(double x1, double y1, double x2, double y2)
	{
		if (x1 == x2)
			return new double[] {Double.POSITIVE_INFINITY, Double.NaN};
		
		double m = (y2-y1)/(x2-x1);
		
		// For example, (0,1) and (2,5) give m = 2 and b = 1.
		return new double[] {m, y1-x1*(m)};
	}
	
	public static double linearInterpolation(double x1, double y1, double x2, double y2, double x)
	{
		double[] coeffs = getLineFrom2Points(x1, y1, x2, y2);
		
		// A vertical segment has no single y for a given x, so the average of the two y values is
		// used for any x.
		if (Double.isInfinite(coeffs[0])) return (y1+y2)/2;
		
		return coeffs[0]*x+coeffs[1];
	}
	
	/**
	 * Computes the quadratic equation that passes through the supplied three points, of the form
	 * ax&sup2;+bx+c = y.
	 *
	 * Returns an array in the form (a, b, c).
	 */
	public static double[] getQuadraticFrom3Points(double x1,  double y1, 
												   double x2, double y2, 
												   double x3, double y3)
	{
		double[] line = null;
		
		// first, check for the trivial case 
		if (x1 == x2) line = getLineFrom2Points(x1, (y1+y2)/2, x3, y3);
		else if (x2 == x3) line = getLineFrom2Points(x3, (y2+y3)/2, x1, y1);
		else if (x1 == x3) line = getLineFrom2Points(x1, (y1+y3)/2, x2, y2);
		
		// if a trivial case was found, process it
		if (line != null) return new double[] {0, line[0], line[1]};
		
		// else,
		double a = ((y3-y1)/(x3-x1)-(y2-y1)/(x2-x1))/(x3-x2);
		// For example, (0,0), (1,1), (2,4) give a = 1, b = 0, c = 0, which is y = x².
		double b = ((y2-y1)/(x2-x1))-(a)*(x2+x1);
		double c = y1-a*x1*x1-b*x1;
		
		return new double[] {a, b, c};
	}
	
	/** 
	 * If you have a quadratic spline (such as what's produced by getQuadraticFrom3Points) passing through three
	 * points (x1, y1), (x2, y2), and (x3, y3), this returns
	 * the spline's projected control point for (x1, y1) and (x2, y2).
	 *
	 */
	public static Point2D getQuadraticControlPointFrom3Points(
															  double x1, double y1, 
															  double x2, double y2, 
															  double x3, double y3)
	{
		// get the quadratic coefficients
		double[] coeffs = getQuadraticFrom3Points(x1, y1, x2, y2, x3, y3);
		
		// All three points are vertical, so fall back to a flat line at the mean y.
		if (Double.isInfinite(coeffs[1]))
			coeffs = new double[] {0, 0, (y1+y2+y3)/3};
		
		// These are the slopes of the tangents at x1 and x2. Where they cross is the control point
		// of a quadratic Bézier from point 1 to point 2. For y = x² with x1 = 0 and x2 = 1, this
		// gives (0.5, 0).
		double m1 = 2*coeffs[0]*x1+coeffs[1];
		double m2 = 2*coeffs[0]*x2+coeffs[1];
		double b1 = y1 - m1*x1;
		double b2 = y2 - m2*x2;
		double x3Projected, y3Projected;
				
		// intersect the two tangent lines y = mx+b; solve for x, then plug that x back into the second one
		if ( m2 != m1 ) x3Projected = -(b2-b1)/(m2-m1);
		else
		{
			// Equal slopes mean the curve is a straight line, so x3 is used and y is taken from
			// the second tangent.
			if (x1 != x2)
			{
				x3Projected = x3;
			}
			else
			{
				x3Projected = x3;
			}
		}
		
		y3Projected = m2*x3Projected+b2;
		
		return new Point2D.Double(x3Projected, y3Projected);
	}
}
