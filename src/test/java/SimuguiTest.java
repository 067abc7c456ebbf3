/*
 * Drives simugui's simulation on a separate thread. await polls the open frames until the event
 * list shows the expected entries and that thread is blocked waiting; the test then double-clicks
 * an entry and checks the displayed graph. A failed start runs in a separate JVM so its exit
 * status and message can be read.
 */
import static org.junit.Assert.*;

import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class SimuguiTest {

  /** Waits until the list shows the given events and the simulation waits for a double-click. */
  static JList await(Thread t, String events) throws InterruptedException {
    // At most 200 polls 50 ms apart, about ten seconds.
    for (int i = 0; i < 200; i++) {
      JList lst = eventList();
      // Requiring the WAITING state as well keeps the click from arriving before the simulation
      // waits for it.
      if (lst != null && names(lst.getModel()).toString().equals(events) && t.getState() == Thread.State.WAITING)
        return lst;
      Thread.sleep(50);
    }
    fail("the list never shows " + events);
    return null;
  }

  static JList eventList() {
    for (Frame f : Frame.getFrames())
      if (f.isDisplayable() && f.getTitle().equals("Select an event to fire"))
        for (java.awt.Component c : ((JFrame) f).getContentPane().getComponents())
          if (c instanceof JList) return (JList) c;
    return null;
  }

  static Vector names(ListModel m) {
    Vector v = new Vector();
    for (int i = 0; i < m.getSize(); i++) v.add(m.getElementAt(i));
    return v;
  }

  @Test
  public void doubleClickFiresTheSelectedEvent() throws Exception {
    simugui s = new simugui(GrammarTest.PINGPONG);
    Thread t = new Thread(s::startSim);
    // A daemon thread keeps an unfinished simulation from holding the JVM open.
    t.setDaemon(true);
    t.start();
    JList lst = await(t, "[1 : p!q(ping), 5 : p!q(bye)]");
    assertEquals(6, simugui.d.h.evt_list.size());
    // The bottom edge of the second entry must lie inside the list's height.
    assertTrue("every entry can be seen", lst.getCellBounds(1, 1).getMaxY() <= lst.getHeight());
    // Selection and click run on the Swing event thread; the MouseEvent has a click count of 2, at
    // point (5,5).
    SwingUtilities.invokeAndWait(() -> {
      lst.setSelectedIndex(1);
      lst.dispatchEvent(new MouseEvent(lst, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
    });
    await(t, "[6 : q?p(bye)]");
    // After 5 : p!q(bye) fires, the display holds only q?p(bye), and the displayer is still inside
    // the main window.
    assertEquals(1, simugui.d.h.evt_list.size());
    assertEquals("q?p(bye)", ((Vertex) simugui.d.h.evt_list.elementAt(0)).name);
    assertTrue(SwingUtilities.isDescendingFrom(simugui.d, simugui.mainWindow));
  }

  @Test
  public void aFailedStartSaysWhy() throws Exception {
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
                                   "simugui", "missing.simu").redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    // The child JVM's standard error is merged into the output that is read.
    assertEquals(255, p.waitFor());
    assertTrue(out, out.contains("missing.simu"));
  }
}
