package syrodor.chemistry.thermal;

/**
 * The logical side of a bunsen burner: the power it gives to the solution it heats, in kJ/s.
 */
public class LogicalBunsenBurner {

	private double power;

	public double getPower() {
		return power;
	}

	public void setPower(double power) {
		this.power = power;
	}
}
