package syrodor.workbench;

import syrodor.chemistry.Solution;
import syrodor.international.In;
import syrodor.storage.text.xml.Deparser;
import syrodor.util.StringUtils;
import syrodor.vlab.event.Event;
import syrodor.vlab.event.EventManager;
import syrodor.vlab.event.datastructures.SolutionRelabel;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.ILabel;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.themes.LookAndFeelFacade;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/** Gives the user an opportunity to relabel a solution.
 */
public class RenameDialog
        extends IInternalFrame
{
    /** Create a RenameDialog that will relabel Solution s.
     */
    public RenameDialog(Solution s)
    {
        super(TITLE);
        // Must be set before createFieldsAndLabels, which reads source.getName().
        source = s;

        // Create components.
        createFieldsAndLabels();
        createButtons();

        // Flesh out the GUI.
        initializeContentPane();

        // Sized only after the content pane is set, so the preferred size covers all parts.
        setSize(getPreferredSize());

        // Focus is requested on activation because requesting it earlier in the constructor would
        // happen before the frame is shown.
        addInternalFrameListener(new InitFocusAdapter());
    }

    /** Create and initialize fields and labels.
     */
    protected void createFieldsAndLabels()
    {
        nameL = new ILabel(NAME_LABEL);
        nameL.setForeground(LookAndFeelFacade.getBlack());
        nameF = new JTextField(15);
        nameF.setRequestFocusEnabled(true);
        // Enter and Escape are handled by this listener on the field and on both buttons.
        nameF.addKeyListener(new EscapeKeyListener());
        originalNameL = new ILabel(source.getName());
        namePrepositionL = new ILabel(NAME_PREPOSITION);
        namePrepositionL.setForeground(LookAndFeelFacade.getBlack());
    }

    /** Create and initialize buttons.
     */
    protected void createButtons()
    {
        // Create cancel button.
        cancel = new JButton(In.translate("Cancel"));
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                cancelPressed();
            }
        });

        // Create OK button.
        ok = new JButton(In.translate("Ok"));
        // OK copies cancel's sizes so both buttons match.
        ok.setPreferredSize(cancel.getPreferredSize());
        ok.setMaximumSize(cancel.getMaximumSize());
        getRootPane().setDefaultButton(ok);
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent ae)
            {
                okPressed();
            }
        });

        // Add the escape key listener to the buttons.
        KeyListener escape = new EscapeKeyListener();
        ok.addKeyListener(escape);
        cancel.addKeyListener(escape);
    }

    /** Build the dialog contents.
     */
    protected void initializeContentPane()
    {
        JPanel contents = new JPanel();
        contents.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();
        contents.setLayout(layout);

        // Layout the fields.
        constraints.gridy = 0;
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0;
        constraints.weighty = 0;

        // Layout labels.
        layout.setConstraints(nameL, constraints);
        contents.add(nameL);
        layout.setConstraints(originalNameL, constraints);
        contents.add(originalNameL);
        layout.setConstraints(namePrepositionL, constraints);
        contents.add(namePrepositionL);

        // Layout name field.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1;
        constraints.insets = new Insets(0, 5, 0, 0);
        layout.setConstraints(nameF, constraints);
        contents.add(nameF);

        // Layout OK button.
        constraints.gridy = 1;
        // Row 0 fills columns 0 to 3 with three labels and the field, so OK sits under the field.
        constraints.gridx = 3;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(17, 5, 0, 0);
        layout.setConstraints(ok, constraints);
        contents.add(ok);

        // Layout cancel button.
        constraints.gridx = GridBagConstraints.RELATIVE;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.weightx = 0;
        layout.setConstraints(cancel, constraints);
        contents.add(cancel);

        // Tie up focus order.
        nameF.setNextFocusableComponent(ok);
        ok.setNextFocusableComponent(cancel);
        cancel.setNextFocusableComponent(nameF);

        // Flesh out the GUI.
        setContentPane(contents);
    }

    /** Responds to pressing of the OK button.
     */
    private void okPressed()
    {
        // An empty name leaves the solution unchanged, but the dialog still closes.
        if(nameF.getText().length() > 0)
        {
            long time = System.currentTimeMillis();
            
            String infoString = "The " + source.getVessel().getName() +
                    "(ID" + ((IDesktopComponent) source.getContainer()).getIDesktopComponentID() +
                    ") has been relabeled from " +
                      StringUtils.removeTags(source.getName()) + " to " +
                      nameF.getText() + ".";
            String computerOperation = "<solution_rename_operation " +
                    "flask_id='" + ((IDesktopComponent) source.getContainer()).getIDesktopComponentID() +
                    "' " +
                    "new_name='" + Deparser.addEntities(nameF.getText()) + "' " +
                    "time_ms='" + time + "' />";

            String oldName = StringUtils.removeTags(source.getName());
            source.setName(nameF.getText());
            // The time the rename was made stands as the event's id.
            logSolutionRelabel(source, oldName, nameF.getText(), time, time,
                    infoString, computerOperation);
        }

        // Close the dialog window.
        setClosed(true);
    }

    public static void logSolutionRelabel(Solution source,
                                          String oldName,
                                          String newName,
                                          long time,
                                          long eventId,
                                          String infoString,
                                          String computerOperation)
    {
        Event evt = new Event();
        SolutionRelabel msg = new SolutionRelabel();
        // The event id is sent as a decimal string.
        msg.setId(Long.toString(eventId));
        msg.setTime_ms(time);
        msg.setName("SOLUTION_RELABEL");
        msg.setDescription(infoString);

        // The solution's container must be an IDesktopComponent, or this cast throws
        // ClassCastException.
        msg.setFlask_id(((IDesktopComponent) source.getContainer()).getIDesktopComponentID());
        msg.setNew_name(newName);

        // Common fields are filled in before the event is published.
        EventManager.fillInFields(evt, msg, "SYRODOR_VLAB");
        EventManager.publishEvent(evt);
    }

    /** Reponds to the cancel button.
     */
    private void cancelPressed()
    {
        // Hide the dialog window.
        setClosed(true);
    }

    /**
     * Focuses nameF after the parent window has been activated.
     */
    protected class InitFocusAdapter
            extends InternalFrameAdapter
    {
        public void internalFrameActivated(InternalFrameEvent ifEvent)
        {
            nameF.requestFocus();
            // The listener removes itself so later reactivations do not steal focus.
            removeInternalFrameListener(this);
        }
    }

    /**
     * Listens for the Enter key to accept and the Escape key to cancel input.
     */    
    protected class EscapeKeyListener
            extends KeyAdapter
    {
        public void keyPressed(KeyEvent ke)
        {
            if(ke.getKeyCode() == KeyEvent.VK_ENTER)
            {
                okPressed();
            }
            else if(ke.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                cancelPressed();
            }
        }
    }

    /**
     * Title for "Relabel Solution" dialog box.
     */
    private static final String TITLE = In.translate("Relabel Solution");
    /**
     * Prompt for naming a Solution.
     */
    private static final String NAME_LABEL =
            In.translate("Relabel Solution") + " ";
    /**
     * Text between the solution's current name and the name field.
     */
    private static final String NAME_PREPOSITION =
            " " + In.translate("to: ");

    /**
     * The label that starts the relabel prompt.
     */
    private ILabel nameL;

    /**
     * These show the solution's current name and the "to:" text between the prompt and the field.
     */
    private ILabel originalNameL;
    private ILabel namePrepositionL;

    /**
     * The field where the user specifies the new name of the Solution.
     */
    private JTextField nameF;

    /**
     * The OK button.
     */
    private JButton ok;

    /**
     * The CANCEL button.
     */
    private JButton cancel;

    /**
     * The solution to relabel, set once in the constructor.
     */
    private Solution source;
}
