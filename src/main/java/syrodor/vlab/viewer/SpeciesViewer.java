/*
 * Shows one Solution as a read-only table of its species, with the name above and the temperature
 * and volume below. setSolution clears the rows and refills them, so each call rebuilds the whole
 * view; null leaves the table empty under the no-flask title.
 */
package syrodor.vlab.viewer;

import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;
import syrodor.international.In;
import syrodor.widgets.ILabel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Lists the species of the solution with their amounts (mol) and, for those not solid, their
 * concentrations (M), under its name, temperature and volume.
 */
@SuppressWarnings("serial")
public class SpeciesViewer extends Viewer {

	private final ILabel title = new ILabel("");
	private final ILabel conditions = new ILabel("");
	private final DefaultTableModel table = new DefaultTableModel(new String[] {
			In.translate("Species"), In.translate("Amount (mol)"), In.translate("Conc. (M)") }, 0) {
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	/**
	 * @param spectrometer whether the problem asks for a spectrometer, which this viewer does not
	 * draw
	 */
	public SpeciesViewer(Boolean spectrometer) {
		setLayout(new BorderLayout(0, 3));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		JScrollPane scroll = new JScrollPane(new JTable(table));
		scroll.setPreferredSize(new Dimension(300, 150));
		add(title, BorderLayout.NORTH);
		add(scroll, BorderLayout.CENTER);
		add(conditions, BorderLayout.SOUTH);
		setSolution(null);
	}

	public void setSolution(Solution s) {
		table.setRowCount(0);
		title.setText(s == null ? In.translate("No flask selected") : s.getName());
		// getVolume is taken as litres, so 0.25 shows as 250.00 mL.
		conditions.setText(s == null ? " " : String.format(Locale.US, "%s %.2f K   %s %.2f mL",
				In.translate("Temperature:"), s.getTemperature(), In.translate("Volume:"), s.getVolume() * 1000));
		if (s == null)
			return;
		// Concentration is moles over the liquid volume: 0.002 mol in 0.1 L reads 0.02000. Solids,
		// and every species when there is no liquid, get a blank cell, which also keeps the code
		// from dividing by zero.
		double litres = s.getLiquidVolume();
		for (int i = 0; i < s.getSpeciesCount(); i++) {
			SpeciesNode n = s.getSpeciesAt(i);
			table.addRow(new Object[] { n.getArchetype().getId(), format(n.getMoles()),
					n.getArchetype().isSolid() || litres <= 0 ? "" : format(n.getMoles() / litres) });
		}
	}

	private static String format(double value) {
		// Four significant figures with a dot as the decimal point; values below 0.0001 or from
		// 10000 up switch to exponent form, so 0.00005 prints as 5.000e-05.
		return String.format(Locale.US, "%.4g", value);
	}
}
