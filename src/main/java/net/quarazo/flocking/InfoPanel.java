/*
 * Loads a text file once and draws its lines as a help panel filling most of the window. Each
 * showInfo call sets the panel font, recomputes the panel size from the current window and text
 * widths, clears the screen, and draws a filled box with one line of text per row.
 */
package net.quarazo.flocking;

import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;

public class InfoPanel {
	ArrayList<String> lines;
	int backgroundColor;
	int textColor;
	int textHeight = 17, ymargin = 15, xmargin = 15;
	float x, y, panelwidth, panelheight;
	PApplet p;
	PFont font;

	public InfoPanel(String fname, PApplet parent) {
		p = parent;
		backgroundColor = p.color(0, 0, 100);
		textColor = p.color(255, 255, 255);

		font = p.createFont("Chalkboard", 48);
		String[] input = p.loadStrings(fname);
		lines = new ArrayList<String>();
		// skip the first and last line of the file
		for (int i = 0; i < input.length; i++) {
			// With a one-line file both checks hit the same line, so the panel has no text.
			if (i == 0 || i == input.length - 1)
				continue;
			lines.add(input[i]);
		}
	}

	void calcGeometry() {
		x = xmargin;
		y = ymargin;
		panelwidth = p.width - 2 * xmargin;
		panelheight = p.height - 2 * ymargin;

		if (lines != null) {
			// Panel height is (lines + 2) * 17, e.g. 204 px for 10 lines, but never less than the
			// window minus margins nor more than the window height.
			int nheight = (lines.size() + 2) * textHeight;
			panelheight = nheight > p.height ? p.height : panelheight > nheight ? panelheight : nheight;

			float nwidth = 0;
			for (int i = 0; i < lines.size(); i++) {
				float twidth = p.textWidth(lines.get(i)) + xmargin * 2;
				nwidth = PApplet.max(nwidth, twidth);
			}
			// Width is the widest line plus 30 px, at least the window width minus margins and at
			// most the full window width.
			panelwidth = nwidth > p.width ? p.width : panelwidth > nwidth ? panelwidth : nwidth;
		}

	}

	void showInfo() {
		// Sets the font before calcGeometry because textWidth measures with the current font and
		// size.
		p.textFont(font, textHeight);
		calcGeometry();
		p.background(0);
		p.fill(backgroundColor);
		p.stroke(textColor);
		p.rect(x, y, panelwidth, panelheight);
		p.fill(textColor);
		for (int i = 0; i < lines.size(); i++) {
			// Text starts 30 px below the panel top, with rows 17 px apart.
			p.text(lines.get(i), x + xmargin, y + ymargin * 2 + textHeight * i);

		}

	}
}
