/*
 * Exercises the .simu reader sim_gram together with Grammar's writer, normalisation,
 * Edge.coverage, conflict slicing, rule creation, Hyperarc.match and unfolding. The read helper
 * parses a file through sim_gram. Several tests write a grammar with drop_simu and read it back,
 * so the reader and the writer are checked against each other.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class GrammarTest {
  /**
   * A relative path, so the tests must run from the project root.
   */
  static final String PINGPONG = "src/test/resources/pingpong.simu";

  static Grammar read(String file) throws Exception {
    return new sim_gram(new FileInputStream(file)).read_grammar();
  }

  @Test
  public void normalizedGrammarIsWrittenAndReadBack() throws Exception {
    Grammar g = read(PINGPONG);
    Vector rules = g.Normalize();
    // The normalised rules are wrapped in a fresh Grammar and renumbered before writing, so the
    // file that is read back is the one checked.
    Grammar n = new Grammar(g.name, rules.size(), 1, rules);
    n.Renumber();
    File out = File.createTempFile("norm", ".simu");
    n.drop_simu(out.getPath());
    Grammar back = read(out.getPath());
    assertEquals(13, back.rule_list.size());
    Rule first = back.find_rule(1);
    assertEquals(2, first.rp.evt_list.size());
    assertEquals("p!q(ping)", ((Vertex) first.rp.evt_list.elementAt(0)).name);
    assertEquals(1, first.rp.conf.size());
    assertEquals(2, first.rp.hyperarc_list.size());
    // Links found by split stay out of the graph being normalised: no rule orders two events both ways.
    for (Object o : back.rule_list)
      for (Object e : ((Rule) o).rp.caus) {
        Edge edge = (Edge) e;
        // For every causal edge x→y of a rule, the reversed edge y→x must not appear in the same
        // rule.
        assertFalse(Edge.Edge_in_list(new Edge(edge.goal, edge.org), ((Rule) o).rp.caus));
      }
  }

  @Test
  public void readerAndDropSimuRoundTrip() throws Exception {
    Grammar g = read(PINGPONG);
    assertEquals("pingpong", g.name);
    assertEquals(1, g.axiom);
    File out = File.createTempFile("round", ".simu");
    g.drop_simu(out.getPath());
    // The comparison is byte for byte, so drop_simu must reproduce the sample file's exact layout.
    assertEquals(new String(Files.readAllBytes(new File(PINGPONG).toPath())),
                 new String(Files.readAllBytes(out.toPath())));
  }

  @Test
  public void readerReportsWhereAFileBreaksTheForm() throws Exception {
    String bad = "grammar : g\nrule number : 1\n\nrule 1:\nleft part : 0 events\n"
               + "right part : 2 events\n1:send:rule\n2:receive:42\ncausalites 2\n1 , 2\nheritages 0\n";
    try {
      new sim_gram(new ByteArrayInputStream(bad.getBytes())).read_grammar();
      fail("a missing edge is accepted");
    } catch (ParseException e) {
      assertTrue(e.getMessage(), e.getMessage().contains("at line 11, column 1"));
    }
  }

  @Test
  public void coverageKeepsOnlyTheCoveringEdgesOnce() {
    Vector l = new Vector();
    l.add(new Edge(1, 2)); l.add(new Edge(2, 3)); l.add(new Edge(1, 3));
    // The input holds 1→3, which 1→2→3 implies, a duplicate 1→2, and the two-cycle 3→4, 4→3.
    l.add(new Edge(1, 2)); l.add(new Edge(3, 4)); l.add(new Edge(4, 3));
    Vector c = Edge.coverage(l);
    // The result keeps 1→2 once, 2→3, 3→4 and 4→3, and drops only the implied 1→3.
    assertEquals(4, c.size());
    assertTrue(Edge.Edge_in_list(new Edge(1, 2), c));
    assertTrue(Edge.Edge_in_list(new Edge(2, 3), c));
    assertFalse(Edge.Edge_in_list(new Edge(1, 3), c));
    assertTrue(Edge.Edge_in_list(new Edge(3, 4), c));
    assertTrue(Edge.Edge_in_list(new Edge(4, 3), c));
    // The result holds new Edge objects, not the input's.
    assertNotSame(l.elementAt(0), c.elementAt(0));
  }

  /**
   * Builds a send event whose deriv list holds the given numbers in order.
   */
  static Vertex v(int n, String name, int... deriv) {
    Vertex x = new Vertex(n, "send", name, "");
    for (int d : deriv) x.deriv.add(d);
    return x;
  }

  @Test
  public void slicesTakeTheirConflictsOnceAndPatternsLoseTheWholeSharedPrefix() {
    Hypergraph h = new Hypergraph();
    for (int i = 1; i <= 4; i++) h.evt_list.add(v(i, "e" + i));
    h.caus.add(new Edge(1, 2));
    h.conf.add(new Edge(2, 3)); h.conf.add(new Edge(4, 2)); h.conf.add(new Edge(3, 1));
    // Seeds 1 and 4 pull in 3 through the edge 3–1 and 2 through the edge 4–2, since an edge
    // counts in either direction; each event appears once, after the seeds.
    Vector all = h.add_conflicting(new Vector(List.of(1, 4)));
    assertEquals(List.of(1, 4, 2, 3), all);
    Vector lp = new Vector(List.of(h.evt_list.elementAt(0), h.evt_list.elementAt(3)));
    // Events 1 and 4 are the left part and event 3 is static, so the right part holds three events
    // and keeps no conflicts.
    Rule r = Rule.create_rule(h, new Hyperarc(0, 2, lp), new Vector(List.of(3)));
    assertEquals("left and static events are not added again", 3, r.rp.evt_list.size());
    assertEquals(0, r.rp.conf.size());
    // The deriv lists share the prefix 1,1,1 in a and 5 in b; once it is removed both leave 2 and
    // 3, so the hyperarcs match.
    Hyperarc a = new Hyperarc(2, 2, new Vector(List.of(v(1, "a", 1, 1, 1, 2), v(2, "b", 1, 1, 1, 3))));
    Hyperarc b = new Hyperarc(2, 2, new Vector(List.of(v(1, "a", 5, 2), v(2, "b", 5, 3))));
    assertTrue(a.match(b));
  }

  @Test
  public void aRuleIsNotDevelopedAgainUnderItself() throws Exception {
    // Rule 2's right part keeps p and q and adds e after q, and its hyperarc of label 2 lists e
    // and p, so rule 2 yields a hyperarc that rule 2 itself can develop.
    String gram = "grammar : g\nrule number : 2\n\nrule 1:\nleft part : 0 events\nright part : 2 events\n"
        + "1:action:a\n2:action:c\ncausalites 1\n1 , 2\nheritages 0\nconflits 0\nhyperarcs 1\n"
        + "label 2 : 2 events\n1:action:a\n2:action:c\n\nrule 2:\nleft part : 2 events\n1:instance:p\n"
        + "2:instance:q\nright part : 3 events\n1:instance:p\n2:instance:q\n3:action:e\ncausalites 1\n"
        + "2 , 3\nheritages 0\nconflits 0\nhyperarcs 1\nlabel 2 : 2 events\n3:action:e\n1:instance:p\n";
    Grammar g = new sim_gram(new ByteArrayInputStream(gram.getBytes())).read_grammar();
    Hypergraph h = g.find_rule(1).rp.copy();
    h.unfold(g);
    // Unfolding from rule 1's right part gives three events.
    assertEquals(3, h.evt_list.size());
    // Rule 2 gives a hyperarc of rule 2 on the minimal event a: developing it under itself fails.
    Hypergraph s = g.find_rule(1).rp.copy();
    // valid_state prints while it works; that text is captured and the resulting state must hold
    // no events.
    ShowgramTest.output(() -> s.valid_state(g));
    assertEquals(0, s.evt_list.size());
  }
}
