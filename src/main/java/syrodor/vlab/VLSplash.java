/*
 * Builds the black splash panel that VLApplet centers while the lab loads. It stacks a logo image
 * over a bordered contents panel that holds welcome text, the lab's version string, a "Please
 * wait" label, an asynchronous progress panel and a small information line. Only the progress
 * panel is exposed, through getProgressPanel, which VLApplet keeps so that loading can report its
 * progress.
 */
package syrodor.vlab;

import syrodor.widgets.IBorderFactory;
import syrodor.widgets.IProgressPanel;
import syrodor.widgets.IProgressPanelAsync;
import syrodor.widgets.ImageLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * A standard splash screen used in the VLApplet
 *
 */
@SuppressWarnings("serial")
public class VLSplash extends JPanel {

    /**
     * The internal progress bar display
     */
    private IProgressPanelAsync progressPanel;
    
    /** Constructs a new VLSplash. */
    public VLSplash() {
        // Set up the colors:
        Color textColor = Color.white;
        
        // Set up the fonts:
        Font textFont = new Font("Arial", Font.PLAIN, 12);

        // Set up the dimensions:
        Dimension verticalStrutD = new Dimension(0, 5);
        
        setBackground(Color.black);
        // Capping the size at 370 by 240 stops the parent's vertical BoxLayout from stretching the
        // splash, so the glue around it can center it.
        setMaximumSize(new Dimension(370, 240));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setAlignmentX(Component.CENTER_ALIGNMENT);
        
        // The border is built from the outside in: a black line, then a white line, then an empty
        // gap of 5 around the content.
        Border black = IBorderFactory.createLineBorder(Color.black);
		Border white = IBorderFactory.createLineBorder(Color.white);
		Border gap = IBorderFactory.createEmptyBorder(5);
		Border inner = IBorderFactory.createCompoundBorder(white, gap);
		Border compound = IBorderFactory.createCompoundBorder(black, inner);

        setBorder(compound);
        JLabel logo = new JLabel(ImageLoader.getImageIcon("images/splash.gif"));
        
        JPanel contents = new JPanel();
        contents.setLayout(new BoxLayout(contents, BoxLayout.Y_AXIS));
        // An effectively unlimited maximum size lets the contents panel take all the space left
        // below the logo.
        contents.setMaximumSize(new Dimension(Short.MAX_VALUE, Short.MAX_VALUE));
        {
	           Color grey = new Color(99, 99, 90);
	           // The splash's black background is copied to the contents panel so the white label
	           // text stays readable.
	           contents.setBackground(getBackground());
	           contents.setBorder(IBorderFactory.createCompoundBorder(IBorderFactory.createLineBorder(grey), IBorderFactory.createEmptyBorder(3, 5, 3, 5)));
	        }
        String wMsg = "Welcome to the Beakerworks Virtual Chemistry Lab.";
        JLabel welcome = new JLabel(wMsg);
        	 welcome.setForeground(textColor);
        	 welcome.setFont(textFont);
        	 welcome.setAlignmentX(Component.LEFT_ALIGNMENT);
        	 
        String versionString = "Version: " + VirtualLab.getVersionString();
        JLabel version = new JLabel(versionString);
        	version.setForeground(textColor);
        	version.setFont(new Font("Arial", Font.PLAIN, 12));
        	 
        JLabel wait = new JLabel("Please wait:");
        	wait.setForeground(textColor);
        	wait.setFont(new Font("Arial", Font.PLAIN, 12));
        	 
        String initialDescription = "Initializing Virtual Chemistry Lab...";
        progressPanel = new IProgressPanelAsync(initialDescription);
        progressPanel.setBackground(getBackground());
        progressPanel.setDescriptionForeground(textColor);
        progressPanel.setDescriptionFont(new Font("Arial", Font.BOLD, 12));
        progressPanel.setProgressColor(new Color(0x99, 0x99, 0xCC));
        // The bar's full scale is 20 steps; VLApplet's helper completes the bar through
        // incrementProgressEntirely when loading ends.
        progressPanel.setMaximumValue(20);

        String iMsg = "For more information or help, contact ";
        iMsg += "info@beakerworks.example.";
        JLabel info = new JLabel(iMsg);
        info.setForeground(new Color(204, 204, 204));
        // Reuses the text font's family and style at size 9, so the information line is smaller
        // than the other labels.
        info.setFont(new Font(textFont.getName(), textFont.getStyle(), 9));
        
        contents.add(welcome);
        contents.add(version);
        contents.add(Box.createRigidArea(verticalStrutD));
        contents.add(wait);
        contents.add(Box.createRigidArea(verticalStrutD));
        contents.add(progressPanel);
        // The spacer is four struts high (4 × 5 = 20), which separates the progress panel from the
        // information line.
        contents.add(Box.createRigidArea(new Dimension(0, verticalStrutD.height * 4)));
        contents.add(info);
        
        add(logo);
        add(Box.createRigidArea(verticalStrutD));
        add(contents);
    }

    /**
     * Returns the progress panel in this splash screen.
     * 
     * @return the progress panel in this splash screen
     */
    public IProgressPanel getProgressPanel() {
        // Returned as the IProgressPanel interface; VLApplet.createSplash stores it in its
        // progress field.
        return progressPanel;
    }

}
