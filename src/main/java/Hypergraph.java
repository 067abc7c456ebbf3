/*
 * Represents a graph of numbered events linked by causality, conflict and inheritance edges, plus
 * hyperarcs over event lists that grammar rules expand. rewrite is the core step: it looks up the
 * rule for a hyperarc's identity, maps the rule's left-part vertices onto the hyperarc's, and
 * renumbers the right part's fresh vertices above the current maximum. It then copies the right
 * part's edges and hyperarcs in and drops the rewritten hyperarc. unfold, valid_state and
 * execute_event drive repeated rewriting, while the projection and remove methods delete event
 * sets together with every edge that touches them. Several methods replace the five public vectors
 * with new ones rather than editing them in place.
 */
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

public class Hypergraph {

    /**
     * Lookups such as find_vertex return the first Vertex with a given number.
     */
    public Vector /* of vertex */ evt_list;
    /**
     * Edges join vertex numbers; every method that walks conf reads it in both directions, while
     * inherited_conflicts follows caus and inh only from org to goal.
     */
    public Vector /* of edges */ caus, conf, inh;
    /**
     * Each hyperarc carries a rule identity and its own list of Vertex objects.
     */
    public Vector /* of hyperarc */ hyperarc_list;


    public Hypergraph()
     {
      evt_list = new Vector(); /* list of vertices */
      caus = new Vector();
      conf = new Vector();
      inh = new Vector();
      hyperarc_list = new Vector();
     }


    /**
     * Vector.clone is shallow, so the new hypergraph gets its own vectors but shares element
     * objects with the arguments; copy passes freshly copied lists to avoid that sharing.
     */
    public Hypergraph(Vector e,Vector cau,Vector co,Vector i,Vector h)
     {  /*Copies the different components */
      evt_list = (Vector) e.clone();
      caus = (Vector) cau.clone();
      conf = (Vector) co.clone();
      inh = (Vector) i.clone();
      hyperarc_list = (Vector) h.clone();
     }


    /**
     * Returns evts (Integer event numbers, kept in order and with any duplicates), followed by
     * each event in direct conflict with one of them, read from either end of a conf edge and
     * added once. The step is not transitive: evts {1} with conf 1-4 and 4-6 gives {1, 4}, because
     * 4 is not in evts itself.
     */
    public Vector add_conflicting(Vector evts)
     {
      /* add in out all the conflicting actions of evts */
      Vector out = new Vector(); 
      Enumeration en = evts.elements();
       { Integer pnt;
         while (en.hasMoreElements())
          { pnt = (Integer) en.nextElement();
            out.add(new Integer( pnt.intValue()));
           } 
       } 

      en = conf.elements();

       { Edge pnt;

         while (en.hasMoreElements())
          { pnt = (Edge) en.nextElement();
            if ((Vertex.In_Liste(pnt.goal,evts)) && (!Vertex.In_Liste(pnt.org,out)))
              out.add(new Integer(pnt.org));
            if ((Vertex.In_Liste(pnt.org,evts)) && (!Vertex.In_Liste(pnt.goal,out)))
              out.add(new Integer(pnt.goal));
           } 
       } 
      return(out);
     }


    /**
     * Copies the rule's right-part causal, inheritance and conflict edges into this hypergraph,
     * translating both ends with compute_corr. Shared vertices land on the rewritten hyperarc's
     * vertices, and fresh ones land on the numbers add_vertices gave them; each Edge is new, so
     * the rule's own lists stay unchanged.
     */
    void add_edges(Vector corr,int lp_size,int max_evt,Rule r)
     {/* cause /inheritance edge renaming */
      Enumeration en = r.rp.caus.elements();
       { Edge pnt;
         Edge pnt2;
         while (en.hasMoreElements())
          { pnt = (Edge) en.nextElement();
            pnt2 = new Edge(pnt.org,pnt.goal);
            pnt2.goal = compute_corr(pnt2.goal,corr,lp_size,max_evt);
            pnt2.org = compute_corr(pnt2.org,corr,lp_size,max_evt);
            caus.addElement(pnt2);
           } 
       } 
      en = r.rp.inh.elements();
       { Edge pnt;
         Edge pnt2;
         while (en.hasMoreElements())
          { pnt =(Edge) en.nextElement();
            pnt2 = new Edge(pnt.org,pnt.goal);
            pnt2.goal = compute_corr(pnt2.goal,corr,lp_size,max_evt);
            pnt2.org = compute_corr(pnt2.org,corr,lp_size,max_evt);
            inh.addElement(pnt2);
           } 
       } 
      en = r.rp.conf.elements();
       { Edge pnt;
         Edge pnt2;
         while (en.hasMoreElements())
          { pnt = (Edge) en.nextElement();
            pnt2 = new Edge(pnt.org,pnt.goal);
            pnt2.goal = compute_corr(pnt2.goal,corr,lp_size,max_evt);
            pnt2.org = compute_corr(pnt2.org,corr,lp_size,max_evt);
            conf.addElement(pnt2);
           } 
       } 
     }


    /**
     * Adds a copy of each right-part hyperarc with the same identity and number but new Vertex
     * objects, built from number, type, name and MSC, whose numbers pass through compute_corr.
     */
    void add_hyperarcs(Vector corr,int lpsize,int max_evt,Rule r)
     {
      Vector evt2;
      Hyperarc pnt;
      Vertex pnt_evt, pnt_evt2;
      Hyperarc h;
      Enumeration en;
      Enumeration en2 = r.rp.hyperarc_list.elements();
       while (en2.hasMoreElements())
        { pnt =(Hyperarc) en2.nextElement();
          en = pnt.evt_list.elements();
          evt2 = new Vector();
          while (en.hasMoreElements())
           { pnt_evt = (Vertex) en.nextElement();
             pnt_evt2 = new Vertex(pnt_evt.number, pnt_evt.type, pnt_evt.name, pnt_evt.MSC);
             pnt_evt2.number = compute_corr(pnt_evt2.number, corr,lpsize,max_evt);
             evt2.addElement(pnt_evt2);
            } 
          h = new Hyperarc(pnt.identity,pnt.number,evt2);
          hyperarc_list.addElement(h);
         } 
     }


    /**
     * Returns a copy with extra causal edges and leaves this hypergraph unchanged. For each
     * hyperarc, its vertex numbers are mapped through the corr built from the rule's left part,
     * which is the reverse call order of rewrite. e_rx is then asked about every ordered pair,
     * including a vertex with itself, and each connected pair adds an Edge between the hypergraph
     * numbers.
     */
    public Hypergraph add_links(rx e_rx,Grammar Gr)
     {
      /* foreach rules that occured compute their connections and add them */
      Hypergraph out = copy();
      Hyperarc hyp;
      Vertex pnt_evt, pnt_evt2;
      int corr1, corr2;
      int i;
      int j;
      i = 0;
       while (i < out.hyperarc_list.size())
        { hyp = (Hyperarc) out.hyperarc_list.elementAt(i);
          Rule r = Gr.find_rule(hyp.identity);
          Hyperarc pnt = r.lp;
          Vector corr = pnt.build_corr(hyp);
          j = 0;
           while (j < hyp.evt_list.size())
            { pnt_evt = (Vertex) hyp.evt_list.elementAt(j);
              corr1 = find_corr(pnt_evt.number,corr);
              int k = 0;
               while (k < hyp.evt_list.size())
                { pnt_evt2 = (Vertex) hyp.evt_list.elementAt(k);
                  k++;
                  corr2 = find_corr(pnt_evt2.number,corr);
                  if (e_rx.connected(pnt,corr1,corr2))
          /* rejoin the previous event */
                     { Edge pep = new Edge(pnt_evt.number,pnt_evt2.number);
                      out.caus.add(pep);
               
                      }
                 } 
              j++;
            } 
          i++;
         } 
        return out;
     }

    /**
     * Adds only right-part vertices numbered above lp_size, since compute_corr maps numbers up to
     * lp_size through corr instead. Each new Vertex keeps its rule-local number in num_in_rule,
     * gets d's entries plus elem as its derivation, and is shifted by max_evt - lp_size. Example:
     * lp_size 2 and max_evt 7 turn rule vertex 4 into 9; a fresh number is always at least max_evt
     * + 1, so it cannot clash.
     */
    void add_vertices(int lp_size, int max_evt, Vector evt, int elem, derivation d)
     {
      Enumeration en;
      Vertex pnt, pnt2;
      en = evt.elements();
       while (en.hasMoreElements())
        { pnt = (Vertex) en.nextElement();
          if (pnt.number > lp_size)
           { pnt2 = new Vertex(pnt.number,pnt.type,pnt.name,pnt.MSC);
             pnt2.num_in_rule = pnt2.number;
             pnt2.deriv = new derivation();
              // Copying d entry by entry gives each new vertex its own derivation, so adding elem
              // leaves the parent's untouched.
              for (int j = 0; j < d.size(); j++)
               { Integer m = (Integer) d.elementAt(j);
                 pnt2.deriv.add(m.intValue());
                }
             pnt2.deriv.add(elem);
             pnt2.number = pnt2.number + max_evt - lp_size;
             evt_list.addElement(pnt2);
            } 
         } 
     }


    /**
     * Numbers above lp_size get the same shift as in add_vertices (lp_size 2, max_evt 7: 3 gives
     * 8); the others are looked up in corr, which exits the program when no entry matches.
     */
    int compute_corr(int i, Vector corr, int lp_size, int max_evt)
     {
      int j;
      if (i > lp_size)
       j = i + max_evt - lp_size;
      else
       j = find_corr(i,corr);
      return j;
     }


    /**
     * Hands copied vertex, edge and hyperarc lists to the cloning constructor, so the result
     * shares no vector with this hypergraph.
     */
    public Hypergraph copy()
     {
      Hypergraph h;
      h = new Hypergraph(Vertex.copy_vertex_list(evt_list),Edge.copy_edge_list(caus),Edge.copy_edge_list(conf),Edge.copy_edge_list(inh),Hyperarc.copy_hyperarc_list(hyperarc_list));
      return h;
     }


    /**
     * Rewrites hyp, then recursively unfolds each hyperarc the rewrite introduced, found by
     * comparing the list after the rewrite with copies taken before it. stack holds the identities
     * on the current path, and a hyperarc that already_used reports for it is not expanded.
     * Recursion therefore ends once every new hyperarc is on the path or no new one appears.
     */
    public void deep_unfold(Hyperarc hyp,Vector stack,Grammar Gr)
     {
      Vector newhyp, pnt_hyp;
      Hyperarc hyp1;
      // The snapshot must come before rewrite, which removes hyp and appends the rule's hyperarcs.
      newhyp = keep_old_hyperarcs_but_h(hyp);
      rewrite(hyp,Gr);
      pnt_hyp = find_new_hyps(newhyp);
       Enumeration en = pnt_hyp.elements();
      while (en.hasMoreElements())

        { hyp1 =(Hyperarc) en.nextElement();
          if ((!hyp1.already_used(stack)))
           { Vector s;
             s = stack_copy(stack);
             s.addElement(new Integer(hyp1.identity));
             deep_unfold(hyp1,s,Gr);
            } 
         } 
     }


    /**
     * Like deep_unfold, but it only follows new hyperarcs sharing an event with the minimal
     * events, recomputed right after the rewrite. Meeting such a hyperarc whose identity is
     * already on the path sets ok to false, and a false from a deeper call likewise stops the loop
     * and is passed up. It returns true when no repeat is met.
     */
    public boolean develop_hyperarc(Hyperarc hyp,Vector stack,Grammar Gr)
     { 
      Vector newhyp, pnt_hyp,min;
      Hyperarc hyp1;
      boolean ok;
      ok = true;
      newhyp = keep_old_hyperarcs_but_h(hyp);
      rewrite(hyp,Gr);
      min = find_min();
      pnt_hyp = find_new_hyps(newhyp);
      Enumeration en = pnt_hyp.elements();
      while(en.hasMoreElements() && ok)
       { hyp1 =(Hyperarc) en.nextElement();
         if (!hyp1.empty_intersection(min))
          { if ((!hyp1.already_used(stack)))
             { Vector s;
               s = stack_copy(stack);
               s.addElement(new Integer( hyp1.identity));
               System.out.println("developping " + hyp1.identity);
               ok = develop_hyperarc(hyp1,s,Gr);
              } 
            else
             { ok = false;
              }
           } 
       } 
      return ok;
     }

    /**
     * Returns numbers linked to ev in either direction, one entry per edge end, so a repeated edge
     * repeats a number and an edge from ev to itself gives ev twice.
     */
    Vector direct_conflicts(Vector e, int ev)
     {
      Vector s = new Vector();
      Edge e2;
      Enumeration en = e.elements();
      while (en.hasMoreElements())
        { e2 =(Edge) en.nextElement();
          if (e2.org == ev)
            s.addElement(new Integer( e2.goal));
          if (e2.goal == ev)
            s.addElement(new Integer(e2.org));
         } 
      return s;
     }


    /**
     * Compares counts only; which vertices are present is not checked.
     */
    public boolean do_not_add_vertices(Hyperarc hyp)
     {
      if  (evt_list.size() == hyp.evt_list.size()) 
                   return true;
      else
        return false; 
     }


    /**
     * Prints every vertex, the three edge lists under headings, then every hyperarc, to standard
     * output.
     */
    public void drop()
     { 
      Vertex pnt;
      Hyperarc pnt_h;
      Enumeration en = evt_list.elements();
      while (en.hasMoreElements())
        { pnt =(Vertex) en.nextElement();
          pnt.drop();
         } 
      System.out.println("Causalities");
      drop_edge_list(caus);
      System.out.println("Conflicts");
      drop_edge_list(conf);
      System.out.println("inheritance");
      drop_edge_list(inh);
      Enumeration en2 = hyperarc_list.elements();
      while (en2.hasMoreElements())
        { pnt_h =(Hyperarc) en2.nextElement(); 
          pnt_h.drop();
         } 
     }


    /**
     * Same printout as drop except that vertices print through drop_deriv.
     */
    public void drop_deriv()
     { 
      Vertex pnt;
      Hyperarc pnt_h;
      Enumeration en = evt_list.elements(); 
      while (en.hasMoreElements())
        { pnt =(Vertex) en.nextElement(); 
          pnt.drop_deriv();
         } 
      System.out.println("Causalities");
      drop_edge_list(caus);
      System.out.println("Conflicts");
      drop_edge_list(conf);
      System.out.println("inheritance");
      drop_edge_list(inh);
      
      Enumeration en2 =  hyperarc_list.elements();
      while(en2.hasMoreElements())
        { pnt_h =(Hyperarc) en2.nextElement(); 
          pnt_h.drop();
         } 
     }


    /**
     * Prints events and edges in Graphviz dot syntax: black causal edges, red two-headed conflict
     * edges and dotted green inheritance edges; hyperarcs are not drawn.
     */
    public void drop_dot()
     { 
      System.out.println("digraph maximal {" );
      System.out.println("size=\"8.5,10\"");
      Vertex pnt;
      Enumeration en = evt_list.elements();
      while (en.hasMoreElements()) 
        { pnt =(Vertex) en.nextElement(); 
          pnt.drop_dot();
         } 
      drop_dot_edge_list("[weight=5,color=black]",caus);
      drop_dot_edge_list("[weight=5,dir=both,color=red]",conf);
      drop_dot_edge_list("[weight=1,color=green,style=dotted]",inh);
      System.out.println("}");
     }


    public static void drop_dot_edge_list(String s, Vector l)
     {
      Edge pnt;
      Enumeration en = l.elements();
      while (en.hasMoreElements())
        { pnt =(Edge) en.nextElement(); 
          pnt.drop_dot(s);
         } 
     }


    private void drop_edge_list(Vector e)
     {
      Edge pnt;
      Enumeration en = e.elements();
      while (en.hasMoreElements())
        { pnt =(Edge) en.nextElement(); 
          pnt.drop();
         } 
     }


    /**
     * Prints the identities of the hyperarcs in e, not of hyperarc_list.
     */
    public void drop_hyperarcs_names(Vector e)
     {
      Hyperarc pnt;
      Enumeration en = e.elements();
      while (en.hasMoreElements())
        { pnt =(Hyperarc) en.nextElement(); 
          System.out.println("Hyperarc" + pnt.identity);
         } 
     }


    /**
     * Each number is preceded by a space, and no line break follows the last one.
     */
    public static void drop_num_list(Vector e)
     {
      Integer p;
      Enumeration en = e.elements(); 
      while (en.hasMoreElements()) 
        { p =(Integer) en.nextElement(); 
          System.out.print(" " + p.intValue());
         } 
     }


    /**
     * Clears the existing vectors in place, so any holder of a reference to them sees them empty
     * too.
     */
    public void empty_hypergraph()
     {
      evt_list.removeAllElements();
      caus.removeAllElements();
      conf.removeAllElements();
      inh.removeAllElements();
      hyperarc_list.removeAllElements();
     }


    /**
     * Gathers the events in direct conflict with ev and closes that set under causal and
     * inheritance successors. It then keeps letting projection_hyperarcs remove or rewrite
     * hyperarcs, re-closing the set each time, until a pass rewrites nothing. Finally ev joins the
     * set, and those events and their edges are projected out. Example: conf 2-5, caus 5-7 and ev
     * 2 remove 2, 5 and 7.
     */
    void execute_event(int ev, Grammar Gr)
     {
      Vector o;
      boolean b,d;
      /* Deterministic, full parallel */
      o = direct_conflicts(conf,ev);
      b = inherited_conflicts(caus,inh,o);
      // Starting d at true makes projection_hyperarcs run at least once, even when o is empty.
      d = true; 
      while (b || d)
       { d = projection_hyperarcs(o,Gr); // o has been updated
         b = inherited_conflicts(caus,inh,o);
        } 
      o.addElement(new Integer(ev));
      project(o);
     }


    /**
     * Returns the org of the first corr Edge whose goal is ev; on a miss it prints a message and
     * ends the process, so the initial -1 is never returned.
     */
    public int find_corr(int ev, Vector corr)
     {
      Edge pnt =new Edge(-1,-1);
      int goalv = -1;
      int trouve = 0;
      Enumeration en = corr.elements();
      while (en.hasMoreElements() && trouve == 0)
        { pnt = (Edge) en.nextElement();
          if (pnt.goal == ev)
            trouve = 1;
         } 
      if (trouve == 1)
        goalv = pnt.org;
      else
       { System.out.println("Rewrite:find_corr:Correspondance for"+ ev +"not found");
         System.exit(-1);
        }
      return goalv; 
     }

    /**
     * Returns the first vertex's own derivation object, not a copy, or a new empty one when hyp
     * has no vertices.
     */
    derivation find_derivation_list(Hyperarc hyp)
     {derivation l;
      if (hyp.evt_list.size() > 0)
        { Vertex v = (Vertex) hyp.evt_list.elementAt(0);
          l = v.deriv;
         } 
      else
        { l = new derivation(); 
         }
      return l;
     }


    /**
     * Returns 0 when the list is empty or every number is 0 or less; rewrite shifts fresh vertices
     * above this value.
     */
    int find_max_evt()
     {
      Vertex pnt;
      Enumeration en = evt_list.elements();
      int i;
      i = 0;
      while (en.hasMoreElements())
        { pnt =(Vertex) en.nextElement();
          if (pnt.number > i)
           i = pnt.number;
         } 
      return i;
     }


    /**
     * Returns, once each and in evt_list order, the numbers of events that are not the goal of any
     * causal edge; conflict and inheritance edges do not count. Example: events 1, 2, 3 with caus
     * 1→2 give {1, 3}.
     */
    public Vector find_min()
     {
      Edge pnt_e;
      Vector pnt_v = new Vector();
      Vertex pnt_node;
      Vector min;
      Enumeration en = caus.elements();
      while (en.hasMoreElements())
        { pnt_e =(Edge) en.nextElement(); 
          pnt_v.addElement(new Integer(pnt_e.goal));
         } 
      min = new Vector();
      en = evt_list.elements();
      while (en.hasMoreElements())
        { pnt_node =(Vertex) en.nextElement(); 
          if ((!pnt_node.In_Liste(pnt_v)) && (!pnt_node.In_Liste(min)))
            min.addElement(new Integer(pnt_node.number));
         } 
      return min;
     }


    /**
     * Returns copies of current hyperarcs that equal none of oldhs; with the snapshot from
     * keep_old_hyperarcs_but_h, these are the ones the rewrite added.
     */
    private Vector find_new_hyps(Vector oldhs)
     {
      Vector new_hyps;
      Hyperarc pnt_old, pnt_old1, pnt;
      int trouve;
      new_hyps = new Vector();
      Enumeration en = hyperarc_list.elements(); 
      while (en.hasMoreElements()) 
        { pnt =(Hyperarc) en.nextElement();
          trouve = 0;
          Enumeration en1 = oldhs.elements();
          while (en1.hasMoreElements() && trouve == 0)
            { pnt_old =(Hyperarc) en1.nextElement(); 
              if (pnt.equal(pnt_old))
                trouve = 1;
             } 
          if (trouve == 0)
           { pnt_old1 = pnt.copy();
             new_hyps.addElement(pnt_old1);
            } 
         } 
      return new_hyps;
     }


    /**
     * On a miss it prints an error, dumps the whole hypergraph with drop and exits, so the blank
     * Vertex made here is never returned.
     */
    public Vertex find_vertex(int i)
     {
      Vertex pnt = new Vertex();
      Enumeration en = evt_list.elements();
      int trouve = 0; 
      while (en.hasMoreElements() && trouve == 0)
        { pnt =(Vertex) en.nextElement(); 
          if (pnt.number == i)
            trouve = 1;
         } 
      if (trouve == 0)
       { System.out.println("Hypergraph : Error, vertex number " + i + " not found");
         drop();
         System.exit(-1);
        }
      return pnt;
     }


    public boolean has_no_hyperarc()
     { if (hyperarc_list.size() == 0)
        return true;
      else
        return false;
     }


    /**
     * Grows o in place until it holds every event reachable from it along causal and inheritance
     * edges, repeating full passes until one adds nothing. An event added during a pass is already
     * seen by later edges of that pass. Example: o {3}, caus 3→5 and inh 5→6 give {3, 5, 6}.
     */
    boolean inherited_conflicts(Vector caus1, Vector inh1, Vector o)
     {
      boolean b;
      b = true;
      while (b)
       { b = false;
         Enumeration en = caus1.elements();
         Edge e;
         while (en.hasMoreElements())
          { e =(Edge) en.nextElement();
            if ((number_listed(e.org,o) & !number_listed(e.goal,o)))
             { b = true; 
               o.addElement(new Integer(e.goal));
              } 
          } 
         en = inh1.elements();
         while (en.hasMoreElements())
          { e =(Edge) en.nextElement();
            if ((number_listed(e.org,o) & !number_listed(e.goal,o)))
             { b = true; 
               o.addElement(new Integer(e.goal));
              } 
          } 
         } 
      return b;
     }


    /**
     * Copies keep the before-rewrite snapshot apart from the list that rewrite replaces.
     */
    private Vector keep_old_hyperarcs_but_h(Hyperarc hyp)
     { /* keeps every hyperarc h' != hyp */
      Vector oldhs;
      Hyperarc pnt;
      oldhs = new Vector();
      Enumeration en = hyperarc_list.elements();
      while(en.hasMoreElements())
        { pnt =(Hyperarc) en.nextElement(); 
          if (!pnt.equal(hyp))
            oldhs.addElement(pnt.copy());
         } 
      return oldhs;
     } 


    /**
     * Same selection as find_min, but returns copies of the Vertex objects instead of their
     * numbers.
     */
    public Vector min_events()
     {
      Edge pnt_e;
      Vector pnt_v = new Vector();
      Vertex pnt_node;
      Vector min;
      Vector min_num;
      Enumeration en = caus.elements();
      while (en.hasMoreElements())
       { pnt_e=(Edge) en.nextElement();
         pnt_v.addElement(new Integer(pnt_e.goal));
        } 
      min = new Vector();
      min_num = new Vector();
      en = evt_list.elements();
      while (en.hasMoreElements())
        { pnt_node =(Vertex) en.nextElement(); 
          if (((!pnt_node.In_Liste(pnt_v)) && (!pnt_node.In_Liste(min_num))))
           { min_num.addElement(new Integer(pnt_node.number));
             min.addElement(pnt_node.copy());
            } 
         } 
      return min;
     }

    /**
     * Linear search among Integers; number_listed_evt does the same over Vertex numbers.
     */
    private boolean number_listed(int n, Vector l)
     { boolean trouve = false;
      Integer i_present;
      Enumeration en = l.elements();
      while (en.hasMoreElements() && !trouve)  
        { i_present =(Integer) en.nextElement();
          if (i_present.intValue() == n)
            trouve = true;
         } 
      return trouve;
     }

    private boolean number_listed_evt(int n, Vector l)
     {
      boolean trouve = false;
      Vertex i_present;
      Enumeration en = l.elements();
      while (en.hasMoreElements() && !trouve)
       { i_present =(Vertex) en.nextElement();
         if (i_present.number == n)
           trouve = true;
        } 
      return trouve;
     }


    /**
     * Removes the events numbered in o and every edge touching them; hyperarcs are left as they
     * are.
     */
    void project(Vector o)
     {
      project_events(o);
      project_edges(o);
     }


    /**
     * Keeps copies of edges with both ends outside o; an edge with only one end in o is dropped as
     * well.
     */
    void project_edges(Vector o)
     {
      Vector s;
      s = new Vector();
      Enumeration en = caus.elements();

       { Edge pnt;

         while (en.hasMoreElements())
          { pnt =(Edge) en.nextElement();
            if ((!number_listed(pnt.org,o)) && (!number_listed(pnt.goal,o)))
              s.addElement(pnt.copy());
           } 
       } 
      caus = s;
      s = new Vector();
      en = inh.elements();

       { Edge pnt;

         while (en.hasMoreElements())
          {pnt = (Edge) en.nextElement();
            if ((!number_listed(pnt.org,o)) && (!number_listed(pnt.goal,o)))
              s.addElement(pnt.copy());
           } 
       } 
      inh = s;
      s = new Vector();
      en = conf.elements();

       { Edge pnt;

         while (en.hasMoreElements()) 
          { pnt = (Edge) en.nextElement();
            if ((!number_listed(pnt.org,o)) && (!number_listed(pnt.goal,o)))
              s.addElement(pnt.copy());
           } 
       } 
      conf = s;
     }


    /**
     * The kept vertices are the same objects, not copies, unlike the kept edges.
     */
    void project_events(Vector o)
     {
      Vector s;
      s = new Vector();
      Enumeration en = evt_list.elements();
       { Vertex pnt;

         while (en.hasMoreElements()) 
          { pnt =(Vertex) en.nextElement();
            if (!pnt.In_Liste(o))
              s.addElement(pnt);
           } 
       } 
      evt_list = s;
     }


    /**
     * Walks a copy of the list, because remove_hyperarc and rewrite replace the live one. A
     * dev_or_rem result of 1 removes the hyperarc and the walk goes on; 3 rewrites it and ends the
     * walk with true; any other value leaves it in place.
     */
    public boolean projection_hyperarcs(Vector o,Grammar Gr)
     {
      boolean dev = false;
      Hyperarc h;
      Enumeration en  = Hyperarc.copy_hyperarc_list(hyperarc_list).elements();
      while  (en.hasMoreElements() && !dev)  
        { h =(Hyperarc) en.nextElement();   
          int i = h.dev_or_rem(o);
          if (i == 1)
            remove_hyperarc(h);
          else
            if (i == 3)
           { dev = true;
             rewrite(h,Gr);
            } 
         }     
      return dev;
     }


    /**
     * evt holds Vertex objects, not Integers as in project; matching events and every edge
     * touching one are removed, and hyperarcs are not changed.
     */
    public void remove_evts(Vector evt)
     {
      Vector evt_res;
      Vector caus_res;
      Vector inh_res;
      Vector conf_res;
       evt_res = new Vector();
      caus_res = new Vector();
       { Vertex pnt;
         Enumeration en = evt_list.elements();
         while (en.hasMoreElements())
          { pnt =(Vertex) en.nextElement(); 
            if (!pnt.In_Liste_evt(evt))
             { evt_res.addElement(pnt);
              } 
           } 
       } 
      evt_list = evt_res;
       { Edge pnt;
         Enumeration en = caus.elements();
         while (en.hasMoreElements())
          { pnt =(Edge) en.nextElement(); 
            if ((!number_listed_evt(pnt.org,evt) && (!number_listed_evt(pnt.goal,evt))))
             { caus_res.addElement(pnt.copy());
              } 
           } 
       } 
      caus = caus_res;
      inh_res = new Vector();
       { Edge pnt;
         Enumeration en = inh.elements();
         while (en.hasMoreElements())
          { pnt =(Edge) en.nextElement(); 
            if ((!number_listed_evt(pnt.org,evt)) && (!number_listed_evt(pnt.goal,evt)))
             { inh_res.addElement(pnt.copy());
              } 
           } 
       } 
      inh = inh_res;
      conf_res = new Vector();
       { Edge pnt;
         Enumeration en = conf.elements();
         while (en.hasMoreElements())
          { pnt =(Edge) en.nextElement(); 
            if ((!number_listed_evt(pnt.org,evt)) && (!number_listed_evt(pnt.goal,evt)))
             { conf_res.addElement(pnt.copy());
              } 
           } 
       } 
      conf = conf_res;
     }


    void remove_hyperarc(Hyperarc h)
     {
      Vector s = new Vector();
      Hyperarc pnt_h;
      Enumeration en = hyperarc_list.elements();
      while(en.hasMoreElements())
        { pnt_h =(Hyperarc) en.nextElement();
          if ((!pnt_h.equal(h)))
            s.addElement(pnt_h.copy());
         } 
      hyperarc_list = s;
     }


    /**
     * Grows s to every event joined to evts through causal or conflict edges, each followed both
     * ways, and stops after a pass that adds nothing; inheritance edges are not followed. It then
     * drops those events, their edges, and every hyperarc whose first vertex is in s. Example:
     * evts {1}, caus 2→1 and conf 2-4 remove 1, 2 and 4.
     */
    public void remove_with_connected(Vector evts)
     {
      boolean b = true;
      Vector s = new Vector();
      s.addAll(evts);
      while (b)
       { b = false;
         int ii = 0;
          { Edge pnt;
            while (ii < caus.size())
             { pnt =(Edge) caus.elementAt( ii);
               ii = ii + 1;
               if ((Vertex.In_Liste(pnt.org,s)) && (!Vertex.In_Liste(pnt.goal,s)))
                { b = true; 
                  s.add(new Integer(pnt.goal));
                 } 
               if ((Vertex.In_Liste(pnt.goal,s)) && (!Vertex.In_Liste(pnt.org,s)))
                { b = true; 
                  s.add(new Integer(pnt.org));
                 } 
              } 
          } 
         ii = 0;
          { Edge pnt;
            while (ii < conf.size()) 
             { pnt =(Edge) conf.elementAt(ii);
               ii = ii + 1;
               if ((Vertex.In_Liste(pnt.org,s)) && (!Vertex.In_Liste(pnt.goal,s)))
                { b = true; 
                  s.add(new Integer(pnt.goal));
                 } 
               if ((Vertex.In_Liste(pnt.goal,s)) && (!Vertex.In_Liste(pnt.org,s)))
                { b = true; 
                  s.add(new Integer(pnt.org));
                 } 
              } 
          } 
        } 
      project_events(s);
      project_edges(s);
   
                 Vector news = new Vector();
      Hyperarc h;
      for (int ii=0; ii < hyperarc_list.size(); ii++)
       { h =(Hyperarc) hyperarc_list.elementAt(ii);
         // Only the first vertex decides; a hyperarc with no vertices makes elementAt(0) throw
         // ArrayIndexOutOfBoundsException.
         Vertex p = (Vertex) h.evt_list.elementAt(0);
         if (!Vertex.In_Liste(p.number,s))
           news.add(h);
        } 
      hyperarc_list = news;
     }


    /**
     * Unlike remove_with_connected, causal edges are followed only from org to goal, so causes
     * survive, while conflict edges still go both ways. Example: evts {2} with caus 1→2 and 2→3
     * removes 2 and 3 but keeps 1.
     */
    public void remove_with_successors(Vector evts)
     {
      boolean b = true;
      Vector s = new Vector();
      s.addAll(evts);
      while (b)
       { b = false;
         int ii = 0;
          { Edge pnt;
            while (ii < caus.size())
             { pnt =(Edge) caus.elementAt(ii);
               ii = ii + 1;
               if ((Vertex.In_Liste(pnt.org,s)) && (!Vertex.In_Liste(pnt.goal,s)))
             
                { b = true; 
                  s.add(new Integer( pnt.goal));
                 } 
              } 
          } 
         ii = 0;
          { Edge pnt;
            while (ii < conf.size())
             { pnt =(Edge) conf.elementAt(ii);
               ii = ii + 1;
               if ((Vertex.In_Liste(pnt.org,s)) && (!Vertex.In_Liste(pnt.goal,s)))
                { b = true; 
                  s.add(new Integer(pnt.goal));
                 } 
               if ((Vertex.In_Liste(pnt.goal,s)) && (!Vertex.In_Liste(pnt.org,s)))
                { b = true; 
                  s.add(new Integer( pnt.org));
                 } 
              } 
          } 
        } 
      project_events(s);
      project_edges(s);
       Vector news = new Vector();
      Hyperarc h; 
      for (int ii=0; ii < hyperarc_list.size(); ii++)
       { h =(Hyperarc) hyperarc_list.elementAt(ii);
         // As above, only the first vertex decides, and an empty hyperarc makes elementAt(0)
         // throw.
         Vertex p = (Vertex) h.evt_list.elementAt(0);
         if (!Vertex.In_Liste(p.number,s))
           news.add(h);
        } 
      hyperarc_list = news;
     }


    /**
     * Replaces h with the right part of the rule named by its identity. max_evt must be read
     * before add_vertices, and the same corr, lp_size and max_evt feed add_edges and
     * add_hyperarcs, so every number agrees with the new vertices.
     */
    void rewrite(Hyperarc h,Grammar Gr)    
     {
      int lp_size;
      int max_evt;
      Rule r = Gr.find_rule(h.identity);/* take the good preplace*/
      Vector corr = h.build_corr(r.lp);
      max_evt = find_max_evt();
      lp_size = r.lp.evt_list.size();
      derivation deriv;
      if (h.evt_list.size() > 0)
       { Vertex v = (Vertex) h.evt_list.elementAt(0);
         deriv = v.deriv;
        } 
      else
       { deriv = new  derivation();
        } 
      add_vertices(lp_size, max_evt,r.rp.evt_list,r.rn,deriv);
      add_edges(corr,lp_size,max_evt,r);
      // Removal precedes adding the rule's hyperarcs because remove_hyperarc drops every hyperarc
      // equal to h, which would also catch a new one equal to it.
      remove_hyperarc(h); 
      add_hyperarcs(corr,lp_size,max_evt,r);
     }


    /**
     * Each rewrite sees vertices added by earlier ones, so later fresh vertices are numbered above
     * them.
     */
    public void rewrite_all(Vector h,Grammar Gr)
     {/* rewrites every hyperarc of h */
      for (int i=0; i < h.size(); i++)
       rewrite((Hyperarc) h.elementAt( i),Gr);
     }


    /**
     * A separate copy per child keeps one branch's pushed identity out of its siblings' and the
     * caller's stacks.
     */
    private Vector stack_copy(Vector s)
     {
      Vector y;
      Integer p,p2;
      Enumeration en = s.elements();
      y = new Vector();
      while (en.hasMoreElements())
        { p =(Integer) en.nextElement();
          p2 = new Integer( p.intValue());
          y.addElement(p2);
         } 
      return y;
     }


    /**
     * The enumeration stays on the vector present at the start, because remove_hyperarc installs a
     * new vector rather than editing it, so each original hyperarc is still visited.
     */
    public void unfold(Grammar Gr)
     {
      Hyperarc pnt;
      Enumeration en = hyperarc_list.elements();
      while (en.hasMoreElements()){
        pnt =(Hyperarc) en.nextElement();
         deep_unfold(pnt,new Vector(Collections.singletonList(pnt.identity)),Gr);
         }
     }


    /**
     * min is computed once, before any rewrite, to pick which starting hyperarcs to develop; if
     * any development meets a repeated identity, the whole hypergraph is emptied.
     */
    public void valid_state(Grammar Gr)
     {
      Vector min;
      Hyperarc h;
      boolean ok;
      ok = true;
      min = find_min();
      Enumeration en = hyperarc_list.elements();
      while (en.hasMoreElements() && ok)
        { h =(Hyperarc) en.nextElement(); 
          if (!h.empty_intersection(min))
            ok = develop_hyperarc(h,new Vector(Collections.singletonList(h.identity)),Gr);
         } 
      if (! ok)
       { System.out.println("Empty hypergraph ");
         empty_hypergraph();
        } 
     }
}
