/*
 * Builds a labelled transition system and prints it either as a Graphviz digraph or as an Aut
 * listing. States count as the same when their bodies are isomorphic hypergraphs. Transitions
 * refer to states by number, and add_state hands out consecutive numbers from nbstates, so a
 * state's number is its index in States as long as states enter only through add_state.
 */
import java.util.Enumeration;
import java.util.Vector;

public class Automata
{
  public Vector States;
  public Vector Transitions;
  public int nbstates;

  public Automata()
    {
      States= new Vector();
      Transitions= new Vector();
      nbstates=0;
    }
  public int add_state(State s)
    {
      int n= find_state(s);
      if (n==-1)
	{
	  s.number=nbstates;
	  n=nbstates;
	  nbstates++;
	  States.addElement(s);
	}
      return n;
    }

  public void add_transition(Transition t)
  {
    Transitions.addElement(t);
  }
    
  public void drop()
  {
    System.out.println("digraph automata {");
    for (Enumeration ee=Transitions.elements();ee.hasMoreElements();)
      {
	Transition t=(Transition)ee.nextElement();
	t.drop();
      }
    System.out.println("}");
  }

  public void drop_aut()
  {
    System.out.println("des (0,"+nbstates+","+Transitions.size()+")");
    for (Enumeration ee=Transitions.elements();ee.hasMoreElements();)
      {
	Transition t=(Transition)ee.nextElement();
	t.drop_aut();
      }
  }

    
  /**
   * Scans in insertion order and stops at the first state whose body is isomorphic to that of s.
   * Returns that state's number, or -1 when none matches, so one lookup may run Isomorphism
   * against every stored state.
   */
  public int find_state(State s)
    { int found=-1;
      for (Enumeration ee=States.elements();(ee.hasMoreElements())&& (found<0);)
	{
	  State s2= (State)ee.nextElement();
	  if (Matching.Isomorphism(s2.body,s.body))
	    found=s2.number;
	}
      return found;
    }

  public static State give_head(Vector stateVector)
  { if (stateVector.size()==0) {System.out.println("No state available");System.exit(-1);}
    Enumeration ee=stateVector.elements();
    return (State)(ee.nextElement());
  }
  /**
   * Returns a new vector holding every element but the first and leaves the argument unchanged:
   * [a,b,c] gives [b,c]. Used with give_head, this takes states off a queue in FIFO order.
   */
  public static Vector give_tail(Vector stateVector)
  { Vector v;
    v= new Vector();
    if (stateVector.size()==0) {System.out.println("No state available");System.exit(-1);}
    Enumeration ee=stateVector.elements();
    ee.nextElement();
    while (ee.hasMoreElements())
      {
	v.addElement(ee.nextElement());
      }
    return(v);
  }
    
    
};
