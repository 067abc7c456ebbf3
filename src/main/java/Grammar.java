/*
 * Holds a grammar as a list of Rule objects and derives a normalized rule list from it by slicing
 * a hypergraph. Normalize unfolds the first rule's right side with unfold_minimal and takes a
 * start slice. It splits the slice into parts with split; for each new part it rewrites the graph,
 * builds a rule and projects the part away, then moves on with compute_next_slice. The resulting
 * rules are numbered by renumber_hyperarcs. Slices and parts are Vectors of Integer vertex
 * numbers, tested with in_list, while other methods copy the grammar, prune unreferenced rules and
 * hyperarcs, and print or write rules.
 */
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Represents a grammar given by a list of rules.
 */
public class Grammar {

   public String name;
   public int axiom;
   /**
    * Set only by the constructor; removals in remove_useless_rules and unfold_between_conflicts
    * leave it unchanged, and drop and drop_simu print rule_list.size() instead.
    */
   public int num_rules;    // number of rules
   /**
    * Holds Rule objects, looked up by comparing their rn; the rule at index 0 is where
    * unfold_minimal and Normalize start.
    */
   public Vector rule_list;

   public Grammar (String title, int number_of_rules, int axiom_root,
	           Vector rules){
      name = title;
      num_rules = number_of_rules;
      axiom = axiom_root;
      // Vector.clone copies only the list, so the Rule objects are shared with the caller while
      // adding or removing rules here leaves the caller's vector as it was.
      rule_list = (Vector) rules.clone();
   }

   public Vector Normalize(){
      rx P;

      Vector result= new Vector();
      Vector tmp_slice;
      Vector partition;
      Vector tmph_arcL;
      Vector reference_patterns = new Vector();

      Hypergraph minimal;
      Rule ref;
      boolean continue_study = true;
      int step = 0; // Security against infinite loop
      // Caps the slicing loop at 20 rounds even if new patterns keep appearing.
      int MAX_STEP = 20;

      // minimal is the first rule's right-side object itself, not a copy.
      minimal = unfold_minimal();

      minimal.caus = Edge.coverage(minimal.caus);
      P = new rx(this);
      // The start slice from find_min is widened by add_conflicting, then split into parts; each
      // part becomes one hyperarc of the initial rule.
      tmp_slice = minimal.find_min();
      tmp_slice = minimal.add_conflicting(tmp_slice);
      partition = split(tmp_slice,minimal,P);

      ref = create_initial_rule (minimal, tmp_slice, partition);

      result.add(ref);

      // Each round studies every part of the current partition; a round in which every part
      // matches an earlier pattern leaves continue_study false and ends the loop.
      while (continue_study && (step < MAX_STEP)){
 step = step +1;
 continue_study = false;
// introduce temporary hyperarc list to transmit past slices to propagate_hyperarcs
 tmph_arcL = new Vector();
 // minim is taken at the start of the round. build_hyperarc reads vertices from it and
 // compute_next_slice reads its edges, while minimal is changed by remove_with_connected and
 // project during the round.
 Hypergraph minim = minimal.copy();
 for(int i=0; i< partition.size(); i++){
     Vector temporary_list = (Vector) partition.elementAt(i);
     Hyperarc bound = build_hyperarc(temporary_list,minim);
     // A part whose canonical pattern is already recorded yields no rule; its vertices are removed
     // from minimal together with connected ones.
     if (already_studied(bound,reference_patterns)){  // clear partition which has already been studied
      minimal.remove_with_connected(temporary_list);
     }
     else{
// save newly studied slice as a pattern
      pattern new_pat = new pattern(bound);
      new_pat.sort();
      new_pat.reduce();
      reference_patterns.add(new_pat);

      Vector contact = new Vector();
// find hyperarcs to which rule applies (from minimal!)
        for(int j=0; j < minimal.hyperarc_list.size(); j++){
         Hyperarc temporary = (Hyperarc) minimal.hyperarc_list.elementAt(j);
         if (!temporary.empty_intersection(temporary_list)){
// slice and temporary intersect
           contact.add(temporary);
         }
        }

// rewrite in minimal
       minimal.rewrite_all(contact,this);
       minimal.caus= Edge.coverage(minimal.caus);

// rewrite in minim
       minim.rewrite_all(contact,this);
       minim.caus= Edge.coverage(minim.caus);

       // Built from the rewritten minimal, the part's hyperarc and the whole current slice, not
       // just the part.
       Rule current = Rule.create_rule (minimal,bound,tmp_slice);

      tmph_arcL.add(current);

       continue_study = true;

// expurge the slice !
       minimal.project(temporary_list);

     }
  }
  // The next slice is computed only when this round produced at least one rule, and it is taken
  // from minim's edges.
  if (tmph_arcL.size() > 0){
     tmp_slice = compute_next_slice(minim,tmp_slice);
     partition = split(tmp_slice, minimal,P);
// Call propagate-hyperarc to link common hyperarcs in distinct slices
     Rule.propagate_hyperarcs(partition,tmph_arcL);
     result.addAll(tmph_arcL);
  }
     }
         // Gives the rules numbers 1, 2, ... in result order, the initial rule first.
         renumber_hyperarcs(result);
         return result;
   }

   public void Renumber(){
     Rule r;

     for (int i=0; i < rule_list.size(); i++){
      r = (Rule) rule_list.elementAt(i);
      r.renumber_left_first();
     }
   }
   public boolean already_studied(Hyperarc hyp, Vector my_list){
/*
 * Constructs the canonik pattern for hyp and checks whether it is still present
 * in my_list.
 */
     boolean res = false;
     pattern pat = new pattern(hyp);
     pattern temp;

     // Sorting and reducing bring pat to the same canonical form as the stored patterns built in
     // Normalize, so similar compares like with like.
     pat.sort();
     pat.reduce();

     Enumeration e = my_list.elements();
     while (e.hasMoreElements() && !res){
       temp = (pattern) e.nextElement();
       if (pat.similar(temp))
	 res = true;
     }
     return(res);
   }

   public Hyperarc build_hyperarc(Vector contact,Hypergraph minimal){
     // Identity starts at 0, as with the hyperarc built in create_initial_rule; renumber_hyperarcs
     // later sets it when the hyperarc matches a rule's left side.
     Hyperarc newone = new Hyperarc(0,contact.size());
     for (int i=0; i< contact.size(); i++){
       Vertex temp = minimal.find_vertex( (Integer) contact.elementAt(i) );
       newone.add_vertex(temp);
     }
     return(newone);
   }

   /**
    * Returns, without duplicates, each vertex number joined by a caus edge to a vertex of SL but
    * not itself in SL, in order of first appearance.
    */
   public Vector compute_next_slice (Hypergraph minimal, Vector SL){
     Edge temp;
     Vector result= new Vector();

     for (int i=0; i < minimal.caus.size(); i++){
// looking for edges of caus linking vertices of SL with other ones
       temp= (Edge) minimal.caus.elementAt(i);
       // Example: SL=[1,2] and edges 2→3, 4→1, 3→2 give 3 (org in SL), then 4 (goal in SL); 3→2
       // adds nothing since 3 is already in result, so the answer is [3,4].
       if (in_list(temp.goal,SL) && !in_list(temp.org,SL) 
	   && !in_list(temp.org,result))
	 result.add(new Integer(temp.org));
       if (in_list(temp.org,SL) && !in_list(temp.goal,SL) 
	   && !in_list(temp.goal,result))
	 result.add(new Integer(temp.goal));
     }
     return(result);
   }

   /**
    * Unlike the constructor, every Rule is duplicated with Rule.copy; num_rules and axiom are
    * carried over and the name becomes "copy".
    */
   public Grammar copy(){
     Vector new_rules = new Vector();
     int i;
     Rule l;

     for (i=0; i<rule_list.size(); i++){
       l = (Rule) rule_list.elementAt(i);
       new_rules.add(l.copy());
     }
     Grammar res = new Grammar("copy",num_rules,axiom,new_rules);
     return(res);
   }

   /**
    * Keeps the events of h numbered in SL and the conflict edges with both ends in SL, and adds
    * one hyperarc per part of Slicelist. The rule number 0 and the empty left hyperarc are
    * replaced with real numbers by renumber_hyperarcs.
    */
   public Rule create_initial_rule(Hypergraph h, Vector SL,Vector Slicelist){
     Vector dummy1= new Vector();
     Vector dummy2= new Vector();
     Vector confl = new Vector();
     Vector evts= new Vector();

     Edge tmp_edge;
     Vertex tmp_vertex;

     int i;
     for(i=0; i < h.evt_list.size(); i++){
       tmp_vertex= (Vertex) h.evt_list.elementAt(i);
       if(in_list(tmp_vertex.number,SL)){
	 evts.add(tmp_vertex.copy());
       }
     }

     for(i=0; i < h.conf.size(); i++){
       tmp_edge= (Edge) h.conf.elementAt(i);
       if(in_list(tmp_edge.goal,SL) && in_list(tmp_edge.org,SL)){
	 // A fresh Edge keeps the rule from sharing edge objects with h.
	 tmp_edge = new Edge(tmp_edge.org, tmp_edge.goal);
	 confl.add(tmp_edge);
       }
     }

     Vector ahl= new Vector();
     for(int j=0; j<Slicelist.size(); j++){
       ahl.add(build_hyperarc((Vector) Slicelist.elementAt(j),h));
     }

// create a new hyperarc with identity 0
     Hyperarc lp = new Hyperarc(0,0);
     Hypergraph rp = new Hypergraph(evts, dummy1, confl, dummy2, ahl);
     Rule rule= new Rule(0,lp,rp);
     return(rule);
   }

   public void drop(){
     System.out.println("grammar : " + name);
     System.out.println("rule number : " + rule_list.size());
     Enumeration it;
     Rule current;

     it=rule_list.elements();
     while (it.hasMoreElements()){
       current= (Rule) it.nextElement();
       current.drop();
     }
   }

   public void drop_display(){
     Enumeration it;
     Rule current;

     it=rule_list.elements();
     while (it.hasMoreElements()){
       current= (Rule) it.nextElement();
       current.drop_display();
     }
   }

   /**
    * Prints the numbers in parentheses with no newline, e.g. [3,4] prints "( 3 4)".
    */
   public void drop_ph(Vector list){
      System.out.print("(");
      Enumeration it=list.elements();
      Integer tmp;
      while (it.hasMoreElements()){
	tmp= (Integer) it.nextElement();
	System.out.print(" " + tmp.intValue());
      }
      System.out.print(")");
   }

   /**
    * Overwrites filename. If it cannot be opened, the FileNotFoundException is caught and nothing
    * is written; other IOExceptions reach the caller.
    */
   public void drop_simu (String filename) throws IOException{
     try (FileOutputStream finp = new FileOutputStream(filename)){
       finp.write(("grammar : " + name + "\n").getBytes());
       finp.write(("rule number : " + rule_list.size() + "\n").getBytes());
       Enumeration it;
       Rule current;

       it=rule_list.elements();
       while (it.hasMoreElements()){
	 current= (Rule) it.nextElement();
	 current.drop_simu(finp);
       }
     }catch(FileNotFoundException f){}
   }

   /**
    * Prints each inner list in its own parentheses on one line, e.g. [[1,2],[5]] prints "( 1 2)(
    * 5)" and then a newline.
    */
   public void drop_slice (Vector sli0){
      Vector sli;
      Enumeration it=sli0.elements();

      while (it.hasMoreElements()){
	sli= (Vector) it.nextElement();
	System.out.print("(");
	Enumeration it2=sli.elements();
	Integer tmp;
	while (it2.hasMoreElements()){
	  tmp= (Integer) it2.nextElement();
	  System.out.print(" " + tmp.intValue());
	}
	System.out.print(")");
      }
      System.out.println();
   }

   public boolean exists_rule_number(int number){
     Enumeration it;
     boolean res = false;

     it=rule_list.elements();
     while (it.hasMoreElements() && !res){
       if (((Rule) it.nextElement()).rn == number){
	 res = true;
       }
     }
     return(res);
   }

   /**
    * Returns the first rule whose rn equals number; if none matches it prints a message and ends
    * the process with status -1.
    */
   public Rule find_rule(int number){
     boolean found = false;
     Rule current = new Rule();

     Enumeration it= rule_list.elements();
     while (it.hasMoreElements() && !found){
       current= (Rule) it.nextElement();
       if (current.rn == number)
	 found = true;
     }
     if (!found){
       System.out.println("Rule " + number + "Not found ");
       System.exit(-1);
     }
     return(current);
   }

   /**
    * Linear scan of Integer values; callers use it inside loops over edges, so cost grows with
    * both sizes.
    */
   public boolean in_list(int number, Vector L){
     Enumeration it=L.elements();
     boolean res=false;
     Integer tmp;
     while (it.hasMoreElements() && !res){
       tmp= (Integer) it.nextElement();
       if (tmp.intValue()== number)
	 res=true;
     }
     return res;
   }

   /**
    * True when any rule's right side has a hyperarc with that identity, the rule's own right side
    * included.
    */
   public boolean is_referenced(int number){
     Enumeration re= rule_list.elements();
     Enumeration he;
     boolean stop=false;

     while (re.hasMoreElements() && !stop){
// loop on hyperarc list
       Hypergraph h = ((Rule) re.nextElement()).rp;
       he= h.hyperarc_list.elements();
       while (he.hasMoreElements() && !stop){
	 Hyperarc others = (Hyperarc) he.nextElement();
	 if (others.identity == number)
	   stop= true;
       }
     }
     return(stop);
   }

   public void make_separated() {
   }

   public void remove_useless_rules(){

     Vector useless = new Vector();
     Enumeration en;
     Object o;

     // Useless rules are collected first and removed afterwards, since removing during the walk
     // would shift later elements under the enumeration.
     en=rule_list.elements();
     while (en.hasMoreElements()){
       o = en.nextElement();
       if (((Rule) o).is_useless())
	 useless.addElement(o);
     }

     en=useless.elements();
     while (en.hasMoreElements()){
       o = en.nextElement();
       rule_list.removeElement(o);
     }


     // check references to previously removed rules

     en=rule_list.elements();
     // After removal, every right-side hyperarc whose identity names no remaining rule is dropped;
     // useless is cleared and reused per rule.
     while (en.hasMoreElements()){
       Rule r = (Rule) en.nextElement();
       useless.removeAllElements();

       Enumeration hyperarcs;
       Object o2;
       Hyperarc l2;

       for (hyperarcs = r.rp.hyperarc_list.elements();
            hyperarcs.hasMoreElements();){
            o2 = hyperarcs.nextElement();
            l2 = (Hyperarc) o2;
            if (!exists_rule_number(l2.identity))
            { useless.addElement(o2);
            }
       }
       for (Enumeration dangling = useless.elements();
            dangling.hasMoreElements();){
            o = dangling.nextElement();
            r.rp.hyperarc_list.removeElement(o);
       }
     }
   }

   /**
    * Example: three rules get rn and left identity 1, 2, 3. A right-side hyperarc that matches
    * rule 2's left side then takes identity 2; the first matching rule in list order wins, and a
    * hyperarc matching none keeps its identity.
    */
   public void renumber_hyperarcs(Vector resul) {
     Rule r1, r2;
     Hyperarc l;
     int num=1;

// Renumbering from 1 in resul
     for (int i=0; i < resul.size(); i++){
       r1= (Rule) resul.elementAt(i);
       r1.rn=num;
       r1.lp.identity = num;
       resul.setElementAt(r1,i);
       num=num+1;
     }

// a hyperarc matching the left part of a rule takes the number of that rule

     for (int i=0; i < resul.size(); i++){
       r1= (Rule) resul.elementAt(i);
       for (int j=0; j < r1.rp.hyperarc_list.size(); j++){
	 l= (Hyperarc) r1.rp.hyperarc_list.elementAt(j);
	 boolean found= false;
	 Enumeration it= resul.elements();
	 while (it.hasMoreElements() && !found){
	   r2= (Rule) it.nextElement();
	   if (l.match(r2.lp)){
	     found= true;
	     l.identity = r2.lp.identity;
	   }
	 }
	 r1.rp.hyperarc_list.setElementAt(l,j);
       }
       resul.setElementAt(r1,i);
     }
   }

   /**
    * Partitions source into groups of vertices connected in h0, built by add_links from h.
    */
   public Vector split(Vector source, Hypergraph h, rx Q){
     Vector result;
     Vector kept;
     Hypergraph h0;
     Enumeration it;
     Edge tmp;

     h0 = h.add_links(Q, this);

     // removes edges with both ends in source
     kept = new Vector();
     it= h0.caus.elements();
     while (it.hasMoreElements()){
       tmp= (Edge) it.nextElement();
       // Only edges with both ends in source are dropped, so a path joining two source vertices
       // must pass through a vertex outside source.
       if (! in_list(tmp.goal,source) || ! in_list(tmp.org,source))
	 kept.add(tmp);
     }
     h0.caus = kept;

     kept = new Vector();
     it= h0.conf.elements();
     while (it.hasMoreElements()){
       tmp= (Edge) it.nextElement();
       if (! in_list(tmp.goal,source) || ! in_list(tmp.org,source))
	 kept.add(tmp);
     }
     h0.conf = kept;

// find connected components of h0 wrt causality and conflict
       graph g = new graph(h0.evt_list.size());
       g.build_verticesID(h0.evt_list);
       g.insert_edges(h0.caus);
       g.insert_edges(h0.conf);
     // The transitive closure lets extract_cc read connected components directly.
     g.Roy_Warshall();

// renumber vertices from 1 to connected component number
     Vector cc = g.extract_cc();
     g.rename_cc(cc);
// then project vertex number i onto h_i = vertices of connected
//      component number i

     result= g.project_cc(cc,source);
    return(result);
  }

   public void unfold_between_conflicts(){
     Rule R;
     Enumeration re = rule_list.elements();
     Object o = new Object();
     // The copy is taken before any rewrite, so every rewrite below uses the rules as they were on
     // entry.
     Grammar G0 = copy();

     while (re.hasMoreElements()){
// for each rule

       R = (Rule) re.nextElement();  // pick up the next rule
       boolean studied = false;
       Vector H = new Vector();

       // Rewrites while the right side has no conflict edges and exactly one hyperarc. H holds the
       // hyperarcs already rewritten for this rule, so meeting an equal one again ends the loop
       // instead of cycling.
       while ((R.rp.conf.size() == 0) && 
         (R.rp.hyperarc_list.size() == 1) && !studied){
	 Hyperarc lnew= (Hyperarc) R.rp.hyperarc_list.elementAt(0);
	 Enumeration en= H.elements();
	 while (en.hasMoreElements()){
	    Hyperarc l= (Hyperarc) en.nextElement();
	    if (l.compare(lnew)) {
	// there is an infinite loop if not studied : an illegal rule is detected
		  studied = true;
	    }
         }
         if (!studied){
	   H.add(lnew);
	   R.rp.rewrite(lnew,G0); 
	}
      }
   }

// everything is unfolded: remove the rules that are no longer referenced
   boolean fin = false;
   // Removes one unreferenced rule per pass and scans again, since a removal can leave other rules
   // unreferenced. The scan starts at index 1, so the first rule is always kept.
   while (!fin){
	 fin= true;
	 boolean found= false;

// Search for a rule whose lhs is not referenced in the grammar
	 for (int i=1; i<rule_list.size() && !found; i++){
             o= rule_list.elementAt(i);
	     if (!is_referenced(((Rule) o).lp.identity)){
		  found = true;
             }
	 }
	 if (found){
	     fin= false;
  	     rule_list.removeElement(o);
	 }
     }
// the first rule gets number 1
     ((Rule) rule_list.elementAt(0)).rn = 1; 
   }

   /**
    * Rewrites the first rule's right side in place with this grammar's rules until it gains a
    * conflict edge or no longer has exactly one hyperarc, then returns that same object.
    */
   public Hypergraph unfold_minimal(){
     Hypergraph tmp_graph = ((Rule) rule_list.elementAt(0)).rp;

     while ((tmp_graph.conf.size() == 0) && 
	    (tmp_graph.hyperarc_list.size() == 1))
     {
       tmp_graph.rewrite ((Hyperarc) tmp_graph.hyperarc_list.elementAt(0),this);
     }

     return(tmp_graph);
   }
}
