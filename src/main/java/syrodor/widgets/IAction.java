package syrodor.widgets;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * The action that buttons and menu items follow. Each change of name, icon, enabled state,
 * selection or accelerator is fired as a property change ("Name", "SmallIcon", "enabled",
 * "selected", "accelerator").
 */
@SuppressWarnings("serial")
public abstract class IAction extends AbstractAction {

	private boolean selected = false;
	private KeyStroke accelerator = null;

	public IAction() {
	}

	public void setName( String name ) {
		putValue( NAME, name );
	}

	public void setIcon( Icon icon ) {
		putValue( SMALL_ICON, icon );
	}

	public String getShortDescription() {
		return (String) getValue( SHORT_DESCRIPTION );
	}

	public void setShortDescription( String text ) {
		putValue( SHORT_DESCRIPTION, text );
	}

	public String getLongDescription() {
		return (String) getValue( LONG_DESCRIPTION );
	}

	public void setLongDescription( String text ) {
		putValue( LONG_DESCRIPTION, text );
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected( boolean value ) {
		boolean old = selected;
		selected = value;
		firePropertyChange( "selected", old, value );
	}

	public KeyStroke getAccelerator() {
		return accelerator;
	}

	public void setAccelerator( KeyStroke keyStroke ) {
		KeyStroke old = accelerator;
		accelerator = keyStroke;
		firePropertyChange( "accelerator", old, keyStroke );
	}

	/**
	 * @return the name, as the items that follow this action show it
	 */
	public String toString() {
		return (String) getValue( NAME );
	}
}
