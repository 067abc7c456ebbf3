import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A high-level MSC: numbered nodes, node 0 the start, each naming a bmsc (or, before flattening,
 * an hmsc) or empty, and the arcs between them in the order written.
 */
public class hmsc {
  public String name;
  public Vector nodes = new Vector();        /* of Integer, in order of appearance */
  public Hashtable labels = new Hashtable(); /* node number -> name; an empty node has none */
  public Vector edges_hmsc = new Vector();   /* of Edge */

  public hmsc(String name) {
    this.name = name;
  }

  public void add_node(int n) {
    if (!Vertex.In_Liste(n, nodes)) nodes.addElement(new Integer(n));
  }

  public void add_arc(int from, int to) {
    add_node(from);
    add_node(to);
    edges_hmsc.addElement(new Edge(from, to));
  }

  public int max_node_number() {
    int max = 0;
    for (Enumeration en = nodes.elements(); en.hasMoreElements();)
      max = Math.max(max, ((Integer) en.nextElement()).intValue());
    return max;
  }

  /** The node's successors, each once, in arc order. */
  public Vector successors(int n) {
    Vector out = new Vector();
    for (Enumeration en = edges_hmsc.elements(); en.hasMoreElements();) {
      Edge e = (Edge) en.nextElement();
      if (e.org == n && !Vertex.In_Liste(e.goal, out)) out.addElement(new Integer(e.goal));
    }
    return out;
  }

  /** The bmsc that the node shows; an empty one for a node that shows none. */
  public bmsc bmsc_of(int n, Vector mlist) {
    Object label = labels.get(new Integer(n));
    bmsc b = label == null ? null : bmsc.named((String) label, mlist);
    return b == null ? new bmsc("") : b;
  }

  /**
   * Node n becomes empty and leads to a copy of k, numbered from max_node_number()+1, whose nodes
   * without successor lead to n's former successors.
   */
  void insert(int n, hmsc k) {
    Vector former = successors(n);
    Vector kept = new Vector();
    for (Enumeration en = edges_hmsc.elements(); en.hasMoreElements();) {
      Edge e = (Edge) en.nextElement();
      if (e.org != n) kept.addElement(e);
    }
    edges_hmsc = kept;
    labels.remove(new Integer(n));
    int base = max_node_number() + 1;
    Hashtable copy = new Hashtable();
    for (int i = 0; i < k.nodes.size(); i++) {
      Object node = k.nodes.elementAt(i);
      copy.put(node, new Integer(base + i));
      add_node(base + i);
      if (k.labels.get(node) != null) labels.put(new Integer(base + i), k.labels.get(node));
    }
    add_arc(n, ((Integer) copy.get(new Integer(0))).intValue());
    for (Enumeration en = k.edges_hmsc.elements(); en.hasMoreElements();) {
      Edge e = (Edge) en.nextElement();
      add_arc(((Integer) copy.get(new Integer(e.org))).intValue(), ((Integer) copy.get(new Integer(e.goal))).intValue());
    }
    for (Enumeration en = k.nodes.elements(); en.hasMoreElements();) {
      Integer node = (Integer) en.nextElement();
      if (k.successors(node.intValue()).size() == 0)
        for (Enumeration ef = former.elements(); ef.hasMoreElements();)
          add_arc(((Integer) copy.get(node)).intValue(), ((Integer) ef.nextElement()).intValue());
    }
  }

  /** True when two distinct cycles share a node and their bmscs have no instance in common. */
  public boolean detect_confluence(Vector loops, hmsc_document doc) {
    for (int i = 0; i < loops.size(); i++)
      for (int j = i + 1; j < loops.size(); j++) {
        Vector a = (Vector) loops.elementAt(i), b = (Vector) loops.elementAt(j);
        boolean shared = false;
        for (Enumeration en = a.elements(); en.hasMoreElements();)
          if (Vertex.In_Liste(((Integer) en.nextElement()).intValue(), b)) shared = true;
        if (shared && Collections.disjoint(doc.path_to_bmsc(this, a).instances(), doc.path_to_bmsc(this, b).instances()))
          return true;
      }
    return false;
  }

  /**
   * The nodes with two or more successors whose branches begin on more than one instance: those
   * of the minimal events of each successor's bmsc, looking through empty successors.
   */
  public Vector detect_non_local(hmsc_document doc) {
    Vector out = new Vector();
    for (Enumeration en = nodes.elements(); en.hasMoreElements();) {
      Integer n = (Integer) en.nextElement();
      Vector succs = successors(n.intValue());
      if (succs.size() < 2) continue;
      Vector first = new Vector();
      for (Enumeration es = succs.elements(); es.hasMoreElements();)
        first_instances(((Integer) es.nextElement()).intValue(), doc.mlist, new Vector(), first);
      if (first.size() > 1) out.addElement(n);
    }
    return out;
  }

  void first_instances(int n, Vector mlist, Vector seen, Vector out) {
    if (Vertex.In_Liste(n, seen)) return;
    seen.addElement(new Integer(n));
    bmsc b = bmsc_of(n, mlist);
    if (b.is_empty())
      for (Enumeration en = successors(n).elements(); en.hasMoreElements();)
        first_instances(((Integer) en.nextElement()).intValue(), mlist, seen, out);
    for (Enumeration en = b.minimal().elements(); en.hasMoreElements();) {
      String p = b.instance(((Integer) en.nextElement()).intValue());
      if (!out.contains(p)) out.addElement(p);
    }
  }

  /** Keeps one arc for each (from, to) pair. */
  public void remove_double_conn() {
    Vector kept = new Vector();
    for (Enumeration en = edges_hmsc.elements(); en.hasMoreElements();) {
      Edge e = (Edge) en.nextElement();
      if (!Edge.Edge_in_list(e, kept)) kept.addElement(e);
    }
    edges_hmsc = kept;
  }

  /** Bypasses and removes every empty node but node 0: its predecessors lead to its successors. */
  public void remove_multi_connected_ref() {
    for (Enumeration en = ((Vector) nodes.clone()).elements(); en.hasMoreElements();) {
      Integer n = (Integer) en.nextElement();
      if (n.intValue() == 0 || labels.get(n) != null) continue;
      Vector preds = new Vector(), succs = new Vector(), kept = new Vector();
      for (Enumeration ee = edges_hmsc.elements(); ee.hasMoreElements();) {
        Edge e = (Edge) ee.nextElement();
        if (e.goal == n.intValue() && e.org != n.intValue()) preds.addElement(new Integer(e.org));
        if (e.org == n.intValue() && e.goal != n.intValue()) succs.addElement(new Integer(e.goal));
        if (e.org != n.intValue() && e.goal != n.intValue()) kept.addElement(e);
      }
      for (Enumeration ep = preds.elements(); ep.hasMoreElements();) {
        int p = ((Integer) ep.nextElement()).intValue();
        for (Enumeration es = succs.elements(); es.hasMoreElements();) {
          Edge e = new Edge(p, ((Integer) es.nextElement()).intValue());
          if (!Edge.Edge_in_list(e, kept)) kept.addElement(e);
        }
      }
      edges_hmsc = kept;
      nodes.removeElement(n);
    }
  }

  /**
   * The grammar of the hmsc's runs. A rule stands for "after node n, with frontier F", F the
   * instances whose last event so far its left vertices stand for; rule 1 is the axiom, as if
   * start were the only successor of a node with an empty frontier, and the others are numbered
   * from 2 as first needed.
   */
  public Grammar compute_rules(int start, Vector mlist) {
    Vector order = new Vector();
    for (Enumeration en = mlist.elements(); en.hasMoreElements();)
      for (Enumeration ep = ((bmsc) en.nextElement()).instances().elements(); ep.hasMoreElements();) {
        Object p = ep.nextElement();
        if (!order.contains(p)) order.addElement(p);
      }
    Vector loops = new cycles(max_node_number() + 1, edges_hmsc).find_cycles();
    Vector keys = new Vector(); /* of [node, frontier]; rule i+2 is keys[i] */
    Vector first = new Vector();
    first.addElement(new Integer(start));
    Vector rules = new Vector();
    rules.addElement(make_rule(1, new Vector(), first, mlist, order, loops, keys));
    for (int i = 0; i < keys.size(); i++) {
      Vector key = (Vector) keys.elementAt(i);
      rules.addElement(make_rule(i + 2, (Vector) key.elementAt(1), successors(((Integer) key.elementAt(0)).intValue()),
                                 mlist, order, loops, keys));
    }
    return new Grammar(name, rules.size(), 1, rules);
  }

  /**
   * Left part: a vertex per instance of F. Right part: those vertices, then for each successor a
   * copy of its events and causal edges, an edge from each left vertex to its instance's first
   * event there, inheritance from every left vertex to the copy's minimal events, and a hyperarc
   * naming the rule after that successor, on the last event of each instance of its frontier (its
   * left vertex if it has none there); the minimal events of distinct successors conflict.
   */
  Rule make_rule(int rn, Vector F, Vector succs, Vector mlist, Vector order, Vector loops, Vector keys) {
    Hyperarc lp = new Hyperarc(rn, 0);
    for (int i = 0; i < F.size(); i++) lp.add_vertex(new Vertex(i + 1, "instance", (String) F.elementAt(i), ""));
    Hypergraph rp = new Hypergraph();
    rp.evt_list = Vertex.copy_vertex_list(lp.evt_list);
    Vector mins = new Vector();
    for (Enumeration en = succs.elements(); en.hasMoreElements();) {
      int s = ((Integer) en.nextElement()).intValue();
      bmsc b = bmsc_of(s, mlist);
      int offset = rp.evt_list.size();
      for (Enumeration ev = b.events.elements(); ev.hasMoreElements();) {
        Vertex v = ((Vertex) ev.nextElement()).copy();
        v.number = v.number + offset;
        v.num_in_rule = v.number;
        rp.evt_list.addElement(v);
      }
      for (Enumeration ed = b.causal().elements(); ed.hasMoreElements();) {
        Edge e = (Edge) ed.nextElement();
        rp.caus.addElement(new Edge(e.org + offset, e.goal + offset));
      }
      for (int i = 0; i < F.size(); i++)
        if (b.first_event((String) F.elementAt(i)) > 0)
          rp.caus.addElement(new Edge(i + 1, b.first_event((String) F.elementAt(i)) + offset));
      Vector min = new Vector();
      for (Enumeration em = b.minimal().elements(); em.hasMoreElements();) {
        int m = ((Integer) em.nextElement()).intValue() + offset;
        min.addElement(new Integer(m));
        for (int i = 1; i <= F.size(); i++) rp.inh.addElement(new Edge(i, m));
      }
      mins.addElement(min);
      Vector key = new Vector();
      key.addElement(new Integer(s));
      key.addElement(frontier(F, s, b, mlist, order, loops));
      if (!keys.contains(key)) keys.addElement(key);
      Hyperarc h = new Hyperarc(keys.indexOf(key) + 2, 0);
      for (Enumeration ep = ((Vector) key.elementAt(1)).elements(); ep.hasMoreElements();) {
        String p = (String) ep.nextElement();
        h.add_vertex(rp.find_vertex(b.last_event(p) > 0 ? b.last_event(p) + offset : F.indexOf(p) + 1).copy());
      }
      rp.hyperarc_list.addElement(h);
    }
    for (int i = 0; i < mins.size(); i++)
      for (int j = i + 1; j < mins.size(); j++)
        for (Enumeration ea = ((Vector) mins.elementAt(i)).elements(); ea.hasMoreElements();) {
          int a = ((Integer) ea.nextElement()).intValue();
          for (Enumeration eb = ((Vector) mins.elementAt(j)).elements(); eb.hasMoreElements();)
            rp.conf.addElement(new Edge(a, ((Integer) eb.nextElement()).intValue()));
        }
    return new Rule(rn, lp, rp);
  }

  /**
   * The instances of F and of s, in instance order, less those idle in s while s lies on a cycle
   * none of whose nodes has an event of theirs.
   */
  Vector frontier(Vector F, int s, bmsc b, Vector mlist, Vector order, Vector loops) {
    Vector Fs = new Vector();
    for (Enumeration en = order.elements(); en.hasMoreElements();) {
      String p = (String) en.nextElement();
      if (b.first_event(p) > 0 || (F.contains(p) && !idle_on_loop(p, s, mlist, loops))) Fs.addElement(p);
    }
    return Fs;
  }

  boolean idle_on_loop(String p, int s, Vector mlist, Vector loops) {
    for (Enumeration en = loops.elements(); en.hasMoreElements();) {
      Vector loop = (Vector) en.nextElement();
      boolean idle = Vertex.In_Liste(s, loop);
      for (Enumeration el = loop.elements(); el.hasMoreElements() && idle;)
        if (bmsc_of(((Integer) el.nextElement()).intValue(), mlist).first_event(p) > 0) idle = false;
      if (idle) return true;
    }
    return false;
  }
}
