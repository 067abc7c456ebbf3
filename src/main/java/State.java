/**
 * A state of the explored automaton: its hypergraph and its number, which Automata.add_state
 * gives.
 */
public class State
{
  public Hypergraph body;
  public int number;

  public State(Hypergraph h,int n)
  {
    body=h;
    number=n;
  }

  public State copy()
  {
    return new State(body.copy(),number);
  }
}
