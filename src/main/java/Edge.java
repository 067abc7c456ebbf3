import java.util.Enumeration;
import java.util.Vector;

/** A directed edge between two vertex numbers. */
public class Edge {
  public int org;
  public int goal;

  public Edge(int org, int goal) {
    this.org = org;
    this.goal = goal;
  }

  public Edge copy() {
    return new Edge(org, goal);
  }

  public static Vector copy_edge_list(Vector l) {
    Vector out = new Vector();
    Enumeration en = l.elements();
    while (en.hasMoreElements())
      out.addElement(((Edge) en.nextElement()).copy());
    return out;
  }

  public static boolean Edge_in_list(Edge e, Vector l) {
    Enumeration en = l.elements();
    while (en.hasMoreElements()) {
      Edge f = (Edge) en.nextElement();
      if (f.org == e.org && f.goal == e.goal) return true;
    }
    return false;
  }

  /**
   * The covering relation: copies of the edges of l, each once, that no path of other edges of l
   * implies.
   */
  public static Vector coverage(Vector l) {
    Vector out = new Vector();
    Enumeration en = l.elements();
    while (en.hasMoreElements()) {
      Edge e = (Edge) en.nextElement();
      if (!Edge_in_list(e, out) && !reachable_without(e, l))
        out.addElement(e.copy());
    }
    return out;
  }

  /** True when e.goal is reached from e.org through edges of l other than e itself. */
  private static boolean reachable_without(Edge e, Vector l) {
    Vector seen = new Vector();
    Vector todo = new Vector();
    todo.addElement(new Integer(e.org));
    while (todo.size() > 0) {
      int n = ((Integer) todo.remove(0)).intValue();
      Enumeration en = l.elements();
      while (en.hasMoreElements()) {
        Edge f = (Edge) en.nextElement();
        if (f.org != n || (f.org == e.org && f.goal == e.goal)) continue;
        if (f.goal == e.goal) return true;
        if (!Vertex.In_Liste(f.goal, seen)) {
          seen.addElement(new Integer(f.goal));
          todo.addElement(new Integer(f.goal));
        }
      }
    }
    return false;
  }

  public void drop() {
    System.out.println(org + " -> " + goal);
  }

  public void drop_dot(String s) {
    System.out.println(org + " -> " + goal + s);
  }
}
