/*
 * A graph-rewriting rule pairs a left hyperarc of events with a right hypergraph of events, causal
 * and conflict edges, and hyperarcs. create_rule builds such a rule from a source hypergraph by
 * gathering the events next to the left part, and renumber_left_first or Renumber then rewrite
 * every vertex number and edge end through one shared old-to-new Hashtable. propagate_hyperarcs
 * and future_events work across a Vector of rules. The remaining methods print a rule as plain
 * text, as Graphviz dot text, to a FileOutputStream, or in a Swing window.
 */
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Each method reads or rewrites lp and rp in place, so a rule shares its vertex and edge objects
 * with any caller still holding them; copy() gives a separate rule.
 */
public class Rule {
  /**
   * Rule number used in every printed label and dot node name; the no-argument constructor sets -1
   * and create_rule sets 0.
   */
  public int rn;
  public Hyperarc lp;
  public Hypergraph rp;
  /**
   * Both are left null until drop_display creates the window and its displayer.
   */
  RuleDisplayer dsp;
  JFrame monCadre;

  public Rule() {
    this.rn=-1;
  }

  public Rule(int rn,Hyperarc lp, Hypergraph rp) {
    this.rn=rn;
    this.lp=lp;
    this.rp=rp;
  }

  /**
   * Left events become 1..n in list order, and the right part reuses the left numbers. Right
   * events absent on the left get n+1, n+2, and so on. Example: left [7,3] and right [3,9,7] map
   * 7→1, 3→2, 9→3, so a causal edge (9,3) becomes (3,2).
   */
  public void renumber_left_first() {
    Hashtable ht;
    ht=new Hashtable();
    Vertex v;
    for (int k=0;k<lp.evt_list.size();k++) {
      v=(Vertex) lp.evt_list.elementAt(k);
      // Keys are the old numbers; if two left vertices share an old number, the later position
      // overwrites the earlier mapping.
      ht.put(new Integer(v.number), new Integer(k+1));
      v.number= k+1;
      lp.evt_list.setElementAt(v,k);
    }
    // The next fresh number continues after the last left number, so left and new events never
    // collide.
    int index=lp.evt_list.size();
    for (int k=0;k<rp.evt_list.size();k++)
    {
     v=(Vertex) rp.evt_list.elementAt(k);
     if(ht.containsKey(new Integer(v.number))==true)
     {
       v.number=((Integer) ht.get(new Integer(v.number))).intValue();
       rp.evt_list.setElementAt(v,k);
     }
     else
     {
      ht.put(new Integer(v.number),new Integer(index+1));
      v.number=index+1;
      rp.evt_list.setElementAt(v,k);
      index++;
     }
    }
    Edge edge;
    // Edge ends are looked up in the map built from both event lists, so every edge end must be a
    // right-part event or the lookup yields null and intValue throws.
    for(int k=0;k<rp.caus.size();k++)
    {
     edge=(Edge) rp.caus.elementAt(k);
     edge.org=((Integer) ht.get(new Integer(edge.org))).intValue();
     edge.goal=((Integer) ht.get(new Integer(edge.goal))).intValue();
     rp.caus.setElementAt(edge,k);
    }
    for(int k=0;k<rp.conf.size();k++)
    {
     edge=(Edge) rp.conf.elementAt(k);
     edge.org=((Integer) ht.get(new Integer(edge.org))).intValue();
     edge.goal=((Integer) ht.get(new Integer(edge.goal))).intValue();
     rp.conf.setElementAt(edge,k);
    }
    Hyperarc hya;
    for(int k=0;k<rp.hyperarc_list.size();k++)
    {
     hya=(Hyperarc) rp.hyperarc_list.elementAt(k);
     for(int k2=0;k2<hya.evt_list.size();k2++)
     {
      v=(Vertex) hya.evt_list.elementAt(k2);
      v.number=((Integer) ht.get(new Integer(v.number))).intValue();
      hya.evt_list.setElementAt(v,k2);
     }
     rp.hyperarc_list.setElementAt(hya,k);
    }
  }

  /**
   * New numbers are the ranks of the right-part numbers in ascending order. Example: right numbers
   * [12,5,8] sort to [5,8,12], giving 5→1, 8→2, 12→3, so edge (12,5) becomes (3,1). Left, right
   * and hyperarc vertices get the rank in both number and num_in_rule.
   */
  public void Renumber() {
    int sommets[];
    int aux;
    int temp;
    System.out.println("Rule " + rn + " Renumbered");
    sommets = new int[rp.evt_list.size()];
    for(int i = 0;i<rp.evt_list.size();i++) {
      sommets[i]=((Vertex)rp.evt_list.elementAt(i)).number;
    }
    System.out.println("     Array built");
    // An exchange sort that runs in place on the copied numbers, in quadratic time, which only
    // matters for large right parts.
    for(int i=0;i<sommets.length;i++)
      for(int j=i+1;j<sommets.length;j++)
        if(sommets[j]<sommets[i])
        {
          temp=sommets[j];
          sommets[j]=sommets[i];
          sommets[i]=temp;
        }
    System.out.println("     Array sorted");
    Hashtable ht;
    ht=new Hashtable();
    // With a duplicated number, the later rank overwrites the earlier one, so every copy gets the
    // highest rank.
    for(int j=0;j<sommets.length;j++) {
      ht.put(new Integer(sommets[j]),new Integer(j+1));
    }
    System.out.println("     Hashtable built");
    Vertex vrt;
    // Every left number must also appear on the right; otherwise ht.get returns null and intValue
    // throws a NullPointerException.
    for(int i=0;i<lp.evt_list.size();i++) {
      vrt=(Vertex)lp.evt_list.elementAt(i);
      aux=vrt.number;
      temp=((Integer)ht.get(new Integer(aux))).intValue();
      vrt.number=temp;
      vrt.num_in_rule=temp;
    }
    System.out.println("     Left part renumbered");
    for(int i=0;i<rp.evt_list.size();i++) {
      vrt=(Vertex)rp.evt_list.elementAt(i);
      aux=vrt.number;
      temp=((Integer)ht.get(new Integer(aux))).intValue();
      vrt.number=temp;
      vrt.num_in_rule=temp;
      rp.evt_list.setElementAt(vrt,i);
    }
    System.out.println("     Right part renumbered");
    Edge edge;
    Integer new_org;
    // The goal and org lookups go through the same table and do not depend on each other; the
    // Integer results are unboxed into the edge fields.
    for(int i=0;i<rp.caus.size();i++) {
      edge=(Edge) rp.caus.elementAt(i);
      new_org=(Integer) ht.get(new Integer(edge.org));
      edge.goal=(Integer) ht.get(new Integer(edge.goal));
      edge.org=new_org;
    }
    for(int i=0;i<rp.conf.size();i++) {
      edge=(Edge) rp.conf.elementAt(i);
      new_org=(Integer) ht.get(new Integer(edge.org));
      edge.goal=(Integer) ht.get(new Integer(edge.goal));
      edge.org=new_org;
    }
    Hyperarc hype;
    for(int i=0;i<rp.hyperarc_list.size();i++) {
      hype=(Hyperarc) rp.hyperarc_list.elementAt(i);
      for(int j=0;j<hype.evt_list.size();j++) {
        vrt=(Vertex) hype.evt_list.elementAt(j);
        aux=vrt.number;
        temp=((Integer)ht.get(new Integer(aux))).intValue();
        vrt.number=temp;
        vrt.num_in_rule=temp;
      }
    }
    System.out.println("     Renumbering complete");
  }

  /**
   * Searches hyp linearly for each id and copies the first vertex whose number matches, keeping
   * the order of ids. An id with no match is reported on the console and skipped, so the hyperarc
   * can be shorter than ids.
   */
  static Hyperarc build_hyperarc(Vector ids,Hypergraph hyp) {
    Enumeration enu;
    int id;
    Vertex vertex=new Vertex();
    boolean trouve;
    Vector evts=new Vector();
    for (int i=0;i<ids.size();i++) {
      id= ((Integer) ids.elementAt(i)  ).intValue();
      enu=hyp.evt_list.elements();
      trouve=false;
      while (enu.hasMoreElements() && trouve==false) {
        vertex= (Vertex) enu.nextElement();
        if (vertex.number==id) {trouve=true;}
      }
      // A copy is stored so that later renumbering of the hyperarc does not change the vertex held
      // in hyp.
      if (trouve==true) {evts.add(vertex.copy());}
      else {System.out.println("Build_Hyperarc:vertex "+id+" not found");}
    }
    return(new Hyperarc(0,0,evts));
  }

  /**
   * Returns the right-part numbers that are not among the left-part numbers, that is, the events
   * the rule adds, in right-part order. A duplicate number on the right is returned twice.
   */
  public Vector compute_rewritten_events() {
    Vector left_nums=new Vector();
    Vector rw_evts=new Vector();
    Vertex vertex;
    for (int i=0;i<this.lp.evt_list.size();i++) {
      vertex=(Vertex) this.lp.evt_list.elementAt(i);
      left_nums.add(new Integer(vertex.number));
    }
    for(int i=0;i<this.rp.evt_list.size();i++) {
      vertex=(Vertex) this.rp.evt_list.elementAt(i);
      if (Vertex.In_Liste(vertex.number,left_nums)==false) {
        rw_evts.add( new Integer(vertex.number));
      }
    }
    return rw_evts;
  }

  /**
   * lp and rp are deep-copied through their own copy methods, and rn is carried over as is.
   */
  public Rule copy() {
   return(new Rule(rn,lp.copy(),rp.copy()));
  }

  /**
   * The left part is dlt itself, not a copy, while the right part begins with copies of dlt's
   * vertices. Neighbouring events are added next, and then the edges among them. Events listed in
   * static_events are never brought into the right part.
   */
  public static Rule create_rule(Hypergraph hyp,Hyperarc dlt,Vector static_events) {
    Vector lpevts;
    Hypergraph newrp;
    Vertex vertex;
    Edge edge;
    lpevts=new Vector();
    newrp=new Hypergraph();
    for (int i=0;i<dlt.evt_list.size();i++) {
      vertex=(Vertex) dlt.evt_list.elementAt(i);
      lpevts.add(new Integer(vertex.number));
      newrp.evt_list.add(vertex.copy());
    }
// 1er passage
    Vector newevts=new Vector();
    // A causal edge with exactly one end in the left part brings in its other end. Example: left
    // {1,2}, edges (1,5), (6,2), (5,7) and static {6} give newevts [5]; 6 is static, and (5,7)
    // touches no left event.
    for (int i=0;i<hyp.caus.size();i++) {
      edge=(Edge) hyp.caus.elementAt(i);
      if (    Vertex.In_Liste(edge.org,lpevts)==true
           && Vertex.In_Liste(edge.goal,lpevts)==false
           && Vertex.In_Liste(edge.goal,newevts)==false
           && Vertex.In_Liste(edge.goal,static_events)==false)
           {newevts.add(new Integer(edge.goal));}
      if (    Vertex.In_Liste(edge.goal,lpevts)==true
           && Vertex.In_Liste(edge.org,lpevts)==false
           && Vertex.In_Liste(edge.org,newevts)==false
           && Vertex.In_Liste(edge.org,static_events)==false)
           {newevts.add(new Integer(edge.org));}
    }
    // Single pass in conf order with newevts growing as it goes; as in the causal pass, left and
    // static events are not brought in.
    for (int i=0;i<hyp.conf.size();i++) {
      // Example: with newevts [5], the conflict order (5,8),(8,9) adds 8 and then 9, but the order
      // (8,9),(5,8) adds only 8.
      edge=(Edge) hyp.conf.elementAt(i);
      if (Vertex.In_Liste(edge.org,newevts)==true &&
          Vertex.In_Liste(edge.goal,newevts)==false &&
          Vertex.In_Liste(edge.goal,lpevts)==false &&
          Vertex.In_Liste(edge.goal,static_events)==false)
          {newevts.add(new Integer(edge.goal));}
      if (Vertex.In_Liste(edge.goal,newevts)==true &&
          Vertex.In_Liste(edge.org,newevts)==false &&
          Vertex.In_Liste(edge.org,lpevts)==false &&
          Vertex.In_Liste(edge.org,static_events)==false)
          {newevts.add(new Integer(edge.org));}
    }
//evenements
    for (int i=0;i<newevts.size();i++) {
      // find_vertex must return a vertex for every collected number, since copy() is called on its
      // result without a check.
      vertex=hyp.find_vertex((Integer) newevts.elementAt(i));
      newrp.evt_list.add(vertex.copy());
    }
//2eme passage
    Vector edges=new Vector();
    // Keeps left→new, new→left and new→new causal edges. newevts never holds a left event, so the
    // three tests exclude one another and each edge is copied at most once. Edges between two left
    // events are left out.
    for (int i=0;i<hyp.caus.size();i++) {
      edge=(Edge) hyp.caus.elementAt(i);
      if ( Vertex.In_Liste(edge.org,lpevts)==true &&
           Vertex.In_Liste(edge.goal,newevts)==true)
          {edges.add(edge.copy());}
      if ( Vertex.In_Liste(edge.goal,lpevts)==true &&
           Vertex.In_Liste(edge.org,newevts)==true)
          {edges.add(edge.copy());}
      if ( Vertex.In_Liste(edge.org,newevts)==true &&
           Vertex.In_Liste(edge.goal,newevts)==true)
          {edges.add(edge.copy());}
    }
    newrp.caus=edges;
//conflits
    edges=new Vector();
    // Only conflicts between two new events are kept; a conflict touching a left event is dropped.
    for (int i=0;i<hyp.conf.size();i++){
      edge=(Edge) hyp.conf.elementAt(i);
      if (Vertex.In_Liste(edge.org,newevts)==true &&
          Vertex.In_Liste(edge.goal,newevts)==true)
          {edges.add(edge.copy());}
    }
    newrp.conf=edges;
    return(new Rule(0,dlt,newrp));
  }

  void drop() {
    System.out.println("*********************");
    System.out.println("Rule : "+rn);
    System.out.println("Left Part");
    lp.drop();
    System.out.println("Right part");
    rp.drop();
  }

  /**
   * Opens a window placed at (300,300) and showing a RuleDisplayer; the displayer also listens for
   * the window's events.
   */
  void drop_display() {
    monCadre= new JFrame("Rule "+rn);
    monCadre.setLocation(300,300);
    dsp = new RuleDisplayer(this,100);
    monCadre.setContentPane(dsp);
    monCadre.addWindowListener(dsp);
    monCadre.pack();
    monCadre.setVisible(true);
  }

  /**
   * Writes a dot digraph to standard output: the left subgraph, a triangle node marking the
   * rewrite, the right subgraph, and then the rank constraints.
   */
  void drop_dot() {
    System.out.println("digraph rule"+rn+"{"+"rank=n");
    System.out.println("size=\"8.5,11\"");
    System.out.println("ratio = compress");
    drop_dot_left();
    System.out.println(   "subgraph middlerule"+rn+"{"+"midr"+rn+" [shape=triangle,");
    System.out.println("label=\"\", orientation = -90.0] }");
    drop_dot_right();
    drop_rank();
    System.out.println("}");
  }

  /**
   * Each edge becomes one dot line; example: prefix "rp_4_" and edge (2,5) print "rp_4_2 ->
   * rp_4_5" followed by the options.
   */
  public static void drop_dot_edge_list(String prefix,String options,Vector edges) {
    Enumeration enu=edges.elements();
    Edge edge;
    while (enu.hasMoreElements()) {
      edge=(Edge)enu.nextElement();
      System.out.println(prefix+edge.org+" -> "+prefix+edge.goal+options);
    }
  }

  void drop_dot_left() {
    System.out.println(   "subgraph leftrule"+rn+"{");
    System.out.println("H_"+rn+" [shape=plaintext]");
    drop_dot_som("lp",lp.evt_list,"red","black",lp.evt_list.size());
    System.out.println( "}");
  }

  public void drop_dot_right() {
    System.out.println(  "subgraph rightrule"+rn+"{");
    // Passing the left size here colours right events numbered up to that size as left events,
    // which matches the numbering from renumber_left_first.
    drop_dot_som("rp",rp.evt_list,"red","black",lp.evt_list.size());
    drop_dot_edge_list("rp_"+rn+"_","[weight=5,color=black]", rp.caus);
    drop_dot_edge_list("rp_"+rn+"_","[weight=5,dir=both,color=red]", rp.conf);
    drop_dot_edge_list("rp_"+rn+"_","[weight=1,color=green,style=dotted]", rp.inh);
    System.out.println( "}");
  }

  /**
   * Node names follow the pattern prefix_rn_number; a number at most lpsize uses left_color and
   * any other uses right_color.
   */
  public void drop_dot_som(String prefix,Vector v,String left_color,String right_color,int lpsize) {
    Enumeration enu=v.elements();
    while (enu.hasMoreElements()) {
      Vertex vertex=(Vertex)enu.nextElement();
      if (vertex.number<=lpsize)
      {
        System.out.println(prefix+"_"+rn+"_"+vertex.number+" [shape=plaintext, fontcolor="+left_color+",label =\""+vertex.name+"\"]");
      }
      else
      {
        System.out.println(prefix+"_"+rn+"_"+vertex.number+" [shape=plaintext, fontcolor="+right_color+",label =\""+vertex.name+"\"]");
      }
    }
  }

  /**
   * Expects a Vector of Integer; example: [3,5] prints "( 3 5 )".
   */
  static void drop_evt_list(Vector evt_list) {
    System.out.print("(");
    for (int i=0;i<evt_list.size();i++) {
      Integer entier=(Integer) evt_list.elementAt(i);
      System.out.print(" "+entier.intValue());
    }
    System.out.println(" )");
  }

  /**
   * The rank group names the rp_ nodes, so the left events are lined up as they appear in the
   * right subgraph. It is emitted only when there are at least two of them.
   */
  public void drop_rank() {
    if (this.lp.evt_list.size()>1)
     {
      System.out.println("{rank=same;");
      Vertex vertex;
      Enumeration enu=this.lp.evt_list.elements();
      while (enu.hasMoreElements()) {
        vertex=(Vertex) enu.nextElement();
        System.out.println("rp_"+rn+"_"+vertex.number+";");
      }
      System.out.println("}");
     }
    // Each conflict pair is put on one rank so that the two events are drawn side by side.
    Enumeration enu=this.rp.conf.elements();
    Edge edge;
    while (enu.hasMoreElements()) {
      edge=(Edge) enu.nextElement();
      System.out.println("{rank=same;"+"rp_"+rn+"_"+edge.org+";"+"rp_"+rn+"_"+edge.goal+"}");
    }
  }

  void drop_simu() {
    System.out.println();
    System.out.println("rule "+rn+":");
    System.out.println("left part : "+lp.evt_list.size()+" events");
    lp.drop_simu();
    System.out.println("right part : "+rp.evt_list.size()+" events");
    Vertex vertex;
    Edge edge;
    Enumeration enu=rp.evt_list.elements();
    while (enu.hasMoreElements()) {
      vertex=(Vertex) enu.nextElement();
      System.out.println(vertex.number+":"+vertex.type+":"+vertex.name);
    }
    System.out.println("causalites "+rp.caus.size());
    enu=rp.caus.elements();
    while (enu.hasMoreElements()) {
      edge=(Edge) enu.nextElement();
      System.out.println(edge.org+" , "+edge.goal);
    }
    System.out.println("heritages "+rp.inh.size());
    enu=rp.inh.elements();
    while (enu.hasMoreElements()) {
      edge=(Edge) enu.nextElement();
      System.out.println(edge.org+" , "+edge.goal);
    }
    System.out.println("conflits "+rp.conf.size());
    enu=rp.conf.elements();
    while (enu.hasMoreElements()) {
      edge=(Edge) enu.nextElement();
      System.out.println(edge.org+" , "+edge.goal);
    }
    System.out.println("hyperarcs "+rp.hyperarc_list.size());
    enu=rp.hyperarc_list.elements();
    while (enu.hasMoreElements()) {
      Hyperarc reponse=(Hyperarc) enu.nextElement();
      System.out.println("label "+reponse.identity+" : "+reponse.evt_list.size()+" events");
      reponse.drop_simu();
    }
  }

  /**
   * Writes the same text as drop_simu() to ost, encoding each string with the platform default
   * charset; any write failure passes out as IOException.
   */
  void drop_simu(FileOutputStream ost) throws IOException {
    String st;
    st="\nrule "+rn+":\n";
    ost.write(st.getBytes());
    st="left part : "+lp.evt_list.size()+" events\n";
    ost.write(st.getBytes());
    lp.drop_simu(ost);
    st="right part : "+rp.evt_list.size()+" events\n";
    ost.write(st.getBytes());
    Vertex vertex;
    Edge edge;
    Enumeration enu=rp.evt_list.elements();
    while (enu.hasMoreElements()) {
      vertex=(Vertex) enu.nextElement();
      st=vertex.number+":"+vertex.type+":"+vertex.name+"\n";
      ost.write(st.getBytes());
    }
    st="causalites "+rp.caus.size()+"\n";
    ost.write(st.getBytes());
    enu=rp.caus.elements();
    while (enu.hasMoreElements()) {
      edge=(Edge) enu.nextElement();
      st=edge.org+" , "+edge.goal+"\n";
      ost.write(st.getBytes());
    }
    st="heritages "+rp.inh.size()+"\n";
    ost.write(st.getBytes());
    enu=rp.inh.elements();
    while (enu.hasMoreElements()) {
      edge=(Edge) enu.nextElement();
      st=edge.org+" , "+edge.goal+"\n";
      ost.write(st.getBytes());
    }
    st="conflits "+rp.conf.size()+"\n";
    ost.write(st.getBytes());
    enu=rp.conf.elements();
    while (enu.hasMoreElements()) {
      edge=(Edge) enu.nextElement();
      st=edge.org+" , "+edge.goal+"\n";
      ost.write(st.getBytes());
    }
    st="hyperarcs "+rp.hyperarc_list.size()+"\n";
    ost.write(st.getBytes());
    enu=rp.hyperarc_list.elements();
    while (enu.hasMoreElements()) {
      Hyperarc reponse=(Hyperarc) enu.nextElement();
      st="label "+reponse.identity+" : "+reponse.evt_list.size()+" events\n";
      ost.write(st.getBytes());
      reponse.drop_simu(ost);
    }
  }

  /**
   * Linear scan of the right-part vertices that stops at the first vertex whose number equals num.
   */
  public boolean evt_in_right_part(int num) {
    boolean reponse=false;
    Vertex vertex;
    Enumeration enu=this.rp.evt_list.elements();
    while ((enu.hasMoreElements()==true) && (reponse==false)) {
      vertex=(Vertex) enu.nextElement();
      if (vertex.number==num){reponse=true;}
    }
    return reponse;
  }

  /**
   * Concatenates the added-event numbers of every rule in order, keeping duplicates across rules.
   */
  static Vector future_events(Vector rules){
    Vector evts=new Vector();
    Rule rule;
    for (int i=0;i<rules.size();i++) {
      rule=(Rule) rules.elementAt(i);
      evts.addAll(rule.compute_rewritten_events());
    }
    return(evts);
  }

  /**
   * True only when both right-part checks hold against the left part.
   */
  boolean is_useless() {
    if (rp.has_no_hyperarc() && rp.do_not_add_vertices(lp)) return (true);
    else {return (false);}
  }

  /**
   * Each element of hyperarcs is a Vector of Integer vertex numbers. Every rule's right-part
   * hyperarc list is rebuilt from scratch, so earlier hyperarcs are discarded.
   */
  static void propagate_hyperarcs(Vector hyperarcs,Vector rules) {
//    hyperarcs[i] : vertex numbers of hyperarc i
    Rule rul;
    Vector hya_ids;
    Hyperarc dlt;
    boolean occur;
    for (int i=0;i<rules.size();i++) {
      rul=(Rule)rules.elementAt(i);
      rul.rp.hyperarc_list=new Vector();
      for (int j=0;j<hyperarcs.size();j++) {
        hya_ids=(Vector)hyperarcs.elementAt(j);
        Enumeration enu=hya_ids.elements();
        // A hyperarc is attached only if all its ids are right-part events; an empty id list
        // leaves occur true and adds an empty hyperarc.
        occur=true;
        while (enu.hasMoreElements() && occur==true) {
         if (rul.evt_in_right_part( ((Integer) enu.nextElement()).intValue() )==false) {occur=false;}
        }
        if (occur==true) {
         // The hyperarc holds copies of the rule's own right-part vertices, so it follows that
         // rule's numbering and not the numbers of another rule.
         dlt=build_hyperarc(hya_ids,rul.rp);
         rul.rp.hyperarc_list.add(dlt);
        }
      }
    }
  }
}
