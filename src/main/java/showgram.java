/*
 * Entry point that parses a grammar file named by the first argument, removes useless rules and
 * prints the grammar. With no argument it prints usage text, and a missing file prints a message.
 * A ParseException passes out of main to the caller.
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/*displays a grammar*/
 public class showgram{ 
   public static void main (String args[]) throws IOException, ParseException 
     { Grammar gram;
       FileInputStream stream;
       sim_gram analys;

       if (args.length <1)   //no file
          { System.out.println ("Graph grammar simulator");
            System.out.println ("java simu  <nomfich>.gram\n"); }
       else
	   try{stream = new FileInputStream(args[0]);
       	       analys=new  sim_gram(stream);
	       System.out.println ("Graph grammar parser");
               System.out.flush();
               try {gram=analys.read_grammar();
                    // Rules are removed before display, so the printout omits whatever
                    // remove_useless_rules drops.
                    gram.remove_useless_rules();
	            gram.drop_display();
                    }
               catch (ParseException e) {throw e;}
     	   }catch (FileNotFoundException e)
       		{System.out.println("file "+args[0]+" not found");}
      
     }
 }
