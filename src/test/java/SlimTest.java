/*
 * Checks slim, which turns HMSC text into a grammar. Text is parsed through hparse, cycles are
 * found in the node graph, loop bodies are joined into a bmsc, and confluence, non-local choices,
 * cyclic references, flattening, arc cleanup, rule generation and parse errors are each checked.
 * The helpers parse text in memory or write it to a temporary file for main. main runs in-process
 * with captured output, or in a separate JVM when it is expected to exit.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.junit.Test;

public class SlimTest {

  static hmsc_document parse(String text) throws ParseException {
    return new hparse(new ByteArrayInputStream(text.getBytes())).hmsc();
  }

  static File file(String text) throws Exception {
    File f = File.createTempFile("slim", ".hmsc");
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f;
  }

  @Test
  public void slimWritesTheGrammarOfAnHmscAndExploreRunsIt() {
    try {
      // slim prints its report and writes toto.simu in the working directory; explore then reads
      // that file and must give the same Aut listing as pingpong.simu in ExploreTest.
      assertEquals(" Building reference graph\nFlattening Hierarchy\nCycles found\n1\nNo Confluence\nAll choices are local\n",
                   ShowgramTest.output(() -> slim.main(new String[] {"examples/ping.hmsc"})));
      assertEquals(" Output in Aut format\ndes (0,6,6)\n(0,p!q(ping),1)\n(0,p!q(bye),2)\n(1,q?p(ping),3)\n"
                   + "(2,q?p(bye),4)\n(3,q!p(pong),5)\n(5,p?q(pong),0)\n", ShowgramTest.output(() -> explore.main(new String[] {"-aut", "toto.simu"})));
    } finally {
      // The generated file is deleted even when an assertion fails.
      new File("toto.simu").delete();
    }
  }

  static bmsc loop_bmsc(String text) throws ParseException {
    hmsc_document doc = parse(text);
    hmsc h = (hmsc) doc.hlist.elementAt(0);
    // The cycle search is sized max_node_number()+1, so node numbers 0 to max can be used as
    // indices.
    Vector loops = new cycles(h.max_node_number() + 1, h.edges_hmsc).find_cycles();
    assertEquals(1, loops.size());
    // The nodes of the single loop are turned into one bmsc.
    return doc.path_to_bmsc(h, (Vector) loops.elementAt(0));
  }

  @Test
  public void cyclesAreReportedEmptyOrUnbounded() throws Exception {
    // The loop 1→2→1 sends p→q twice and gets no reply, so communication_ack is false.
    bmsc ping = loop_bmsc("msc a; p -> q : m; endmsc; hmsc h; 0 -> 1; 1 : a -> 2; 2 : a -> 1; endhmsc;");
    assertFalse(ping.is_empty());
    assertFalse(ping.communication_ack());
    bmsc answered = loop_bmsc("msc a; p -> q : m; endmsc; msc b; q -> p : n; endmsc; hmsc h; 0 -> 1; 1 : a -> 2; 2 : b -> 1; endhmsc;");
    // Two messages, each with a send and a receive, give four events.
    assertEquals(4, answered.events.size());
    assertTrue(answered.communication_ack());
    // A loop through unlabelled nodes gives an empty bmsc, which still counts as acknowledged.
    bmsc empty = loop_bmsc("hmsc h; 0 -> 1; 1 -> 2; 2 -> 1; endhmsc;");
    assertTrue(empty.is_empty());
    assertTrue(empty.communication_ack());
    Vector loops = new cycles(4, parse("hmsc h; 0 -> 1, 2; 1 -> 0, 2; 2 -> 0, 2; endhmsc;").find_hmsc("h").edges_hmsc).find_cycles();
    // The edges 0→1, 0→2, 1→0, 1→2, 2→0 and 2→2 give four elementary cycles, the self-loop [2]
    // included, each listed as its node numbers.
    assertEquals("[[0, 1], [0, 1, 2], [0, 2], [2]]", loops.toString());
  }

  static boolean confluent(String text) throws ParseException {
    hmsc_document doc = parse(text);
    hmsc h = (hmsc) doc.hlist.elementAt(0);
    return h.detect_confluence(new cycles(h.max_node_number() + 1, h.edges_hmsc).find_cycles(), doc);
  }

  @Test
  public void confluenceNeedsASharedNodeAndDisjointInstances() throws Exception {
    String mscs = "msc a; p -> q : m; endmsc; msc b; r -> s : n; endmsc; msc c; q -> r : o; endmsc; ";
    // Node 1 branches to a (p, q) and b (r, s), and both return to 1; the branches share no
    // instance, so the result is true.
    assertTrue(confluent(mscs + "hmsc h; 0 -> 1; 1 -> 2, 3; 2 : a -> 1; 3 : b -> 1; endhmsc;"));
    // c uses q, which a also uses, so the shared instance makes the result false.
    assertFalse(confluent(mscs + "hmsc h; 0 -> 1; 1 -> 2, 3; 2 : a -> 1; 3 : c -> 1; endhmsc;"));
    // The two self-loops share no node, so the result is false.
    assertFalse(confluent(mscs + "hmsc h; 0 -> 1, 3; 1 : a -> 1; 3 : b -> 3; endhmsc;"));
  }

  @Test
  public void nonLocalChoicesAreTheNodesWhoseBranchesStartOnSeveralInstances() throws Exception {
    String mscs = "msc a; p -> q : m; endmsc; msc b; q -> p : n; endmsc; msc c; p : work; endmsc; ";
    hmsc_document doc = parse(mscs + "hmsc h; 0 -> 1, 2; 1 : a; 2 -> 3; 3 : b -> 4; 4 -> 5, 6; 5 : a; 6 : c; endhmsc;");
    // Node 0 branches to a, which starts on p, and via node 2 to b, which starts on q; node 4
    // branches to a and c, which both start on p, so only 0 is reported.
    assertEquals("[0]", doc.find_hmsc("h").detect_non_local(doc).toString());
  }

  @Test
  public void cyclicReferencingIsReportedAndFlatteningInsertsACopy() throws Exception {
    hmsc_document doc = parse("msc a; p -> q : m; endmsc; hmsc main; 0 -> 1; 1 : sub -> 2; 2 : a; endhmsc;"
                              + "hmsc sub; 0 : a -> 1; 1 : a; endhmsc;");
    Vector graph = doc.build_reference_graph();
    // main refers to sub, but sub refers to no hmsc, so no cycle of references is found.
    assertFalse(doc.detect_cfc(graph));
    doc.splat(graph);
    hmsc main = doc.find_hmsc("main");
    assertNull(main.labels.get(1));
    assertEquals("a", main.labels.get(3));
    // Flattening empties node 1 and inserts sub's nodes as 3 and 4, giving the path 1→3→4→2 with a
    // on node 3.
    assertEquals("[[1, 3], [3, 4], [4, 2]]", arcs(main.edges_hmsc, 1));
    // main and sub refer to each other, so slim exits with status 255 and prints the cycle of
    // references.
    Process p = new ProcessBuilder("java", "-cp", "target/classes", "slim",
        file("hmsc main; 0 -> 1; 1 : sub; endhmsc; hmsc sub; 0 -> 1; 1 : main; endhmsc;").getPath())
        .redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    assertEquals(255, p.waitFor());
    assertTrue(out, out.endsWith("Cyclic referencing\nmain -> sub\nsub -> main\n"));
  }

  /**
   * Lists the edges whose origin is at least from, in list order, as [org, goal].
   */
  static String arcs(Vector edges, int from) {
    Vector out = new Vector();
    for (Object o : edges)
      if (((Edge) o).org >= from) out.add("[" + ((Edge) o).org + ", " + ((Edge) o).goal + "]");
    return out.toString();
  }

  @Test
  public void cleanupKeepsOneArcAndBypassesEmptyNodes() throws Exception {
    hmsc h = parse("msc a; p : x; endmsc; hmsc h; 0 -> 1, 1; 1 : a -> 2; 2 -> 1, 3; 3 : a; endhmsc;").find_hmsc("h");
    h.remove_double_conn();
    // The doubled arc 0→1 is kept once.
    assertEquals("[[0, 1], [1, 2], [2, 1], [2, 3]]", arcs(h.edges_hmsc, 0));
    h.remove_multi_connected_ref();
    // The unlabelled node 2 is bypassed: 1→2→1 becomes 1→1, 2→3 becomes 1→3, and node 2 leaves the
    // node list.
    assertEquals("[[0, 1], [1, 1], [1, 3]]", arcs(h.edges_hmsc, 0));
    assertFalse(Vertex.In_Liste(2, h.nodes));
  }

  /**
   * Returns the first rule whose left-part event names, joined, equal left and whose right part
   * has more events than its left part, or null.
   */
  static Rule rule(Grammar g, String left) {
    for (Object o : g.rule_list) {
      Rule r = (Rule) o;
      String names = "";
      for (Object v : r.lp.evt_list) names += ((Vertex) v).name;
      if (names.equals(left) && r.rp.evt_list.size() > r.lp.evt_list.size()) return r;
    }
    return null;
  }

  @Test
  public void rulesMakeChoicesConflictAndCarryIdleInstances() throws Exception {
    String mscs = "msc a; p -> q : m; endmsc; msc b; q -> r : n; endmsc; msc c; p : work; endmsc; ";
    hmsc_document doc = parse(mscs + "hmsc h; 0 : a -> 1, 3; 1 : b -> 2; 2 : c; 3 : c; endhmsc;");
    Grammar g = doc.find_hmsc("h").compute_rules(0, doc.mlist);
    Rule after_a = rule(g, "pq");
    // The rule after a keeps the choice between b and c as the conflict 3–5, and p is carried into
    // the hyperarc toward b though b does not use it.
    assertEquals("[[3, 5]]", arcs(after_a.rp.conf, 0));
    assertTrue(Edge.Edge_in_list(new Edge(2, 3), after_a.rp.caus));
    assertTrue(Edge.Edge_in_list(new Edge(1, 5), after_a.rp.caus));
    assertTrue(Edge.Edge_in_list(new Edge(1, 3), after_a.rp.inh));
    Hyperarc to_b = (Hyperarc) after_a.rp.hyperarc_list.elementAt(0);
    assertEquals("p q!r(n) r?q(n)", names(to_b));
    assertEquals("p q r", names(rule(g, "pqr").lp));

    doc = parse(mscs + "hmsc h; 0 : a -> 1; 1 : b -> 1, 2; 2 : c; endhmsc;");
    g = doc.find_hmsc("h").compute_rules(0, doc.mlist);
    // When b loops back to its own node, p is no longer carried in that hyperarc.
    assertEquals("q!r(n) r?q(n)", names((Hyperarc) rule(g, "pq").rp.hyperarc_list.elementAt(0)));
  }

  static String names(Hyperarc h) {
    String s = "";
    for (Object v : h.evt_list) s += (s.length() > 0 ? " " : "") + ((Vertex) v).name;
    return s;
  }

  @Test
  public void badFilesEndInAParseException() throws Exception {
    try {
      parse("msc a; p -> q : m; endmsc;\nhmsc h;\n  0 -> 1;\n  1 : nope;\nendhmsc;");
      fail("an unknown name is accepted");
    } catch (ParseException e) {
      // "nope" starts at column 7 of "  1 : nope;".
      assertEquals("Unknown msc or hmsc \"nope\" at line 4, column 7.", e.getMessage());
    }
    File bad = file("msc a;\n  p -> q m;\nendmsc;\n");
    try {
      ShowgramTest.output(() -> slim.main(new String[] {bad.getPath()}));
      fail("a syntax error is accepted");
    } catch (RuntimeException e) {
      assertEquals("Exiting.\n", e.getMessage());
      // main prints "Exiting." and throws, and the cause reports "m" at column 10 of "  p -> q
      // m;", where a colon is expected.
      assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("\"m\" at line 2, column 10."));
    }
  }
}
