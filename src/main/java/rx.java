/*
 * Builds, for each grammar rule, a table of which of its left-side positions are linked through
 * the rule's unfolded right side. Causality and conflict edges are treated as undirected, closed
 * transitively, and the linked pairs are stored as Edges keyed by rule number. connected then
 * answers queries for a hyperarc by the rule number held in its identity.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class rx
  {Hashtable T;
   
    public rx(Grammar G)
     {T=new Hashtable();
      build_initial(G);}
   
    public void build_initial(Grammar G) 
     {Enumeration rules,EV;
      Hypergraph unfolded;
      Rule r;
      Edge e;
      boolean R[][];
      int i,j,k,number_events;
      Vector V;

       for (rules=G.rule_list.elements();rules.hasMoreElements();)
         { r=(Rule)rules.nextElement();
           unfolded=r.rp.copy();
           unfolded.unfold(G);
           number_events=unfolded.evt_list.size();
           // The size is one larger because the closure and extraction loops use event numbers
           // from 1 to number_events.
           R=new boolean[number_events+1][number_events+1];
           //initial deps
           for(i=0;i<number_events;i++)
            for (j=0;j<number_events;j++)
             R[i][j]=false;

           for (EV=unfolded.caus.elements();EV.hasMoreElements();)
             { e=(Edge)EV.nextElement();
               R[e.goal][e.org]=true;
               R[e.org][e.goal]=true;}
           for (EV=unfolded.conf.elements();EV.hasMoreElements();)
             { e=(Edge)EV.nextElement();
               R[e.goal][e.org]=true;
               R[e.org][e.goal]=true;}
           
           //deps
           for (i=1;i<number_events+1;i++)
             for (j=1;j<number_events+1;j++)
               for (k=1;k<number_events+1;k++)
                  if (R[i][k] && R[k][j])
                    {R[i][j]=true;R[j][i]=true;}

           //rx
            V=new Vector();

            // Only pairs among the first lp.number events are kept, with i<j, so each pair is
            // stored once; connected checks both orders.
            for(i=1;i<r.lp.number+1;i++)
              for (j=i+1;j<r.lp.number+1;j++)
                 if (R[i][j])
                   V.add(new Edge(i,j));

           T.put(new Integer(r.rn),V);}
     }  
  
    public boolean connected(Hyperarc h,int a,int b)
     {boolean conn;
      Vector V;
      Enumeration V_enum;
      Edge e;

       conn=false;       
 
       // h.identity must be a rule number stored by build_initial.
       V=(Vector)T.get(new Integer(h.identity));
       
       for (V_enum=V.elements();(!conn)&&(V_enum.hasMoreElements());)
         {e=(Edge)V_enum.nextElement();
           if (e.goal==b && e.org==a) conn=true;
           else if (e.goal==a && e.org==b) conn=true;}
      
       return conn;}

    public void drop()
     {Enumeration K;
      Integer I;
      Vector V;
      int i;

       System.out.println("RX : ");
       System.out.println("-----");       
       for (K=T.keys();K.hasMoreElements();)
        {I=(Integer)K.nextElement();
         System.out.println("Rule "+I.intValue());
         V=(Vector)T.get(I);
         for(i=0;i<V.size();i++)
            ((Edge)V.elementAt(i)).drop();}}

  }
