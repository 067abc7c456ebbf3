import java.util.Enumeration;
import java.util.Vector;

/**
 * An event (send, receive, action) or a left-part vertex (instance) of a hypergraph; number links
 * it to the edges and hyperarcs.
 */
public class Vertex {
  public int number;
  public String type;
  public String name;
  public String MSC;
  public int num_in_rule;
  public derivation deriv;

  public Vertex() {
    this(0, "", "", "");
  }

  public Vertex(int number, String type, String name, String MSC) {
    this.number = number;
    this.type = type;
    this.name = name;
    this.MSC = MSC;
    num_in_rule = number;
    deriv = new derivation();
  }

  public static boolean In_Liste(int n, Vector l) {
    Enumeration en = l.elements();
    while (en.hasMoreElements())
      if (((Integer) en.nextElement()).intValue() == n) return true;
    return false;
  }

  /** True when this vertex's number is in the list of Integer. */
  public boolean In_Liste(Vector l) {
    return In_Liste(number, l);
  }

  /** True when a vertex of the list has this vertex's number. */
  public boolean In_Liste_evt(Vector l) {
    Enumeration en = l.elements();
    while (en.hasMoreElements())
      if (((Vertex) en.nextElement()).number == number) return true;
    return false;
  }

  public Vertex copy() {
    Vertex v = new Vertex(number, type, name, MSC);
    v.num_in_rule = num_in_rule;
    v.deriv.addAll(deriv);
    return v;
  }

  public static Vector copy_vertex_list(Vector l) {
    Vector out = new Vector();
    Enumeration en = l.elements();
    while (en.hasMoreElements())
      out.addElement(((Vertex) en.nextElement()).copy());
    return out;
  }

  public void drop() {
    System.out.println(number + ":" + type + ":" + name);
  }

  public void drop_deriv() {
    System.out.print(number + ":" + type + ":" + name + " derivation");
    Hypergraph.drop_num_list(deriv);
    System.out.println();
  }

  public void drop_dot() {
    System.out.println(number + " [label=\"" + name + "\"]");
  }

  /** Same label: same type and name. */
  public boolean compare(Vertex v) {
    return type.equals(v.type) && name.equals(v.name);
  }

  public boolean equal(Vertex v) {
    return compare(v) && number == v.number;
  }

  /** Orders by name, then by type. */
  public int comparison(Vertex v) {
    int c = name.compareTo(v.name);
    return c != 0 ? c : type.compareTo(v.type);
  }
}
