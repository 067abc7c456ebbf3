/*
 * Reads a grammar file, drops useless rules and explores states breadth-first, starting from a
 * copy of rule 1's right part. Each state taken off the queue gets one successor per minimal
 * event: the event is executed on a copy and the copy is validated. Successors not isomorphic to a
 * known state are added to the automaton and queued. Every event yields a transition labelled with
 * the vertex name. Exploration stops when the queue empties or, with a positive limit, once the
 * state count reaches it; the result is then printed in the chosen formats.
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class explore {

  public static void main(String args[]) throws IOException
  {boolean dot,aut;
    dot=false;aut=false;
    int state_limit=-1;
    if (args.length<2)
      {
        System.out.println("Grammar maximal unfolding");
        System.out.println("java explore  <-dot|-aut> [-limit <number>] <nomfich>.gram\n");
        System.exit(-1);
      }
    // The last argument is always the file name, so option scanning stops before it. -limit
    // consumes the next argument, and a non-numeric value throws NumberFormatException.
    for (int i=0;i<args.length-1;i++)
      {
      if (args[i].compareTo("-dot")==0) {System.out.println(" Output in Dot format");dot=true;}
      if (args[i].compareTo("-aut")==0) {System.out.println(" Output in Aut format");aut=true;}
      if (args[i].compareTo("-limit")==0) {i++;state_limit=Integer.parseInt(args[i]);}
      }
    try
      {
	sim_gram lsim_gram;
	FileInputStream f=new FileInputStream(args[args.length-1]);
	lsim_gram= new sim_gram(f);
	System.out.flush();
	try {
	  Grammar g=lsim_gram.read_grammar();
	  g.remove_useless_rules();
	  Automata auto= new Automata();
	  Vector exploredStates=  new Vector();
	  Hypergraph h=g.find_rule(1).rp.copy();
	  h.valid_state(g);
	  State base_state= new State(h,-1);
	  auto.add_state(base_state);
	  exploredStates.addElement(base_state);
	  State current_state;
	  // dynamic while condition
	  boolean cont;
	  if (state_limit>0)
	    cont=((exploredStates.size()>0)&&(auto.nbstates<state_limit));
	  else
	    cont=(exploredStates.size()>0);
	  while (cont)
	    {
	      int target_state;
	      current_state=auto.give_head(exploredStates);
	      exploredStates=auto.give_tail(exploredStates);
	      Vector min_events;
	      min_events=current_state.body.min_events();
	      for (Enumeration ee=min_events.elements();ee.hasMoreElements();)
		{
		  Vertex v=(Vertex)(ee.nextElement());
		  State new_state=current_state.copy();
		  new_state.body.execute_event(v.number,g);
		  new_state.body.valid_state(g);
		  // Looking the state up before add_state means a state isomorphic to a known one is never
		  // queued twice.
		  target_state=auto.find_state(new_state);
		  if (target_state==-1)
		    { target_state=auto.add_state(new_state);
		      exploredStates.addElement(new_state);
		    }
		  Transition trans=new Transition(current_state.number,v.name,target_state);
		  auto.add_transition(trans);
		}
	      // dynamic while condition
	      if (state_limit>0)
		cont=((exploredStates.size()>0)&&(auto.nbstates<state_limit));
	      else
		cont=(exploredStates.size()>0);
	    }
	  if (dot) auto.drop();
	  if (aut) auto.drop_aut();
	}
	catch (ParseException e)
	  {
	    System.out.println("Exiting.");
	  }
      }
    catch (FileNotFoundException e)
      {
	System.out.println("file "+args[args.length-1]+" not found");
      }
  }    
}
