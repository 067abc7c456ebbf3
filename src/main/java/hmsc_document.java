import java.util.Enumeration;
import java.util.Vector;

/** What an HMSC file holds: its bmscs and its hmscs, in file order; the first hmsc is the top one. */
public class hmsc_document {
  public Vector mlist = new Vector(); /* of bmsc */
  public Vector hlist = new Vector(); /* of hmsc */

  public hmsc find_hmsc(String name) {
    for (Enumeration en = hlist.elements(); en.hasMoreElements();) {
      hmsc h = (hmsc) en.nextElement();
      if (h.name.equals(name)) return h;
    }
    return null;
  }

  /** An edge from each hmsc to each hmsc that one of its nodes names, each pair once. */
  public Vector build_reference_graph() {
    Vector graph = new Vector();
    for (Enumeration en = hlist.elements(); en.hasMoreElements();) {
      hmsc h = (hmsc) en.nextElement();
      Vector named = new Vector();
      for (Enumeration nodes = h.nodes.elements(); nodes.hasMoreElements();) {
        Object label = h.labels.get(nodes.nextElement());
        if (label != null && find_hmsc((String) label) != null && !named.contains(label)) {
          named.addElement(label);
          graph.addElement(new string_edge(h.name, (String) label));
        }
      }
    }
    return graph;
  }

  /** True when the reference graph has a cycle, a self-reference included. */
  public boolean detect_cfc(Vector graph) {
    for (Enumeration en = graph.elements(); en.hasMoreElements();) {
      string_edge e = (string_edge) en.nextElement();
      if (string_edge.reachable(e.org, graph).contains(e.org)) return true;
    }
    return false;
  }

  /** Flattens every hmsc, those it references first. The graph must have no cycle. */
  public void splat(Vector graph) {
    Vector done = new Vector();
    for (Enumeration en = hlist.elements(); en.hasMoreElements();)
      splat((hmsc) en.nextElement(), graph, done);
  }

  void splat(hmsc h, Vector graph, Vector done) {
    if (done.contains(h.name)) return;
    done.addElement(h.name);
    for (Enumeration en = graph.elements(); en.hasMoreElements();) {
      string_edge e = (string_edge) en.nextElement();
      if (e.org.equals(h.name)) splat(find_hmsc(e.goal), graph, done);
    }
    for (Enumeration en = ((Vector) h.nodes.clone()).elements(); en.hasMoreElements();) {
      Integer n = (Integer) en.nextElement();
      Object label = h.labels.get(n);
      if (label != null && find_hmsc((String) label) != null)
        h.insert(n.intValue(), find_hmsc((String) label));
    }
  }

  /** The bmsc of the path's nodes one after another; empty nodes add nothing. */
  public bmsc path_to_bmsc(hmsc h, Vector path) {
    bmsc b = new bmsc("");
    for (Enumeration en = path.elements(); en.hasMoreElements();)
      b.append(h.bmsc_of(((Integer) en.nextElement()).intValue(), mlist));
    return b;
  }
}
