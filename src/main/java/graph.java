/*
 * Keeps an undirected relation over a fixed number of vertices as a square boolean matrix indexed
 * by each vertex's position in a vector, and groups those positions into sets. build_verticesID
 * must run first: it creates both lookup tables that translate between matrix index and
 * Vertex.number, and it marks the diagonal. insert_edges then marks edges given by vertex numbers,
 * Roy_Warshall spreads reachability, extract_cc and project_cc build and filter groups of indices,
 * and rename_cc turns indices back into vertex numbers.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class graph
 {
   /**
    * M[i][j] is true when index i is related to index j; every writer also sets M[j][i], so the
    * matrix stays symmetric.
    */
   boolean  M[][];
   int      nbvertices;
   /**
    * VerticesID maps matrix index to vertex number, and VerticesNuminGraph maps vertex number to
    * matrix index.
    */
   Hashtable VerticesID,VerticesNuminGraph;
	
   public graph(int n)
    {
      M=new boolean[n][n];
      nbvertices=n;
    }
	
   /**
    * Makes one pass over pairs (i,j): when i relates to j, every k related to j is added to row i
    * and mirrored into column i.
    */
   public void Roy_Warshall() 
    {int j,k,i;
     
      for (i=0;i<nbvertices;i=i+1)
	 for(j=0;j<nbvertices;j=j+1)
	    if (M[i][j])
	        for(k=0;k<nbvertices;k=k+1)
		   if (M[j][k]) 
		     {M[i][k]=true;
		      M[k][i]=true;} 


    }
	
   public void build_verticesID(Vector V)
    { int i;
      Integer In,Io;
      Vertex S;
      Enumeration V_enum;
	
      i=0;
      VerticesID=new Hashtable();
      VerticesNuminGraph=new Hashtable();  
      for (V_enum=V.elements();V_enum.hasMoreElements();)
       {S=(Vertex)V_enum.nextElement();	
	 In=new Integer(i);
         Io=new Integer(S.number);
	 VerticesID.put(In,Io);
	 VerticesNuminGraph.put(Io,In);     
        i=i+1;} 

      // The diagonal is set so each index lands in its own group in extract_cc.
      for (i=0;i<nbvertices;i=i+1)
       M[i][i]=true;

    }	
	
   public void drop()
    {int i,j;
     Integer In;

      System.out.println("Graph :");
      for (i=0;i<nbvertices;i=i+1)
       { In=(Integer)VerticesID.get(new Integer(i));
         System.out.print(""+In.intValue()+"[");
         for (j=0;j<nbvertices;j=j+1)
          if (M[i][j])
           System.out.print(" T ");
          else System.out.print(" F ");
         System.out.println("]");
       }
    }
	
   /**
    * Each index not yet visited starts a group made of itself plus every later j with M[i][j]; for
    * example, with n=3 and only M[0][2] set off the diagonal, this gives [0,2] then [1].
    */
   public Vector extract_cc()
    {Vector L,V;
     int i,j;
     boolean Mvisit[];

      V=new Vector();
      Mvisit=new boolean[nbvertices];

      for (i=0;i<nbvertices;i=i+1)
        Mvisit[i]=false;
      for (i=0;i<nbvertices;i=i+1)
	if (Mvisit[i]==false)
	 {Mvisit[i]=true;
	  L=new Vector(); 
          L.add(new Integer(i));
	  for (j=i+1;j<nbvertices;j=j+1)
	    if (M[i][j])
	      {L.add(new Integer(j));
	       Mvisit[j]=true;}
	  V.add(L);}
      return V;
    }  

  public void insert_edges(Vector E)
    {Edge ed;
     Integer I,J;
     Enumeration E_enum;

      for (E_enum=E.elements();E_enum.hasMoreElements();)
	{ed=(Edge)E_enum.nextElement();
	 // Edge endpoints are vertex numbers and are mapped to matrix indices before marking.
	 I=(Integer)VerticesNuminGraph.get(new Integer(ed.org));
	 J=(Integer)VerticesNuminGraph.get(new Integer(ed.goal));
	 M[I.intValue()][J.intValue()]=true;
	 M[J.intValue()][I.intValue()]=true;}	
    }
  
  /**
   * Keeps from each group of V only the members that also occur in Vcc and drops groups that end
   * up empty; for example, V=[[0,2],[1]] and Vcc=[2] give [[2]].
   */
  public Vector project_cc(Vector V,Vector Vcc)
    {Vector Vproj,L,Vccseek;
     Enumeration Vccenum,Vcc_alpha,Vcc_beta;
     Integer J,K;
     boolean found;
 
      Vproj=new Vector();
     
      for (Vccenum=V.elements();Vccenum.hasMoreElements();)
        {Vccseek=(Vector)Vccenum.nextElement();
         L=new Vector();        
         for(Vcc_alpha=Vccseek.elements();Vcc_alpha.hasMoreElements();)
          {K=(Integer)Vcc_alpha.nextElement();
           found=false;
           for (Vcc_beta=Vcc.elements();Vcc_beta.hasMoreElements()&&(!found);)
            {J=(Integer)Vcc_beta.nextElement();
             if (J.intValue()==K.intValue()){
               found=true;
               L.addElement(J);}}}
        if (L.size()>0) Vproj.addElement(L);}
    return Vproj;}
    
  /**
   * Replaces each index with its vertex number in place, so V's inner vectors are changed.
   */
  public void rename_cc(Vector V)
    {Vector L;
     Enumeration v_enum;
     int i;
     Integer I,J;

     for(v_enum=V.elements();v_enum.hasMoreElements();)
       {L=(Vector)v_enum.nextElement();
        for (i=0;i<L.size();i=i+1)
         {I=(Integer)L.elementAt(i);
          J=(Integer)VerticesID.get(I);
          L.set(i,new Integer(J.intValue()));}} 
    }
    
 }
