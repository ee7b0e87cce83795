/*
 * Rebuilds a binary tree from records that each state their own level and parent key, rather than
 * finding a place by key search. insert checks one record against what has already been accepted
 * and returns an empty string on success or a one-line error message. A parent must be accepted
 * before its children. Nodes are indexed by key, and each node's column is its position within its
 * level, which the drawing code uses. maxLevel tracks the deepest accepted level.
 */
import java.awt.Color;
import java.util.HashMap;

class RedBlackTree {
	public class Node {
		final Color m_color;
		final int m_key;
		final int m_level;
		/**
		 * The column is in the range 0 to 2^level-1, because each child takes twice its parent's
		 * column, plus one for a right child.
		 */
		final int m_column;
		Node left, right;
		Node(Color color, int key, int level, int column) {
			m_color = color;
			m_key = key;
			m_level = level;
			m_column = column;
		}
	}
	
	HashMap<Integer, Node> Nodes = new HashMap<>();
	int maxLevel = 0;
	Node rootNode;
	
	String insert(Color color, int key, int level, Integer parentKey) {
		if (level == 0) {
			if (parentKey != null) {
			  return String.format("Insert %s: Non-root node has no parent\n", key);
			}
			// Only the first accepted record can become the root, so a level-0 record arriving
			// after any other node is reported as a second root.
			if ((Nodes.size() <= 0) && (rootNode == null) ) {
				rootNode = new Node(color, key, 0, 0);
				Nodes.put(key, rootNode);
				return "";
			}
		  return String.format("Insert %s: Multiple root nodes\n", key);
		}
		
		if (parentKey == null) {
			return String.format("Insert %s: Orphaned node\n", key);
		}
  	
  	Node parentNode = Nodes.get(parentKey);
		
		if ((parentNode == null) || (parentNode.m_key != parentKey)) {
			return String.format("Insert %s: Parent Node not found\n", key);
		}
		
		// For example, a record at level 3 whose parent is at level 1 gives 1 skipped generation,
		// and a parent at the same level gives -1.
		final int genDiff = level - parentNode.m_level - 1; 
		if (genDiff != 0) {
			return String.format("Insert %s: Parent Node skips %d generations\n", key, genDiff);
		}
		
		
		// A key may stand only once; a key equal to its parent's is reported below.
		if ((key != parentKey) && Nodes.containsKey(key)) {
			return String.format("Insert %s: Duplicate key\n", key);
		}
		
		// Left or right is decided only by comparing with the direct parent's key, not with any
		// other ancestor. For example, parent column 1 yields child column 2 on the left and 3 on
		// the right.
		if (key < parentKey) {
			if (parentNode.left != null) {
			  return String.format("Insert %s: Parent Node already has left child\n", key);
			}
			parentNode.left = new Node(color, key, level, 2 * parentNode.m_column);
			Nodes.put(key, parentNode.left);
		} else if (key > parentKey) {
			if (parentNode.right != null) {
			  return String.format("Insert %s: Parent Node already has right child\n", key);
			}
			parentNode.right = new Node(color, key, level, 2 * parentNode.m_column + 1);
			Nodes.put(key, parentNode.right);
		} else {
			return String.format("Insert %s: Potential circular relationship\n", key);
		}
		
		if (level > maxLevel) {
			maxLevel = level;
		}
		
		return "";
	}
}
