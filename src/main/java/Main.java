/*
 * Builds a Swing window where the user pastes node records of the form {K:key, C:color, L:level,
 * PK:parent key} and presses Update to see them drawn. Each press parses every record into a fresh
 * RedBlackTree. If any record fails, the window shows the collected error messages; otherwise it
 * renders the tree into an image inside a dark scrolling panel. The button's listener holds the
 * tree, a cache of powers of two and the drawing helpers. Drawing recurses from the root and
 * places each node by its level and column, so that a parent sits centred over its subtree.
 */
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

public class Main {
	private JFrame frame;

	/** Create the application. */
	private Main() {
		frame = new JFrame();
		frame.setBounds(100, 100, 1500, 900);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		frame.getContentPane().setLayout(new BorderLayout());
		
		JPanel input = new JPanel();
		input.setLayout(new BorderLayout());
		frame.getContentPane().add(input, BorderLayout.NORTH);
		
		JLabel lblName = new JLabel("Tree Dump", JLabel.CENTER);
		lblName.setFont(new Font("Courier", Font.BOLD, 24));
		input.add(lblName, BorderLayout.NORTH);
		
		JTextArea textArea = new JTextArea();
		textArea.setFont(new Font("Monospaced", Font.PLAIN, 12));
		
		textArea.setLineWrap(true);
		textArea.setRows(5);
		input.add(textArea, BorderLayout.CENTER);
		
		JPanel canvas;
		canvas = new JPanel();
		canvas.setLayout(new FlowLayout());
		canvas.setBackground(new Color(43, 43, 43));
		JScrollPane scrollPane = new JScrollPane(canvas);
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
		
		JButton update = new JButton("Update");
		
		input.add(update, BorderLayout.SOUTH);		

		update.addActionListener(new ActionListener() {
			private RedBlackTree tree;

			@Override
			public void actionPerformed(ActionEvent e) {
				// The button is disabled while the tree is rebuilt and enabled again once the
				// canvas has been refreshed.
				update.setEnabled(false);
				
				tree = new RedBlackTree();
				canvas.removeAll();
				// Records are found anywhere in the text, and any text between matches is ignored;
				// a record whose fields contain a comma or brace does not match at all.
				Pattern regex = Pattern.compile("\\{K:([^,]*), C:([^,]*), L:([^,]*), PK:([^\\}]*)\\}");
				Matcher m = regex.matcher(textArea.getText());
				String errors = "";
				while (m.find()) {
					final String key = m.group(1);
					final String color = m.group(2);
					final String level = m.group(3);
					final String parent = m.group(4);
					try {
						final int parsedKey = Integer.parseInt(key);
						// Any color other than exactly RED or BLACK is drawn in blue rather than
						// rejected.
						final Color parsedColor = color.equals("RED") ? Color.red : color.equals("BLACK") ? Color.black : Color.blue;
						final int parsedLevel = Integer.parseInt(level);
						final boolean isRoot = parent.equals("NULL");
						final Integer parsedParent = isRoot ? null : Integer.parseInt(parent);
						errors += tree.insert(parsedColor, parsedKey, parsedLevel, parsedParent);
					} catch (Exception ex) {
						// A key, level or parent that is not an integer lands here, and the whole
						// matched record is quoted in the message.
						errors += String.format("Parsing Exception: %s\n", m.group());
					}
				}		  
				if (!errors.isEmpty()) {
					String errMsg = String.format("The input had the following errors:\n %s", errors);
					// A JLabel only wraps across lines when given HTML, so newlines become line
					// breaks inside an html wrapper.
					errMsg = errMsg.replace("\n", "<br />");
					errMsg = "<html>" + errMsg + "</html>";
			    	final JLabel errorLabel = new JLabel(errMsg);
					errorLabel.setForeground(Color.white);
					canvas.add(errorLabel);
				}
				else {
					// The width gives one r-wide slot per bottom-level column plus half a slot of
					// margin on each side. For example, maxLevel 2 gives 50*(4+1)=250 wide and
					// 50*(2+2)=200 tall. With no records at all, a blank 100 by 100 image is
					// shown.
					final int x = r * (pow2(tree.maxLevel) + 1);
					final int y = r * (tree.maxLevel + 2);
					BufferedImage img = new BufferedImage(x, y, BufferedImage.TYPE_INT_ARGB);
					Graphics2D g = img.createGraphics();
					g.setColor(Color.white);
					g.fillRect(0, 0, x, y);
					if (tree.rootNode != null) {
						drawTree(g, tree.rootNode, tree.maxLevel);
					}
					g.dispose();
				    canvas.add(new JLabel(new ImageIcon(img)));
				}
				
				
				// After removeAll and add, validating and repainting is what makes the new label
				// appear and lets the scroll pane recompute its scroll range.
				canvas.validate();
				canvas.repaint();
				scrollPane.validate();
				
				update.setEnabled(true);
			}
			
			Vector<Integer> powers = new Vector<Integer>(Arrays.asList(1,2,4));
			// Each missing entry doubles the last cached one, so pow2(5) grows the list from
			// [1,2,4] to [1,2,4,8,16,32] and returns 32.
			int pow2(int level) {
				powers.ensureCapacity(level+1);
				while (powers.size() <= level) {
					powers.add(powers.lastElement() * 2);
				}
				return powers.elementAt(level);
			}
			final int r = 50;
			// This returns the left edge of the node's circle. A node whose subtree spans w bottom
			// columns sits at w*r/2 + w*r*column. With maxLevel 2, the root (w=4) gets x=100, so
			// its centre of 125 is the image's centre; the bottom node in column 3 (w=1) gets
			// x=25+150=175.
			int get_x(RedBlackTree.Node node, int maxLevel) {
				final int height = maxLevel - node.m_level;
				final int subtreeWidth = pow2(height);
				final int offs_x = (r/2) * subtreeWidth;
				final int delta_x = r * subtreeWidth;
				return offs_x + delta_x * node.m_column;
			}
			int get_y(RedBlackTree.Node node) {
				// This returns the circle's top edge, so level 0 starts at 25 and each level is
				// one r lower.
				return (r/2) + r * node.m_level;
			}
			void drawTree(Graphics2D g, RedBlackTree.Node node, int maxLevel) {
				final int y = get_y(node);
				final int x = get_x(node, maxLevel);
				// Edges are drawn before the circles, and the parent's circle is drawn after its
				// children, so every circle covers the ends of its edges.
				if (node.left != null) {
					drawLine(g, x, y, get_x(node.left, maxLevel), get_y(node.left));
					drawTree(g, node.left, maxLevel);
				}
				if (node.right != null) {
					drawLine(g, x, y, get_x(node.right, maxLevel), get_y(node.right));
					drawTree(g, node.right, maxLevel);
				}
				drawCenteredCircle(g, node.m_color, new Font("Courier", Font.BOLD, 24), node.m_key, x, y, r);
			}
			// The x and y arguments are the circle's top-left corner. The label's baseline is
			// placed at (r minus text height)/2 plus the ascent below the top, which centres the
			// text vertically.
			void drawCenteredCircle(Graphics2D g, Color color, Font font, int key, int x, int y, int r) {
				g.setColor(color);
				g.fillOval(x, y, r, r);
				final String label = Integer.toString(key);
				FontMetrics metrics = g.getFontMetrics(font);
				x += (r - metrics.stringWidth(label)) / 2;
				y += ((r - metrics.getHeight()) / 2) + metrics.getAscent();
				// White text on black nodes and black text otherwise keeps the key readable.
				if (color == Color.black) {
					g.setColor(Color.white);
				}
				else {
					g.setColor(Color.black);
				}
				g.setFont(font);
				g.drawString(label, x, y);
			}
			void drawLine(Graphics2D g, int x1, int y1, int x2, int y2) {
				// The stored positions are top-left corners, so half of r is added to both ends to
				// join the circle centres.
				x1 += r / 2;
				y1 += r / 2;
				x2 += r / 2;
				y2 += r / 2;
				g.setStroke(new BasicStroke(3));
				g.setColor(Color.black);
				g.drawLine(x1, y1, x2, y2);
			}
		});
		
	}
	
	public static void main(String[] args) {
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					Main window = new Main();
					window.frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
