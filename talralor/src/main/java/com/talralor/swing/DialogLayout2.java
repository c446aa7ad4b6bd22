/*
 * Places a container's visible components in rows, from top to bottom, with no state of its own.
 * rows() regroups the children on each call, and labelWidth finds the widest label in a pair so
 * that every field starts at the same x. preferredLayoutSize sums the row heights with gaps
 * between them. layoutContainer walks the same rows, stretching each row to the inner width and
 * setting the buttons' right edge to the inner width's right edge.
 */
package com.talralor.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * The layout of dialogs and preference pages: a label and the component after it share a row,
 * the label in the first column; consecutive buttons stand side by side in a row of their own,
 * on the right; any other component takes a row of its own. Components are as wide as the
 * container allows.
 */
public class DialogLayout2 implements LayoutManager {

	/**
	 * A gap of 5 pixels is used between rows, between a label and its field, and between the
	 * buttons of a row.
	 */
	private static final int GAP = 5;

	/**
	 * Rows are derived from the children on each call, so constraint names passed to add are
	 * ignored.
	 */
	public void addLayoutComponent(String name, Component comp) {
	}

	public void removeLayoutComponent(Component comp) {
	}

	/**
	 * Groups the visible components into rows.
	 */
	private List<Component[]> rows(Container parent) {
		List<Component[]> rows = new ArrayList<Component[]>();
		List<Component> buttons = new ArrayList<Component>();
		Component[] components = parent.getComponents();
		for (int i = 0; i < components.length; i++) {
			Component c = components[i];
			if (!c.isVisible())
				continue;
			// Buttons wait in a list until a visible non-button appears, so buttons split only by
			// invisible components still share one row.
			if (c instanceof JButton) {
				buttons.add(c);
				continue;
			}
			// Pending buttons are flushed before the current component's row so that container
			// order is kept.
			if (!buttons.isEmpty()) {
				rows.add(buttons.toArray(new Component[buttons.size()]));
				buttons.clear();
			}
			// The next component is read straight from the array. For example, label, field,
			// label, label gives [label, field], [label], [label].
			if (c instanceof JLabel && i + 1 < components.length && !(components[i + 1] instanceof JLabel)
					&& !(components[i + 1] instanceof JButton) && components[i + 1].isVisible()) {
				// ++i uses up the partner so the loop does not place it again.
				rows.add(new Component[] { c, components[++i] });
			} else {
				rows.add(new Component[] { c });
			}
		}
		if (!buttons.isEmpty())
			rows.add(buttons.toArray(new Component[buttons.size()]));
		return rows;
	}

	private static boolean isButtonRow(Component[] row) {
		return row[0] instanceof JButton;
	}

	private static boolean isLabelRow(Component[] row) {
		// A row of exactly two buttons also has length 2, hence the button check.
		return row.length == 2 && !isButtonRow(row);
	}

	private int labelWidth(List<Component[]> rows) {
		int width = 0;
		for (Component[] row : rows)
			if (isLabelRow(row))
				width = Math.max(width, row[0].getPreferredSize().width);
		return width;
	}

	private static Dimension buttonsSize(Component[] row) {
		// Width starts with the gaps: three buttons 80 wide give 2 × 5 + 240 = 250.
		Dimension size = new Dimension(GAP * (row.length - 1), 0);
		for (Component c : row) {
			size.width += c.getPreferredSize().width;
			size.height = Math.max(size.height, c.getPreferredSize().height);
		}
		return size;
	}

	public Dimension preferredLayoutSize(Container parent) {
		List<Component[]> rows = rows(parent);
		int labelWidth = labelWidth(rows);
		int width = 0;
		int height = 0;
		for (Component[] row : rows) {
			Dimension size;
			if (isButtonRow(row)) {
				size = buttonsSize(row);
			} else if (isLabelRow(row)) {
				Dimension field = row[1].getPreferredSize();
				// The shared label column width is used, not this row's own label, so every field
				// lines up.
				size = new Dimension(labelWidth + GAP + field.width, Math.max(row[0].getPreferredSize().height, field.height));
			} else {
				size = row[0].getPreferredSize();
			}
			width = Math.max(width, size.width);
			height += size.height + GAP;
		}
		Insets insets = parent.getInsets();
		// A gap follows every row, so one is taken off again, clamped at 0 for no rows: two rows
		// 20 high give 50 − 5 = 45.
		return new Dimension(width + insets.left + insets.right, Math.max(0, height - GAP) + insets.top + insets.bottom);
	}

	public Dimension minimumLayoutSize(Container parent) {
		// Minimum equals preferred, so layouts that honour the minimum won't shrink the container
		// below it.
		return preferredLayoutSize(parent);
	}

	public void layoutContainer(Container parent) {
		List<Component[]> rows = rows(parent);
		Insets insets = parent.getInsets();
		int width = parent.getWidth() - insets.left - insets.right;
		int labelWidth = labelWidth(rows);
		int y = insets.top;
		for (Component[] row : rows) {
			int height;
			if (isButtonRow(row)) {
				height = buttonsSize(row).height;
				// The first button starts at the right edge minus the row's total width, which
				// right-aligns the row.
				int x = insets.left + width - buttonsSize(row).width;
				for (Component c : row) {
					c.setBounds(x, y, c.getPreferredSize().width, height);
					x += c.getPreferredSize().width + GAP;
				}
			} else if (isLabelRow(row)) {
				height = Math.max(row[0].getPreferredSize().height, row[1].getPreferredSize().height);
				row[0].setBounds(insets.left, y, labelWidth, height);
				// The field takes whatever width is left after the label column and one gap.
				row[1].setBounds(insets.left + labelWidth + GAP, y, width - labelWidth - GAP, height);
			} else {
				height = row[0].getPreferredSize().height;
				// A lone component spans the full inner width at its preferred height.
				row[0].setBounds(insets.left, y, width, height);
			}
			y += height + GAP;
		}
	}

}
