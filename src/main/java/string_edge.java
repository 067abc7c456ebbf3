import java.util.Enumeration;
import java.util.Vector;

/** A directed edge between two names. */
public class string_edge {
  public String org;
  public String goal;

  public string_edge(String org, String goal) {
    this.org = org;
    this.goal = goal;
  }

  public static void drop_reference_graph(Vector graph) {
    for (Enumeration en = graph.elements(); en.hasMoreElements();) {
      string_edge e = (string_edge) en.nextElement();
      System.out.println(e.org + " -> " + e.goal);
    }
  }

  /** The names reached from the name through one or more edges of the graph. */
  public static Vector reachable(String from, Vector graph) {
    Vector out = new Vector();
    Vector todo = new Vector();
    todo.addElement(from);
    while (todo.size() > 0) {
      Object n = todo.remove(0);
      for (Enumeration en = graph.elements(); en.hasMoreElements();) {
        string_edge e = (string_edge) en.nextElement();
        if (e.org.equals(n) && !out.contains(e.goal)) {
          out.addElement(e.goal);
          todo.addElement(e.goal);
        }
      }
    }
    return out;
  }
}
