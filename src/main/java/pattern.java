/**
 * Treats a hyperarc's event vertices as rows of derivation sequences and compares or trims them
 * column by column. reduce strips every leading column on which all vertices agree, capped at the
 * shortest sequence. sort orders the vertices by Vertex.comparison, and similar compares two
 * patterns position by position, so its result depends on the order that sort sets.
 */
public class pattern
 {Hyperarc h;
 
   public pattern(Hyperarc has)
    {h=has;}
    
   public boolean all_same_at(int i) 
    {int n,j,k;
     boolean fail;

      n=h.evt_list.size();
      fail=false;
      // Vertex 0's value is the reference, so the event list must not be empty; with one vertex
      // the result is true.
      j=((Vertex)h.evt_list.elementAt(0)).deriv.valueAt(i);

      for (k=1;(k<n) && (!fail);k++)
       if (j!=((Vertex)h.evt_list.elementAt(k)).deriv.valueAt(i)) fail=true;

      return !fail; 

    }
 
   public void drop()
    {System.out.println("Pattern:");
     h.drop_deriv();}

   public void reduce() 
    {int step,min_size,i,j;

      // A pattern of a single vertex is never trimmed.
      if (h.evt_list.size()>1)
       {min_size=((Vertex)h.evt_list.elementAt(0)).deriv.size();
        for (i=1;i<h.evt_list.size();i++)
          {j=((Vertex)h.evt_list.elementAt(i)).deriv.size(); 
        if (j<min_size)
          min_size=j;}
        step=0;
        // For example, sequences [a,b,c] and [a,b,d] give min_size 3; a and b are removed, and the
        // loop stops at c versus d.
        while (step<min_size && all_same_at(0))
         { remove_all_at(0);
           step=step+1;}}

    }

   public void remove_all_at(int i) 
    {int n,k;

      n=h.evt_list.size();
      for (k=0;k<n;k++)
       ((Vertex)h.evt_list.elementAt(k)).deriv.remove(i);

    }

   public boolean similar(pattern p)
    {int i;
     boolean similar;
     Vertex a,b;
	
      similar=true;
      if (p.size()==this.size())
	 for(i=0;similar &&  i<this.size();i++)
	   { a=(Vertex)h.evt_list.elementAt(i);
	     b=(Vertex)p.h.evt_list.elementAt(i);
             if (a.comparison(b)!=0) similar=false; 
	     else if (!a.deriv.equal(b.deriv)) similar=false;
	   }
      else similar=false;
      return similar;
    }

   public int size()
    {return h.evt_list.size();}

   /**
    * Uses a selection-style swap; a vertex is moved only when comparison reports it as greater.
    */
   public void sort()
    {int i,j,n;
     Vertex a,b;

      n=h.evt_list.size();
      for(i=0;i<n-1;i++)
       for (j=i+1;j<n;j++)
         { a=(Vertex)h.evt_list.elementAt(i);
           b=(Vertex)h.evt_list.elementAt(j);
           if (a.comparison(b)>0)
             {h.evt_list.setElementAt(b,i);
              h.evt_list.setElementAt(a,j);}}

    }

 }
