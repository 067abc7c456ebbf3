/*
 * Checks that explore lists the ping-pong grammar as an Aut automaton, and that
 * Matching.Isomorphism tells small hand-built hypergraphs apart. The graph helper builds one fixed
 * three-event causal chain with a hyperarc, so each false assertion changes exactly one thing: the
 * receive name, the hyperarc identity or the hyperarc vertex number. Printed output is captured
 * through ShowgramTest.output.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

public class ExploreTest {

  @Test
  public void exploreListsTheAutomatonOfAGrammar() {
    String out = ShowgramTest.output(() -> explore.main(new String[] {"-aut", GrammarTest.PINGPONG}));
    // In Aut form the header gives initial state 0, six transitions and six states, and one line
    // follows for each transition.
    assertEquals(" Output in Aut format\ndes (0,6,6)\n(0,p!q(ping),1)\n(0,p!q(bye),2)\n(1,q?p(ping),3)\n"
                 + "(2,q?p(bye),4)\n(3,q!p(pong),5)\n(5,p?q(pong),0)\n", out);
  }

  /**
   * Events 1, 2 and 3 form the chain 1→2→3, and the hyperarc holds one vertex numbered
   * hyperarc_vertex.
   */
  static Hypergraph graph(String second, int identity, int hyperarc_vertex) {
    Hypergraph h = new Hypergraph();
    h.evt_list.add(new Vertex(1, "send", "p!q(m)", ""));
    h.evt_list.add(new Vertex(2, "receive", second, ""));
    h.evt_list.add(new Vertex(3, "action", "q(work)", ""));
    h.caus.add(new Edge(1, 2));
    h.caus.add(new Edge(2, 3));
    Vector v = new Vector();
    v.add(new Vertex(hyperarc_vertex, "x", "x", ""));
    h.hyperarc_list.add(new Hyperarc(identity, 1, v));
    return h;
  }

  @Test
  public void isomorphismComparesEventsEdgesAndHyperarcs() {
    Hypergraph h = graph("q?p(m)", 2, 2);
    assertTrue(Matching.Isomorphism(h, graph("q?p(m)", 2, 2)));
    assertFalse(Matching.Isomorphism(h, graph("q?p(n)", 2, 2)));
    assertFalse(Matching.Isomorphism(h, graph("q?p(m)", 3, 2)));
    assertFalse(Matching.Isomorphism(h, graph("q?p(m)", 2, 1)));
    Hypergraph h2 = graph("q?p(m)", 2, 2);
    // The extra causal edge 1→3 makes the graphs differ only in edges; the failing comparison
    // prints something, and that text must end with a newline.
    h2.caus.add(new Edge(1, 3));
    String out = ShowgramTest.output(() -> assertFalse(Matching.Isomorphism(h2, h)));
    assertTrue(out, out.endsWith("\n"));
    // Events of one label are matched one to one: two chains are not a fan.
    Hypergraph chains = new Hypergraph(), fan = new Hypergraph();
    for (Hypergraph x : new Hypergraph[] {chains, fan})
      for (int i = 1; i <= 4; i++) x.evt_list.add(new Vertex(i, "send", i < 3 ? "a" : "b", ""));
    chains.caus.add(new Edge(1, 3)); chains.caus.add(new Edge(2, 4));
    fan.caus.add(new Edge(2, 3)); fan.caus.add(new Edge(2, 4));
    assertTrue(Matching.Isomorphism(chains, chains.copy()));
    ShowgramTest.output(() -> assertFalse(Matching.Isomorphism(chains, fan)));
  }
}
