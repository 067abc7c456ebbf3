import java.util.Enumeration;
import java.util.Vector;

public class Matching
{
  Vertex v;
  int num_match;

  public Matching(Vertex ver,int i)
  {
    v=ver.copy();
    num_match=i;
  }

  /**
   * Works on copies because remove_evts changes the hypergraphs while they are peeled layer by
   * layer.
   */
  public static boolean Isomorphism(Hypergraph h1,Hypergraph h2)
  {
    boolean res;
    Hypergraph  h1p,h2p;
    Vector matching1=new Vector();
    Vector matching2=new Vector();
    Vector min1,min2;
    int nb;
    Enumeration ei;
    
    h1p=h1.copy();h2p=h2.copy();
  
    if (h1p.evt_list.size()==h2p.evt_list.size())
      res=true;
    else
      res=false;
    // Each round matches the current minimal events of both sides in both directions, then removes
    // them; the graphs are compared only while both still have events.
    while ((h1p.evt_list.size()>0)&&(h2p.evt_list.size()>0) &&res)
      {
	min1=h1p.min_events();
	min2=h2p.min_events();
	// Each event is matched once: find_matching takes its partner out of these copies.
	Vector free1=(Vector) min1.clone(), free2=(Vector) min2.clone();
	for (ei=min1.elements();(ei.hasMoreElements())&&res;)
	  {
	    Vertex evt1=(Vertex)(ei.nextElement());
	    nb=find_matching(evt1,free2);
	    if (nb>0)
	      matching1.addElement(new Matching(evt1,nb));
	    else
	      res=false;
	  }
	for (ei=min2.elements();(ei.hasMoreElements())&&res;)
	  {
	    Vertex evt1=(Vertex)(ei.nextElement());
	    nb=find_matching(evt1,free1);
	    if (nb>0)
	      matching2.addElement(new Matching(evt1,nb));
	    else
	      res=false;
	  }
	h1p.remove_evts(min1);
	h2p.remove_evts(min2);
      }
    // The edge check runs on the originals, since the copies have lost their events.
    if (res)
      res=match_edges(h1,h2,matching1,matching2);
    if (res)
      res=check_hyperarcs_matching(h1.hyperarc_list,h2.hyperarc_list,matching1,matching2);
    return(res);
  }


  /**
   * Each hyperarc of one side has one on the other side with the same identity and, in the same
   * order, the vertices that the matching of its side gives; both ways.
   */
  public static boolean check_hyperarcs_matching(Vector v1,Vector v2,Vector l1,Vector l2)
  {
    boolean res=hyperarcs_matched(v1,v2,l1) && hyperarcs_matched(v2,v1,l2);
      
    return(res);
  }

  static boolean hyperarcs_matched(Vector v1,Vector v2,Vector l1)
  {
    boolean res=true;
    Enumeration ei,ej;
    for (ei=v1.elements();(ei.hasMoreElements())&&res;)
      {
	Hyperarc h1=(Hyperarc)(ei.nextElement());
	res=false;
	for (ej=v2.elements();(ej.hasMoreElements())&&!res;)
	  {
	    Hyperarc h2=(Hyperarc)(ej.nextElement());
	    res=(h1.identity==h2.identity)&&(h1.evt_list.size()==h2.evt_list.size());
	    for (int i=0;(i<h1.evt_list.size())&&res;i++)
	      res=find_matching_number(((Vertex)h1.evt_list.elementAt(i)).number,l1)
		==((Vertex)h2.evt_list.elementAt(i)).number;
	  }
      }
    return(res);
  }


  public static void drop_matching_list(Vector list)
  { 
    Enumeration ee;
    for (ee=list.elements();ee.hasMoreElements();)
      {
	Matching m=(Matching)(ee.nextElement());
	System.out.print(" "+m.v.number+":"+m.num_match);
      }
    System.out.println();
  } 

  /**
   * Returns the number of the last vertex in list that compares equal to ev, and takes that vertex
   * out of list, or -1 when none does.
   */
  public static int find_matching(Vertex ev, Vector list)
  {int n=-1;
    Vertex found=null;
    Enumeration ei;
    for (ei=list.elements();ei.hasMoreElements();)
      {
	Vertex evt=(Vertex)(ei.nextElement());
	if (ev.compare(evt))
	  { n=evt.number;
	    found=evt;
	  }
      }
    list.remove(found);
    return(n);
  }

  /**
   * Returns the partner number recorded for vertex n, or -1 when n has no entry.
   */
  public static int find_matching_number(int n,Vector list)
  {int i=-1;
    Enumeration ei;
    for (ei=list.elements();(ei.hasMoreElements())&&(i<0);)
      {
	Matching m=(Matching)(ei.nextElement());
	if (m.v.number==n)
	  { i=m.num_match;
	  }
      }
    return(i);
  }

  public static boolean match_edges(Hypergraph h1,Hypergraph h2,Vector list1,Vector list2)
  {  /* Check that all edges from G1 are mapped to edges in G2 AND
	that each edge in G2 corresponds to an edge in G1 */
    boolean res=true;
    Enumeration ei;
    // Each edge of h1 is renamed through list1 and must then appear in h2.
    for (ei=h1.caus.elements();(ei.hasMoreElements())&&res;)
      {
	Edge edge1=(Edge)(ei.nextElement());
	int number1= find_matching_number(edge1.org,list1);
	int number2= find_matching_number(edge1.goal,list1);
	Edge edge2=new Edge(number1,number2);
	if (!Edge.Edge_in_list(edge2,h2.caus))
	  {res=false;
	  System.out.print("G1 edge "+edge1.org+"->"+edge1.goal+" not matched with ");
	  System.out.println("edge "+edge2.org+"->"+edge2.goal);
	  }
      }
    // Same check from h2 through list2, so edges must match both ways.
    for (ei=h2.caus.elements();(ei.hasMoreElements())&&res;)
      {
	Edge edge1=(Edge)(ei.nextElement());
	int number1= find_matching_number(edge1.org,list2);
	int number2= find_matching_number(edge1.goal,list2);
	Edge edge2=new Edge(number1,number2);
	if (!Edge.Edge_in_list(edge2,h1.caus))
	  {res=false;
	  System.out.print("G2 edge "+edge1.org+"->"+edge1.goal+" not matched with ");
	  System.out.println("edge "+edge2.org+"->"+edge2.goal);
	  }
      }
    return(res);
  }


}
