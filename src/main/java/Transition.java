/**
 * Holds one labelled edge between two state numbers and prints it as a Dot edge or an Aut triple.
 */
public class Transition
{
  public int org;
  public String label;
  public int goal;
  public Transition(int o, String l,int g)
  {
    org=o;
    label=l;
    goal=g;
  }

  public void drop()
  {
    System.out.println(org+" -> "+goal+"[label =\""+label+"\"]");
  }
  public void drop_aut()
  {
    System.out.println("("+org+","+label+","+goal+")");
  }

}
