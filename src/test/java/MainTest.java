/*
 * Exercises the whole window end to end. update starts the program, takes the frame that is
 * showing, then on the event thread fills the text area, clicks the button and returns the scroll
 * pane's view. find searches the component tree depth-first, so update gets the first text area,
 * button and scroll pane in component order. One test reads pixel colours from the drawn image;
 * the other checks that bad input yields a text label of errors instead. closeWindow disposes the
 * frame after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.After;
import org.junit.Test;

/** Drives the window that Main.main opens, as a user pasting a dump and pressing Update. */
public class MainTest {
	private JFrame frame;

	@After
	public void closeWindow() throws Exception {
		// Disposing lets the next test's frame scan ignore this window, since a disposed frame no
		// longer shows.
		EventQueue.invokeAndWait(() -> frame.dispose());
	}

	/** Starts the program, pastes the dump, presses Update and returns the canvas. */
	private JPanel update(String dump) throws Exception {
		Main.main(new String[0]);
		// An empty task waits until events already queued, such as window setup that main may
		// post, have run before frames are scanned.
		EventQueue.invokeAndWait(() -> {});
		// Keeps the last showing frame found.
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing()) {
				frame = (JFrame) f;
			}
		}
		// A one-element array lets the lambda hand the canvas back, because lambdas may only
		// capture effectively final locals.
		JPanel[] canvas = new JPanel[1];
		EventQueue.invokeAndWait(() -> {
			find(frame.getContentPane(), JTextArea.class).setText(dump);
			find(frame.getContentPane(), JButton.class).doClick();
			canvas[0] = (JPanel) find(frame.getContentPane(), JScrollPane.class).getViewport().getView();
		});
		return canvas[0];
	}

	/**
	 * Searches each child container before its later siblings and returns the first match, or null
	 * when none exists.
	 */
	private static <T> T find(Container parent, Class<T> type) {
		for (Component c : parent.getComponents()) {
			if (type.isInstance(c)) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				T found = find((Container) c, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void drawsValidDump() throws Exception {
		JPanel canvas = update("{K:50, C:BLACK, L:0, PK:NULL}\n{K:30, C:RED, L:1, PK:50}\n"
				+ "{K:70, C:BLACK, L:1, PK:50}\n{K:20, C:BLACK, L:2, PK:30}\n{K:40, C:BLACK, L:2, PK:30}\n"
				+ "{K:35, C:RED, L:3, PK:40}\n{K:45, C:GREEN, L:3, PK:40}");
		assertEquals(1, canvas.getComponentCount());
		BufferedImage img = (BufferedImage) ((ImageIcon) ((JLabel) canvas.getComponent(0)).getIcon()).getImage();
		assertEquals(450, img.getWidth());
		assertEquals(250, img.getHeight());
		// Top-left corners of each node's circle box; the pixel checked is near the circle's top.
		int[][] nodes = { {200, 25, 0xFF000000}, {100, 75, 0xFFFF0000}, {300, 75, 0xFF000000},
				{50, 125, 0xFF000000}, {150, 125, 0xFF000000}, {125, 175, 0xFFFF0000}, {175, 175, 0xFF0000FF} };
		for (int[] node : nodes) {
			// Each check lands 25 right and 8 down from the box corner; the root at (200, 25) is
			// read at (225, 33).
			assertEquals(node[2], img.getRGB(node[0] + 25, node[1] + 8));
		}
		// The children's slots of 70 are empty.
		assertEquals(0xFFFFFFFF, img.getRGB(275, 150));
	}

	@Test
	public void listsErrorsInsteadOfDrawing() throws Exception {
		JPanel canvas = update("{K:x, C:RED, L:0, PK:NULL}\n{K:5, C:BLACK, L:1, PK:NULL}");
		assertEquals(1, canvas.getComponentCount());
		JLabel label = (JLabel) canvas.getComponent(0);
		assertNull(label.getIcon());
		// Error text is drawn white.
		assertEquals(Color.white, label.getForeground());
		assertTrue(label.getText(), label.getText().contains("Parsing Exception: {K:x, C:RED, L:0, PK:NULL}"));
		assertTrue(label.getText(), label.getText().contains("Insert 5: Orphaned node"));
	}
}
