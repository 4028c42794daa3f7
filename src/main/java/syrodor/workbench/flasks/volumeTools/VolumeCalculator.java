package syrodor.workbench.flasks.volumeTools;

import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;

/**
 * Class for calculating the height of filled-substance in a Flask.
 */

public class VolumeCalculator {

	/**
	 * Constructor for a VolumeCalculator, which approximates the volume-height relationship for an area to a specified
	 * accuracy. The bounds of the area are used as the bounds of the calculator.
	 *
	 * @param flaskArea
	 *            The area to approximate.
	 * @param accuracy
	 *            The accuracy exponent (base 2) of the approximation.
	 * @param initialMoundHeight
	 *            Unit height used for shaping mounds.
	 */
	public VolumeCalculator(Area flaskArea, double accuracy, double initialMoundHeight) {
		this(flaskArea, accuracy, initialMoundHeight, flaskArea.getBounds2D());
	}

	/**
	 * Constructor for a VolumeCalculator, which approximates the volume-height relationship for an area to a specified
	 * accuracy.
	 *
	 * @param flaskArea
	 *            The area to approximate.
	 * @param accuracy
	 *            The accuracy exponent (base 2) of the approximation.
	 * @param initialMoundHeight
	 *            Unit height used for shaping mounds.
	 * @param bounds
	 *            The bounding area
	 */
	public VolumeCalculator(Area flaskArea, double accuracy, double initialMoundHeight, Rectangle2D bounds) {
		area = flaskArea;
		this.accuracy = accuracy;
		moundUnitHeight = initialMoundHeight;
		this.bounds = bounds;
		// Seeding fractions 0 and 1 guarantees a history entry below and above any fraction in [0,
		// 1].
		heightHistory.add(0D, 0D);
		heightHistory.add(1D, bounds.getHeight());
		// Seed the mound history with the empty and the full extremes.
		moundHistory.add(0D, 0D);
		// Only a mound's peak reaches its height, so the full entry is set higher, e.g. 105 for
		// bounds height 100.
		moundHistory.add(1D, bounds.getHeight() * 1.05D);
	}

	/**
	 * Extra MultiBuffer points for the moundHistory instance variable.
	 *
	 * @param points
	 *            Points to add.
	 */
	public void addMoundBufferPoints(MultiBuffer points) {
		moundHistory.add(points);
	}

	/**
	 * Prints (fraction filled, height) pairs for mounds at evenly spaced heights.
	 *
	 * @param numberOfPoints
	 *            Number of pairs to print.
	 */
	public void printMoundBufferPoints(int numberOfPoints) {
		double difference = bounds.getHeight() / (numberOfPoints + 1);
		double volume = getVolume();
		for (int i = 1; i <= numberOfPoints; i++) {
			double curHeight = i * difference;
			// Uses one less accuracy than getActualMoundHeight. Heights are i * height / (n + 1),
			// e.g. 25, 50, 75 for three points and height 100, never 0 or full.
			double curFracFilled = getAreaVolume(getQuadCurveAtHeight(curHeight), accuracy - 1D) / volume;
			System.out.println("(" + Double.toString(curFracFilled) + "," + Double.toString(curHeight) + ")");
		}
	}

	/**
	 * Returns a copy of the bounds specified for this VolumeCalculator.
	 *
	 * @return The bounds area
	 */
	public Rectangle2D getBounds() {
		// A copy, so callers cannot change the bounds used here.
		return (Rectangle2D) bounds.clone();
	}

	/**
	 * For efficiency, the user can set the total volume of the flask. If this value is never set, it is calculated on
	 * the first call to getVolume and stored in a buffer.
	 *
	 * @param volume
	 *            The set volume.
	 */
	public void setVolume(double volume) {
		// Not checked; every fraction-filled conversion divides or multiplies by this value.
		volumeBuffer = volume;
	}

	/**
	 * Returns the x-coordinate of the middle of the area's interval at height 1, near its bottom.
	 *
	 * @return The x-coordinate of the lowest point
	 */
	private double getLowestPointX() {
		double[] interval = getIntervalAtHeight(1D);
		return (interval[0] + interval[1]) / 2D;
	}

	/**
	 * Returns an interval in the form {<lower value>, <upper value>} for the given height.
	 *
	 * @param height
	 *            The height of the interval.
	 * @return Interval in the form {<lower value>, <upper value>}
	 */
	public double[] getIntervalAtHeight(double height) {
		// Heights below 1 are clamped to 1.
		if (height < 1D) {
			// On the bottom edge of the area's own bounds no point is inside under the
			// java.awt.Shape insideness rule, so a scan there finds nothing.
			height = 1D;
		}
		if (intervalBuffer.contains(height)) {
			return intervalBuffer.getValue(height);
		}
		double y = bounds.getMaxY() - height;
		double minX = bounds.getX();
		double maxX = bounds.getMaxX();
		// Scan step, e.g. width 100 and accuracy 10 give 100 / 32 = 3.125.
		double widthInterval = bounds.getWidth() / Math.pow(2D, accuracy - 5D);
		double minPoint = minX;
		double maxPoint = maxX;
		while (!area.contains(minPoint, y) && minPoint <= maxX) {
			minPoint += widthInterval;
		}
		// Back off half a step, between the last outside sample and the first inside one.
		minPoint -= widthInterval / 2D;
		minPoint = Math.max(minPoint, minX);
		// Nothing inside at this height yields an empty interval at the centre; this result is not
		// buffered.
		if (minPoint > maxX) {
			return new double[] { (minX + maxX) / 2D, (minX + maxX) / 2D };
		}
		while (!area.contains(maxPoint, y) && maxPoint >= minPoint) {
			maxPoint -= widthInterval;
		}
		maxPoint += widthInterval / 2D;
		maxPoint = Math.min(maxPoint, maxX);
		double[] returnVal = { minPoint, maxPoint };
		intervalBuffer.addBuffer(height, returnVal);
		return returnVal;
	}

	/**
	 * Returns the volume of the area, approximated by recursively subdividing its bounds into rectangles. The result
	 * is stored in a buffer.
	 *
	 * @return Volume of the area.
	 */
	public double getVolume() {
		if (!Double.isNaN(volumeBuffer)) {
			return volumeBuffer;
		}
		// Smallest cell side, e.g. 48 * 100 / 1024 ≈ 4.7 for 100 by 100 bounds and accuracy 10.
		double precision = 48D * Math.sqrt(bounds.getWidth() * bounds.getHeight()) / Math.pow(2D, accuracy);
		double volume = recursiveVolumeCalculator(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight(),
				precision);
		volumeBuffer = volume;
		return volume;
	}

	private double recursiveVolumeCalculator(double left, double top, double width, double height, double precision) {
		// If the rectangle is completely within the area, its full
		// volume should be added.
		if (area.contains(left, top, width, height)) {
			return width * height;
		}
		// Otherwise, if the rectangle is not contained within the
		// area, but does nevertheless intersect the area (the rectangle
		// and the area have an area of overlap that's greater than 0),
		// the rectangle is too big, and should be subdivided,
		// and the areas beneath its sub-rectangles calculated.
		else if (area.intersects(left, top, width, height)) {
			// However, if the sub-rectangles will be too small,
			// we have reached the limit of useful information to be
			// gleaned from this class for this area,
			// and we return the area of the rectangle divided by 2 (it's good
			// enough).
			if (width <= precision && height <= precision) {
				// A cell at minimum size that straddles the boundary is counted as half covered.
				return (width * height) / 2D;
			}
			// Create the sub-rectangle width and height values.
			double smallWidth;
			// Only a side longer than precision is halved, so a thin cell splits in one direction.
			if (width > precision) {
				smallWidth = width / 2D;
			} else {
				smallWidth = width;
			}
			double smallHeight;
			if (height > precision) {
				smallHeight = height / 2D;
			} else {
				smallHeight = height;
			}
			// Find the volume for the sub-rectangles.
			double total = 0D;
			total += recursiveVolumeCalculator(left, top, smallWidth, smallHeight, precision);
			// The extra cells exist only along halved sides; otherwise the first call already
			// covered the whole rectangle.
			if (smallWidth < width) {
				total += recursiveVolumeCalculator(left + smallWidth, top, smallWidth, smallHeight, precision);
			}
			if (smallHeight < height) {
				total += recursiveVolumeCalculator(left, top + smallHeight, smallWidth, smallHeight, precision);
				if (smallWidth < width) {
					total += recursiveVolumeCalculator(left + smallWidth, top + smallHeight, smallWidth, smallHeight,
							precision);
				}
			}
			return total;
		} else {
			// The rectangle and the area are not overlapping
			// in any way.
			return 0D;
		}
	}

	/**
	 * Returns the height of the substance at the requested fraction filled.
	 *
	 * <p>
	 *
	 * If the passed in fractionFilled is NaN, this method will return Double 0 - it will not return NaN.
	 *
	 * <p>
	 *
	 * If the fractionFilled is more than Double 1, we assume the request was meant to be Double 1.
	 *
	 * @param fractionFilled
	 *            The fraction of the flask filled by the liquid.
	 * @return The volume-height
	 */
	public double getVolumeHeight(double fractionFilled) {
		if (Double.isNaN(fractionFilled)) {
			return 0D;
		}
		fractionFilled = Math.min(fractionFilled, 1D);
		// Reuses the previous call's result when heightBuffer accepts this fraction; negative
		// fractions are not clamped.
		if (heightBuffer.isValid(fractionFilled)) {
			return heightBuffer.getValue();
		}
		int lowerOffset = heightHistory.getOffsetOfClosestKey(fractionFilled, false);
		int upperOffset = heightHistory.getOffsetOfClosestKey(fractionFilled, true);
		double lowerHeight = heightHistory.getValue(lowerOffset);
		double lowerFracFilled = heightHistory.getKey(lowerOffset);
		double upperHeight = heightHistory.getValue(upperOffset);
		double upperFracFilled = heightHistory.getKey(upperOffset);
		return getActualVolumeHeight(fractionFilled, lowerHeight, lowerFracFilled, upperHeight, upperFracFilled);
	}

	/**
	 * Calculates the height of the fractionFilled, starting from the given historical interval and repeatedly
	 * splitting it into seven steps until the volume error is small enough or the loop limit is reached. Every
	 * calculated step is added to the height history.
	 *
	 * @param fractionFilled
	 *            The fractionFilled of dyed substance in the flask.
	 * @param lowerHeightIn
	 *            The lower boundary of the historical interval.
	 * @param lowerFracFilledIn
	 *            The fractionFilled corresponding to the lower boundary of the historical interval.
	 * @param upperHeightIn
	 *            The upper boundary of the historical interval.
	 * @param upperFracFilledIn
	 *            The fractionFilled corresponding to the upper boundary of the historical interval.
	 * @return Substance height.
	 */
	private double getActualVolumeHeight(double fractionFilled, double lowerHeightIn, double lowerFracFilledIn,
			double upperHeightIn, double upperFracFilledIn) {
		double volume = getVolume();
		double lowerHeight = lowerHeightIn;
		double upperHeight = upperHeightIn;
		double curHeight = lowerHeight;
		double curVolume = lowerFracFilledIn * volume;
		double upperVolume = upperFracFilledIn * volume;
		double prevHeight = lowerHeight;
		double prevVolume = lowerFracFilledIn * volume;
		double targetHeight = 0D;
		double targetVolume = fractionFilled * volume;
		double left = bounds.getX();
		double width = bounds.getWidth();
		double bottom = bounds.getMaxY();
		// Cell size for strips uses only the bounds height, e.g. 48 * 100 / 1024 ≈ 4.7 for height
		// 100 and accuracy 10.
		double precision = 48D * bounds.getHeight() / Math.pow(2D, accuracy);
		double subIntervals = 7D;
		// Relative tolerance 2^-(accuracy-2), e.g. 1/256 for accuracy 10; minVolumeError scales it
		// by the total volume.
		double minError = 1D / Math.pow(2D, accuracy - 2D);
		double minVolumeError = volume * minError;
		// The interval shrinks sevenfold per pass, so this is the number of passes needed to reach
		// minError, plus one; accuracy 10 gives minError 1/256, log7(256) ≈ 2.85, so 3 + 1 = 4
		// passes.
		int maxLoops = Math.max((int) Math.ceil(Math.log(1D / minError) / Math.log(subIntervals)), 0) + 1;
		int j = 1;
		// Ends when either boundary is within minVolumeError of the target, or after maxLoops
		// passes.
		while (!(Math.min(Math.abs(curVolume - targetVolume), Math.abs(upperVolume - targetVolume)) < minVolumeError)
				&& j <= maxLoops) {
			double heightInterval = (upperHeight - lowerHeight) / subIntervals;
			for (int i = 1; i <= subIntervals; i++) {
				prevHeight = curHeight;
				prevVolume = curVolume;
				curHeight += heightInterval;
				// Only the new horizontal strip is measured and added to the running volume; y
				// grows downward, so the strip's top is bottom - curHeight.
				curVolume += recursiveVolumeCalculator(left, bottom - curHeight, width, heightInterval, precision);
				// Every step is stored as (fraction, height), so later calls start from a narrower
				// bracket.
				heightHistory.add(curVolume / volume, curHeight);
				// Stopping here leaves the target between prevVolume and curVolume.
				if (curVolume >= targetVolume) {
					break;
				}
			}
			// Narrow the bracket to the last step taken; if all seven steps stay below the target,
			// the bracket is the last step.
			upperVolume = curVolume;
			curVolume = prevVolume;
			lowerHeight = prevHeight;
			upperHeight = curHeight;
			curHeight = lowerHeight;
			j++;
		}
		// The result is the closer boundary, not an interpolation between them.
		if (Math.abs(curVolume - targetVolume) < Math.abs(upperVolume - targetVolume)) {
			targetHeight = lowerHeight;
		} else {
			targetHeight = upperHeight;
		}
		heightBuffer = new NumberBuffer(fractionFilled, targetHeight);
		return targetHeight;
	}

	/**
	 * Returns the Shape (Area) of the mound that will fill up a certain fraction (Double) of the flask's volume.
	 *
	 * <p>
	 *
	 * If the passed in fractionFilled is NaN, an empty Area is returned. If the fractionFilled is more than Double 1,
	 * we assume the request was meant to be Double 1.
	 *
	 * @param fractionFilled
	 *            The fractionFilled of volume that the returned mound should feature.
	 * @return Shape (Area) of the mound.
	 */
	public Area getMound(double fractionFilled) {
		if (Double.isNaN(fractionFilled)) {
			return new Area();
		}
		fractionFilled = Math.min(fractionFilled, 1D);
		if (moundBuffer.isValid(fractionFilled)) {
			// A new Area is built from the buffered height on every call.
			return getQuadCurveAtHeight(moundBuffer.getValue());
		}
		// Closest history entries below and above the requested fraction.
		int lowerOffset = moundHistory.getOffsetOfClosestKey(fractionFilled, false);
		int upperOffset = moundHistory.getOffsetOfClosestKey(fractionFilled, true);
		// Interval boundaries and their associated amount of space-filled...
		double lowerHeight = moundHistory.getValue(lowerOffset);
		double lowerFracFilled = moundHistory.getKey(lowerOffset);
		double upperHeight = moundHistory.getValue(upperOffset);
		double upperFracFilled = moundHistory.getKey(upperOffset);
		return getActualMoundHeight(fractionFilled, lowerHeight, lowerFracFilled, upperHeight, upperFracFilled);
	}

	/**
	 * Finds the mound height whose fill fraction is close to fractionFilled, by linear interpolation between the
	 * historical bounds, and returns the mound at that height.
	 *
	 * @param fractionFilled
	 *            The fractionFilled of volume that the returned mound should feature.
	 * @return Shape (Area) of the mound.
	 */
	private Area getActualMoundHeight(double fractionFilled, double lowerHeightIn, double lowerFracFilledIn,
			double upperHeightIn, double upperFracFilledIn) {
		// Upper and lower boundaries.
		double lowerHeight = lowerHeightIn;
		double upperHeight = upperHeightIn;
		double lowerFracFilled = lowerFracFilledIn;
		double upperFracFilled = upperFracFilledIn;
		// Current height and its fraction filled.
		double curHeight = lowerHeight;
		double curFracFilled = lowerFracFilled;
		// Interpolation works with a lower accuracy than the volume calculation.
		double tempAccuracy = accuracy - 3.5D;
		// Accuracy 10 gives 2^-6.5 ≈ 0.011.
		double minError = 1D / Math.pow(2D, tempAccuracy);
		// A history entry within minError of the target is reused without any volume calculation.
		if (Math.min(fractionFilled - lowerFracFilled, upperFracFilled - fractionFilled) < minError) {
			if (fractionFilled - lowerFracFilled < upperFracFilled - fractionFilled) {
				curHeight = lowerHeight;
				curFracFilled = lowerFracFilled;
			} else {
				curHeight = upperHeight;
				curFracFilled = upperFracFilled;
			}
		} else {
			double volume = getVolume();
			// At most 2 * tempAccuracy steps, e.g. 13 for accuracy 10.
			for (int i = 1; i <= 2D * tempAccuracy; i++) {
				curHeight = PolynomialOp.linearInterpolation(lowerFracFilled, lowerHeight, upperFracFilled, upperHeight,
						fractionFilled);
				// Each step builds a new calculator over the intersection, which makes every step
				// costly.
				curFracFilled = getAreaVolume(getQuadCurveAtHeight(curHeight), accuracy) / volume;
				// Record the result in the history so it can be reused.
				moundHistory.add(curFracFilled, curHeight);
				double error = curFracFilled - fractionFilled;
				// If the error is within a specified range, we're done.
				if (Math.abs(error) < minError) {
					break;
				}
				// Pick the new lower or upper boundary.
				else if (error > 0D) {
					// Overfilled means the mound is too high, so this height becomes the upper
					// bound.
					upperHeight = curHeight;
					upperFracFilled = curFracFilled;
				} else {
					lowerHeight = curHeight;
					lowerFracFilled = curFracFilled;
				}
			}
		}
		// Keyed by the fraction the mound actually reaches, not the requested one.
		moundBuffer = new NumberBuffer(curFracFilled, curHeight);
		return getQuadCurveAtHeight(curHeight);
	}

	/**
	 * Returns the mound at the given height: the area under a quadratic curve through the bottom of the bounds on
	 * either side and the point at the given height above the lowest point.
	 *
	 * @return The mound at the given height.
	 */
	private Area getQuadCurveAtHeight(double quadCurveHeight) {
		// A zero height gives an empty mound.
		if (quadCurveHeight == 0D) {
			return new Area();
		}
		double maxY = bounds.getMaxY();
		// The half-width of the mound grows with its height, but is at least moundUnitHeight.
		double moundSideWidth = Math.max(Math.pow(quadCurveHeight, 1.5D) / Math.sqrt(moundUnitHeight), moundUnitHeight);
		double x3 = getLowestPointX();
		double y3 = maxY - quadCurveHeight;
		double y1 = maxY;
		double y2 = maxY;
		double x1 = x3 - moundSideWidth;
		double x2 = x3 + moundSideWidth;
		Point2D ctrlPoint = PolynomialOp.getQuadraticControlPointFrom3Points(x1, y1, x2, y2, x3, y3);
		return new Area(new QuadCurve2D.Double(x1, y1, ctrlPoint.getX(), ctrlPoint.getY(), x2, y2));
	}

	/**
	 * Returns the volume of the overlap between the flask area and the given area, such as a mound.
	 *
	 * @param testArea
	 *            The area to intersect with the flask area.
	 * @param testAccuracy
	 *            Accuracy for the volume calculation.
	 * @return Volume of the overlap.
	 */
	private double getAreaVolume(Area testArea, double testAccuracy) {
		Area intersectArea = (Area) area.clone();
		intersectArea.intersect(testArea);
		// The three-argument constructor takes the intersection's own bounds, so the recursion
		// covers only that box.
		VolumeCalculator intersectVolume = new VolumeCalculator(intersectArea, testAccuracy, moundUnitHeight);
		return intersectVolume.getVolume();
	}

	private Rectangle2D bounds = new Rectangle2D.Double(0D, 0D, 0D, 0D);

	private Area area;

	private double accuracy;

	/**
	 * NaN marks the volume as not yet computed.
	 */
	private double volumeBuffer = Double.NaN;

	private NumberBuffer heightBuffer = new NumberBuffer(0D, 0D);

	private NumberBuffer moundBuffer = new NumberBuffer(0D, 0D);

	private MultiBuffer heightHistory = new MultiBuffer();

	private MultiBuffer moundHistory = new MultiBuffer();

	private double moundUnitHeight;

	private MultiPairBuffer intervalBuffer = new MultiPairBuffer();

}
