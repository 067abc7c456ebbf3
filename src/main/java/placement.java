/*
 * Computes drawing coordinates for vertices laid out in layers of an edge set. identity maps each
 * vertex number to its position in x and y, and reverse maps back. compute_depth must run before
 * attrib_width: it fills y and records each layer in atdepth, and attrib_width then spaces the
 * vertices of each layer along x. When max_depth is still 0, attrib_width places all vertices in
 * one row.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class placement
 {int x[],y[],scalex,scaley;
  Hashtable identity=new Hashtable();
  Hashtable reverse=new Hashtable();
  /**
   * atdepth maps a layer number to the Vector of vertex numbers in that layer.
   */
  Hashtable atdepth=new Hashtable();
  int max_depth,max_width;

   public placement(int scalx,int scaly,Vector V)
     {int i;
      Vertex v;

       x=new int[V.size()];
       y=new int[V.size()];

       scalex=scalx;
       scaley=scaly;
       i=0;
       max_depth=0;       
       while (i<V.size())
        {v=(Vertex)V.elementAt(i);	
         identity.put(new Integer(v.number),new Integer(i));
         reverse.put(new Integer(i),new Integer(v.number));
         x[i]=-1;
         y[i]=-1;
         i=i+1;}
     }

    public placement(int scaly,Vector V)
     {int i;
      Vertex v;
       
        x=new int[V.size()];
        y=new int[V.size()];

        scaley=scaly;
        i=0;
        max_depth=0;       
        // Horizontal spacing is 8 units for each character of the longest vertex name.
        scalex=compute_max_length(V)*8;
 
        while (i<V.size())
         {v=(Vertex)V.elementAt(i);	
          identity.put(new Integer(v.number),new Integer(i));
          reverse.put(new Integer(i),new Integer(v.number));
          x[i]=-1;
          y[i]=-1;
          i=i+1;}
      }
        

    

    public void attrib_width()
     { Vector W; 
       int i,j,m;
       Integer K;


       max_width=0;

       if (max_depth==0)
        { for(i=0;i<x.length;i=i+1)
           {
            // Each vertex sits at the centre of its cell; with scalex=40, positions 0, 1 and 2 get
            // x=20, 60 and 100.
            x[i]=i*scalex+scalex/2;}
          max_width=x.length;}

       else for(m=0;m<=max_depth;m=m+1)
          {
           // Every layer from 0 to max_depth must be present in atdepth, which compute_depth
           // guarantees.
           W=(Vector)atdepth.get(new Integer(m));
           if (W.size()>max_width) max_width=W.size();
           for(j=0;j<W.size();j=j+1)
            { K=(Integer)W.elementAt(j);
              i=((Integer)identity.get(K)).intValue();
              x[i]=j*scalex+scalex/2;}}

     }
    
    /**
     * Vertices that occur in no edge of E are put in no layer and keep y=-1, and also x=-1 when
     * max_depth is above 0.
     */
    public void compute_depth(Vector E)
     {Integer I;
      Vector Vmin_OK,Vmax,E_m,E_OK;
      Enumeration E_enum;
      Edge e,k;
      int i,j,n;
 
       Vmin_OK=new Vector();
       E_m=new Vector();
       


       for(E_enum=E.elements();E_enum.hasMoreElements();)
         {e=(Edge)E_enum.nextElement();
          // Works on copies, so removing edges never alters E.
          E_m.add(new Edge(e.org,e.goal));}
        i=0;
       
        // Each round takes the origins that are not the goal of any remaining edge as layer i and
        // then drops their outgoing edges; for example, edges 1→2 and 2→3 give layer 0 {1} and
        // layer 1 {2}.
        while (E_m.size()>0)
         { 
           Vmin_OK=find_min(E_m);  
           for (j=0;j<Vmin_OK.size();j=j+1)
             { I=(Integer)Vmin_OK.elementAt(j);
               n=((Integer)identity.get(I)).intValue();
               y[n]=i*scaley+scaley/2;}
          
           atdepth.put(new Integer(i),Vmin_OK); 
            E_OK=new Vector();
            for (j=0;j<E_m.size();j=j+1)
             {k=(Edge)E_m.elementAt(j);
              if (!inlist(k.org,Vmin_OK))
                E_OK.addElement(k);}

            E_m=E_OK;
            i=i+1;
         }
       
         max_depth=i;
         // The final layer holds goals of E that are never an origin; in the example above, {3} at
         // layer 2, so max_depth is 2.
         Vmax=find_max(E); 
         for (j=0;j<Vmax.size();j=j+1)
            { I=(Integer)Vmax.elementAt(j);
              n=((Integer)identity.get(I)).intValue();
              y[n]=i*scaley+scaley/2;}
          atdepth.put(new Integer(i),Vmax); 

    }

    public int compute_max_length(Vector V)
     {int maxl,l;
      Vertex v;
      Enumeration Vnum;

       Vnum=V.elements();
       maxl=0; 
       while (Vnum.hasMoreElements())
        {v=(Vertex)Vnum.nextElement();
         l=v.name.length();
         if (maxl<l) maxl=l;}
       return maxl;}


    public void drop_coordinates()
     {Integer Is;
      int i,j;
      for (i=0;i<x.length;i=i+1)
       { Is=(Integer)reverse.get(new Integer(i));
         j=Is.intValue();
         System.out.println("evt :"+j+" X="+x[i]+" Y="+y[i]);}}

    /**
     * Returns each distinct goal that never appears as an origin.
     */
    public Vector find_max(Vector E)
      {Enumeration E_enum; 
       Vector Vmax;
       Edge e;
       Vector l;

        l=new Vector();
        for(E_enum=E.elements();E_enum.hasMoreElements();)
           {e=(Edge)E_enum.nextElement(); 
            l.addElement(new Integer(e.org));}
         Vmax=new Vector();
        for(E_enum=E.elements();E_enum.hasMoreElements();)
          {e=(Edge)E_enum.nextElement();
            if (!inlist(e.goal,l))
             if (!inlist(e.goal,Vmax))
              Vmax.addElement(new Integer(e.goal));}       

        return Vmax;}
    
    /**
     * Returns each distinct origin that never appears as a goal.
     */
    public Vector find_min(Vector E)
     {Enumeration E_enum; 
      Vector Vmin_OK,Vmin;
      Edge e;

        Vmin=new Vector();
        for(E_enum=E.elements();E_enum.hasMoreElements();)
           {e=(Edge)E_enum.nextElement(); 
            Vmin.addElement(new Integer(e.goal));}
         Vmin_OK=new Vector();
        for(E_enum=E.elements();E_enum.hasMoreElements();)
          {e=(Edge)E_enum.nextElement();
            if (!inlist(e.org,Vmin))
             if (!inlist(e.org,Vmin_OK))
              Vmin_OK.addElement(new Integer(e.org));}       

        return Vmin_OK;}

    public int get_max_depth()
      {return max_depth;}


    public boolean inlist(int A,Vector L)
     {boolean inside=false;
      int i;
       
      for (i=0;(i<L.size()) && (!inside);i++)
        if (((Integer)L.elementAt(i)).intValue()==A) inside=true;
 
       return inside;}

 }
