package syrodor.vlab.transfer;

import syrodor.chemistry.Solution;
import syrodor.international.In;

import java.util.Locale;

/**
 * Pours exactly the volume typed, in mL: a number above 0, no more than the source holds and no
 * more than the recipient's vessel has room for.
 */
public class VolumeTransferModel extends TransferModel {

	public void transfer(Solution source, Solution recipient, String amount) {
		double millilitres;
		try {
			millilitres = Double.parseDouble(amount);
		} catch (NumberFormatException e) {
			millilitres = 0;
		}
		if (!(millilitres > 0))
			throw new IllegalArgumentException(In.translate("Enter the volume to pour in mL."));
		double held = source.getVolume() * 1000;
		if (millilitres > held + 1e-9)
			throw new IllegalArgumentException(String.format(Locale.US, "%s %.2f mL.",
					In.translate("The source holds only"), held));
		double room = (recipient.getVessel().getMaximumVolume() - recipient.getVolume()) * 1000;
		if (millilitres > room + 1e-9)
			throw new IllegalArgumentException(String.format(Locale.US, "%s %.2f mL.",
					In.translate("The recipient has room for only"), room));
		recipient.mix(source, millilitres / 1000);
	}
}
