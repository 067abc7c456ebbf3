import java.util.Enumeration;
import java.util.Vector;

/** Finds the elementary cycles of a graph whose nodes are numbered 0..n-1. */
public class cycles {
  Vector successors[];

  public cycles(int n, Vector edges) {
    successors = new Vector[n];
    for (int i = 0; i < n; i++) successors[i] = new Vector();
    for (Enumeration en = edges.elements(); en.hasMoreElements();) {
      Edge e = (Edge) en.nextElement();
      if (!Vertex.In_Liste(e.goal, successors[e.org])) successors[e.org].addElement(new Integer(e.goal));
    }
  }

  /** Every elementary cycle once, as its nodes in order from its smallest node. */
  public Vector find_cycles() {
    Vector found = new Vector();
    for (int start = 0; start < successors.length; start++) {
      Vector path = new Vector();
      path.addElement(new Integer(start));
      extend(start, path, found);
    }
    return found;
  }

  /** Follows each successor of the path's last node that is above its start and not on it yet. */
  void extend(int start, Vector path, Vector found) {
    int last = ((Integer) path.lastElement()).intValue();
    for (Enumeration en = successors[last].elements(); en.hasMoreElements();) {
      int next = ((Integer) en.nextElement()).intValue();
      if (next == start)
        found.addElement(path.clone());
      else if (next > start && !Vertex.In_Liste(next, path)) {
        path.addElement(new Integer(next));
        extend(start, path, found);
        path.removeElementAt(path.size() - 1);
      }
    }
  }

  public static void print_path(Vector path) {
    String line = "";
    for (Enumeration en = path.elements(); en.hasMoreElements();)
      line = line + (line.length() > 0 ? " " : "") + en.nextElement();
    System.out.println(line);
  }
}
