package syrodor.widgets.desktop;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;

import javax.swing.UIManager;

import syrodor.util.StringUtils;

/**
 * A line of text whose parts between sub tags, as in "H&lt;sub&gt;2&lt;/sub&gt;O", are drawn as
 * subscripts. Other tags are left out. The label takes the size of its text.
 */
public class ISubsciptLabel extends IDesktopComponent {

	private static final FontRenderContext FRC = new FontRenderContext(null, false, false);

	private String text;
	/** The text between the sub tags: even indexes plain, odd ones subscript. */
	private String[] parts;
	private Font font, subFont;
	private int ascent, drop;

	public ISubsciptLabel(String text) {
		setText(text);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		parts = text.split("(?i)</?sub>", -1);
		font = UIManager.getFont("Label.font");
		subFont = font.deriveFont(font.getSize2D() * 0.75f);
		LineMetrics lm = font.getLineMetrics(text, FRC);
		ascent = (int) Math.ceil(lm.getAscent());
		drop = ascent / 3;
		int width = 0;
		for (int i = 0; i < parts.length; i++) {
			parts[i] = StringUtils.removeTags(parts[i]);
			width += widthOf(i);
		}
		setDimensions(width, ascent + (int) Math.ceil(lm.getDescent()) + drop);
		repaint();
	}

	private int widthOf(int part) {
		return (int) Math.ceil((part % 2 == 0 ? font : subFont).getStringBounds(parts[part], FRC).getWidth());
	}

	@Override
	public void paintComponent(Graphics g) {
		g.setColor(getForegroundColor());
		int x = 0;
		for (int i = 0; i < parts.length; i++) {
			g.setFont(i % 2 == 0 ? font : subFont);
			g.drawString(parts[i], x, i % 2 == 0 ? ascent : ascent + drop);
			x += widthOf(i);
		}
	}
}
