/*
 * Shows a vector of strings as a double-clickable list inside a given frame, next to a button that
 * ends the program, and lets another thread block until the user picks an entry. The double-click
 * listeners set newchoice and notify mono. get_value waits on mono for that flag, clears it and
 * reads the selection. update_values swaps in a new list and drops any pending choice.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

public class list extends JPanel
{
    private JFrame parentFrame;
    private JList lst;
    /**
     * Set by a double-click; cleared by get_value and update_values.
     */
    boolean newchoice = false;
    Object mono = new Object();

    public list(JFrame parentFrame, Vector valuesv)
    {
	this.parentFrame = parentFrame;

        AbstractButton button = new JButton( "Stop Simulation" );

        // add listener to button
        button.addActionListener(
	    new ActionListener() {
	     public void actionPerformed( ActionEvent event){System.exit(0);}});

        lst = new JList(valuesv);

        lst.addMouseListener(
	   new MouseAdapter() {
	     public synchronized void mouseClicked(MouseEvent event){
	      if (event.getClickCount() == 2 ){
		System.out.println("dbl clic");
		newchoice = true;
		// The flag keeps the choice for a get_value that is not waiting yet.
		synchronized(mono) {mono.notify();}
	      }}});

        JPanel bp = new JPanel();
        bp.setLayout( new BoxLayout( bp, BoxLayout.X_AXIS ) );
        bp.setBorder( BorderFactory.createEmptyBorder( 0, 10, 10, 10 ) );
        bp.add( Box.createHorizontalGlue() );
        bp.add( button );
        // The components go into the parent frame's content pane, not into this panel.
        Container c = parentFrame.getContentPane();
	c.add(lst, BorderLayout.CENTER);
	c.add(bp, BorderLayout.SOUTH);
    }
    // Blocks until an entry is double-clicked, unless one was since the list was shown or the last
    // call, then returns the selection
    public String get_value()
    {
	// Looping on the flag, not on a bare wait, covers spurious wakeups and double-clicks made
	// before this call.
	synchronized(mono){ try {while (!newchoice) mono.wait(); }
			catch (InterruptedException e){}
	newchoice = false;}
	return (String)lst.getSelectedValue();
    }

    public static void main( String args[] ) throws Exception
    {
        JFrame app = new JFrame( "Testing list" );
        app.setLocation(200, 200 );
	Vector values = new Vector();
        list prog = new list(app, values);
        app.pack();
        app.setVisible( true );
	String c = new String(prog.get_value());
	System.out.println(c);
	System.exit(0);
    }

    public void update_values(Vector valuesv)
    {
	// The old list and its listener leave the frame, and the flag reset below discards a choice
	// made in it.
	parentFrame.getContentPane().remove(lst);
	newchoice = false;
        lst = new JList(valuesv);
        lst.addMouseListener(
	   new MouseAdapter() {
	     public void mouseClicked(MouseEvent event){
	      if (event.getClickCount() == 2 ){
		newchoice = true;
		synchronized(mono) {mono.notify();}
	      }}});
	// Added with no constraint, which the frame's default BorderLayout treats as the center.
	parentFrame.getContentPane().add(lst);
	parentFrame.pack();
    }
}
