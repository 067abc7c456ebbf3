/*
 * Runs an interactive graph-grammar simulation: it reads a grammar file, builds a start state from
 * rule 1, and fires events the user double-clicks in a list window. startSim drives the loop.
 * display redraws the state in a scrolling window. create_min_list and drop_min_list fill the list
 * with the state's min_events as "number : name" entries, and get_number parses the number back
 * out. The static window and list fields are shared by these calls, so create_min_list and display
 * must run before drop_min_list.
 */
import java.awt.ScrollPane;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;

public class simugui {
    static list dsp;
    static Displayer d;
    static JFrame mainWindow;
    static ScrollPane scp;
    Grammar g = null;

    public simugui(String grammar_fn) throws ParseException,IOException
    {
        // A missing file only prints a message and leaves g null; parse errors propagate to the
        // caller.
        try (FileInputStream gramfp = new FileInputStream(grammar_fn)) {
            sim_gram lsim_gram = new sim_gram(gramfp);
            try
            {
                g = lsim_gram.read_grammar();
                g.remove_useless_rules();

            } catch (ParseException e) {
                throw e;
            }
        } catch ( FileNotFoundException fnf) {
            System.out.println ("file "+grammar_fn+" not found");
        }
    }
    public static void create_min_list(Vector v)
    {
	JFrame amin = new JFrame("Select an event to fire");
	amin.setLocation(200, 200);
	Vector vs = new Vector();
	Enumeration elements = v.elements();
	while (elements.hasMoreElements())
	{
	    Vertex vertex = (Vertex)elements.nextElement();
	    vs.add(vertex.number+" : "+vertex.name);
	}
	dsp = new list(amin, vs);
	amin.pack();
	amin.setVisible( true );
    }
    public static void display(Hypergraph h)
    {
	// The first call builds the window; later calls only put a new Displayer in place of the old
	// one in the same scroll pane.
	if (d == null)
	{
	    d = new Displayer("",h);
            scp = new ScrollPane(ScrollPane.SCROLLBARS_ALWAYS);
	    scp.add(d);

	    mainWindow = new JFrame("State");
	    mainWindow.setLocation(300, 300 );
	    mainWindow.setSize(200, 200);
            mainWindow.setContentPane(scp);
	    // The Displayer also receives this window's events.
	    mainWindow.addWindowListener(d);
	    mainWindow.setVisible( true );
	}
	else
	{
	    scp.remove(d);	d = new Displayer("",h);
	    scp.add(d);
	    mainWindow.setContentPane(scp);
	}
	mainWindow.pack();
    }
    public static void drop_min_list(Vector v)
    {
	Vector vs = new Vector();
	Enumeration elements = v.elements();
	while (elements.hasMoreElements())
	{
	    Vertex vertex = (Vertex)elements.nextElement();
	    vs.add(vertex.number+" : "+vertex.name);
	}
	// Reuses the list window made by create_min_list, so that call must have run first.
	dsp.update_values(vs);
    }
    // Entries have the form "<number> : <name>"
    public static int get_number() throws IOException
    {
	String chaine = dsp.get_value();
	int ev;
	// Example: "12 : fire" gives "12 ", whose first token parses to 12.
	String tmp = chaine.substring(0, chaine.indexOf(":"));
	ev = Integer.parseInt(new StringTokenizer(tmp).nextToken());
	return ev;
    }
    public static void main( String args[] )  throws IOException,ParseException
    {
                if (args.length < 1)
                {
                System.out.println("Graph grammar simulator");
                System.out.println("java simu  <nomfich>.gram\n");
                }

              else
                {
                        try {
					// Any exception, including a missing file, is printed, then exits with
					// status -1.
					new FileInputStream(args[0]).close();
					simugui GG = new simugui(args[0]);
    					GG.startSim();
				    }
                        catch (Exception e)
                                {e.printStackTrace();
                                 System.exit(-1);}

                }
    }
    public void startSim()
    {
		// The start state comes from copy() of rule 1's rp and is checked against the grammar
		// before the first display.
		Hypergraph startstate = (g.find_rule(1)).rp.copy();
		startstate.valid_state(g);
		display(startstate);
		create_min_list(startstate.min_events());
		int ev = -1;
		try {ev = get_number();} catch (IOException e){}
		// Each pass fires the chosen event, checks the new state, redraws it and refreshes the
		// list; a negative number from get_number ends the loop.
		while (ev >= 0)
		{
		    startstate.execute_event(ev,g);
		    startstate.valid_state(g);
		    display(startstate);
		    drop_min_list(startstate.min_events());
		    ev = -1;
		    try {ev = get_number();} catch (IOException e){}
		}
    }
}
