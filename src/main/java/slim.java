/*
 * Command-line analysis of an HMSC file: it parses the file, aborts with -1 if the reference graph
 * is cyclic, flattens it, then checks the first hmsc in the list. Each cycle is turned into a bmsc
 * and reported when empty or unbounded, followed by confluence and choice locality reports.
 * Finally it computes grammar rules, simplifies them and writes them to "toto.simu".
 */
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Enumeration;
import java.util.Vector;

public class slim{
  public static void main(String argv[]) throws Exception {
	  // Becomes 1 once any cycle's bmsc is empty; it then blocks the two removal steps before rule
	  // computation.
	  int	empty_cycle=0;

  if(argv.length < 1){
    System.out.println("SLIM V 0.0");
    System.out.println("java slim <nomfich>.hmsc\n");
  }else{
    try { 
      FileInputStream fichier=new FileInputStream(argv[0]);
      try {
	
        hparse parser=new hparse(fichier);
        hmsc_document root=parser.hmsc();
	Vector hmsc_ref;

	System.out.println(" Building reference graph");
	hmsc_ref=root.build_reference_graph();


	if (root.detect_cfc(hmsc_ref)) {
	  System.out.println("Cyclic referencing");
	  // The reference graph is dropped before exiting with -1.
	  string_edge.drop_reference_graph(hmsc_ref);
	  System.exit(-1);
	}

	System.out.println("Flattening Hierarchy");
	root.splat(hmsc_ref);

	  // Only the first hmsc in root.hlist is analysed after flattening.
	  hmsc the_hmsc=(hmsc)root.hlist.elementAt(0);
	  
	  // Size is the highest node number plus one, so a maximum of 5 gives 6.
	  cycles rechercheur=new cycles(the_hmsc.max_node_number()+1,the_hmsc.edges_hmsc);
	  Vector  chemins; 
	  System.out.println("Cycles found");
	  chemins=rechercheur.find_cycles();
	  Enumeration chemin_enumeration=chemins.elements();	  
	  for(;chemin_enumeration.hasMoreElements();){
	    Vector un_chemin;
	    un_chemin=(Vector)chemin_enumeration.nextElement();
	    cycles.print_path(un_chemin);

	    bmsc fake;
	    fake=root.path_to_bmsc(the_hmsc,un_chemin);
	    if(fake.is_empty()){
	      System.out.println("Empty cycle");
	      empty_cycle=1;
	    }
	    if(!fake.communication_ack())
	      System.out.println("Unbounded cyclic behaviour");
	  }
	  if(the_hmsc.detect_confluence(chemins,root))
	    System.out.println("Confluence detected");
	  else
	    System.out.println("No Confluence");

	if(the_hmsc.detect_non_local(root).size()>0)
	  System.out.println(" Non local choice detected");
	else
	  System.out.println("All choices are local");
	
	if(empty_cycle==0){
	  the_hmsc.remove_double_conn();
	  the_hmsc.remove_multi_connected_ref();
	  }

	Grammar result;

	result=the_hmsc.compute_rules(0,root.mlist);
	result.remove_useless_rules();
	result.unfold_between_conflicts();
		
	result.drop_simu("toto.simu");


      } catch (ParseException e) {
	System.out.println("Exiting.");
	// The parse error is rethrown after the message, so main still fails with it.
	throw e;
      }
    } catch (FileNotFoundException e) {
      System.out.println("File not found"); System.exit(-1);
    }
  }
  }
}
