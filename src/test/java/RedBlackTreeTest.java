/*
 * Checks that RedBlackTree.insert returns one error line per rejected node, or an empty string on
 * success, and that accepted nodes are linked and placed correctly. The first test walks the
 * rejection cases in an order where each call fails for only the reason named. The second builds a
 * small tree and reads back its links, columns, colour and maxLevel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

public class RedBlackTreeTest {
	@Test
	public void everyErrorIsReported() {
		RedBlackTree tree = new RedBlackTree();
		assertEquals("Insert 1: Non-root node has no parent\n", tree.insert(Color.red, 1, 0, 5));
		// A rejected insert leaves the tree empty.
		assertNull(tree.rootNode);
		assertEquals("", tree.insert(Color.black, 50, 0, null));
		assertEquals("Insert 60: Multiple root nodes\n", tree.insert(Color.black, 60, 0, null));
		assertEquals("Insert 5: Orphaned node\n", tree.insert(Color.red, 5, 1, null));
		assertEquals("Insert 5: Parent Node not found\n", tree.insert(Color.red, 5, 1, 99));
		assertEquals("Insert 5: Parent Node skips 2 generations\n", tree.insert(Color.red, 5, 3, 50));
		assertEquals("", tree.insert(Color.red, 30, 1, 50));
		assertEquals("Insert 20: Parent Node already has left child\n", tree.insert(Color.red, 20, 1, 50));
		assertEquals("", tree.insert(Color.red, 70, 1, 50));
		assertEquals("Insert 80: Parent Node already has right child\n", tree.insert(Color.red, 80, 1, 50));
		// Key 30 naming itself as parent is reported as circular.
		assertEquals("Insert 30: Potential circular relationship\n", tree.insert(Color.red, 30, 2, 30));
		// maxLevel is still 1, so failed inserts do not raise it.
		assertEquals(1, tree.maxLevel);
		assertEquals("", tree.insert(Color.red, 40, 2, 30));
		// Parent 70 is valid and has free slots, so only the repeated key 40 is rejected.
		assertEquals("Insert 40: Duplicate key\n", tree.insert(Color.red, 40, 2, 70));
	}

	@Test
	public void childrenArePlacedByKeyInColumns() {
		RedBlackTree tree = new RedBlackTree();
		tree.insert(Color.black, 50, 0, null);
		tree.insert(Color.red, 70, 1, 50);
		tree.insert(Color.black, 60, 2, 70);
		tree.insert(Color.black, 80, 2, 70);
		RedBlackTree.Node right = tree.rootNode.right;
		// Key 70 is greater than 50, so it becomes the right child and the left slot stays empty.
		assertNull(tree.rootNode.left);
		assertEquals(70, right.m_key);
		// Columns follow 2c for a left child and 2c+1 for a right one: root 0 gives 70 column 1,
		// whose children get 2 and 3.
		assertEquals(1, right.m_column);
		assertEquals(60, right.left.m_key);
		assertEquals(2, right.left.m_column);
		assertEquals(80, right.right.m_key);
		assertEquals(3, right.right.m_column);
		// The colour passed to insert is kept as given.
		assertEquals(Color.red, right.m_color);
		assertEquals(2, tree.maxLevel);
	}
}
