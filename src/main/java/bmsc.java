import java.util.Enumeration;
import java.util.Vector;

/**
 * A basic message sequence chart: its events numbered 1..n in the order written, the instance of
 * each, and its messages as edges from a send to its receive.
 */
public class bmsc {
  public String name;
  public Vector events = new Vector();      /* of Vertex */
  public Vector instance_of = new Vector(); /* of String, one per event */
  public Vector messages = new Vector();    /* of Edge */

  public bmsc(String name) {
    this.name = name;
  }

  /** The bmsc of the list with that name, or null. */
  public static bmsc named(String name, Vector mlist) {
    for (Enumeration en = mlist.elements(); en.hasMoreElements();) {
      bmsc b = (bmsc) en.nextElement();
      if (b.name.equals(name)) return b;
    }
    return null;
  }

  int add_event(String instance, Vertex v) {
    v.number = events.size() + 1;
    v.num_in_rule = v.number;
    events.addElement(v);
    instance_of.addElement(instance);
    return v.number;
  }

  public void add_message(String from, String to, String m) {
    int send = add_event(from, new Vertex(0, "send", from + "!" + to + "(" + m + ")", name));
    int receive = add_event(to, new Vertex(0, "receive", to + "?" + from + "(" + m + ")", name));
    messages.addElement(new Edge(send, receive));
  }

  public void add_action(String on, String a) {
    add_event(on, new Vertex(0, "action", on + "(" + a + ")", name));
  }

  /** Appends b after this bmsc: on each instance, b's events follow this one's. */
  public void append(bmsc b) {
    int offset = events.size();
    for (int i = 0; i < b.events.size(); i++)
      add_event((String) b.instance_of.elementAt(i), ((Vertex) b.events.elementAt(i)).copy());
    for (Enumeration en = b.messages.elements(); en.hasMoreElements();) {
      Edge e = (Edge) en.nextElement();
      messages.addElement(new Edge(e.org + offset, e.goal + offset));
    }
  }

  public String instance(int number) {
    return (String) instance_of.elementAt(number - 1);
  }

  /** The instances that have an event, in the order of their first event. */
  public Vector instances() {
    Vector out = new Vector();
    for (Enumeration en = instance_of.elements(); en.hasMoreElements();) {
      Object p = en.nextElement();
      if (!out.contains(p)) out.addElement(p);
    }
    return out;
  }

  /** The number of the first (last) event of the instance, or 0 when it has none. */
  public int first_event(String instance) {
    int i = instance_of.indexOf(instance);
    return i + 1;
  }

  public int last_event(String instance) {
    int i = instance_of.lastIndexOf(instance);
    return i + 1;
  }

  /** Each event follows the previous event of its instance, and a receive follows its send. */
  public Vector causal() {
    Vector out = new Vector();
    for (int i = 1; i < instance_of.size(); i++) {
      int before = instance_of.subList(0, i).lastIndexOf(instance_of.elementAt(i));
      if (before >= 0) out.addElement(new Edge(before + 1, i + 1));
    }
    out.addAll(Edge.copy_edge_list(messages));
    return out;
  }

  /** The numbers of the events with no causal predecessor. */
  public Vector minimal() {
    Vector caus = causal();
    Vector out = new Vector();
    for (int n = 1; n <= events.size(); n++) {
      boolean min = true;
      for (Enumeration en = caus.elements(); en.hasMoreElements();)
        if (((Edge) en.nextElement()).goal == n) min = false;
      if (min) out.addElement(new Integer(n));
    }
    return out;
  }

  public boolean is_empty() {
    return events.size() == 0;
  }

  /**
   * True when the instances that send or receive are strongly connected by the arcs p -> q of the
   * messages from p to q, so that no instance can run ahead of the others in a loop.
   */
  public boolean communication_ack() {
    Vector arcs = new Vector();
    Vector ends = new Vector();
    for (Enumeration en = messages.elements(); en.hasMoreElements();) {
      Edge e = (Edge) en.nextElement();
      arcs.addElement(new string_edge(instance(e.org), instance(e.goal)));
      if (!ends.contains(instance(e.org))) ends.addElement(instance(e.org));
      if (!ends.contains(instance(e.goal))) ends.addElement(instance(e.goal));
    }
    for (Enumeration en = ends.elements(); en.hasMoreElements();)
      if (!string_edge.reachable((String) en.nextElement(), arcs).containsAll(ends)) return false;
    return true;
  }
}
